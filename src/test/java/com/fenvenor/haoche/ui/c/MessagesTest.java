/*
 * Checks the car owner's message screens against messages seeded into TestBackend. A system
 * message shows only on the system tab, and opening it shows its content and marks it read. The
 * horn news screen must list a known item.
 */
package com.fenvenor.haoche.ui.c;

import static com.fenvenor.haoche.ui.Ui.assertStarted;
import static com.fenvenor.haoche.ui.Ui.await;
import static com.fenvenor.haoche.ui.Ui.awaitText;
import static com.fenvenor.haoche.ui.Ui.next;
import static com.fenvenor.haoche.ui.Ui.open;
import static com.fenvenor.haoche.ui.Ui.tap;
import static com.fenvenor.haoche.ui.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import com.fenvenor.haoche.R;
import com.fenvenor.haoche.TestBackend;
import com.fenvenor.haoche.ui.Ui;
import com.fenvenor.haoche.ui.message.MessageActivity;
import com.fenvenor.haoche.ui.message.MessageDetailActivity;
import com.fenvenor.haoche.ui.message.fragment.MyMessageFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The car owner's messages (system and order tabs, read when opened) and the horn news. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    private static JsonObject message(String me, int type, String title) {
        JsonObject m = new JsonObject();
        // The id joins the type with the user id, so one user's system and order messages never
        // share an id.
        m.addProperty("id", "88" + type + me);
        m.addProperty("userId", me);
        m.addProperty("type", type);
        // Status 0 is unread; the first test waits for it to become 1 once the message is opened.
        m.addProperty("status", 0);
        m.addProperty("title", title);
        m.addProperty("content", title + "，详情请查看");
        m.addProperty("createTime", "2024-06-02 09:00:00");
        TestBackend.get().records("message").add(m);
        return m;
    }

    @Test
    public void systemMessageIsListedApartFromOrderMessagesAndReadWhenOpened() {
        String me = Car.newOwner();
        JsonObject system = message(me, 2, "保养提醒");
        message(me, 1, "订单已确认");
        MessageActivity messages = open(host -> MessageActivity.Companion.start(host));
        Ui.texts(messages);
        // The tab's text view may not take clicks itself, so the search climbs the parents until
        // one has a click listener.
        View tab = Ui.find(messages.findViewById(R.id.tablayout), "系统");
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        tap(tab);
        View page = Car.fragment(messages, MyMessageFragment.class).getView();
        Car.awaitText(messages, page, "保养提醒");
        // The order message, type 1, must not appear on the system page, which holds type 2.
        assertFalse(Car.texts(messages, page).contains("订单已确认"));

        tap(Car.row(messages, page.findViewById(R.id.list), "保养提醒"));
        Intent open = next(messages);
        assertStarted(MessageDetailActivity.class, open);
        MessageDetailActivity detail = open(open);
        assertEquals("保养提醒，详情请查看", text(detail, R.id.tv_message));
        // Marking the message read goes through the backend after the detail opens, hence the
        // wait.
        await("the message read", () -> system.get("status").getAsInt() == 1);
    }

    @Test
    public void hornNewsAreListed() {
        TestBackend.signIn(0);
        HornMessageActivity horn = open(new Intent(RuntimeEnvironment.getApplication(), HornMessageActivity.class));
        awaitText(horn, "夏季高温请注意车辆防晒");
    }
}
