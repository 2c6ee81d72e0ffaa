/*
 * Drives the feedback screen through its launch helper and checks the record that reaches the test
 * backend. It then follows the right-hand top-bar button to the feedback list and opens one row's
 * detail. The first test ties the stored record to the account that signUp returns, by its id. The
 * second shows that content is checked before phone and that nothing is sent until both are
 * filled. Both tests read shared backend records, so the record count is compared against a
 * snapshot rather than a fixed number.
 */
package com.fenvenor.haoche.ui;

import static com.fenvenor.haoche.ui.Ui.assertStarted;
import static com.fenvenor.haoche.ui.Ui.await;
import static com.fenvenor.haoche.ui.Ui.awaitText;
import static com.fenvenor.haoche.ui.Ui.awaitToast;
import static com.fenvenor.haoche.ui.Ui.next;
import static com.fenvenor.haoche.ui.Ui.open;
import static com.fenvenor.haoche.ui.Ui.record;
import static com.fenvenor.haoche.ui.Ui.signUp;
import static com.fenvenor.haoche.ui.Ui.tap;
import static com.fenvenor.haoche.ui.Ui.tapRow;
import static com.fenvenor.haoche.ui.Ui.text;
import static com.fenvenor.haoche.ui.Ui.toast;
import static com.fenvenor.haoche.ui.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import com.fenvenor.haoche.R;
import com.fenvenor.haoche.TestBackend;
import com.fenvenor.haoche.ui.c.groupcomplaints.FeedBackListActivity;
import com.fenvenor.haoche.ui.c.groupcomplaints.FeedBackdetailActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Send feedback, then read it back in the feedback list and its detail. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {

    /**
     * Each call opens a fresh screen with the same title, which the first test reads back from the
     * top bar.
     */
    private static FeedBackActivity feedback() {
        return open(host -> FeedBackActivity.Companion.launch(host, "建议与投诉"));
    }

    @Test
    public void feedbackIsSentAndListedWithItsDetail() {
        String me = signUp("13612340050", 0).get("id").getAsString();
        FeedBackActivity screen = feedback();
        assertEquals("建议与投诉", text(screen, R.id.topBarTitle));
        type(screen, R.id.et_m_feedback_content, "刹车有异响");
        type(screen, R.id.et_m_feedback_phone, "13612340050");
        tap(screen, R.id.commit);

        // The thanks toast and the closing screen both follow the backend's answer, so they are
        // waited for. The local checks in the second test are read straight after the tap instead.
        awaitToast("感谢您的反馈");
        await("the screen to close", screen::isFinishing);
        // The record is looked up by its content text, so the content typed above must stay
        // distinct from other feedback records.
        JsonObject sent = record("feedback", "content", "刹车有异响");
        assertEquals(me, sent.get("createBy").getAsString());
        assertEquals("13612340050", sent.get("phone").getAsString());

        // A second screen is opened because the first one has finished; its right-hand top-bar
        // button is the way into the list.
        FeedBackActivity again = feedback();
        tap(again, R.id.topBarTvRight);
        Intent list = next(again);
        assertStarted(FeedBackListActivity.class, list);
        Activity records = open(list);
        awaitText(records, "刹车有异响");
        tapRow(records, R.id.list, "刹车有异响");
        Intent detail = next(records);
        assertStarted(FeedBackdetailActivity.class, detail);
        assertEquals("刹车有异响", text(open(detail), R.id.et_m_feedback_content));
    }

    @Test
    public void contentAndPhoneAreRequired() {
        signUp("13612340051", 0);
        // The count is taken first because other tests may already have left feedback records in
        // the shared backend; the test only requires that the count does not grow.
        int before = TestBackend.get().records("feedback").size();
        FeedBackActivity screen = feedback();
        tap(screen, R.id.commit);
        assertEquals("请输入您的意见或建议", toast());
        type(screen, R.id.et_m_feedback_content, "建议增加夜间服务");
        tap(screen, R.id.commit);
        assertEquals("请输入您的手机号", toast());
        assertFalse(screen.isFinishing());
        assertEquals(before, TestBackend.get().records("feedback").size());
    }
}
