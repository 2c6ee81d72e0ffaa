/*
 * Registers car-owner and technician accounts through the register screen. Its helper clears the
 * token, requests an SMS code and types the code the backend sent. The success path checks the
 * next screen, the stored user record and the signed-in user. It then routes a fresh launch to
 * confirm that the saved identity decides the main screen. The refusal path runs the local
 * password checks in order and ends with the backend refusing a number that already has an
 * account.
 */
package com.fenvenor.haoche.ui;

import static com.fenvenor.haoche.ui.Ui.assertStarted;
import static com.fenvenor.haoche.ui.Ui.await;
import static com.fenvenor.haoche.ui.Ui.awaitNext;
import static com.fenvenor.haoche.ui.Ui.awaitToast;
import static com.fenvenor.haoche.ui.Ui.awaitUser;
import static com.fenvenor.haoche.ui.Ui.next;
import static com.fenvenor.haoche.ui.Ui.open;
import static com.fenvenor.haoche.ui.Ui.tap;
import static com.fenvenor.haoche.ui.Ui.toast;
import static com.fenvenor.haoche.ui.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.fenvenor.haoche.R;
import com.fenvenor.haoche.TestBackend;
import com.fenvenor.haoche.host.AppHost;
import com.fenvenor.haoche.server.BackendServer;
import com.fenvenor.haoche.ui.cases.main.MainActivity;
import com.fenvenor.haoche.util.AccountManager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Register a car owner or technician account with an SMS code and a password. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private final BackendServer backend = TestBackend.get();

    private RegisterActivity register(int type, String mobile) {
        AccountManager.getInstance().saveToken(null);
        RegisterActivity screen = open(host -> RegisterActivity.Companion.start(host, type));
        type(screen, R.id.editphoneNumber, mobile);
        tap(screen, R.id.getVerificationCode);
        await("the SMS code", () -> !screen.findViewById(R.id.getVerificationCode).isEnabled());
        type(screen, R.id.editverificationCode, backend.lastCode(mobile));
        return screen;
    }

    /**
     * Matches on mobile and identity together, both compared as strings, so a record for the same
     * number under another identity is not counted. Returns null when nothing matches.
     */
    private JsonObject user(String mobile, String identity) {
        for (JsonObject u : backend.records("user")) {
            if (mobile.equals(u.get("mobile").getAsString()) && identity.equals(u.get("identity").getAsString())) {
                return u;
            }
        }
        return null;
    }

    @Test
    public void technicianRegistersAndComesBackAsTechnician() throws Exception {
        String mobile = "13612340001";
        RegisterActivity screen = register(1, mobile);
        type(screen, R.id.editpassword, "abc123");
        type(screen, R.id.editpasswordAgain, "abc123");
        tap(screen, R.id.btn_login);

        assertStarted(MainActivity.class, awaitNext(screen));
        // If no technician record exists, user returns null and the chained get throws, so the
        // test fails at this line.
        assertEquals("1", user(mobile, "1").get("identity").getAsString());
        awaitUser(mobile);

        // the next start of the app goes straight to the technician's main screen
        AccountManager.getInstance().setFirstLaunch(false);
        assertEquals(MainActivity.class, AppHost.route(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)).getClass());
    }

    @Test
    public void passwordRulesAndTakenNumbersAreRefused() {
        // MOBILES[0] already has an account, so once the form passes every local check, only the
        // backend refuses it.
        RegisterActivity screen = register(0, TestBackend.MOBILES[0]);
        // Rows hold password, repeat and the expected toast. Letters only break the format rule,
        // an empty repeat is asked for again, and a difference in one character is a mismatch.
        String[][] cases = {{"abcdef", "abcdef", "密码格式6~20位数字字母组合"}, {"abc123", "", "请再次输入密码"},
                {"abc123", "abc124", "2次密码输入不一致"}};
        for (String[] c : cases) {
            type(screen, R.id.editpassword, c[0]);
            type(screen, R.id.editpasswordAgain, c[1]);
            tap(screen, R.id.btn_login);
            assertEquals(c[2], toast());
        }
        type(screen, R.id.editpasswordAgain, "abc123");
        tap(screen, R.id.btn_login);
        awaitToast("该手机号已注册");
        assertNull(next(screen));
        assertFalse(screen.isFinishing());
    }
}
