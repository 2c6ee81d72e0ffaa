/*
 * Tests the consultation order screens against orders seeded straight into TestBackend. The tests
 * cover paying from the wallet and then rating, appealing from the detail screen, and how the
 * payment screen reacts to a WeChat pay response posted on EventBus. Each order starts unpaid with
 * status 1, then moves to 2 after payment, 4 after rating and 3 after an appeal. The assertions
 * read these changes from the seeded JsonObject itself.
 */
package com.fenvenor.haoche.ui.b.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.RatingBar;

import com.fenvenor.haoche.R;
import com.fenvenor.haoche.TestBackend;
import com.fenvenor.haoche.entity.Event;
import com.fenvenor.haoche.ui.b.Tech;
import com.fenvenor.haoche.ui.cases.main.MainActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** My consultation orders from the Mine tab: paying one, rating it, complaining about one; the WeChat pay answer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ConsultOrderTest {

    /** An ended text consultation of mine with the seeded expert, waiting to be paid. */
    private static JsonObject unpaidOrder(JsonObject me) {
        JsonObject o = new JsonObject();
        // The id joins the user id with the current record count, so several orders seeded for one
        // user stay distinct, because the count grows with each add.
        String id = "o" + me.get("id").getAsString() + TestBackend.get().records("technicianOrder").size();
        o.addProperty("id", id);
        o.addProperty("createBy", me.get("id").getAsString());
        o.addProperty("expertId", "2002");
        o.addProperty("expertName", "王师傅");
        o.addProperty("consultation", 0);
        o.addProperty("price", 20);
        o.addProperty("frequency", 10);
        o.addProperty("orderAmount", 20);
        // Status 1 is the unpaid state, which shows the pay action in the list.
        o.addProperty("orderStatus", 1);
        o.addProperty("orderNumber", "N" + id);
        o.addProperty("createTime", "2024-06-01 10:00:00");
        o.addProperty("endTime", "2024-06-01 10:20:00");
        TestBackend.get().records("technicianOrder").add(o);
        return o;
    }

    @Test
    public void payAnOrderFromMyBalanceThenRateIt() {
        JsonObject me = Tech.signInNew();
        // A wallet of 50 covers the 20 order, so 50 - 20 = 30 is left after paying, as checked
        // below.
        me.addProperty("wallet", 50);
        JsonObject order = unpaidOrder(me);
        MainActivity main = Tech.start(MainActivity.class);
        Tech.click(main, R.id.tabMy);
        Tech.click(main, R.id.tvMyConsultationOrders);
        ZiXunOrderActivity orders = Tech.followNext(ZiXunOrderActivity.class);
        Tech.await(orders, "订单编号：" + order.get("id").getAsString());
        Tech.tap(orders, "去支付");
        PayZiXunOrdersActivity pay = Tech.followNext(PayZiXunOrdersActivity.class);
        Tech.await(pay, "图文咨询 价格：20元/10条");
        // Clicking llgr before confirming makes the payment come out of the wallet, as the wallet
        // check below shows.
        Tech.click(pay, R.id.llgr);
        Tech.click(pay, R.id.tvConfirmPayment);
        Tech.awaitToast("支付成功");
        assertTrue(pay.isFinishing());
        assertEquals(2, order.get("orderStatus").getAsInt());
        assertEquals(30, me.get("wallet").getAsInt());

        // The order list stays open underneath the payment screen and now offers rating for this
        // order.
        Tech.tap(orders, "去评价");
        // The RatingBar lives in the rating dialog's window, not the activity's view tree, so it
        // is reached through the root view of that dialog's cancel button.
        RatingBar stars = (RatingBar) Tech.find("取消").getRootView().findViewById(R.id.rating_bar);
        stars.setRating(4);
        Tech.tap("确定");
        Tech.awaitToast("评价成功");
        assertEquals(4, order.get("commentStar").getAsInt());
        // The status reaches 4 only after the rating request completes, which is why this is a
        // wait and not a plain assert.
        Tech.await("finished", () -> order.get("orderStatus").getAsInt() == 4);
        assertFalse(orders.isFinishing());
    }

    @Test
    public void anUnpaidOrderCanBeAppealed() {
        JsonObject me = Tech.signInNew();
        JsonObject order = unpaidOrder(me);
        ZiXunOrderDetailsActivity.Companion.start(Tech.host(), order.get("id").getAsString(), 1);
        ZiXunOrderDetailsActivity detail = Tech.followNext(ZiXunOrderDetailsActivity.class);
        Tech.await(detail, "订单编号：N" + order.get("id").getAsString());
        // This button opens the appeal form for the order.
        Tech.click(detail, R.id.tv_m_orderdetail_cancelorder);
        ApplyFeedBackActivity appeal = Tech.followNext(ApplyFeedBackActivity.class);
        Tech.type(appeal, R.id.et_m_feedback_phone, "13800138000");
        // A phone number alone is refused with a prompt for content, and nothing is written to the
        // order.
        Tech.click(appeal, R.id.commit);
        Tech.awaitToast("请输入申诉内容");
        assertNull(order.get("reasonComplaint"));
        Tech.type(appeal, R.id.et_m_feedback_content, "专家答非所问");
        Tech.click(appeal, R.id.commit);
        Tech.awaitToast("反馈成功");
        assertEquals("专家答非所问", order.get("reasonComplaint").getAsString());
        assertEquals("13800138000", order.get("contactPhoneNumber").getAsString());
        assertEquals(3, order.get("orderStatus").getAsInt());

        // Opening the list for status 3 must show the appealed order under its after-sales label.
        ZiXunOrderActivity.Launcher.start(Tech.host(), 3, 0);
        Tech.await(Tech.followNext(ZiXunOrderActivity.class), "售后中");
    }

    @Test
    public void weChatReportsSuccessOrCancelToThePaymentScreen() {
        JsonObject me = Tech.signInNew();
        JsonObject order = unpaidOrder(me);
        // The null first argument still lets the screen load the order by its id.
        PayZiXunOrdersActivity.Companion.start(Tech.host(), null, order.get("id").getAsString());
        PayZiXunOrdersActivity pay = Tech.followNext(PayZiXunOrdersActivity.class);
        Tech.await(pay, "图文咨询 价格：20元/10条");

        PayResp cancelled = new PayResp();
        // errCode -2 is the WeChat SDK's user-cancel code, and 0 below is its success code.
        cancelled.errCode = -2;
        EventBus.getDefault().post(new Event<>("wexin_pay_success", cancelled));
        // idle runs pending work so that the screen has handled the event before the check.
        Tech.idle();
        assertFalse("a cancelled payment keeps the screen", pay.isFinishing());

        PayResp paid = new PayResp();
        paid.errCode = 0;
        EventBus.getDefault().post(new Event<>("wexin_pay_success", paid));
        Tech.idle();
        assertTrue("a paid order closes the screen", pay.isFinishing());
    }
}
