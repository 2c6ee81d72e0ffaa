/*
 * Covers two things the app does behind the car owner's main screen: reacting to a token the
 * backend rejects, and checking the app version against the backend's versionInfo record. The
 * first test signs up, swaps in a token the backend does not know and waits for the prompt that
 * follows. Confirming that prompt must open the identity screen and finish the main screen. The
 * second test edits the shared version record to force an upgrade offer, and restores it in
 * finally.
 */
package com.fenvenor.haoche.ui;

import static com.fenvenor.haoche.ui.Ui.assertStarted;
import static com.fenvenor.haoche.ui.Ui.await;
import static com.fenvenor.haoche.ui.Ui.awaitToast;
import static com.fenvenor.haoche.ui.Ui.signUp;
import static com.fenvenor.haoche.ui.Ui.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.fenvenor.haoche.App;
import com.fenvenor.haoche.R;
import com.fenvenor.haoche.TestBackend;
import com.fenvenor.haoche.ui.company.main.CMainActivity;
import com.fenvenor.haoche.util.AccountManager;
import com.fenvenor.haoche.util.ActivityStackManager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** An expired session sends the user to log in again; the app checks for a newer version. */
@RunWith(RobolectricTestRunner.class)
public class SessionUpkeepTest {

    @Test
    public void anExpiredTokenAsksToLogInAgainAndOpensTheIdentityScreen() throws Exception {
        // as in a fresh process: no prompt left over from an earlier test's expired session
        Field leftOver = ActivityStackManager.class.getDeclaredField("loginDialog");
        // The field is private, so access is opened before it is cleared on the singleton. If the
        // field is renamed, getDeclaredField throws and the test fails at once.
        leftOver.setAccessible(true);
        leftOver.set(ActivityStackManager.getInstance(), null);
        signUp("13612340010", 0);
        AccountManager.getInstance().saveToken("expired-token");
        Activity main = Robolectric.buildActivity(CMainActivity.class).setup().get();

        await("the expired-login prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("登录失效，重新登录?", shadowOf(prompt).getMessage().toString());
        // By the time the prompt shows, the token has been emptied and the user info dropped.
        assertEquals("", AccountManager.getInstance().getToken());
        assertNull(App.getInstance().getUserInfo());

        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idle();
        assertStarted(ChooseIdentityActivity.class, shadowOf(main).getNextStartedActivity());
        assertTrue(main.isFinishing());
    }

    @Test
    public void checkingTheVersionTellsUpToDateOrOffersTheUpgrade() {
        TestBackend.signIn(0);
        CMainActivity main = Robolectric.buildActivity(CMainActivity.class).setup().get();
        tap(main, R.id.tabMy);
        tap(main, R.id.tv_check_version);
        awaitToast("当前已是最新版本");

        JsonObject version = TestBackend.get().records("versionInfo").get(0);
        String current = version.get("versionNumber").getAsString();
        // 9.9 is taken as newer than the installed version. The record is shared, so finally puts
        // the old number back for later tests.
        version.addProperty("versionNumber", "9.9");
        try {
            // Cleared so the wait below cannot match a dialog left from the earlier check.
            ShadowDialog.reset();
            AccountManager.getInstance().checkAppVersion(main, true);
            await("the upgrade offer", () -> ShadowDialog.getLatestDialog() != null
                    && Ui.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "版本升级") != null);
            Dialog offer = ShadowDialog.getLatestDialog();
            // Tapping the upgrade button must start a service, read here as the download, and mark
            // a newer version as available.
            Ui.find(offer.getWindow().getDecorView(), "升级").performClick();
            Ui.idle();
            Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull("the download was not started", download);
            assertTrue(AccountManager.getInstance().isNewVersionAvailable());
        } finally {
            version.addProperty("versionNumber", current);
        }
    }
}
