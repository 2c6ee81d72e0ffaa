/*
 * Checks the real service against the shared test server. A code sent by SMS and read back from
 * the server logs a number in, and the saved token unlocks user info. A cleared token or a changed
 * code is refused.
 */
package com.fenvenor.haoche.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import com.fenvenor.haoche.TestBackend;
import com.fenvenor.haoche.entity.ResultBase;
import com.fenvenor.haoche.entity.UserInfo;
import com.fenvenor.haoche.server.BackendServer;
import com.fenvenor.haoche.util.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's backend service (base URL from the resources, token header) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServiceFactoryTest {
    /**
     * Creating this field starts the shared server if no earlier test did.
     */
    private final BackendServer server = TestBackend.get();

    @Test
    public void smsCodeLogsInAndTokenReadsUserInfo() {
        HaocheApi api = ServiceFactory.getService();
        // Each test uses its own number, because the server stays up for the whole run and
        // lastCode must return this test's code.
        String mobile = "13800000001";
        assertEquals(StatusCodes.successCode, api.sendVerificationMessage(mobile, 1, null).toBlocking().first().code);
        String code = server.lastCode(mobile);

        ResultBase<String> login = api.loginRegister(mobile, code, 0).toBlocking().first();
        assertEquals(StatusCodes.successCode, login.code);
        assertNotNull(login.obj);

        AccountManager.getInstance().saveToken(login.obj);
        ResultBase<UserInfo> info = api.getUserInfo().toBlocking().first();
        assertEquals(StatusCodes.successCode, info.code);
        assertEquals(mobile, info.obj.mobile);

        // Clearing the token must make the same request fail with tokenInvalid.
        AccountManager.getInstance().saveToken(null);
        assertEquals(StatusCodes.tokenInvalid, api.getUserInfo().toBlocking().first().code);
    }

    @Test
    public void wrongCodeIsRefused() {
        HaocheApi api = ServiceFactory.getService();
        String mobile = "13800000002";
        api.sendVerificationMessage(mobile, 1, null).toBlocking().first();
        String code = server.lastCode(mobile);
        // Changes only the first digit, so the code always differs: 1234 becomes 2234, and 5678
        // becomes 1678.
        String wrong = (code.charAt(0) == '1' ? "2" : "1") + code.substring(1);

        ResultBase<String> login = api.loginRegister(mobile, wrong, 0).toBlocking().first();
        assertNotEquals(StatusCodes.successCode, login.code);
    }
}
