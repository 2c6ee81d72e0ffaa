package com.fenvenor.haoche.ui;

import static com.fenvenor.haoche.ui.Ui.awaitToast;
import static com.fenvenor.haoche.ui.Ui.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.PopupWindow;

import com.fenvenor.haoche.R;
import com.fenvenor.haoche.TestBackend;
import com.fenvenor.haoche.ui.company.main.CMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J12: invite friends: the share sheet opens, and sharing reports that no share platform is available here. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /** Opens the share sheet from the car owner's "My" tab and taps a target. */
    private static PopupWindow share(CMainActivity main, int target) {
        tap(main, R.id.tvInviteFriendsToEarnPoints);
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        GridView grid = sheet.getContentView().findViewById(R.id.grid);
        grid.performItemClick(null, target, target);
        Ui.idle();
        return sheet;
    }

    @Test
    public void inviteSheetSharesAndReportsTheOutcome() {
        TestBackend.signIn(0);
        CMainActivity main = Robolectric.buildActivity(CMainActivity.class).setup().get();
        tap(main, R.id.tabMy);

        PopupWindow sheet = share(main, 2);
        assertFalse(sheet.isShowing());
        awaitToast("分享失败");

        share(main, 0);
        awaitToast("请先安装微信");
    }
}
