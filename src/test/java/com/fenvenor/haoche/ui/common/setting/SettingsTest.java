/*
 * Tests the profile and settings screens against the test backend. Each test signs up a fresh
 * account, opens a screen, and checks both the shown text and the account record returned by
 * signUp, which the server updates. edit() takes a change through a separate editor screen and
 * then hands the editor's result back to settings with receiveResult, so settings handles it as if
 * the editor had returned. Password and phone changes end by starting the identity chooser, and
 * each test checks for that.
 */
package com.fenvenor.haoche.ui.common.setting;

import static com.fenvenor.haoche.ui.Ui.PASSWORD;
import static com.fenvenor.haoche.ui.Ui.assertStarted;
import static com.fenvenor.haoche.ui.Ui.await;
import static com.fenvenor.haoche.ui.Ui.awaitNext;
import static com.fenvenor.haoche.ui.Ui.awaitToast;
import static com.fenvenor.haoche.ui.Ui.next;
import static com.fenvenor.haoche.ui.Ui.open;
import static com.fenvenor.haoche.ui.Ui.signUp;
import static com.fenvenor.haoche.ui.Ui.tap;
import static com.fenvenor.haoche.ui.Ui.text;
import static com.fenvenor.haoche.ui.Ui.toast;
import static com.fenvenor.haoche.ui.Ui.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvenor.haoche.R;
import com.fenvenor.haoche.TestBackend;
import com.fenvenor.haoche.api.ServiceFactory;
import com.fenvenor.haoche.api.StatusCodes;
import com.fenvenor.haoche.ui.ChooseIdentityActivity;
import com.fenvenor.haoche.ui.Ui;
import com.fenvenor.haoche.util.AccountManager;
import com.google.common.io.ByteStreams;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/** The profile and its settings: nickname, sex, introduction, avatar, password, phone, log-out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static SettingActivity settings() {
        return open(host -> SettingActivity.Companion.start(host));
    }

    /** Opens the editor the row starts, types the text, saves, and hands the result back. */
    private static void edit(SettingActivity settings, int row, String content) {
        // The row tap starts the editor; next gives its Intent and open turns it into a running
        // screen.
        tap(settings, row);
        Intent editor = next(settings);
        Activity screen = open(editor);
        type(screen, R.id.et_name, content);
        tap(screen, R.id.topBarTvRight);
        // Saving must finish the editor, or its result code and intent would not hold the saved
        // text.
        assertTrue(screen.isFinishing());
        // Delivers the editor's result under the same Intent that started it, so settings matches
        // it to its own request.
        shadowOf(settings).receiveResult(editor, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void nicknameAndSexAreChangedOnTheServerAndShown() {
        JsonObject me = signUp("13612340020", 0);
        SettingActivity settings = settings();
        assertEquals("13612340020", text(settings, R.id.tv_phone));
        // A car owner (identity 0) has no introduction row; the technician test below shows it
        // with a default text.
        assertEquals(View.GONE, settings.findViewById(R.id.tvintroduction).getVisibility());

        edit(settings, R.id.tv_user_name, "小李");
        await("the new nickname", () -> "小李".equals(text(settings, R.id.tv_user_name)));
        // The server record holds the nickname too, so the change did not stay local to the
        // screen.
        assertEquals("小李", me.get("username").getAsString());

        tap(settings, R.id.tv_sex);
        // The sex chooser is a popup window; its content is taken from the application's latest
        // popup.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Tapping the tv_take_pic view of that popup must set the sex that is shown and stored
        // below.
        Ui.tap(popup.findViewById(R.id.tv_take_pic));
        await("the new sex", () -> "女".equals(text(settings, R.id.tv_sex)));
        assertEquals("女", me.get("sex").getAsString());
    }

    @Test
    public void technicianSetsTheIntroduction() {
        JsonObject me = signUp("13612340021", 1);
        SettingActivity settings = settings();
        // With no introduction set, the row shows its prefix followed by the empty marker.
        assertEquals("简介：无", text(settings, R.id.tvintroduction));
        edit(settings, R.id.tvintroduction, "擅长变速箱维修");
        await("the introduction", () -> "简介：擅长变速箱维修".equals(text(settings, R.id.tvintroduction)));
        assertEquals("擅长变速箱维修", me.get("introduction").getAsString());
    }

    @Test
    public void avatarPickedFromTheAlbumIsUploadedAndSaved() throws Exception {
        JsonObject me = signUp("13612340022", 0);
        SettingActivity settings = settings();
        tap(settings, R.id.rl_avatar);
        Activity photo = open(next(settings));
        tap(photo, R.id.topBarImgBtnRight);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Ui.tap(popup.findViewById(R.id.tv_album_select));
        Intent picker = next(photo);
        assertNotNull(picker);

        // A temp file with three known bytes lets the uploaded copy be compared byte for byte.
        File picked = File.createTempFile("avatar", ".jpg");
        Files.write(picked.toPath(), new byte[]{1, 2, 3});
        // The album picker's result is delivered by hand: the photo screen reads the picked paths
        // from "selectItems" as an ArrayList.
        shadowOf(photo).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("selectItems", new ArrayList<>(Collections.singletonList(picked.getPath()))));
        // Waits until the server record has a non-empty avatar URL, which means the upload and
        // save both finished.
        await("the new avatar", () -> me.has("avatar") && !me.get("avatar").getAsString().isEmpty());
        // Reading the stored URL back proves the server keeps the exact uploaded content.
        try (InputStream stored = new URL(me.get("avatar").getAsString()).openStream()) {
            assertArrayEquals(new byte[]{1, 2, 3}, ByteStreams.toByteArray(stored));
        }
    }

    @Test
    public void passwordIsChangedOnlyWithTheRightOldOneThenLoginIsAskedAgain() {
        signUp("13612340023", 0);
        ChangePasswordActivity screen = open(host -> ChangePasswordActivity.ChangePasswordLauncher.start(host));
        // Each row holds the old, new and confirmed password and the toast expected; all three
        // rows are refused before any request, so toast() is read without waiting.
        String[][] cases = {{"", "", "", "请输入原密码"}, {PASSWORD, "abcdef", "abcdef", "密码格式6~20位数字字母组合"},
                {PASSWORD, "new123", "new124", "两次输入的新密码不一致"}};
        for (String[] c : cases) {
            type(screen, R.id.et_old_password, c[0]);
            type(screen, R.id.et_new_password, c[1]);
            type(screen, R.id.et_confirmTheNewPassword, c[2]);
            tap(screen, R.id.topBarTvRight);
            assertEquals(c[3], toast());
        }
        // Only old and confirm are retyped: the new field still holds new123 from the last case,
        // so both new fields now match and only the wrong old password is left for the server to
        // refuse.
        type(screen, R.id.et_old_password, "wrong1");
        type(screen, R.id.et_confirmTheNewPassword, "new123");
        tap(screen, R.id.topBarTvRight);
        awaitToast("原密码错误");
        // A refused change starts no screen.
        assertNull(next(screen));

        // Only the old password is corrected; both new fields still hold new123.
        type(screen, R.id.et_old_password, PASSWORD);
        tap(screen, R.id.topBarTvRight);
        assertStarted(ChooseIdentityActivity.class, awaitNext(screen));
        // Logging in with the new password proves the server stored it.
        assertEquals(StatusCodes.successCode,
                ServiceFactory.getService().loginByPhone("13612340023", "new123", 0).toBlocking().first().code);
    }

    @Test
    public void phoneIsChangedWithACodeSentToTheNewNumber() {
        JsonObject me = signUp("13612340024", 0);
        ModifyPhoneActivity screen = open(host -> ModifyPhoneActivity.ModifyPhoneLauncher.start(host));
        tap(screen, R.id.get_invalicode);
        // Without a number, asking for a code is refused at once.
        assertEquals("请输入手机号", toast());

        type(screen, R.id.et_name, "13612340025");
        tap(screen, R.id.get_invalicode);
        // The code button turns disabled once the send succeeds, which signals that the backend
        // has issued a code.
        await("the SMS code", () -> !screen.findViewById(R.id.get_invalicode).isEnabled());
        // The backend keeps the last code sent to each number, so the test can type it like a user
        // reading the SMS.
        type(screen, R.id.et_verif_code, TestBackend.get().lastCode("13612340025"));
        tap(screen, R.id.topBarTvRight);

        assertStarted(ChooseIdentityActivity.class, awaitNext(screen));
        assertEquals("手机号更换成功", toast());
        // The account record now carries the new number.
        assertEquals("13612340025", me.get("mobile").getAsString());
    }

    @Test
    public void logOutForgetsTheSessionAndOpensTheIdentityScreen() {
        signUp("13612340026", 0);
        SettingActivity settings = settings();
        tap(settings, R.id.tv_logout);
        assertStarted(ChooseIdentityActivity.class, next(settings));
        // Logging out leaves an empty token rather than null, and clears the user info.
        assertEquals("", AccountManager.getInstance().getToken());
        assertNull(AccountManager.getInstance().getUserInfo());
        assertTrue(settings.isFinishing());
    }
}
