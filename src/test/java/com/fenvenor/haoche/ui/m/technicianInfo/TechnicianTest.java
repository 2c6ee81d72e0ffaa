/*
 * Covers the store's technician management under Robolectric. Tests open the technician list from
 * the mine tab and add a technician through a form that needs an SMS code, which is read back from
 * TestBackend. They then check the new user record, the list row, the detail screen and the dial
 * intent. Validation failures and a mobile already bound to another store must leave the user
 * records unchanged. A seeded technician is edited with the existing picture kept, then removed,
 * which clears the record's storeId without deleting the user.
 */
package com.fenvenor.haoche.ui.m.technicianInfo;

import static com.fenvenor.haoche.ui.m.StoreUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvenor.haoche.R;
import com.fenvenor.haoche.TestBackend;
import com.fenvenor.haoche.ui.m.activity.technicianInfo.AddMJishiActivity;
import com.fenvenor.haoche.ui.m.activity.technicianInfo.MJishiDetailActivity;
import com.fenvenor.haoche.ui.m.activity.technicianInfo.MJishiManagerActivity;
import com.fenvenor.haoche.ui.m.main.MMainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The store's technicians: added with the technician's SMS code, shown, edited and let go. */
@RunWith(RobolectricTestRunner.class)
public class TechnicianTest {

    private static MJishiManagerActivity technicians() {
        MMainActivity main = mineTab();
        return tapAndOpen(main, main.findViewById(R.id.tv_m_jishimanager));
    }

    private static String newMobile() {
        // The mobile is 136 plus eight digits from the current microseconds, zero-padded. For
        // example, nanoTime 123456789012345 gives 123456789012 µs, which mod 10^8 is 56789012, so
        // the mobile is 13656789012. Calls in one run therefore very likely differ.
        return String.format("136%08d", (System.nanoTime() / 1000) % 100000000);
    }

    /** Taps 获取验证码 and returns the code the stand-in sent to the mobile. */
    private static String askForCode(AddMJishiActivity add, String mobile) {
        // The code held before the tap is kept, so the wait ends only when a new code is recorded,
        // not on one left from an earlier request for this mobile.
        String before = TestBackend.get().lastCode(mobile);
        add.findViewById(R.id.tv_m_addjishi_getcode).performClick();
        await("the SMS code", () -> TestBackend.get().lastCode(mobile) != null
                && !TestBackend.get().lastCode(mobile).equals(before));
        return TestBackend.get().lastCode(mobile);
    }

    private static void fillForm(AddMJishiActivity add, String mobile) {
        type(add, R.id.tv_m_addjishi_name, "孙师傅");
        type(add, R.id.tv_m_addjishi_mobile, mobile);
        type(add, R.id.tv_m_addjishi_introduction, "擅长钣金喷漆");
        // Tapping ll_m_addjishi_m sets the sex that the first test reads back as 男.
        add.findViewById(R.id.ll_m_addjishi_m).performClick();
        add.findViewById(R.id.tv_m_addjishi_choose_workyear).performClick();
        // Two steps on the work-year wheel give three_to_five_year, shown as 3-5年. One step on the
        // work-type wheel gives metal_plate, shown as 钣金技师.
        turnWheel(0, 2);
        tapInDialog("确定");
        add.findViewById(R.id.tv_m_addjishi_choose_worktype).performClick();
        turnWheel(0, 1);
        tapInDialog("确定");
        add.findViewById(R.id.img_m_addjishi_workpic1).performClick();
        // One picture is picked, which the first test finds as the single workPic URL.
        pick(add, picture("work"));
    }

    @Test
    public void aTechnicianAddedWithTheSmsCodeIsListedWithTheirDetail() {
        String store = newStore(true).get("id").getAsString();
        MJishiManagerActivity list = technicians();
        awaitText(list, "暂无数据");
        AddMJishiActivity add = tapAndOpen(list, list.findViewById(R.id.topBarTvRight));
        String mobile = newMobile();
        fillForm(add, mobile);
        // The code is keyed by mobile, so it can only be requested after fillForm has typed the
        // mobile.
        type(add, R.id.tv_m_addjishi_checkCode, askForCode(add, mobile));
        add.findViewById(R.id.tv_m_addjishi_comit).performClick();
        await("the technician to be added", add::isFinishing);

        // The new technician is a user record found by mobile and bound to the store that added
        // them.
        JsonObject tech = record("user", "mobile", mobile);
        assertEquals(store, tech.get("storeId").getAsString());
        assertEquals("孙师傅", tech.get("username").getAsString());
        assertEquals("男", tech.get("sex").getAsString());
        assertEquals("three_to_five_year", tech.get("workYear").getAsString());
        assertEquals("metal_plate", tech.get("workType").getAsString());
        JsonArray pics = tech.getAsJsonArray("workPic");
        assertEquals(1, pics.size());
        // The URL must point at the local server on port 18080 under a workPics path. The file
        // name itself is not checked.
        assertTrue(pics.get(0).getAsString(), pics.get(0).getAsString().matches("http://(127.0.0.1|localhost):18080/.*workPics.*"));

        comeBack(list);
        awaitText(list, "孙师傅");
        RecyclerView rows = list.findViewById(R.id.list);
        List<String> row = texts(row(list, rows, "孙师傅"));
        assertTrue(row.toString(), row.contains("3-5年") && row.contains("钣金技师"));
        MJishiDetailActivity detail = tapAndOpen(list, row(list, rows, "孙师傅").findViewById(R.id.rl_m_jishi));
        awaitText(detail, mobile);
        List<String> shown = texts(detail);
        assertTrue(shown.toString(), shown.contains("擅长钣金喷漆") && shown.contains("钣金技师"));
        assertTrue(shown.toString(), shown.contains("技师"));
        // started is called once before the tap with its result ignored, so the intent read after
        // the tap is the one the phone tap started.
        started(detail);
        detail.findViewById(R.id.tv_m_jishi_phone).performClick();
        Intent dial = started(detail);
        assertEquals("tel:" + mobile, dial.getData().toString());
    }

    @Test
    public void aWrongCodeOrAMissingFieldOrPictureAddsNoOne() {
        newStore(true);
        MJishiManagerActivity list = technicians();
        AddMJishiActivity add = tapAndOpen(list, list.findViewById(R.id.topBarTvRight));
        String mobile = newMobile();

        // The form refuses a missing name first, then a missing code, then missing pictures,
        // before any code has been requested.
        add.findViewById(R.id.tv_m_addjishi_comit).performClick();
        assertEquals("请输入技师姓名", toast());
        type(add, R.id.tv_m_addjishi_name, "孙师傅");
        type(add, R.id.tv_m_addjishi_mobile, mobile);
        type(add, R.id.tv_m_addjishi_introduction, "擅长钣金喷漆");
        waitBeforeTappingAgain();
        add.findViewById(R.id.tv_m_addjishi_comit).performClick();
        assertEquals("请输入验证码", toast());
        // A code is typed without requesting one, only to get past the code-presence check.
        type(add, R.id.tv_m_addjishi_checkCode, "000000");
        waitBeforeTappingAgain();
        add.findViewById(R.id.tv_m_addjishi_comit).performClick();
        assertEquals("请完善图片信息", toast());

        add.findViewById(R.id.img_m_addjishi_workpic1).performClick();
        pick(add, picture("work"));
        // The typed code always differs from the one sent: 000000 unless that was the real code,
        // otherwise 111111.
        type(add, R.id.tv_m_addjishi_checkCode, askForCode(add, mobile).equals("000000") ? "111111" : "000000");
        waitBeforeTappingAgain();
        add.findViewById(R.id.tv_m_addjishi_comit).performClick();
        awaitToast("验证码错误");
        // The wrong code keeps the form open and creates no user for the mobile.
        assertFalse(add.isFinishing());
        assertNull(record("user", "mobile", mobile));
    }

    @Test
    public void aTechnicianOfAnotherStoreCannotBeAdded() {
        newStore(true);
        MJishiManagerActivity list = technicians();
        AddMJishiActivity add = tapAndOpen(list, list.findViewById(R.id.topBarTvRight));
        fillForm(add, TestBackend.MOBILES[1]); // 王师傅 works at the seeded store
        // Requesting a code for an already bound mobile still succeeds. The refusal only comes on
        // submit.
        type(add, R.id.tv_m_addjishi_checkCode, askForCode(add, TestBackend.MOBILES[1]));
        add.findViewById(R.id.tv_m_addjishi_comit).performClick();
        awaitToast("该技师已加入门店");
        // The existing user keeps its original storeId instead of moving to the new store.
        assertEquals("2001", record("user", "mobile", TestBackend.MOBILES[1]).get("storeId").getAsString());
    }

    @Test
    public void aTechnicianIsEditedThenLetGo() {
        String store = newStore(true).get("id").getAsString();
        // The technician is seeded straight into the user records with the store's id, so the list
        // shows them without going through the add flow.
        JsonObject tech = new JsonObject();
        tech.addProperty("id", "t" + store);
        tech.addProperty("userId", "t" + store);
        tech.addProperty("identity", "1");
        tech.addProperty("mobile", newMobile());
        tech.addProperty("username", "周师傅");
        tech.addProperty("avatar", "");
        tech.addProperty("introduction", "机修");
        tech.addProperty("sex", "男");
        tech.addProperty("storeId", store);
        JsonArray pics = new JsonArray();
        // A pre-uploaded picture lets the edit form show one picture and lets the test check that
        // the edit keeps it.
        pics.add("http://127.0.0.1:18080/oss/work.png");
        tech.add("workPic", pics);
        seed("user", tech);

        MJishiManagerActivity list = technicians();
        awaitText(list, "周师傅");
        RecyclerView rows = list.findViewById(R.id.list);
        AddMJishiActivity edit = tapAndOpen(list, row(list, rows, "周师傅").findViewById(R.id.tv_m_jishi_edit));
        // In edit mode the phone section is hidden, so no SMS code is needed.
        assertEquals(View.GONE, edit.findViewById(R.id.ll_m_addjishi_phone).getVisibility());
        // The 1/1 counter shows the seeded picture was loaded into the form before editing.
        awaitText(edit, "工作照片(1/1):");
        type(edit, R.id.tv_m_addjishi_introduction, "机修、电路");
        edit.findViewById(R.id.tv_m_addjishi_comit).performClick();
        await("the change to be saved", edit::isFinishing);
        // The change lands on the seeded object itself, with workPic untouched.
        assertEquals("机修、电路", tech.get("introduction").getAsString());
        assertEquals("http://127.0.0.1:18080/oss/work.png", tech.getAsJsonArray("workPic").get(0).getAsString());

        comeBack(list);
        awaitText(list, "机修、电路");
        row(list, rows, "周师傅").findViewById(R.id.img_m_jishi_delete).performClick();
        tapInDialog("确定");
        // Letting go removes storeId from the user, while the record itself stays, as the last
        // assertion checks.
        await("the technician to leave the store", () -> !tech.has("storeId"));
        awaitText(list, "暂无数据");
        assertNotNull(record("user", "id", "t" + store));
    }
}
