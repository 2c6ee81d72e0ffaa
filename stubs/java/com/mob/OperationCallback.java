// Stands in for com.mob.OperationCallback (MobTech SDK). Plain stand-in.
package com.mob;

public interface OperationCallback<T> {
    void onComplete(T result);

    void onFailure(Throwable t);
}
