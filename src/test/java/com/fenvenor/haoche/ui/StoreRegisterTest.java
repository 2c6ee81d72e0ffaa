/*
 * Fills in the store registration form. form requests and types the SMS code and a password.
 * pickAddress fetches a place from the map screen and hands the result back to the form by hand.
 * The success test checks the store main screen, identity 2 and the stored storeInfo record
 * against what the form showed. The refusal test steps through the address and name checks before
 * the backend is reached, and the last test follows the tip to the privacy-policy web page.
 */
package com.fenvenor.haoche.ui;

import static com.fenvenor.haoche.ui.Ui.assertStarted;
import static com.fenvenor.haoche.ui.Ui.await;
import static com.fenvenor.haoche.ui.Ui.awaitNext;
import static com.fenvenor.haoche.ui.Ui.awaitToast;
import static com.fenvenor.haoche.ui.Ui.next;
import static com.fenvenor.haoche.ui.Ui.open;
import static com.fenvenor.haoche.ui.Ui.tap;
import static com.fenvenor.haoche.ui.Ui.text;
import static com.fenvenor.haoche.ui.Ui.toast;
import static com.fenvenor.haoche.ui.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.fenvenor.haoche.R;
import com.fenvenor.haoche.TestBackend;
import com.fenvenor.haoche.base.WebViewActivity;
import com.fenvenor.haoche.base.WebViewConfig;
import com.fenvenor.haoche.server.BackendServer;
import com.fenvenor.haoche.ui.m.activity.MRegisterActivity;
import com.fenvenor.haoche.ui.m.main.MMainActivity;
import com.fenvenor.haoche.util.AccountManager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Register a store account: phone, SMS code, the store's place picked on the map, its name. */
@RunWith(RobolectricTestRunner.class)
public class StoreRegisterTest {
    private final BackendServer backend = TestBackend.get();

    private MRegisterActivity form(String mobile) {
        AccountManager.getInstance().saveToken(null);
        MRegisterActivity screen = open(host -> MRegisterActivity.Companion.start(host));
        type(screen, R.id.editphoneNumber, mobile);
        tap(screen, R.id.getVerificationCode);
        await("the SMS code", () -> !screen.findViewById(R.id.getVerificationCode).isEnabled());
        // The code field on this screen has its own id, unlike the other register screens.
        type(screen, R.id.etVerificationCode, backend.lastCode(mobile));
        type(screen, R.id.editPassword, "abc123");
        return screen;
    }

    /** Taps the address, picks the place the map shows, and hands it back to the form. */
    private static void pickAddress(MRegisterActivity screen) {
        // Location permissions are granted first so the map screen can find a place to show.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        tap(screen, R.id.tvAddress);
        Intent pick = next(screen);
        assertStarted(MapPointActivity.class, pick);
        Activity map = open(pick);
        // The place name appears only once a place is found, so the test waits for it before
        // confirming.
        await("the map's place", () -> !text(map, R.id.tv_poi_name).isEmpty());
        tap(map, R.id.btn_determine);
        assertTrue(map.isFinishing());
        // The result is delivered by hand, using the same intent that started the map, so the
        // form's result handling runs as it would after a real pick.
        shadowOf(screen).receiveResult(pick, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
    }

    @Test
    public void storeRegistersWithItsPlaceAndOpensTheStoreMainScreen() {
        String mobile = "13612340002";
        MRegisterActivity screen = form(mobile);
        pickAddress(screen);
        String address = text(screen, R.id.tvAddress);
        type(screen, R.id.etStore, "新店汽修");
        tap(screen, R.id.tvRegister);

        assertStarted(MMainActivity.class, awaitNext(screen));
        assertEquals("注册成功", toast());
        assertEquals(Integer.valueOf(2), AccountManager.getInstance().getIdentity());
        // Scans every store record; if there are duplicates, the last match wins.
        JsonObject store = null;
        for (JsonObject s : backend.records("storeInfo")) {
            if (mobile.equals(s.get("phone").getAsString())) {
                store = s;
            }
        }
        assertNotNull(store);
        assertEquals("新店汽修", store.get("compName").getAsString());
        // The stored address must equal the text the form showed after the pick.
        assertEquals(address, store.get("detailAddress").getAsString());
        // parseDouble throws on a non-number, and zero fails the check, so the picked place must
        // carry a non-zero latitude.
        assertTrue(Double.parseDouble(store.get("latitude").getAsString()) != 0);
    }

    @Test
    public void missingFieldsAndTakenNumbersAreRefused() {
        // MOBILES[2] already has a store account, so after the local checks only the backend
        // refuses it.
        MRegisterActivity screen = form(TestBackend.MOBILES[2]);
        tap(screen, R.id.tvRegister);
        assertEquals("请选择门店地址", toast());
        pickAddress(screen);
        tap(screen, R.id.tvRegister);
        assertEquals("请输入门店名称", toast());

        type(screen, R.id.etStore, "安途汽修");
        // Even with the password emptied, the answer is the taken-number refusal, so this form
        // sends the request without checking the password first.
        type(screen, R.id.editPassword, "");
        tap(screen, R.id.tvRegister);
        awaitToast("该手机号已注册");
        assertNull(next(screen));
    }

    @Test
    public void theTipOpensThePrivacyPolicy() {
        MRegisterActivity screen = open(host -> MRegisterActivity.Companion.start(host));
        tap(screen, R.id.tvTip);
        // A one-slot array lets the lambda store the intent it finds, since locals captured by a
        // lambda must be effectively final.
        Intent[] shown = new Intent[1];
        await("the policy page", () ->
                (shown[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertStarted(WebViewActivity.class, shown[0]);
        WebViewConfig config = shown[0].getParcelableExtra("url");
        assertTrue(config.url.contains("隐私政策"));
    }
}
