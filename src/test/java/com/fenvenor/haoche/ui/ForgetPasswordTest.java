/*
 * Walks through the password-reset screen. reset opens the screen for an identity, requests an SMS
 * code, waits for the code button to lock and types the code the test backend last recorded for
 * that number. The first test creates the account through the API, resets its password and proves
 * the new password logs in. The second test runs the local checks in turn, then gets a backend
 * refusal for a number that was never registered.
 */
package com.fenvenor.haoche.ui;

import static com.fenvenor.haoche.ui.Ui.assertStarted;
import static com.fenvenor.haoche.ui.Ui.await;
import static com.fenvenor.haoche.ui.Ui.awaitNext;
import static com.fenvenor.haoche.ui.Ui.awaitToast;
import static com.fenvenor.haoche.ui.Ui.next;
import static com.fenvenor.haoche.ui.Ui.open;
import static com.fenvenor.haoche.ui.Ui.tap;
import static com.fenvenor.haoche.ui.Ui.toast;
import static com.fenvenor.haoche.ui.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fenvenor.haoche.R;
import com.fenvenor.haoche.TestBackend;
import com.fenvenor.haoche.api.HaocheApi;
import com.fenvenor.haoche.api.ServiceFactory;
import com.fenvenor.haoche.api.StatusCodes;
import com.fenvenor.haoche.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reset a forgotten password with an SMS code, then log in again. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {
    private final BackendServer backend = TestBackend.get();

    /**
     * The code button turning disabled is taken as the sign that the request went through, so
     * lastCode is read only after that.
     */
    private ForgetPasswordActivity reset(int identity, String mobile) {
        ForgetPasswordActivity screen = open(host -> ForgetPasswordActivity.Companion.launch(host, identity));
        type(screen, R.id.editphoneNumber, mobile);
        tap(screen, R.id.getVerificationCode);
        await("the SMS code", () -> !screen.findViewById(R.id.getVerificationCode).isEnabled());
        type(screen, R.id.editverificationCode, backend.lastCode(mobile));
        return screen;
    }

    @Test
    public void newPasswordIsSetAndLoginOpens() {
        String mobile = "13612340003";
        HaocheApi api = ServiceFactory.getService();
        // The account is created here by sending a code and calling loginRegister with identity 0,
        // the same identity the reset then uses.
        api.sendVerificationMessage(mobile, 1, null).toBlocking().first();
        api.loginRegister(mobile, backend.lastCode(mobile), 0).toBlocking().first();

        ForgetPasswordActivity screen = reset(0, mobile);
        type(screen, R.id.editpassword, "new123");
        type(screen, R.id.editpasswordAgain, "new123");
        tap(screen, R.id.btn_login);

        assertStarted(LoginActivity1.class, awaitNext(screen));
        assertEquals(StatusCodes.successCode, api.loginByPhone(mobile, "new123", 0).toBlocking().first().code);
    }

    @Test
    public void badInputAndUnknownAccountsAreRefused() {
        ForgetPasswordActivity screen = reset(1, "13612340004");
        // Each row holds password, repeat and the expected toast: both empty, digits only, then a
        // mismatch. Each case sets both fields afresh.
        String[][] cases = {{"", "", "请输入密码"}, {"123456", "123456", "密码格式6~20位数字字母组合"},
                {"abc123", "abc321", "两次输入的密码不一致"}};
        for (String[] c : cases) {
            type(screen, R.id.editpassword, c[0]);
            type(screen, R.id.editpasswordAgain, c[1]);
            tap(screen, R.id.btn_login);
            assertEquals(c[2], toast());
        }
        // Once the repeat matches the password, only the backend's answer is left; it refuses the
        // unknown number and no next screen is started.
        type(screen, R.id.editpasswordAgain, "abc123");
        tap(screen, R.id.btn_login);
        awaitToast("该手机号未注册");
        assertNull(next(screen));

        // With valid passwords still in place, emptying only the code brings up the code prompt.
        type(screen, R.id.editverificationCode, "");
        tap(screen, R.id.btn_login);
        assertEquals("请输入验证码", toast());
    }
}
