/*
 * Covers consulting the seeded expert 2002. The first test chooses the expert through brand and
 * project screening, opens a text chat that creates a technicianOrder, sends a message and ends
 * the chat, which moves the order to payment. The second test checks that an open video order or
 * an unpaid order blocks any new consultation and sends the user to the order list instead. Orders
 * are looked up by the signed-in user's id.
 */
package com.fenvenor.haoche.ui.b.experts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.fenvenor.haoche.R;
import com.fenvenor.haoche.TestBackend;
import com.fenvenor.haoche.chat.session.message.uikit.MyP2PMessageActivity;
import com.fenvenor.haoche.ui.b.Tech;
import com.fenvenor.haoche.ui.b.order.PayZiXunOrdersActivity;
import com.fenvenor.haoche.ui.b.order.ZiXunOrderActivity;
import com.fenvenor.haoche.ui.cases.main.MainActivity;
import com.fenvenor.haoche.ui.common.brand.BrandScreeningActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Finding an expert from the home screen and consulting: chat, ending it, and the rules for open and unpaid consultations. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class ExpertConsultTest {

    /**
     * Returns the technicianOrder created by this user, or null while none exists.
     */
    private static JsonObject orderOf(JsonObject me) {
        return Tech.record("technicianOrder", "createBy", me.get("id").getAsString());
    }

    private static ExpertDetailActivity expert() {
        // Opens the expert's detail directly, skipping the screening, and waits until the text
        // consultation price has loaded.
        ExpertDetailActivity.Companion.start(Tech.host(), "2002");
        ExpertDetailActivity detail = Tech.followNext(ExpertDetailActivity.class);
        Tech.await(detail, "图文咨询 ¥20.0元/10条");
        return detail;
    }

    @Test
    public void chooseAnExpertByBrandChatAndEndTheConsultation() {
        JsonObject me = Tech.signInNew();
        MainActivity main = Tech.start(MainActivity.class);
        Tech.click(main, R.id.findAnExpert);
        BrandScreeningActivity screening = Tech.followNext(BrandScreeningActivity.class);
        Tech.tap(screening, "大众");
        Tech.tap("保养");
        Tech.tap("确定");
        Tech.tap("自选专家");
        Intent list = Tech.awaitNext(ExpertListActivity.class);
        // The list receives the ids of the brand and project picked in screening, which are both 1
        // here.
        assertEquals("1", list.getStringExtra("CARID"));
        assertEquals("1", list.getStringExtra("PROID"));
        Tech.tap(Tech.follow(list), "王师傅");
        ExpertDetailActivity detail = Tech.followNext(ExpertDetailActivity.class);
        Tech.await(detail, "图文咨询 ¥20.0元/10条");

        Tech.click(detail, R.id.tv_bottom);
        Intent chat = Tech.awaitNext(MyP2PMessageActivity.class);
        assertEquals("2002", chat.getStringExtra("account"));
        // Tapping the bottom button creates the order before the chat opens, with status 0 while
        // the consultation is open.
        JsonObject order = orderOf(me);
        assertEquals("2002", order.get("expertId").getAsString());
        assertEquals(0, order.get("orderStatus").getAsInt());
        MyP2PMessageActivity session = Tech.follow(chat);
        Tech.type(session, R.id.editTextMessage, "发动机抖动怎么办");
        Tech.click(session, R.id.buttonSendMessage);
        Tech.await(session, "发动机抖动怎么办");

        // Ending the chat from the top bar sets the order to status 1, the unpaid state the second
        // test also uses, and hands the order id to the payment screen.
        Tech.click(session, R.id.topBarTvRight);
        Tech.await("确定要结束咨询吗？");
        Tech.tap("确定");
        Intent pay = Tech.awaitNext(PayZiXunOrdersActivity.class);
        assertEquals(order.get("id").getAsString(), pay.getStringExtra("params1"));
        assertEquals("ended with a fee to pay", 1, order.get("orderStatus").getAsInt());
        Tech.await(session, "本次咨询已结束");
    }

    @Test
    public void anOpenOrUnpaidConsultationSendsTheUserToTheOrders() {
        JsonObject me = Tech.signInNew();
        ExpertDetailActivity detail = expert();
        Tech.click(detail, R.id.spgt);
        Tech.await(detail, "视频咨询 ¥30.0元/15分钟");
        Tech.click(detail, R.id.tv_bottom);
        // Video calls are unavailable, yet the order is still created with consultation 1, and the
        // next steps depend on that order.
        Tech.awaitToast("音视频通话暂不可用");
        JsonObject order = orderOf(me);
        assertEquals(1, order.get("consultation").getAsInt());

        // Switching back to text still runs into the open video order, and the dialog's view
        // action opens the order list with orderStatus -1 in its intent.
        Tech.click(detail, R.id.zxwd);
        Tech.click(detail, R.id.tv_bottom);
        Tech.await("上次视频咨询未结束，请先结束");
        Tech.tap("查看");
        assertEquals(-1, Tech.awaitNext(ZiXunOrderActivity.class).getIntExtra("orderStatus", 0));

        // Setting the order to unpaid in place turns the dialog into the payment prompt.
        order.addProperty("orderStatus", 1);
        Tech.click(detail, R.id.tv_bottom);
        Tech.await("您有一笔订单未支付");
        Tech.tap("支付");
        assertNotNull(Tech.awaitNext(ZiXunOrderActivity.class));
        // Neither blocked attempt may create a second order for this user.
        assertEquals("no second order", 1, TestBackend.get().records("technicianOrder").stream()
                .filter(o -> me.get("id").getAsString().equals(o.get("createBy").getAsString())).count());
    }
}
