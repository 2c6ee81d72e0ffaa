/*
 * Routes a launcher intent through AppHost and checks which screen it ends on, both for a first
 * run and for a signed-in user of each identity. It then clicks through the tabs of each
 * identity's main screen. The tab tests assert nothing themselves: they pass if every click, and
 * the work it posts, runs without throwing.
 */
package com.fenvenor.haoche.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.fenvenor.haoche.R;
import com.fenvenor.haoche.TestBackend;
import com.fenvenor.haoche.host.AppHost;
import com.fenvenor.haoche.ui.cases.main.MainActivity;
import com.fenvenor.haoche.ui.company.main.CMainActivity;
import com.fenvenor.haoche.ui.m.main.MMainActivity;
import com.fenvenor.haoche.util.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Start-up routing from the launcher, and the tabs of the three main screens. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    private static Activity launch() throws Exception {
        // The returned backend is not kept; the call only makes sure the backend exists before
        // routing begins.
        TestBackend.get();
        return AppHost.route(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
    }

    @Test
    public void firstRunShowsTheGuideThenTheIdentityScreen() throws Exception {
        Activity screen = launch();
        assertEquals(ChooseIdentityActivity.class, screen.getClass());
        // Passing through the route also clears the first-launch flag, which the test checks
        // afterwards.
        assertEquals(false, AccountManager.getInstance().isFirstLaunch());
    }

    @Test
    public void signedInUsersReachTheirIdentitysMainScreen() throws Exception {
        // Indexed by identity: 0 is the car owner, 1 the technician and 2 the store, matching the
        // login tests.
        Class<?>[] mains = {CMainActivity.class, MainActivity.class, MMainActivity.class};
        for (int identity = 0; identity < 3; identity++) {
            // Cleared in every round so the route skips the first-run path, which the test above
            // shows ends on the identity screen.
            AccountManager.getInstance().setFirstLaunch(false);
            TestBackend.signIn(identity);
            assertEquals(mains[identity], launch().getClass());
        }
    }

    private static void clickTabs(Class<? extends Activity> main, int... tabs) {
        Activity screen = Robolectric.buildActivity(main).setup().get();
        for (int tab : tabs) {
            screen.findViewById(tab).performClick();
            // The main looper is drained after each click so whatever the click posted runs before
            // the next tab is clicked.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void carOwnerMainScreenOpensEachTab() {
        TestBackend.signIn(0);
        clickTabs(CMainActivity.class, R.id.tabApply, R.id.tabMessage, R.id.tabMy, R.id.tabHome);
    }

    @Test
    public void technicianMainScreenOpensEachTab() {
        TestBackend.signIn(1);
        clickTabs(MainActivity.class, R.id.tabApply, R.id.tabLive, R.id.tabMy, R.id.tabHome);
    }

    @Test
    public void storeMainScreenOpensEachTab() {
        TestBackend.signIn(2);
        clickTabs(MMainActivity.class, R.id.tabMy, R.id.tabApply);
    }
}
