/*
 * Drives the technician's main activity through its cases tab with Robolectric, and each test
 * starts from a freshly signed-in user. casesTab opens the tab and returns only after both case
 * titles, one free and one charged, are listed. The free-case test follows the intent the tab
 * starts into the case detail, then checks that like, favourite and comment each show a toast and
 * leave a record for that user. The charged-case test covers the pay-type prompt, a refused
 * payment, a paid open that debits the wallet, and a direct open once paid. The filter test
 * narrows the list and resets it, by charge, by brand and by keyword.
 */
package com.fenvenor.haoche.ui.cases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.fenvenor.haoche.R;
import com.fenvenor.haoche.ui.b.Tech;
import com.fenvenor.haoche.ui.b.anli.CaseDetailActivity;
import com.fenvenor.haoche.ui.cases.main.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The technician's Cases tab, its filters, and reading a case (like, favourite, comment, paying for a charged one). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class CasesTabTest {
    /**
     * Titles the tests expect in the list. FREE opens as case 7001 and CHARGED as 7002, and each
     * filter below keeps one of them and drops the other.
     */
    private static final String FREE = "速腾冷车启动抖动";
    private static final String CHARGED = "凯美瑞变速箱顿挫";

    private static MainActivity casesTab() {
        MainActivity main = Tech.start(MainActivity.class);
        Tech.click(main, R.id.tabApply);
        // Both titles are awaited before returning, so callers can tap either one without racing
        // the list load.
        Tech.await(main, FREE);
        Tech.await(main, CHARGED);
        return main;
    }

    @Test
    public void readAFreeCaseThenLikeKeepAndCommentOnIt() {
        JsonObject me = Tech.signInNew();
        MainActivity main = casesTab();
        Tech.tap(main, FREE);
        // The detail screen is reached only through the intent the tab started, and its CASEID
        // extra is the id the record lookups below use.
        Intent started = Tech.awaitNext(CaseDetailActivity.class);
        assertEquals("7001", started.getStringExtra("CASEID"));
        CaseDetailActivity detail = Tech.follow(started);
        Tech.await(detail, "更换点火线圈后排除");

        Tech.click(detail, R.id.img_like);
        Tech.awaitToast("点赞成功");
        // The lookup is polled because the like record may be stored after the toast shows. It is
        // keyed by commentIdOrSelectedCaseId, and its likeType must be SELECTED_CASE.
        Tech.await("like kept", () -> Tech.mine("myLike", me, "commentIdOrSelectedCaseId", "7001") != null);
        assertEquals("SELECTED_CASE", Tech.mine("myLike", me, "commentIdOrSelectedCaseId", "7001").get("likeType").getAsString());

        Tech.click(detail, R.id.img_b_heartup);
        Tech.awaitToast("收藏成功");
        Tech.await("favourite kept", () -> Tech.mine("myCollect", me, "selectedCaseId", "7001") != null);

        // Appending the user's id makes the text unique to this user, so awaiting it on screen
        // cannot match a comment left by another signed-up user.
        String comment = "换过火花塞了吗" + me.get("id").getAsString();
        EditText box = detail.findViewById(R.id.tv_yourscomment);
        box.setText(comment);
        // The comment is sent through the keyboard's send action, and a successful send leaves the
        // box empty.
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Tech.awaitToast("评论成功");
        Tech.await(detail, comment);
        assertEquals("", box.getText().toString());
    }

    @Test
    public void aChargedCaseAsksHowToPayAndOpensOncePaid() {
        JsonObject me = Tech.signInNew();
        Tech.tap(casesTab(), CHARGED);
        // Confirming the pay-type popup with its preselected choice starts the detail with payWay
        // 0.
        Tech.tap("确定");
        assertNull("the pay-type popup closes on OK", Tech.find("个人支付"));
        Intent started = Tech.awaitNext(CaseDetailActivity.class);
        assertEquals(0, started.getIntExtra("payWay", -1));
        Tech.follow(started);
        // The new user has no wallet set, so payment fails with 余额不足 and no casePaid record
        // exists.
        Tech.awaitToast("余额不足");
        assertNull(Tech.mine("casePaid", me, "selectedCaseId", "7002"));

        // With 25 in the wallet the case opens and 15 remains, so the charge is 10.
        me.addProperty("wallet", 25);
        Tech.tap(casesTab(), CHARGED);
        Tech.tap("确定");
        CaseDetailActivity detail = Tech.followNext(CaseDetailActivity.class);
        Tech.await(detail, "变速箱油变质，更换后自适应学习");
        assertEquals(15, me.get("wallet").getAsInt());
        assertNotNull(Tech.mine("casePaid", me, "selectedCaseId", "7002"));

        // Once a casePaid record exists, tapping the case starts the detail at once and shows no
        // pay-type popup.
        Tech.tap(casesTab(), CHARGED);
        assertEquals("a paid case opens at once", "7002", Tech.awaitNext(CaseDetailActivity.class).getStringExtra("CASEID"));
        assertNull(Tech.find("个人支付"));
    }

    @Test
    public void filtersByChargeBrandAndKeyword() {
        Tech.signInNew();
        MainActivity main = casesTab();

        // Each filter is set back to 全部 before the next one is tried, so each check sees only that
        // filter's effect.
        Tech.click(main, R.id.ll_charge_condition);
        Tech.tap(main, "是");
        Tech.await("charged cases only", () -> Tech.find(main, FREE) == null);
        Tech.await(main, CHARGED);
        Tech.click(main, R.id.ll_charge_condition);
        Tech.tap(main, "全部");
        Tech.await(main, FREE);

        Tech.click(main, R.id.ll_car_type);
        Tech.tap(main, "丰田");
        Tech.await("one brand's cases", () -> Tech.find(main, FREE) == null);
        Tech.await(main, CHARGED);
        Tech.click(main, R.id.ll_car_type);
        Tech.tap(main, "全部");
        Tech.await(main, FREE);

        // Typing 冷车 keeps FREE, whose title contains it, and drops CHARGED.
        Tech.type(main, R.id.searchText, "冷车");
        Tech.await("cases with the word", () -> Tech.find(main, CHARGED) == null);
        Tech.await(main, FREE);
    }
}
