/*
 * Drives the login screen against the shared test backend. Each login test starts as a guest,
 * opens LoginActivity1 with a canChange flag and an identity, types a phone number, requests a
 * code, and types back the code the backend recorded for that number. Then the test checks which
 * main activity starts, the saved token and identity, and the loaded user. Other tests cover
 * refused input, an unregistered store, the reset and register links, and the guest paths from the
 * technician and owner main screens that lead to login.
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
import static com.fenvenor.haoche.ui.Ui.tapInDialog;
import static com.fenvenor.haoche.ui.Ui.toast;
import static com.fenvenor.haoche.ui.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.fenvenor.haoche.App;
import com.fenvenor.haoche.R;
import com.fenvenor.haoche.TestBackend;
import com.fenvenor.haoche.server.BackendServer;
import com.fenvenor.haoche.ui.cases.main.MainActivity;
import com.fenvenor.haoche.ui.company.main.CMainActivity;
import com.fenvenor.haoche.ui.m.activity.MRegisterActivity;
import com.fenvenor.haoche.ui.m.main.MMainActivity;
import com.fenvenor.haoche.util.AccountManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Log in with the phone and an SMS code, as car owner, technician or store. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Tests read from this backend the last SMS code it issued for a number, through lastCode.
     */
    private final BackendServer backend = TestBackend.get();

    /**
     * Clears the saved token and the app's user info before opening, so each screen starts as a
     * guest. The owner tests pass (1, 0) and the store tests pass (0, 2).
     */
    private static LoginActivity1 login(int canChange, int identity) {
        AccountManager.getInstance().saveToken(null);
        App.getInstance().setUserInfo(null);
        return open(host -> LoginActivity1.Companion.start(host, canChange, identity));
    }

    /** Types the phone, asks for the code, and types the code the backend sent. */
    private void enterCode(LoginActivity1 screen, String mobile) {
        type(screen, R.id.editphoneNumber, mobile);
        tap(screen, R.id.getVerificationCode);
        // The code button turning disabled is taken as the sign that the request went through, and
        // only after that is the backend's code read on the next line.
        await("the SMS code", () -> !screen.findViewById(R.id.getVerificationCode).isEnabled());
        type(screen, R.id.editverificationCode, backend.lastCode(mobile));
    }

    @Test
    public void carOwnerLogsInWithAnSmsCodeAndReachesTheMainScreen() {
        LoginActivity1 screen = login(1, 0);
        enterCode(screen, TestBackend.MOBILES[0]);
        tap(screen, R.id.btn_login);

        // awaitNext waits for the activity the screen starts. With identity 0 that must be
        // CMainActivity, and the login screen must be finishing.
        assertStarted(CMainActivity.class, awaitNext(screen));
        assertTrue(screen.isFinishing());
        assertFalse(AccountManager.getInstance().getToken().isEmpty());
        // The identity saved by the login is the one login() passed in.
        assertEquals(Integer.valueOf(0), AccountManager.getInstance().getIdentity());
        awaitUser(TestBackend.MOBILES[0]);
    }

    @Test
    public void storeLogsInByCodeAndOpensTheStoreMainScreen() {
        LoginActivity1 screen = login(0, 2);
        enterCode(screen, TestBackend.MOBILES[2]);
        tap(screen, R.id.btn_login);

        assertStarted(MMainActivity.class, awaitNext(screen));
        assertEquals(Integer.valueOf(2), AccountManager.getInstance().getIdentity());
        awaitUser(TestBackend.MOBILES[2]);
    }

    @Test
    public void aTechnicianGuestAskedToLogInLogsInAsATechnician() {
        AccountManager.getInstance().saveToken(null);
        App.getInstance().setUserInfo(null);
        // Enters as a guest through the identity chooser with type 1, so tapping rv_engineer leads
        // to the technician MainActivity rather than the owner screen.
        ChooseIdentityActivity identity = open(host -> ChooseIdentityActivity.Companion.launchWithType(host, 1));
        tap(identity, R.id.rv_engineer);
        MainActivity main = open(next(identity));
        tap(main, R.id.tabMy);
        LoginActivity1 screen = null;
        for (int attempt = 0; attempt < 2; attempt++) { // a failed try keeps the identity for the next
            tap(main, R.id.iv_setting);
            // The settings dialog's 登录 button opens the identity chooser, which forwards straight
            // to the login screen.
            tapInDialog("登录");
            ChooseIdentityActivity asked = open(next(main));
            Intent loginIntent = next(asked);
            // loginytype 1 is handed on by the chooser, so the login screen shows only the 技师登录
            // label.
            assertEquals(1, loginIntent.getIntExtra("loginytype", -1));
            screen = open(loginIntent);
            assertTrue(Ui.texts(screen).contains("技师登录"));
            assertFalse(Ui.texts(screen).contains("车主登录"));
            enterCode(screen, TestBackend.MOBILES[1]);
            if (attempt == 0) {
                String code = backend.lastCode(TestBackend.MOBILES[1]);
                // Changes only the first digit. A code starting with 1 gets a 2, and any other
                // first digit becomes 1, e.g. 482913 becomes 182913, so the code keeps its length
                // but never matches.
                type(screen, R.id.editverificationCode, (code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
                tap(screen, R.id.btn_login);
                awaitToast("验证码错误");
                // Closes the refused screen, so the second pass opens a fresh login from the same
                // menu while the correct code typed by enterCode stays in place.
                screen.finish();
            }
        }
        tap(screen, R.id.btn_login);

        LoginActivity1 last = screen;
        // Unlike the owner and store logins, this one only finishes and starts nothing, so the
        // user returns to the technician main screen already open.
        await("the login to finish", last::isFinishing);
        assertNull(next(last));
        assertEquals(Integer.valueOf(1), AccountManager.getInstance().getIdentity());
        Ui.awaitText(main, "王师傅");
        assertTrue("the badges hidden while a guest show again", Ui.texts(main).containsAll(Arrays.asList("个人", "专家")));
    }

    @Test
    public void wrongOrMissingInputIsRefused() {
        LoginActivity1 screen = login(1, 0);
        tap(screen, R.id.getVerificationCode);
        // With no phone typed, the code request stops at the toast, which is read at once.
        assertEquals("请输入手机号", toast());

        enterCode(screen, TestBackend.MOBILES[0]);
        // Clears the code enterCode just typed, to reach the empty-code check.
        type(screen, R.id.editverificationCode, "");
        tap(screen, R.id.btn_login);
        assertEquals("请输入验证码", toast());

        String code = backend.lastCode(TestBackend.MOBILES[0]);
        // Same first-digit change as in the technician test, giving a wrong code of the right
        // length.
        type(screen, R.id.editverificationCode, (code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        tap(screen, R.id.btn_login);
        awaitToast("验证码错误");
        assertFalse(screen.isFinishing());
        // The token saved as null by login() still reads as empty, so a refused code stores
        // nothing.
        assertTrue(AccountManager.getInstance().getToken().isEmpty());
    }

    @Test
    public void anUnregisteredStoreIsRefused() {
        LoginActivity1 screen = login(0, 2);
        // The backend treats this number as unregistered, as the toast that follows shows.
        enterCode(screen, "13612340009");
        tap(screen, R.id.btn_login);
        awaitToast("该手机号未注册");
        assertFalse(screen.isFinishing());
    }

    @Test
    public void ownersResetTheirPasswordAndStoresRegisterFromTheLogin() {
        LoginActivity1 owner = login(1, 0);
        // The owner screen hides ll_registered, while the store screen hides tvForgetPassword, so
        // each identity gets only one of the two links.
        assertEquals(View.GONE, owner.findViewById(R.id.ll_registered).getVisibility());
        tap(owner, R.id.tvForgetPassword);
        Intent reset = next(owner);
        assertStarted(ForgetPasswordActivity.class, reset);
        assertEquals(0, reset.getIntExtra("type", -1));

        LoginActivity1 store = login(0, 2);
        assertEquals(View.GONE, store.findViewById(R.id.tvForgetPassword).getVisibility());
        tap(store, R.id.registerAnAccount);
        assertStarted(MRegisterActivity.class, next(store));
    }

    @Test
    public void aGuestOpeningMyIsAskedToLogIn() {
        AccountManager.getInstance().saveToken(null);
        // Built directly with no token, so opening the My tab sends the guest to login with the
        // same flags as login(1, 0).
        CMainActivity main = Robolectric.buildActivity(CMainActivity.class).setup().get();
        tap(main, R.id.tabMy);
        Intent login = next(main);
        assertStarted(LoginActivity1.class, login);
        assertEquals(1, login.getIntExtra("canChangeLoginType", -1));
        assertEquals(0, login.getIntExtra("loginytype", -1));
    }
}
