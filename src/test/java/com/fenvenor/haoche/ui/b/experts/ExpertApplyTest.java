/*
 * Drives the expert application flow under Robolectric against TestBackend. One test fills the
 * form from the Mine tab, submits it and reopens the same entry as a progress screen. The other
 * seeds a rejected application, so the main screen's entry shows the reason and reopens a
 * prefilled form. Each test signs in a new user, so records are found by that user's id in
 * createBy and don't collide between tests.
 */
package com.fenvenor.haoche.ui.b.experts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fenvenor.haoche.R;
import com.fenvenor.haoche.TestBackend;
import com.fenvenor.haoche.ui.b.Tech;
import com.fenvenor.haoche.ui.cases.main.MainActivity;
import com.fenvenor.haoche.ui.common.brand.ChooseBrandActivity;
import com.google.gson.JsonObject;
import com.lcw.library.imagepicker.activity.ImagePickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Applying to become an expert from the Mine tab, the progress screen, and a rejected application. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class ExpertApplyTest {

    @Test
    public void applyWithAllDetailsThenSeeTheProgress() {
        JsonObject me = Tech.signInNew();
        String id = me.get("id").getAsString();
        MainActivity main = Tech.start(MainActivity.class);
        Tech.click(main, R.id.tabMy);
        Tech.click(main, R.id.approve);
        ExpertsApplyActivity apply = Tech.followNext(ExpertsApplyActivity.class);

        Tech.type(apply, R.id.experts_name, "张建国");
        Tech.type(apply, R.id.expert_sfnum, "330102198001010011");
        Tech.type(apply, R.id.expert_phone, "13800138001");
        Tech.type(apply, R.id.expert_email, "zjg@example.com");
        Tech.type(apply, R.id.expert_num, "ZG2020001");
        Tech.click(apply, R.id.exprt_commit);
        // Submitting before the work years, brand, project and picture are set only raises the
        // completion toast, and the null record shows that nothing reached the backend.
        Tech.awaitToast("请完善相关信息");
        assertNull("an incomplete form is not sent", Tech.record("expertApply", "createBy", id));

        // Picking the first work-year entry shows its label here, and the later check shows it is
        // sent as under_one_year.
        Tech.click(apply, R.id.expert_time);
        Tech.pickFirst();
        assertEquals("1年一下", Tech.text(apply, R.id.expert_time));
        Tech.click(apply, R.id.expert_goodat);
        // The brand chooser is started for a result: awaitNext captures its intent, follow opens
        // it, and returnResult passes the chooser's answer back to the form.
        Intent brands = Tech.awaitNext(ChooseBrandActivity.class);
        ChooseBrandActivity chooser = Tech.follow(brands);
        Tech.tap(chooser, "大众");
        Tech.tap(chooser, "确定");
        Tech.returnResult(apply, brands, chooser);
        assertEquals("大众", Tech.text(apply, R.id.expert_goodat));
        // The project dialog exists only after the project types have loaded, so the spinner is
        // not clicked before then.
        Tech.await("project types", () -> apply.getDialog() != null);
        Tech.click(apply, R.id.tv_spinner);
        Tech.tap("保养");
        Tech.tap("确定");
        assertEquals("保养", Tech.text(apply, R.id.tv_spinner));
        Tech.click(apply, R.id.expert_pick_pic);
        Intent pick = Tech.awaitNext(ImagePickerActivity.class);
        // The image picker itself is never run; its result is supplied directly as one picture
        // path, in the shape the picker returns.
        shadowOf(apply).receiveResult(pick, Activity.RESULT_OK, Tech.picked(Tech.picture()));

        Tech.click(apply, R.id.exprt_commit);
        // The form finishes itself after a successful submit, so isFinishing marks the end of the
        // request.
        Tech.await("the application is sent", apply::isFinishing);
        JsonObject sent = Tech.record("expertApply", "createBy", id);
        assertEquals("张建国", sent.get("username").getAsString());
        assertEquals("330102198001010011", sent.get("idCard").getAsString());
        assertEquals("under_one_year", sent.get("workYear").getAsString());
        // The chosen brand and project are sent as ids, which are 1 for both here.
        assertEquals("1", sent.get("carTypeId").getAsString());
        assertEquals("1", sent.get("maintenanceItemIds").getAsString());
        // The form sends a URL for the picture rather than the local file path it was given.
        assertTrue(sent.get("professionalCard").getAsString().startsWith("http"));

        // Once an application is on record, the same approve entry opens the progress screen
        // instead of the form.
        Tech.click(main, R.id.approve);
        ExpertsApplyProgressActivity progress = Tech.followNext(ExpertsApplyProgressActivity.class);
        // The progress screen fills in asynchronously, so the test waits for the name before it
        // reads the other fields.
        Tech.await("the application", () -> "张建国".equals(Tech.text(progress, R.id.experts_name)));
        assertEquals("ZG2020001", Tech.text(progress, R.id.expert_num));
        assertEquals("大众", Tech.text(progress, R.id.expert_goodat));
        assertEquals("保养", Tech.text(progress, R.id.tv_spinner));
        assertEquals("1年一下", Tech.text(progress, R.id.expert_time));
    }

    @Test
    public void aRejectedApplicationShowsWhyAndReopensTheForm() {
        JsonObject me = Tech.signInNew();
        // The rejected application is written straight into the backend's records under this
        // user's id, so the rejected state needs no earlier submit.
        JsonObject rejected = new JsonObject();
        rejected.addProperty("id", "a" + me.get("id").getAsString());
        rejected.addProperty("createBy", me.get("id").getAsString());
        rejected.addProperty("checkStatus", "审核失败");
        rejected.addProperty("checkReason", "证件照片不清晰");
        rejected.addProperty("username", "李志强");
        rejected.addProperty("idCard", "330102198001010022");
        rejected.addProperty("mobile", "13800138002");
        rejected.addProperty("email", "lzq@example.com");
        rejected.addProperty("professionalCardNum", "ZG2020002");
        rejected.addProperty("workYear", "one_to_three_year");
        rejected.addProperty("carTypeId", "1");
        rejected.addProperty("maintenanceItemIds", "1");
        TestBackend.get().records("expertApply").add(rejected);

        MainActivity main = Tech.start(MainActivity.class);
        // This entry checks the existing application, and a failed one brings up a dialog with its
        // status and reason before the form opens.
        Tech.click(main, R.id.tvApplyForSpecialist);
        Tech.await("申请专家审核失败");
        Tech.await("证件照片不清晰");
        Tech.tap("确定");
        ExpertsApplyActivity apply = Tech.followNext(ExpertsApplyActivity.class);
        Tech.await("the earlier details", () -> "李志强".equals(Tech.text(apply, R.id.experts_name)));
        // one_to_three_year maps back to the 1-3 label when the form is prefilled, which is the
        // reverse of the mapping checked in the first test.
        assertEquals("1-3年", Tech.text(apply, R.id.expert_time));
        Tech.await("project types", () -> apply.getDialog() != null);
        // Only the picture is supplied again; every other field keeps its earlier value.
        Tech.click(apply, R.id.expert_pick_pic);
        Intent pick = Tech.awaitNext(ImagePickerActivity.class);
        shadowOf(apply).receiveResult(pick, Activity.RESULT_OK, Tech.picked(Tech.picture()));
        Tech.click(apply, R.id.exprt_commit);
        Tech.await("the application is sent again", apply::isFinishing);
        // These read the seeded object itself, so they rely on the resubmit updating that record
        // in place: it goes back to waiting and keeps its work year.
        assertEquals("等待审核", rejected.get("checkStatus").getAsString());
        assertEquals("one_to_three_year", rejected.get("workYear").getAsString());
    }
}
