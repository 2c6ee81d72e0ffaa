// Stands in for com.mob.MobSDK (MobTech SDK). Plain stand-in: there is no MobTech service to tell
// the privacy grant to, so submitPolicyGrantResult does nothing (the callback is not called).
package com.mob;

public class MobSDK {
    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
    }
}
