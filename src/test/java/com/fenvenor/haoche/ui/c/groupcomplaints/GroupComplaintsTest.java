/*
 * Files a group complaint through its form and finds it again in the complaint list. The brand
 * comes back from the brand chooser as an activity result. The common problem and the region come
 * from pickers that exist only once their data has loaded. Submission is refused until a common
 * problem is set, and the saved feedback record is then checked for the brand, problem and
 * province the pickers produced.
 */
package com.fenvenor.haoche.ui.c.groupcomplaints;

import static com.fenvenor.haoche.ui.Ui.assertStarted;
import static com.fenvenor.haoche.ui.Ui.await;
import static com.fenvenor.haoche.ui.Ui.awaitText;
import static com.fenvenor.haoche.ui.Ui.awaitToast;
import static com.fenvenor.haoche.ui.Ui.next;
import static com.fenvenor.haoche.ui.Ui.open;
import static com.fenvenor.haoche.ui.Ui.record;
import static com.fenvenor.haoche.ui.Ui.tap;
import static com.fenvenor.haoche.ui.Ui.tapInDialog;
import static com.fenvenor.haoche.ui.Ui.text;
import static com.fenvenor.haoche.ui.Ui.toast;
import static com.fenvenor.haoche.ui.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvenor.haoche.R;
import com.fenvenor.haoche.ui.b.Tech;
import com.fenvenor.haoche.ui.c.Car;
import com.fenvenor.haoche.ui.common.brand.ChooseBrandActivity;
import com.fenvenor.haoche.ui.company.main.CMainActivity;
import com.fenvenor.haoche.ui.company.main.HomeFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Group complaints: a complaint with its brand, common problem and region, then the complaint list. */
@RunWith(RobolectricTestRunner.class)
public class GroupComplaintsTest {

    /** Taps the view until its picker (built when its data has arrived) shows, then confirms the first item. */
    private static void pick(GroupComplaintsActivity form, int id, String confirm) {
        // Clearing the dialog record first means the check below sees only a dialog opened by this
        // tap, not one left from an earlier pick.
        ShadowDialog.reset();
        await("the picker", () -> {
            // The tap is repeated on every poll, because a tap made before the data arrived opens
            // nothing.
            tap(form, id);
            return ShadowDialog.getLatestDialog() != null;
        });
        tapInDialog(confirm);
    }

    @Test
    public void complaintIsFiledWithItsCommonProblemAndListed() {
        String me = Car.newOwner();
        CMainActivity main = Robolectric.buildActivity(CMainActivity.class).setup().get();
        View home = Car.fragment(main, HomeFragment.class).getView();
        Car.awaitText(main, home, "集体投诉");
        tap(Car.row(main, home.<RecyclerView>findViewById(R.id.rvFunction), "集体投诉"));
        Intent start = next(main);
        assertStarted(GroupComplaintsActivity.class, start);
        GroupComplaintsActivity form = open(start);

        type(form, R.id.et_m_feedback_content, "同款车多台变速箱顿挫");
        tap(form, R.id.tv_ChooseABrand);
        Intent brands = shadowOf(form).getNextStartedActivityForResult().intent;
        ChooseBrandActivity chooser = open(brands);
        Tech.tap(chooser, "大众");
        Tech.tap(chooser, "确定");
        // The chooser's result is passed back to the form, which then shows the brand.
        Tech.returnResult(form, brands, chooser);
        assertEquals("大众", text(form, R.id.tv_ChooseABrand));
        tap(form, R.id.commit);
        // A description and a brand are not enough: the form still asks for a common problem.
        assertEquals("请选择常见问题", toast());

        pick(form, R.id.tv_chooseFAQ, "确定");
        assertEquals("发动机异响", text(form, R.id.tv_chooseFAQ));
        // The region picker confirms with a different button. Its first entry gives the province
        // that is later stored as provinceName.
        pick(form, R.id.tvselectCity, "完成");
        tap(form, R.id.commit);
        awaitToast("感谢您的反馈");
        JsonObject sent = record("feedback", "createBy", me);
        assertEquals("发动机异响", sent.get("commonProblem").getAsString());
        assertEquals("大众", sent.get("brandName").getAsString());
        assertEquals("浙江省", sent.get("provinceName").getAsString());

        // A fresh form is opened from the same intent so the list can be reached through the top
        // bar's right action.
        GroupComplaintsActivity again = open(start);
        tap(again, R.id.topBarTvRight);
        Intent list = next(again);
        assertStarted(FeedBackListActivity.class, list);
        awaitText(open(list), "同款车多台变速箱顿挫");
    }
}
