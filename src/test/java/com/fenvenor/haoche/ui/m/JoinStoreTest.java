/*
 * Drives one form screen in its two uses. Opened from the home grid's 我要加盟 tile, it acts as the
 * franchise form: it sends a wannaJoin record and closes. Opened with the title extra 保险录入, it
 * labels its button 确认, checks its two fields one at a time and writes an insurance record
 * instead. Each case afterwards reads the backend's records through StoreUi.record to confirm what
 * was sent.
 */
package com.fenvenor.haoche.ui.m;

import static com.fenvenor.haoche.ui.m.StoreUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvenor.haoche.R;
import com.fenvenor.haoche.TestBackend;
import com.fenvenor.haoche.ui.m.activity.JoinStoreActivity;
import com.fenvenor.haoche.ui.m.main.MMainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The franchise form (store home's 我要加盟 tile) and the insurance entry (same screen, 保险录入). */
@RunWith(RobolectricTestRunner.class)
public class JoinStoreTest {

    @Test
    public void franchiseFromTheStoreHomeGridIsRecorded() {
        newStore(true);
        // The main screen is built directly rather than through mineTab, so the home tab with its
        // function grid stays open.
        MMainActivity main = Robolectric.buildActivity(MMainActivity.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.rl_m_functionList);
        // The grid gets its adapter only once its data arrives, so both the adapter and the tile's
        // label are awaited before the tap.
        await("the home grid", () -> grid.getAdapter() != null && texts(main).contains("我要加盟"));
        JoinStoreActivity join = tapAndOpen(main, row(main, grid, "我要加盟"));
        assertEquals("我要加盟", ((TextView) join.findViewById(R.id.commit)).getText().toString());

        type(join, R.id.et_m_insertstore_name, "赵老板");
        type(join, R.id.et_m_insertstore_phone, "13811112222");
        join.findViewById(R.id.commit).performClick();
        await("the screen to close", join::isFinishing);
        assertEquals("感谢您的加入,请静候佳音", toast());
        // The record is matched by the typed phone. A missing record makes the next line fail with
        // a NullPointerException rather than an assertion.
        JsonObject sent = record("wannaJoin", "phone", "13811112222");
        assertEquals("赵老板", sent.get("name").getAsString());
    }

    @Test
    public void insuranceEntryNeedsBothFieldsThenIsRecorded() {
        // Signs in as account 0 instead of creating a new store. The screen starts from a blank
        // host activity, and only the title extra selects the insurance mode.
        TestBackend.signIn(0);
        JoinStoreActivity entry = open(new Intent(Robolectric.setupActivity(Activity.class), JoinStoreActivity.class)
                .putExtra("title", "保险录入"));
        TextView commit = entry.findViewById(R.id.commit);
        assertEquals("确认", commit.getText().toString());
        // Counted before any tap, so the later check can show that the refused submissions added
        // no record.
        int before = TestBackend.get().records("insurance").size();

        // With both fields empty, the toast is the name field's own hint. Once the name is filled,
        // the toast is the phone field's hint. The wait between taps lets the screen accept the
        // second click.
        commit.performClick();
        String nameHint = ((TextView) entry.findViewById(R.id.et_m_insertstore_name)).getHint().toString();
        assertEquals(nameHint, toast());
        type(entry, R.id.et_m_insertstore_name, "钱女士");
        waitBeforeTappingAgain();
        commit.performClick();
        String phoneHint = ((TextView) entry.findViewById(R.id.et_m_insertstore_phone)).getHint().toString();
        assertEquals(phoneHint, toast());
        // Gives any request time to land before checking that nothing was stored and that the
        // screen stayed open.
        settle();
        assertEquals(before, TestBackend.get().records("insurance").size());
        assertFalse(entry.isFinishing());

        type(entry, R.id.et_m_insertstore_phone, "13833334444");
        waitBeforeTappingAgain();
        commit.performClick();
        await("the screen to close", entry::isFinishing);
        assertEquals("提交成功", toast());
        assertEquals("钱女士", record("insurance", "mobile", "13833334444").get("name").getAsString());
        // The insurance mode writes only to insurance, keyed by mobile, and makes no wannaJoin
        // record for this phone.
        assertNull(record("wannaJoin", "phone", "13833334444"));
    }

}
