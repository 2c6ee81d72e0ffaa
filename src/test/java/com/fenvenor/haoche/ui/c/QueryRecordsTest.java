/*
 * Opens the company main screen, switches to the user centre tab and follows the query records
 * entry. The test then waits until that screen's list holds four records.
 */
package com.fenvenor.haoche.ui.c;

import static com.fenvenor.haoche.ui.Ui.assertStarted;
import static com.fenvenor.haoche.ui.Ui.await;
import static com.fenvenor.haoche.ui.Ui.next;
import static com.fenvenor.haoche.ui.Ui.open;
import static com.fenvenor.haoche.ui.Ui.tap;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvenor.haoche.R;
import com.fenvenor.haoche.TestBackend;
import com.fenvenor.haoche.ui.company.main.CMainActivity;
import com.fenvenor.haoche.ui.company.main.UserCenterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The query records screen from the user centre, with its local placeholder records. */
@RunWith(RobolectricTestRunner.class)
public class QueryRecordsTest {

    @Test
    public void userCentreOpensTheQueryRecords() {
        TestBackend.signIn(0);
        // The activity is built with Robolectric directly, and setup takes it through create,
        // start and resume.
        CMainActivity main = Robolectric.buildActivity(CMainActivity.class).setup().get();
        tap(main, R.id.tabMy);
        // The entry sits inside the fragment's view, so it is found through the shown
        // UserCenterFragment rather than the activity.
        tap(Car.fragment(main, UserCenterFragment.class).getView().findViewById(R.id.tvQueryTheRecords));
        Intent records = next(main);
        assertStarted(QueryRecordsActivity.class, records);
        QueryRecordsActivity screen = open(records);
        RecyclerView list = screen.findViewById(R.id.list);
        // The four items are the screen's local placeholder records, so the test seeds no backend
        // data for them.
        await("the records", () -> list.getAdapter().getItemCount() == 4);
    }
}
