/*
 * Tests the identity-choosing screen. On a first run it shows the shared PrivacyDialog. Agreeing
 * stores that the dialog need not show again and lets each identity open its screen, while
 * disagreeing finishes the screen. The agreement links open WebViewActivity, and in login mode the
 * stored identity goes straight to LoginActivity1.
 */
package com.fenvenor.haoche.ui;

import static com.fenvenor.haoche.ui.Ui.assertStarted;
import static com.fenvenor.haoche.ui.Ui.await;
import static com.fenvenor.haoche.ui.Ui.next;
import static com.fenvenor.haoche.ui.Ui.open;
import static com.fenvenor.haoche.ui.Ui.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fenvenor.haoche.R;
import com.fenvenor.haoche.TestBackend;
import com.fenvenor.haoche.base.WebViewActivity;
import com.fenvenor.haoche.base.WebViewConfig;
import com.fenvenor.haoche.ui.cases.main.MainActivity;
import com.fenvenor.haoche.ui.company.main.CMainActivity;
import com.fenvenor.haoche.util.AccountManager;
import com.fenvenor.haoche.util.AgreementHelperKt;
import com.fenvenor.haoche.util.AgreementWebViewClient;
import com.fenvenor.haoche.util.PrivacyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The identity screen of a first run, its privacy dialog and agreements, and where each identity leads. */
@RunWith(RobolectricTestRunner.class)
public class ChooseIdentityTest {

    /**
     * Makes sure the server runs, then opens the screen with type 1, the first-run mode these
     * tests use.
     */
    private static ChooseIdentityActivity firstRun() {
        TestBackend.get();
        return open(host -> ChooseIdentityActivity.Companion.launchWithType(host, 1));
    }

    @Test
    public void agreeingToPrivacyThenEachIdentityLeadsOn() {
        ChooseIdentityActivity screen = firstRun();
        assertTrue(PrivacyDialog.INSTANCE.getDialog().isShowing());

        // The dialog is a single shared instance, so its buttons are reached through
        // PrivacyDialog.INSTANCE rather than through the screen.
        PrivacyDialog.INSTANCE.getDialog().findViewById(R.id.tvAgreen).performClick();
        assertFalse(PrivacyDialog.INSTANCE.getDialog().isShowing());
        assertFalse(AgreementHelperKt.shouldShowPrivacyAgreement());

        // The three identity rows are tapped in turn on the same screen, and each tap is checked
        // against the intent it starts.
        tap(screen, R.id.rv_ca_owner);
        assertStarted(CMainActivity.class, next(screen));
        tap(screen, R.id.rv_engineer);
        assertStarted(MainActivity.class, next(screen));
        tap(screen, R.id.rb_shop_manager);
        Intent login = next(screen);
        assertStarted(LoginActivity1.class, login);
        assertEquals(2, login.getIntExtra("loginytype", -1));
        assertEquals(0, login.getIntExtra("canChangeLoginType", -1));

        // agreed once: the dialog is not offered again
        PrivacyDialog.INSTANCE.getDialog().dismiss();
        firstRun();
        assertFalse(PrivacyDialog.INSTANCE.getDialog().isShowing());
    }

    @Test
    public void agreementLinksOpenTheServersAgreement() {
        ChooseIdentityActivity screen = firstRun();
        AgreementWebViewClient links = new AgreementWebViewClient(screen, PrivacyDialog.INSTANCE.getTitle(),
                PrivacyDialog.INSTANCE.getAgreementHtml(), null);
        String[] markers = {"AGREEMENT_USER", "AGREEMENT_SECRECY"};
        String[] titles = {"用户协议", "隐私政策"};
        String[] texts = {"用户协议", "隐私政策"};
        for (int i = 0; i < 2; i++) {
            // The regex keeps only the quoted href that ends in the marker: from <a
            // href='x/AGREEMENT_USER'> it leaves x/AGREEMENT_USER. The dot does not match line
            // breaks, so this expects the HTML on one line. When several hrefs match, the greedy
            // prefix picks the last.
            String link = PrivacyDialog.INSTANCE.getAgreementHtml().replaceAll(".*href='([^']*" + markers[i] + ")'.*", "$1");
            // true means the client handled the link itself instead of letting the WebView load
            // it.
            assertTrue(links.shouldOverrideUrlLoading(null, link));
            Intent[] shown = new Intent[1];
            // Polls the application's queue of started intents until the page's intent appears.
            await("the agreement page", () ->
                    (shown[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
            assertStarted(WebViewActivity.class, shown[0]);
            // The WebViewConfig travels as the parcelable extra named url; its title must match,
            // and its url must contain the agreement text.
            WebViewConfig config = shown[0].getParcelableExtra("url");
            assertEquals(titles[i], config.title);
            assertTrue(config.url, config.url.contains(texts[i]));
            // Opening the intent checks that the page itself starts with that config.
            open(shown[0]);
        }
    }

    @Test
    public void disagreeingClosesTheApp() {
        ChooseIdentityActivity screen = firstRun();
        // Disagreeing must finish the screen and leave the privacy flag set, so the dialog comes
        // back next time.
        PrivacyDialog.INSTANCE.getDialog().findViewById(R.id.tvnotAgreen).performClick();
        assertTrue(screen.isFinishing());
        assertTrue(AgreementHelperKt.shouldShowPrivacyAgreement());
    }

    @Test
    public void askedToLogInItOpensLoginForTheStoredIdentity() {
        TestBackend.get();
        // The stored identity 1 decides where type 0 leads: straight to LoginActivity1 for
        // identity 1, with no tap.
        AccountManager.getInstance().saveIdentity(1);
        Activity screen = open(host -> ChooseIdentityActivity.Companion.launch(host, 0));
        Intent login = next(screen);
        assertStarted(LoginActivity1.class, login);
        assertEquals(1, login.getIntExtra("loginytype", -1));
        assertEquals(0, login.getIntExtra("canChangeLoginType", -1));

        // with 0, the car-owner button only closes the screen
        tap(screen, R.id.rv_ca_owner);
        assertTrue(screen.isFinishing());
        assertNull(next(screen));
    }
}
