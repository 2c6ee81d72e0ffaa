/*
 * Drives the mine tab's store application under Robolectric and checks both the screens it opens
 * and what the app writes into the store record. Each test makes a store with newStore and reaches
 * the entry through storeApplication. After each submit it reads the same JsonObject again, for
 * example expecting checkStatus 0. pickPictures and commit are shared steps, and the three tests
 * cover a full submit, the order of the validation toasts, and the certified and rejected states.
 */
package com.fenvenor.haoche.ui.m;

import static com.fenvenor.haoche.ui.m.StoreUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvenor.haoche.R;
import com.fenvenor.haoche.ui.m.activity.MainBusinessScopeActivity;
import com.fenvenor.haoche.ui.m.activity.ShopApplyActivity;
import com.fenvenor.haoche.ui.m.activity.review.MReviewResultActivity;
import com.fenvenor.haoche.ui.m.activity.review.MReviewWaitActivity;
import com.fenvenor.haoche.ui.m.activity.review.MShopReviewWaitActivity;
import com.fenvenor.haoche.ui.m.main.MMainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Applying to open a shop, and the review state that 门店申请 leads to. */
@RunWith(RobolectricTestRunner.class)
public class ShopApplyTest {

    /**
     * The six single-picture slots that pickPictures fills one after another; the environment
     * photos are picked separately through their list.
     */
    private static final int[] PICTURE_SLOTS = {R.id.img_m_shopapply_idcard_front, R.id.img_m_shopapply_idcard_back,
            R.id.img_m_shopapply_businessLicense, R.id.img_m_shopapply_shopHead, R.id.img_m_shopapply_lounge,
            R.id.img_m_shopapply_workshop};

    /**
     * Generic so that each caller names the screen it expects: the form for a new store, or the
     * wait or result screen once an application exists. A wrong expectation fails as a cast error
     * at the call site.
     */
    private static <T extends Activity> T storeApplication() {
        MMainActivity main = mineTab();
        return tapAndOpen(main, main.findViewById(R.id.tvStoreApplication));
    }

    /** Picks a picture for each required slot and three environment photos. */
    private static void pickPictures(ShopApplyActivity apply) {
        grantCameraAndStorage();
        for (int slot : PICTURE_SLOTS) {
            apply.findViewById(slot).performClick();
            pick(apply, picture("slot" + slot));
        }
        RecyclerView environment = apply.findViewById(R.id.environmentList);
        texts(apply);
        // The last child of the environment list opens the picker, and one pick returns all three
        // photos, which the form counts as 3/3.
        environment.getChildAt(environment.getChildCount() - 1).performClick();
        pick(apply, picture("env1"), picture("env2"), picture("env3"));
    }

    private static void commit(ShopApplyActivity apply) {
        apply.findViewById(R.id.tv_shop_apply_commit).performClick();
        idle();
    }

    @Test
    public void anApplicationIsSentThenAwaitsReview() {
        // false gives a store that has not applied yet, so the entry opens the blank form with the
        // store's phone prefilled.
        JsonObject shop = newStore(false);
        ShopApplyActivity apply = storeApplication();
        String mobile = shop.get("phone").getAsString();
        assertEquals(mobile, ((TextView) apply.findViewById(R.id.tv_shop_apply_phone)).getText().toString());
        type(apply, R.id.tv_shop_apply_contactPerson, "吴店长");

        MainBusinessScopeActivity scopes = tapAndOpen(apply, apply.findViewById(R.id.tvMainBusinessScope));
        RecyclerView list = scopes.findViewById(R.id.list);
        awaitText(scopes, "维修");
        assertFalse(texts(scopes).contains("小保养"));
        row(scopes, list, "保养").performClick();
        row(scopes, list, "维修").performClick();
        // The right top-bar button confirms the choice and finishes the picker; the form then
        // shows the chosen names joined by a comma.
        scopes.findViewById(R.id.topBarTvRight).performClick();
        assertTrue(scopes.isFinishing());
        idle();
        assertEquals("保养,维修", ((TextView) apply.findViewById(R.id.tvMainBusinessScope)).getText().toString());

        pickPictures(apply);
        assertEquals("上传门店环境照片(3/3)：", ((TextView) apply.findViewById(R.id.storeEnvironment)).getText().toString());
        started(apply);
        commit(apply);
        await("the application to be sent", apply::isFinishing);
        assertEquals(MShopReviewWaitActivity.class.getName(), started(apply).getComponent().getClassName());

        assertEquals(0, shop.get("checkStatus").getAsInt());
        assertEquals("吴店长", shop.get("contactPerson").getAsString());
        // Picking 保养 and then 维修 is stored as the ids 1,2, while the form shows their names.
        assertEquals("1,2", shop.get("mainBusinessScopeId").getAsString());
        assertEquals("one_type", shop.get("serviceQualification").getAsString());
        assertTrue(shop.get("idCardFront").getAsString().startsWith("http://"));
        String[] environment = shop.get("workshopEnvironmentPicture").getAsString().split(",");
        assertEquals(3, environment.length);
        assertTrue(environment[2].startsWith("http://"));

        // With checkStatus now 0, the same entry opens the waiting screen instead of the form.
        Activity waiting = storeApplication();
        assertEquals(MShopReviewWaitActivity.class, waiting.getClass());
    }

    @Test
    public void anIncompleteApplicationIsNotSent() {
        JsonObject shop = newStore(false);
        ShopApplyActivity apply = storeApplication();
        // Validation follows a fixed order, traced here: phone and contact person, then three
        // environment photos, then the ID card front, then the back. Each commit stops at the
        // first rule that fails.
        type(apply, R.id.tv_shop_apply_phone, "");
        commit(apply);
        assertEquals("请完善相关信息", toast());
        type(apply, R.id.tv_shop_apply_contactPerson, "吴店长");
        commit(apply);
        assertEquals("a contact person without a phone", "请完善相关信息", toast());
        type(apply, R.id.tv_shop_apply_phone, shop.get("phone").getAsString());
        commit(apply);
        assertEquals("请上传3张环境张片", toast());

        grantCameraAndStorage();
        RecyclerView environment = apply.findViewById(R.id.environmentList);
        texts(apply);
        environment.getChildAt(environment.getChildCount() - 1).performClick();
        pick(apply, picture("env1"), picture("env2"), picture("env3"));
        commit(apply);
        assertEquals("请上传身份证正面图片", toast());
        apply.findViewById(R.id.img_m_shopapply_idcard_front).performClick();
        pick(apply, picture("front"));
        commit(apply);
        assertEquals("请上传身份证反面图片", toast());
        // After settling, the form is still open and the record has no contactPerson, so none of
        // the failed commits was sent.
        settle();
        assertFalse(apply.isFinishing());
        assertFalse(shop.has("contactPerson"));
    }

    @Test
    public void aReviewedShopShowsTheResultAndARejectedOneIsResent() {
        // true gives a certified store, whose entry opens the result screen.
        JsonObject shop = newStore(true);
        assertEquals(MReviewResultActivity.class, storeApplication().getClass());

        // Making the store uncertified with checkStatus 2 turns the entry into the rejection
        // screen, whose fail button finishes it and reopens the form.
        shop.addProperty("isCertification", 0);
        shop.addProperty("checkStatus", 2);
        shop.addProperty("contactPerson", "吴店长");
        MReviewWaitActivity rejected = storeApplication();
        ShopApplyActivity again = tapAndOpen(rejected, rejected.findViewById(R.id.tv_m_storeapply_fail));
        assertTrue(rejected.isFinishing());
        // The reopened form gets the store id as its id extra and fills in the earlier contact
        // person, which the test then replaces.
        assertEquals(shop.get("id").getAsString(), again.getIntent().getStringExtra("id"));
        awaitText(again, "吴店长");
        type(again, R.id.tv_shop_apply_contactPerson, "郑店长");
        pickPictures(again);
        commit(again);
        await("the application to be sent again", again::isFinishing);
        // Resending resets checkStatus to 0 and stores the new contact person.
        assertEquals(0, shop.get("checkStatus").getAsInt());
        assertEquals("郑店长", shop.get("contactPerson").getAsString());
    }
}
