// Stand-in for the NetEase IM SDK entry point: keeps the log-in state on this device and hands out
// the observer services. There is no IM server here: a LoginInfo given to init logs in at once.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import java.util.ArrayList;
import java.util.List;

public class NIMClient {
    private static LoginInfo loginInfo;
    private static StatusCode status = StatusCode.UNLOGIN;
    private static final List<Observer<StatusCode>> statusObservers = new ArrayList<>();
    private static final List<Observer<CustomNotification>> notificationObservers = new ArrayList<>();

    private static final AuthServiceObserver authServiceObserver = new AuthServiceObserver() {
        @Override
        public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
            register(statusObservers, observer, register);
        }
    };

    private static final MsgServiceObserve msgServiceObserve = new MsgServiceObserve() {
        @Override
        public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
            register(notificationObservers, observer, register);
        }
    };

    private static <T> void register(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }

    /** Logs in with the given account, or stays logged out when it is null. */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        loginInfo = info;
        // Status changes at once and synchronously here; in the SDK, a LoginInfo given to init
        // starts an auto-login whose status arrives later through the observers.
        setStatus(info != null ? StatusCode.LOGINED : StatusCode.UNLOGIN);
    }

    private static void setStatus(StatusCode code) {
        status = code;
        for (Observer<StatusCode> observer : new ArrayList<>(statusObservers)) {
            observer.onEvent(code);
        }
    }

    /** The logged-in account, or null. */
    public static String currentAccount() {
        return status == StatusCode.LOGINED ? loginInfo.getAccount() : null;
    }

    /** Messages arrive only from this device here, so there is nothing to notify about. */
    public static void toggleNotification(boolean on) {
    }

    public static <T> T getService(Class<T> service) {
        if (service == AuthServiceObserver.class) {
            return service.cast(authServiceObserver);
        }
        // Any other service class fails this cast here; the SDK serves each of its services.
        return service.cast(msgServiceObserve);
    }
}
