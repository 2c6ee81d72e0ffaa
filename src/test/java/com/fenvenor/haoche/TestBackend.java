package com.fenvenor.haoche;

import com.fenvenor.haoche.server.BackendServer;

import java.io.IOException;

/**
 * The backend stand-in for the tests: started once on the app's api_base_url port and kept for the
 * whole run, so every test class talks to the same server.
 */
public final class TestBackend {
    private static BackendServer server;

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
}
