/*
 * Opens the share sheet from two places, the car owner's invite entry and the store's daily
 * poster, and taps grid items by position. In this setup every share ends in a refusal toast. The
 * tests therefore check that the sheet opens or closes, and which message comes back.
 */
package com.fenvenor.haoche.ui;

import static com.fenvenor.haoche.ui.Ui.awaitToast;
import static com.fenvenor.haoche.ui.Ui.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.PopupWindow;

import com.fenvenor.haoche.R;
import com.fenvenor.haoche.TestBackend;
import com.fenvenor.haoche.ui.company.main.CMainActivity;
import com.fenvenor.haoche.ui.m.activity.MDateSignatrueActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Invite friends and the daily-sign poster: the share sheet opens; sharing reports that no share platform is available here. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /** Opens the share sheet from the car owner's "My" tab and taps a target. */
    private static PopupWindow share(CMainActivity main, int target) {
        // The latest popup is taken as the sheet on each call, so calling share a second time
        // reopens it rather than reusing the closed one.
        tap(main, R.id.tvInviteFriendsToEarnPoints);
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        GridView grid = sheet.getContentView().findViewById(R.id.grid);
        // The position doubles as the item id, and no view is passed.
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
        // Item 2 closes the sheet before the failure is reported.
        assertFalse(sheet.isShowing());
        awaitToast("分享失败");

        share(main, 0);
        // Item 0 is refused with the install prompt rather than the share-failed toast.
        awaitToast("请先安装微信");
    }

    @Test
    public void storeSharesItsDailySignPoster() {
        TestBackend.signIn(2);
        MDateSignatrueActivity poster = Ui.open(host -> MDateSignatrueActivity.Companion.start(host));
        assertEquals(TestBackend.MOBILES[2], Ui.text(poster, R.id.phone));
        tap(poster, R.id.topBarImgBtnRight);
        File dir = RuntimeEnvironment.getApplication().getExternalCacheDir();
        // Falls back to the internal cache when there is no external one. File.length is 0 for a
        // missing file, so the check proves the poster was written.
        File saved = new File(dir != null ? dir : RuntimeEnvironment.getApplication().getCacheDir(), "invitePicture.jpg");
        assertTrue(saved.length() > 0);
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        ((GridView) sheet.getContentView().findViewById(R.id.grid)).performItemClick(null, 3, 3);
        awaitToast("分享失败");
    }
}
