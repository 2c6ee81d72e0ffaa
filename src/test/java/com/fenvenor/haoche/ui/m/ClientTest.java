/*
 * Checks the store's customer screen against orders written straight into the backend's storeOrder
 * records. The first test opens the screen from the Mine tab and reads its two count badges and
 * its rows. It then switches to the appointment filter, taps a row's call button and reopens the
 * screen. The second test checks the empty state of a store with no orders. Every step goes
 * through StoreUi, and newStore must give the test its own store session before any screen opens.
 */
package com.fenvenor.haoche.ui.m;

import static com.fenvenor.haoche.ui.m.StoreUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvenor.haoche.R;
import com.fenvenor.haoche.ui.m.activity.ClientActivity;
import com.fenvenor.haoche.ui.m.main.MMainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The store's customers, all of them and those with an appointment still to serve. */
@RunWith(RobolectricTestRunner.class)
public class ClientTest {

    /**
     * Writes one order record for the given store without any request. The id joins store,
     * customer and status, so each call here uses a distinct triple to keep ids apart. The
     * appointment time is also used as the creation time.
     */
    private static void order(String store, String client, int status, String time, String project) {
        JsonObject o = new JsonObject();
        o.addProperty("id", store + "-" + client + "-" + status);
        o.addProperty("storeId", store);
        o.addProperty("createBy", client);
        o.addProperty("orderStatus", status);
        o.addProperty("appointmentTime", time);
        o.addProperty("appointmentProject", project);
        o.addProperty("createTime", time);
        seed("storeOrder", o);
    }

    @Test
    public void customersAllAndWithAppointments() {
        String store = newStore(true).get("id").getAsString();
        // Three orders from two customers: two orders carry status 4 and one carries status 1 with
        // an appointment far in the future. The test expects customers 2002 and 2003 to give the
        // all-count 2, and only 2003 to count as booked, giving 1.
        order(store, "2002", 4, "2024-05-01 09:00", "机油更换");
        order(store, "2003", 4, "2024-05-02 09:00", "机油更换");
        order(store, "2003", 1, "2099-01-02 10:30", "大保养");

        MMainActivity main = mineTab();
        ClientActivity clients = tapAndOpen(main, main.findViewById(R.id.tv_m_customermanager));
        RecyclerView list = clients.findViewById(R.id.list);
        // Rows load asynchronously, so the names are polled for. Each texts call also lays the
        // screen out, which makes the list bind its rows.
        await("both customers", () -> texts(clients).contains("李先生") && texts(clients).contains("王师傅"));
        TextView all = clients.findViewById(R.id.tv_m_orderclientall_size);
        TextView booked = clients.findViewById(R.id.tv_m_orderclientyuyue_size);
        assertEquals(View.VISIBLE, all.getVisibility());
        assertEquals("2", all.getText().toString());
        assertEquals(View.VISIBLE, booked.getVisibility());
        assertEquals("1", booked.getText().toString());
        // In the unfiltered list the row holds a text that is exactly 2 and no project line. The
        // project line is checked after the filter switch below.
        View li = row(clients, list, "李先生");
        assertTrue(texts(li).contains("2"));
        assertFalse(texts(li).contains("预约项目：大保养"));
        assertTrue(texts(li).contains("地址:浙江省-杭州市-西湖区 文三路200号"));
        assertTrue(texts(row(clients, list, "王师傅")).contains("地址:"));

        // The await needs the other customer to be gone, not only this one to be present, because
        // both were shown before the switch.
        clients.findViewById(R.id.tv_m_client_yuyue).performClick();
        await("only the customer with an appointment",
                () -> !texts(clients).contains("王师傅") && texts(clients).contains("李先生"));
        List<String> row = texts(row(clients, list, "李先生"));
        assertTrue(row.toString(), row.contains("预约时间：2099-01-02 10:30"));
        assertTrue(row.toString(), row.contains("预约项目：大保养"));

        // Drains earlier started intents so that the next call returns only the dial intent that
        // the tap makes.
        started(clients);
        row(clients, list, "李先生").findViewById(R.id.tv_m_client_call).performClick();
        Intent dial = started(clients);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000000", dial.getData().toString());

        // The tap guard must pass before the same entry is tapped again. The fresh screen must
        // start on the full list, not on the filter chosen before.
        waitBeforeTappingAgain();
        ClientActivity again = tapAndOpen(main, main.findViewById(R.id.tv_m_customermanager));
        await("all customers again", () -> texts(again).contains("李先生") && texts(again).contains("王师傅"));
    }

    @Test
    public void aStoreWithoutOrdersShowsNoCustomersAndNoCounts() {
        // With no orders the list shows 暂无数据, and both count badges are GONE rather than showing
        // 0.
        newStore(true);
        MMainActivity main = mineTab();
        ClientActivity clients = tapAndOpen(main, main.findViewById(R.id.tv_m_customermanager));
        awaitText(clients, "暂无数据");
        assertEquals(View.GONE, clients.findViewById(R.id.tv_m_orderclientall_size).getVisibility());
        assertEquals(View.GONE, clients.findViewById(R.id.tv_m_orderclientyuyue_size).getVisibility());
    }
}
