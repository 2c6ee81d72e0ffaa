/*
 * Drives the owner's accident advisory from start to finish. The home grid opens the form.
 * Submission is refused first without a description and then without pictures. A picture returned
 * from the picker lets it through, and the stored record is then found again through the list and
 * detail screens. Each screen is reached by opening the intent the previous one started, so the
 * steps must run in this order. The record read back from the backend is what the later list and
 * detail checks compare against.
 */
package com.fenvenor.haoche.ui.c.accidentadvisory;

import static com.fenvenor.haoche.ui.Ui.assertStarted;
import static com.fenvenor.haoche.ui.Ui.awaitText;
import static com.fenvenor.haoche.ui.Ui.awaitToast;
import static com.fenvenor.haoche.ui.Ui.next;
import static com.fenvenor.haoche.ui.Ui.open;
import static com.fenvenor.haoche.ui.Ui.record;
import static com.fenvenor.haoche.ui.Ui.tap;
import static com.fenvenor.haoche.ui.Ui.text;
import static com.fenvenor.haoche.ui.Ui.toast;
import static com.fenvenor.haoche.ui.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvenor.haoche.R;
import com.lcw.library.imagepicker.view.addimgview.AddImageRecyclerView;
import com.fenvenor.haoche.ui.Ui;
import com.fenvenor.haoche.ui.c.Car;
import com.fenvenor.haoche.ui.company.main.CMainActivity;
import com.fenvenor.haoche.ui.company.main.HomeFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An accident advisory with its pictures, then the list of one's advisories and one's detail. */
@RunWith(RobolectricTestRunner.class)
public class AccidentAdvisoryTest {

    @Test
    public void advisoryIsSentOnlyWithADescriptionAndPicturesThenListed() {
        String me = Car.newOwner();
        CMainActivity main = Robolectric.buildActivity(CMainActivity.class).setup().get();
        View home = Car.fragment(main, HomeFragment.class).getView();
        // The grid's titles arrive after setup, so the row lookup below waits for this text first.
        Car.awaitText(main, home, "事故咨询");
        tap(Car.row(main, home.<RecyclerView>findViewById(R.id.rvFunction), "事故咨询"));
        Intent start = next(main);
        assertStarted(AccidentAdvisoryActivity.class, start);
        AccidentAdvisoryActivity advisory = open(start);

        // Validation checks the description first: an empty form gets the description toast, and
        // only a described one reaches the picture check.
        tap(advisory, R.id.submit);
        assertEquals("请描述事故情况", toast());
        type(advisory, R.id.tv_c_accidentadvisory_content, "倒车时刮蹭了后保险杠");
        tap(advisory, R.id.submit);
        assertEquals("请添加几张事故的照片或视频", toast());

        Ui.texts(advisory);
        // The view holding the "+" label does not take the tap itself; its parent does, and
        // tapping it starts the picker for a result.
        tap((View) Ui.find(advisory.findViewById(R.id.imgrl_c_accidentadvisory), "+").getParent());
        Intent picker = shadowOf(advisory).getNextStartedActivityForResult().intent;
        // Answering the pending picker request with one picture raises the counter to one of at
        // most five.
        shadowOf(advisory).receiveResult(picker, Activity.RESULT_OK, Car.picked(Car.picture("bumper")));
        assertEquals("上传事故图片/视频(1/5)", text(advisory, R.id.tv_c_accidentadvisory));
        tap(advisory, R.id.submit);
        // Only now does submission succeed. The saved record's picture entry is a URL on the local
        // test server, not the picked file.
        awaitToast("感谢您的咨询");
        JsonObject saved = record("accidentAdvisory", "createBy", me);
        assertEquals("倒车时刮蹭了后保险杠", saved.get("description").getAsString());
        assertEquals(1, saved.getAsJsonArray("picOrViews").size());
        assertTrue(saved.getAsJsonArray("picOrViews").get(0).getAsString().startsWith("http://localhost:18080/"));

        // The top bar's right action leads to the owner's advisory list, where the advisory just
        // saved is tapped to open its detail.
        tap(advisory, R.id.topBarTvRight);
        Intent records = next(advisory);
        assertStarted(AccidentAdvisoryListActivity.class, records);
        AccidentAdvisoryListActivity list = open(records);
        awaitText(list, "倒车时刮蹭了后保险杠");
        Ui.tapRow(list, R.id.list, "倒车时刮蹭了后保险杠");
        AccidentAdvisorydetailActivity detail = open(next(list));
        assertEquals("倒车时刮蹭了后保险杠", text(detail, R.id.tv_c_accidentadvisory_content));
        // The detail's image view must hold exactly the URL that was stored, so it is shown from
        // the saved record.
        assertEquals(saved.getAsJsonArray("picOrViews").get(0).getAsString(),
                ((AddImageRecyclerView) detail.findViewById(R.id.imgrl_c_accidentadvisory)).getmMediaFileStrings().get(0));
    }
}
