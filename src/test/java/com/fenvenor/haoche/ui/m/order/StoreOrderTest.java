/*
 * Exercises the store's order screens reached from the home grid under Robolectric. It seeds
 * orders, technicians and complaints, then checks both the screens and the seeded records after
 * each action. order and technician write records through seed, and fromHomeGrid builds the home
 * screen, waits for the grid and taps a tile. The tests trace the order statuses the app moves
 * between: 1 is pending and becomes 2 when accepted. 2 becomes 4 when completed if paid, or 5 when
 * cancelled. 3 is listed for review reminders, and 4 can carry a complaint.
 */
package com.fenvenor.haoche.ui.m.order;

import static com.fenvenor.haoche.ui.m.StoreUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvenor.haoche.R;
import com.fenvenor.haoche.ui.m.activity.order.AddMYuyueStatusActivity;
import com.fenvenor.haoche.ui.m.activity.order.MAfterSalesOrderActivity;
import com.fenvenor.haoche.ui.m.activity.order.MConfirmOrderActivity;
import com.fenvenor.haoche.ui.m.activity.order.MOrderCompletedActivity;
import com.fenvenor.haoche.ui.m.activity.order.MOrderDetailActivity;
import com.fenvenor.haoche.ui.m.activity.order.MOrderYuyueStatusActivity;
import com.fenvenor.haoche.ui.m.main.MMainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** The store's orders from the home grid: accept, complete, remind, appointments, complaints. */
@RunWith(RobolectricTestRunner.class)
public class StoreOrderTest {

    /** An order of the seeded car owner at the store, as the car owner's booking makes it. */
    private static JsonObject order(String store, int status, int payStatus) {
        JsonObject o = new JsonObject();
        // The id joins the store id, the status and the pay status, so store S with status 2 and
        // payStatus 1 gives S-o21. Tests keep ids apart by seeding different pairs; seeding the
        // same pair twice gives the same id.
        o.addProperty("id", store + "-o" + status + payStatus);
        o.addProperty("storeId", store);
        o.addProperty("createBy", "2003");
        o.addProperty("orderStatus", status);
        o.addProperty("payStatus", payStatus);
        // payWay 1 is shown as 线上支付 in the list row and as 微信 in the detail.
        o.addProperty("payWay", 1);
        o.addProperty("orderAmount", 199);
        o.addProperty("clientName", "李先生");
        o.addProperty("appointmentPeople", "李先生");
        o.addProperty("clientPhone", "13900000000");
        o.addProperty("appointmentTime", "2099-01-02 10:30");
        o.addProperty("appointmentProject", "机油更换");
        o.addProperty("technicianName", "王师傅");
        o.addProperty("createTime", "2024-06-01 10:00:00");
        // The tests read status changes from the object seed returns.
        return seed("storeOrder", o);
    }

    /** The store's home with its grid drawn, then the grid's tile with this title tapped. */
    private static <T extends android.app.Activity> T fromHomeGrid(String tile) {
        // setup runs the home screen through its full lifecycle before the grid is read.
        MMainActivity main = Robolectric.buildActivity(MMainActivity.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.rl_m_functionList);
        // The adapter check comes first, so texts and the later row lookup only run once the grid
        // is bound and the tile is drawn.
        await("the home grid", () -> grid.getAdapter() != null && texts(main).contains(tile));
        return tapAndOpen(main, row(main, grid, tile));
    }

    @Test
    public void aPendingOrderIsAcceptedFromItsDetail() {
        String store = newStore(true).get("id").getAsString();
        JsonObject order = order(store, 1, 0);
        MMainActivity main = Robolectric.buildActivity(MMainActivity.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.rl_m_functionList);
        // Waits past the tile itself until its row shows 1, the count of the single seeded pending
        // order. The && order keeps row from running before the tile exists.
        await("the pending count on the grid", () -> grid.getAdapter() != null && texts(main).contains("待确认订单")
                && texts(row(main, grid, "待确认订单")).contains("1"));

        MConfirmOrderActivity pending = tapAndOpen(main, row(main, grid, "待确认订单"));
        String number = "订单编号：" + order.get("id").getAsString();
        awaitText(pending, number);
        View row = row(pending, (RecyclerView) pending.findViewById(R.id.list), number);
        assertTrue(texts(row).contains("线上支付"));
        assertTrue(texts(row).contains("预约人：李先生"));

        MOrderDetailActivity detail = tapAndOpen(pending, row);
        awaitText(detail, "联系电话：13900000000");
        List<String> shown = texts(detail);
        assertTrue(shown.toString(), shown.contains("预约项目：机油更换"));
        assertTrue(shown.toString(), shown.contains("微信"));
        // Accepting needs the dialog's 确认. The detail then finishes, the toast reports success,
        // and the status goes from 1 to 2.
        detail.findViewById(R.id.tv_m_orderdetail_comfirmorder).performClick();
        tapInDialog("确认");
        await("the order to be accepted", detail::isFinishing);
        assertEquals("接单成功", toast());
        assertEquals("2", order.get("orderStatus").getAsString());
    }

    @Test
    public void aConfirmedOrderIsCompletedOnceItIsPaidOrElseCancelled() {
        String store = newStore(true).get("id").getAsString();
        JsonObject paid = order(store, 2, 1);
        JsonObject unpaid = order(store, 2, 0);
        MConfirmOrderActivity confirmed = fromHomeGrid("已确认订单");
        RecyclerView list = confirmed.findViewById(R.id.list);
        awaitText(confirmed, "订单编号：" + unpaid.get("id").getAsString());

        MOrderDetailActivity open = tapAndOpen(confirmed, row(confirmed, list, "订单编号：" + unpaid.get("id").getAsString())
                .findViewById(R.id.btn_m_order_lookerdetail));
        awaitText(open, "取消订单");
        // For an unpaid confirmed order the confirm button is hidden, which leaves only cancel.
        assertEquals(View.GONE, open.findViewById(R.id.tv_m_orderdetail_comfirmorder).getVisibility());
        open.findViewById(R.id.tv_m_orderdetail_cancelorder).performClick();
        tapInDialog("确认");
        await("the order to be cancelled", open::isFinishing);
        assertEquals("取消订单成功", toast());
        // After the cancel the list reloads, so both conditions are awaited together: the unpaid
        // row is gone and the paid one stays.
        await("the list without it", () -> !texts(confirmed).contains("订单编号：" + unpaid.get("id").getAsString())
                && texts(confirmed).contains("订单编号：" + paid.get("id").getAsString()));

        MOrderDetailActivity detail = tapAndOpen(confirmed, row(confirmed, list, "订单编号：" + paid.get("id").getAsString())
                .findViewById(R.id.btn_m_order_lookerdetail));
        // For the paid order the same confirm button reads 确认完成. Confirming sets status 4, while
        // the cancelled order holds 5.
        awaitText(detail, "确认完成");
        detail.findViewById(R.id.tv_m_orderdetail_comfirmorder).performClick();
        tapInDialog("确认");
        await("the order to be completed", detail::isFinishing);
        assertEquals("4", paid.get("orderStatus").getAsString());
        assertEquals("5", unpaid.get("orderStatus").getAsString());
    }

    @Test
    public void theCustomerIsRemindedToReview() {
        String store = newStore(true).get("id").getAsString();
        JsonObject done = order(store, 3, 1);
        MConfirmOrderActivity toReview = fromHomeGrid("待评价订单");
        String number = "订单编号：" + done.get("id").getAsString();
        awaitText(toReview, number);
        // The remind button sits inside the order's row, and after the success toast its label
        // becomes 已提醒.
        TextView remind = row(toReview, (RecyclerView) toReview.findViewById(R.id.list), number)
                .findViewById(R.id.btn_m_order_remind);
        remind.performClick();
        awaitToast("提醒成功，请等待");
        assertEquals("已提醒", remind.getText().toString());
    }

    private static void technician(String store, String name) {
        // id and userId both take the store id plus the name. identity 1 together with storeId
        // puts the user among the technicians listed for that store.
        JsonObject tech = new JsonObject();
        tech.addProperty("id", store + name);
        tech.addProperty("userId", store + name);
        tech.addProperty("identity", "1");
        tech.addProperty("username", name);
        tech.addProperty("storeId", store);
        seed("user", tech);
    }

    @Test
    public void anAppointmentIsBookedForToday() {
        String store = newStore(true).get("id").getAsString();
        technician(store, "甲师傅");
        technician(store, "乙师傅");
        MConfirmOrderActivity pending = fromHomeGrid("待确认订单");
        // The top-bar text of the pending list opens the day view. It starts on today's date,
        // formatted yyyy-MM-dd in the default time zone, and shows no bookings yet.
        MOrderYuyueStatusActivity day = tapAndOpen(pending, pending.findViewById(R.id.tv_topbar));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, ((TextView) day.findViewById(R.id.tv_m_order_yuyue_time_select)).getText().toString());
        awaitText(day, "暂无数据");

        AddMYuyueStatusActivity add = tapAndOpen(day, day.findViewById(R.id.tv_topbar));
        RecyclerView technicians = add.findViewById(R.id.list);
        awaitText(add, "乙师傅");
        // Selection is single: tapping 乙师傅 after 甲师傅 clears 甲师傅's tick, and tapping 甲师傅 again
        // selects him for the booking.
        row(add, technicians, "甲师傅").performClick();
        row(add, technicians, "乙师傅").performClick();
        assertEquals("one tick", View.GONE, row(add, technicians, "甲师傅").findViewById(R.id.imageSelects).getVisibility());
        row(add, technicians, "甲师傅").performClick();
        // Save validation checks the plate before the time, so each toast appears only once the
        // earlier field is filled.
        add.findViewById(R.id.tv_m_main_allorder).performClick();
        assertEquals("请输入车牌号", toast());
        type(add, R.id.carnum, "浙A12345");
        waitBeforeTappingAgain();
        add.findViewById(R.id.tv_m_main_allorder).performClick();
        assertEquals("请选择预约时间", toast());
        add.findViewById(R.id.time_select).performClick();
        // Confirming the time dialog unchanged keeps a time on today, and the saved
        // appointmentTime starts with that date.
        tapInDialog("确定");
        type(add, R.id.pro, "四轮定位");
        waitBeforeTappingAgain();
        add.findViewById(R.id.tv_m_main_allorder).performClick();
        await("the appointment to be saved", add::isFinishing);
        // record finds the saved appointment by its plate. technicianName holds the technician's
        // id (store plus name), not the shown name.
        JsonObject booked = record("appointment", "numberPlate", "浙A12345");
        assertEquals("四轮定位", booked.get("storeProject").getAsString());
        assertEquals(store + "甲师傅", booked.get("technicianName").getAsString());
        assertTrue(booked.get("appointmentTime").getAsString().startsWith(today));

        // After coming back, the day view lists the new booking with its project and date.
        comeBack(day);
        awaitText(day, "浙A12345");
        assertTrue(texts(day).contains("四轮定位"));
        assertTrue(texts(day).contains(today));
    }

    @Test
    public void aComplaintIsAnsweredWithTheStoresFeedback() {
        String store = newStore(true).get("id").getAsString();
        JsonObject order = order(store, 4, 1);
        // The complaint is filed through the car owner's API, and toBlocking().first() waits for
        // the first result so the record exists before the store side opens.
        asCarOwner(api -> api.addSimpleAfterSalesOrder(order.get("id").getAsString(), "洗车没洗干净", null)
                .toBlocking().first());
        JsonObject complaint = record("afterSales", "orderId", order.get("id").getAsString());

        MAfterSalesOrderActivity complaints = fromHomeGrid("投诉管理");
        awaitText(complaints, "申诉内容：洗车没洗干净");
        MOrderCompletedActivity answer = tapAndOpen(complaints, row(complaints,
                (RecyclerView) complaints.findViewById(R.id.list), "申诉内容：洗车没洗干净"));
        awaitText(answer, "预约项目：机油更换");
        // An empty answer is refused with a toast and writes nothing into the complaint.
        answer.findViewById(R.id.tv_m_order_completed_submit).performClick();
        assertEquals("请输入反馈内容", toast());
        assertFalse(complaint.has("storeFeedback"));

        type(answer, R.id.et_m_order_completed_content, "已安排免费重洗");
        answer.findViewById(R.id.tv_m_order_completed_submit).performClick();
        // A sent answer finishes the screen, stores the text as storeFeedback and sets
        // appealStatus to 5.
        await("the feedback to be sent", answer::isFinishing);
        assertEquals("提交成功", toast());
        assertEquals("已安排免费重洗", complaint.get("storeFeedback").getAsString());
        assertEquals("5", complaint.get("appealStatus").getAsString());
    }
}
