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

/** J15: the technician's Cases tab, its filters, and reading a case (like, favourite, comment, paying for a charged one). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class CasesTabTest {
    private static final String FREE = "速腾冷车启动抖动";
    private static final String CHARGED = "凯美瑞变速箱顿挫";

    private static MainActivity casesTab() {
        MainActivity main = Tech.start(MainActivity.class);
        Tech.click(main, R.id.tabApply);
        Tech.await(FREE);
        Tech.await(CHARGED);
        return main;
    }

    private static boolean has(String collection, JsonObject me, String field, String value) {
        JsonObject r = Tech.record(collection, field, value);
        return r != null && me.get("id").getAsString().equals(r.get("createBy").getAsString());
    }

    @Test
    public void readAFreeCaseThenLikeKeepAndCommentOnIt() {
        JsonObject me = Tech.signInNew();
        casesTab();
        Tech.tap(FREE);
        Intent started = Tech.awaitNext(CaseDetailActivity.class);
        assertEquals("7001", started.getStringExtra("CASEID"));
        CaseDetailActivity detail = Tech.follow(started);
        Tech.await("更换点火线圈后排除");

        Tech.click(detail, R.id.img_like);
        Tech.awaitToast("点赞成功");
        Tech.await("likes kept", () -> has("myLike", me, "commentIdOrSelectedCaseId", "7001"));
        assertEquals("SELECTED_CASE", Tech.record("myLike", "createBy", me.get("id").getAsString()).get("likeType").getAsString());

        Tech.click(detail, R.id.img_b_heartup);
        Tech.awaitToast("收藏成功");
        Tech.await("favourite kept", () -> has("myCollect", me, "selectedCaseId", "7001"));

        EditText box = detail.findViewById(R.id.tv_yourscomment);
        box.setText("换过火花塞了吗");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Tech.awaitToast("评论成功");
        Tech.await("换过火花塞了吗");
        assertEquals("", box.getText().toString());
    }

    @Test
    public void aChargedCaseAsksHowToPayAndOpensOncePaid() {
        JsonObject me = Tech.signInNew();
        casesTab();
        Tech.tap(CHARGED);
        Tech.tap("确定");
        assertNull("the pay-type popup closes on OK", Tech.find("个人支付"));
        Intent started = Tech.awaitNext(CaseDetailActivity.class);
        assertEquals(0, started.getIntExtra("payWay", -1));
        Tech.follow(started);
        Tech.awaitToast("余额不足");
        assertNull(Tech.record("casePaid", "createBy", me.get("id").getAsString()));

        me.addProperty("wallet", 25);
        casesTab();
        Tech.tap(CHARGED);
        Tech.tap("确定");
        Tech.followNext(CaseDetailActivity.class);
        Tech.await("变速箱油变质，更换后自适应学习");
        assertEquals(15, me.get("wallet").getAsInt());
        assertNotNull(Tech.record("casePaid", "createBy", me.get("id").getAsString()));

        casesTab();
        Tech.tap(CHARGED);
        assertEquals("a paid case opens at once", 1, Tech.awaitNext(CaseDetailActivity.class).getIntExtra("CASETYPE", 0));
        assertNull(Tech.find("个人支付"));
    }

    @Test
    public void filtersByChargeBrandAndKeyword() {
        Tech.signInNew();
        MainActivity main = casesTab();

        Tech.click(main, R.id.ll_charge_condition);
        Tech.tap("是");
        Tech.await("charged cases only", () -> Tech.find(FREE) == null);
        Tech.await(CHARGED);
        Tech.click(main, R.id.ll_charge_condition);
        Tech.tap("全部");
        Tech.await(FREE);

        Tech.click(main, R.id.ll_car_type);
        Tech.tap("丰田");
        Tech.await("one brand's cases", () -> Tech.find(FREE) == null);
        Tech.await(CHARGED);
        Tech.click(main, R.id.ll_car_type);
        Tech.tap("全部");
        Tech.await(FREE);

        Tech.type(main, R.id.searchText, "冷车");
        Tech.await("cases with the word", () -> Tech.find(CHARGED) == null);
        Tech.await(FREE);
    }
}
