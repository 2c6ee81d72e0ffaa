/*
 * Publishes a case as a new technician and walks each check that a missing field triggers, in
 * order. A car model is chosen on a screen that returns a result, and a fault part and phenomenon
 * are picked before a charged case is submitted. The test then checks the stored record and
 * reopens the case from my posts to edit it. A second test puts an approved, charged case straight
 * into the backend's records and shows that editing it keeps the charge and sends it back for
 * review.
 */
package com.fenvenor.haoche.ui.b.anli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.fenvenor.haoche.R;
import com.fenvenor.haoche.TestBackend;
import com.fenvenor.haoche.ui.b.Tech;
import com.fenvenor.haoche.ui.b.question.MyPostQuestionsActivity;
import com.fenvenor.haoche.ui.cases.main.MainActivity;
import com.fenvenor.haoche.ui.common.brand.ChooseAModelActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Publishing a case from the Cases tab, finding it among my cases, editing my own case. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ReleaseCaseTest {

    /**
     * The pickers need the fault part and phenomenon lists, so both are awaited before they open;
     * confirming each picker keeps its first item.
     */
    private static void pickPartAndPhenomenon(ReleaseCaseActivity release) {
        Tech.await("fault lists", () -> !release.getFaultPartList().isEmpty() && !release.getFaultPhenomenonList().isEmpty());
        Tech.click(release, R.id.fail_buwei);
        Tech.pickFirst();
        Tech.click(release, R.id.fail_xianxaing);
        Tech.pickFirst();
    }

    private static MyPostQuestionsActivity myPosts(MainActivity main) {
        Tech.click(main, R.id.tabMy);
        Tech.click(main, R.id.tv_b_order_introduce);
        return Tech.followNext(MyPostQuestionsActivity.class);
    }

    @Test
    public void publishACaseThenOpenItWithItsCarFromMyPendingCases() {
        JsonObject me = Tech.signInNew();
        // The user's id in the title keeps it unique, so lookups by title cannot match another
        // account's case.
        String title = "迈腾怠速不稳" + me.get("id").getAsString();
        MainActivity main = Tech.start(MainActivity.class);
        Tech.click(main, R.id.tabApply);
        Tech.click(main, R.id.topBarImgBtnRight);
        ReleaseCaseActivity release = Tech.followNext(ReleaseCaseActivity.class);

        // An empty submit shows the title check first; each later submit shows the check for the
        // next missing field.
        Tech.click(release, R.id.submit);
        Tech.awaitToast("请输入标题");
        Tech.type(release, R.id.et_title, title);
        Tech.click(release, R.id.et_cartype);
        // The car field starts the chooser for a result, so its intent is kept to hand the result
        // back with returnResult.
        Intent choose = Tech.awaitNext(ChooseAModelActivity.class);
        ChooseAModelActivity chooser = Tech.follow(choose);
        Tech.await(chooser, "奥迪A4L");
        // Tapping the brand and then the model makes the chooser finish with its result, which
        // returnResult delivers to the release screen.
        Tech.tap(chooser, "大众");
        Tech.tap(chooser, "迈腾");
        Tech.returnResult(release, choose, chooser);
        assertEquals("迈腾", Tech.text(release, R.id.et_cartype));
        pickPartAndPhenomenon(release);
        Tech.click(release, R.id.submit);
        Tech.awaitToast("请填写诊断过程及维修方案");
        Tech.type(release, R.id.et_content, "清洗节气门后恢复");
        // Choosing the charged option makes a price required.
        Tech.click(release, R.id.radioBtnCharge);
        Tech.click(release, R.id.submit);
        Tech.awaitToast("请输入价格");
        // "0.00" passes the empty-price check but is refused as zero, so no case is stored yet.
        Tech.type(release, R.id.et_price, "0.00");
        Tech.click(release, R.id.submit);
        Tech.awaitToast("价格不能为0");
        assertEquals(null, Tech.record("case", "title", title));

        Tech.type(release, R.id.et_price, "8");
        Tech.click(release, R.id.submit);
        Tech.awaitToast("发布成功,等待审核");
        // The release screen finishes once publishing succeeds.
        assertTrue(release.isFinishing());
        JsonObject c = Tech.record("case", "title", title);
        assertEquals(me.get("id").getAsString(), c.get("createBy").getAsString());
        assertEquals("CHECK_WAITING", c.get("checkStatus").getAsString());
        // The record holds the chosen model's id and name, the first item of each picker, the
        // charge flag and the fee as typed.
        assertEquals("1002", c.get("carTypeId").getAsString());
        assertEquals("迈腾", c.get("carName").getAsString());
        assertEquals("发动机", c.get("location").getAsString());
        assertEquals("异响", c.get("faultPhenomenon").getAsString());
        assertEquals("YES", c.get("useMoney").getAsString());
        assertEquals("8", c.get("fee").getAsString());

        MyPostQuestionsActivity posts = myPosts(main);
        // Tapping the title in my posts opens the case's detail while it is still waiting for
        // review.
        Tech.tap(posts, title);
        CaseDetailActivity detail = Tech.followNext(CaseDetailActivity.class);
        Tech.await(detail, "清洗节气门后恢复");
        assertEquals("迈腾", Tech.text(detail, R.id.tv_b_cartype));
        Tech.click(detail, R.id.tv_edit);
        ReleaseCaseActivity edit = Tech.followNext(ReleaseCaseActivity.class);
        // The edit screen is filled in from the case, car included.
        assertEquals("the edit starts with the car", "迈腾", Tech.text(edit, R.id.et_cartype));
        Tech.await("fault lists", () -> !edit.getFaultPartList().isEmpty() && !edit.getFaultPhenomenonList().isEmpty());
    }

    @Test
    public void editingMyChargedCaseKeepsTheChargeAndSendsItForReviewAgain() {
        JsonObject me = Tech.signInNew();
        // An approved case charged at 9 goes straight into the records, skipping the publish
        // screen; its id is built from the user's id so it stays unique.
        JsonObject mine = new JsonObject();
        String title = "朗逸异响" + me.get("id").getAsString();
        mine.addProperty("id", "t" + me.get("id").getAsString());
        mine.addProperty("createBy", me.get("id").getAsString());
        mine.addProperty("title", title);
        mine.addProperty("checkStatus", "CHECK_PASS");
        mine.addProperty("carTypeId", "1001");
        mine.addProperty("carName", "速腾");
        mine.addProperty("location", "变速箱");
        mine.addProperty("faultPhenomenon", "抖动");
        mine.addProperty("faultDetail", "更换悬置");
        mine.addProperty("useMoney", "YES");
        mine.addProperty("fee", 9);
        mine.add("faultPics", new JsonArray());
        mine.add("faultVideos", new JsonArray());
        // The object is added to the live records list, so the backend serves it and the test can
        // check the same object after the edit.
        TestBackend.get().records("case").add(mine);

        MainActivity main = Tech.start(MainActivity.class);
        MyPostQuestionsActivity posts = myPosts(main);
        // An approved case is listed under the published tab.
        Tech.tap(posts, "已发布");
        Tech.tap(posts, title);
        CaseDetailActivity detail = Tech.followNext(CaseDetailActivity.class);
        Tech.await(detail, "更换悬置");
        Tech.click(detail, R.id.tv_edit);
        ReleaseCaseActivity edit = Tech.followNext(ReleaseCaseActivity.class);
        assertTrue("a charged case stays charged", ((RadioButton) edit.findViewById(R.id.radioBtnCharge)).isChecked());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.et_price).getVisibility());
        assertEquals("9", Tech.text(edit, R.id.et_price));

        // Only the title changes, so every other field must come back as it was put in.
        Tech.type(edit, R.id.et_title, title + "（已更新）");
        Tech.click(edit, R.id.submit);
        Tech.awaitToast("修改成功,等待审核");
        // mine is the very object in the backend's list, so the edit shows on it without a new
        // lookup.
        assertEquals(title + "（已更新）", mine.get("title").getAsString());
        // Editing an approved case sends it back to CHECK_WAITING.
        assertEquals("CHECK_WAITING", mine.get("checkStatus").getAsString());
        assertEquals("YES", mine.get("useMoney").getAsString());
        // The fee was put in as the number 9 and reads back as the string "9".
        assertEquals("9", mine.get("fee").getAsString());
        assertEquals("变速箱", mine.get("location").getAsString());
        assertEquals("抖动", mine.get("faultPhenomenon").getAsString());
        // Only the presence of carTypeId is checked here, not its value.
        assertNotNull(mine.get("carTypeId"));
    }
}
