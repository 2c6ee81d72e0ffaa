// Stands in for cn.sharesdk.framework.PlatformDb (MobTech ShareSDK). Plain stand-in: no account is
// ever signed in, so there is no user id.
package cn.sharesdk.framework;

public class PlatformDb {
    public String getUserId() {
        // ShareSDK returns the user id stored after authorisation.
        return null;
    }
}
