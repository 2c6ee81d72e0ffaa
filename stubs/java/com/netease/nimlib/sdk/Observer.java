// Stand-in for the NetEase IM SDK's event observer (callback of the observe* registrations).
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T event);
}
