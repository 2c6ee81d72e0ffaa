/*
 * Shared test server plus a sign-in helper. get starts one BackendServer on port 18080 on first
 * use and returns the same one afterwards. signIn sends a code, logs in and looks up the user
 * through the API, storing the results in AccountManager and App.
 */
package com.fenvenor.haoche;

import com.fenvenor.haoche.api.HaocheApi;
import com.fenvenor.haoche.api.ServiceFactory;
import com.fenvenor.haoche.server.BackendServer;
import com.fenvenor.haoche.util.AccountManager;

import java.io.IOException;

/**
 * The backend stand-in for the tests: started once on the app's api_base_url port and kept for the
 * whole run, so every test class talks to the same server.
 */
public final class TestBackend {
    private static BackendServer server;

    /**
     * Synchronized so that two first callers cannot both try to bind the port. The server is never
     * stopped here.
     */
    public static synchronized BackendServer get() {
        if (server == null) {
            try {
                server = BackendServer.start(18080);
            } catch (IOException e) {
                throw new IllegalStateException("the backend stand-in cannot listen on 127.0.0.1:18080", e);
            }
        }
        return server;
    }

    /** The stand-in's seeded accounts: car owner, technician, store (identity 0, 1, 2). */
    public static final String[] MOBILES = {"13900000000", "13900000001", "13900000002"};

    /**
     * Signs in the seeded account of this identity with an SMS code, as the log-in screen does, and
     * keeps the session as the app keeps it (token, identity, user).
     */
    public static void signIn(int identity) {
        BackendServer backend = get();
        HaocheApi api = ServiceFactory.getService();
        String mobile = MOBILES[identity];
        api.sendVerificationMessage(mobile, 1, null).toBlocking().first();
        String code = backend.lastCode(mobile);
        // Identity 2 logs in through the store endpoint, while the others register or log in with
        // the identity passed on. An identity outside 0 to 2 fails on the MOBILES index.
        String token = (identity == 2 ? api.storeLoginByMobile(mobile, code) : api.loginRegister(mobile, code, identity))
                .toBlocking().first().obj;
        // The token is saved before getUserInfo, so that request can carry it.
        AccountManager.getInstance().saveToken(token);
        AccountManager.getInstance().saveIdentity(identity);
        App.getInstance().setUserInfo(api.getUserInfo().toBlocking().first().obj);
    }
}
