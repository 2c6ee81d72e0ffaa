/*
 * Covers the car owner's store orders. Each test makes a new owner, books the seeded store's
 * project through the service API with book, and gets back the stored record as a JsonObject. A
 * test may edit that object to move the order to a later orderStatus before opening the list, and
 * the app then shows the changed status. OrderListActivity opens on one status. page waits for the
 * OrderListFragment of that status to have a view, and row finds the order's row by its number
 * text. The tests then tap through to the detail, refund, rating or after-sales screens and check
 * toasts and the fields on the same record objects.
 */
package com.fenvenor.haoche.ui.c.order;

import static com.fenvenor.haoche.ui.Ui.assertStarted;
import static com.fenvenor.haoche.ui.Ui.await;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvenor.haoche.R;
import com.fenvenor.haoche.api.ServiceFactory;
import com.fenvenor.haoche.entity.params.AddOrderParams;
import com.fenvenor.haoche.ui.Ui;
import com.fenvenor.haoche.ui.c.Car;
import com.fenvenor.haoche.ui.company.main.CMainActivity;
import com.fenvenor.haoche.ui.company.main.UserCenterFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** The car owner's service orders: paying, cancelling, rating, after-sales. */
@RunWith(RobolectricTestRunner.class)
public class StoreOrderTest {

    /** Books the seeded store's oil change as the signed-in owner; payStatus "0" online by WeChat, "1" at the store. */
    private static JsonObject book(String me, String payStatus) {
        // Books amount 199. payWay is set to 1 only when payStatus is 0, and left null otherwise.
        AddOrderParams params = new AddOrderParams();
        params.setStoreId("2001");
        params.setStoreProjectIds("4001");
        params.setOrderAmount("199");
        params.setPayStatus(payStatus);
        params.setPayWay("0".equals(payStatus) ? "1" : null);
        params.setAppointmentTime("2030-01-02 10:00");
        // Blocks until the insert returns, so the record lookup below already finds the new order.
        ServiceFactory.getService().insertStoreOrder(params).toBlocking().first();
        // Looks up the order by its creator. Each test uses a new owner, so earlier tests' orders
        // don't match.
        return record("storeOrder", "createBy", me);
    }

    private static OrderListActivity orders(int status) {
        return open(host -> OrderListActivity.Companion.start(host, status));
    }

    /** The list page of this status. */
    private static OrderListFragment page(OrderListActivity screen, int status) {
        // The fragment counts only once its view exists, because row reads its list from that
        // view.
        Ui.await("the page of status " + status, () -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof OrderListFragment && f.getView() != null && f.requireArguments().getInt("orderStatus") == status) {
                    return true;
                }
            }
            return false;
        });
        // Searches again without the view condition, since the wait above has already seen a
        // matching fragment with a view.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderListFragment && f.requireArguments().getInt("orderStatus") == status) {
                return (OrderListFragment) f;
            }
        }
        // Reached only if the matching fragment is gone after the wait, which fails the test.
        throw new AssertionError();
    }

    /** The row of the order on the page of this status. */
    private static View row(OrderListActivity screen, int status, JsonObject order) {
        View page = page(screen, status).getView();
        // Rows are told apart by the 订单编号： label followed by the order id, e.g. id 17 gives
        // 订单编号：17.
        String id = "订单编号：" + order.get("id").getAsString();
        Car.awaitText(screen, page, id);
        return Car.row(screen, page.findViewById(R.id.list), id);
    }

    @Test
    public void unpaidOrderIsCountedListedAndItsPaymentStaysUnpaid() {
        String me = Car.newOwner();
        JsonObject order = book(me, "0");
        CMainActivity main = Robolectric.buildActivity(CMainActivity.class).setup().get();
        tap(main, R.id.tabMy);
        View my = Car.fragment(main, UserCenterFragment.class).getView();
        TextView badge = my.findViewById(R.id.tvPendingPaymentNum);
        // The single unpaid order shows as badge 1, while the to-be-used badge stays hidden.
        await("the badge", () -> badge.isShown() && "1".equals(badge.getText().toString()));
        assertFalse(my.findViewById(R.id.tvToBeUsedNum).isShown());

        tap(my.findViewById(R.id.tvPendingPayment));
        Intent list = next(main);
        assertStarted(OrderListActivity.class, list);
        OrderListActivity screen = open(list);
        View row = row(screen, 0, order);
        // One button serves several statuses: on page 0 it reads 去支付, and on page 3 the rating
        // test taps it to open the label popup.
        TextView pay = row.findViewById(R.id.tv_c_order_evaluete2verification2pay);
        assertEquals("去支付", pay.getText().toString());
        tap(pay);

        Intent details = next(screen);
        assertStarted(OrderDetailsActivity.class, details);
        OrderDetailsActivity detail = open(details);
        awaitText(detail, "微信");
        assertEquals("预约项目：机油更换", text(detail, R.id.tv_c_storepro));
        tap(detail, R.id.tvToPay);
        // Lets the pay request run, then checks that tapping pay alone neither closes the detail
        // nor changes orderStatus.
        Ui.idle();
        assertFalse(detail.isFinishing());
        assertEquals(0, order.get("orderStatus").getAsInt());
        detail.onPayCancel(); // what the pay presenter reports back
        assertFalse("a cancelled payment stays to retry", detail.isFinishing());
        // Only a reported success closes the detail, unlike the cancel just before.
        detail.onPaySuccess();
        assertTrue("a paid order's detail closes", detail.isFinishing());
    }

    @Test
    public void orderAwaitingTheStoreIsCancelledFromTheList() {
        String me = Car.newOwner();
        JsonObject order = book(me, "1");
        OrderListActivity screen = orders(1);
        View row = row(screen, 1, order);
        // The contact panel stays hidden until tv_c_order_point is tapped, and the cancel button
        // sits inside it.
        View more = row.findViewById(R.id.cv_c_lxsj);
        assertFalse(more.isShown());
        tap(row.findViewById(R.id.tv_c_order_point));
        assertTrue(more.isShown());
        tap(row.findViewById(R.id.tv_c_order_cancel));
        awaitToast("订单修改成功");
        // Cancelling from page 1 moves the order to status 5.
        assertEquals("5", order.get("orderStatus").getAsString());
    }

    @Test
    public void confirmedAtTheStoreOrderShowsOfflinePaymentAndItsQrCodeAndIsRefunded() {
        String me = Car.newOwner();
        JsonObject order = book(me, "1");
        // Moves the stored order to status 2 before the list opens, so it appears on page 2.
        order.addProperty("orderStatus", 2);
        OrderListActivity screen = orders(2);
        View refund = row(screen, 2, order).findViewById(R.id.btn_applyForAfterSales2complete);
        assertTrue(refund.isShown());
        tap(refund);
        assertStarted(RequestARefundActivity.class, next(screen));
        // Tapping the row itself opens the detail, where an at-store order shows its QR code and
        // the refund button but no pay button.
        tap(row(screen, 2, order));
        OrderDetailsActivity detail = open(next(screen));
        awaitText(detail, "线下支付");
        assertTrue(detail.findViewById(R.id.fl_qrcode).isShown());
        assertNotNull(((android.widget.ImageView) detail.findViewById(R.id.qrCode)).getDrawable());
        assertTrue(detail.findViewById(R.id.tvRequestARefund).isShown());
        assertFalse(detail.findViewById(R.id.tvToPay).isShown());
        tap(detail, R.id.tvRequestARefund);
        // The refund goes through only after the dialog's 确定, and it also ends at status 5.
        Ui.tapInDialog("确定");
        awaitToast("申请退款成功");
        assertEquals("5", order.get("orderStatus").getAsString());
    }

    @Test
    public void servedOrderIsRatedWithStarsAndLabels() {
        String me = Car.newOwner();
        JsonObject order = book(me, "1");
        order.addProperty("orderStatus", 3);
        OrderListActivity screen = orders(3);
        OrderListFragment page = page(screen, 3);
        // The rating popup is owned by the page and gets its labels from there. The test waits for
        // all three before tapping, so the flow layout has children to pick from.
        await("the labels", () -> page.getLabelWindow().getEvaluedList().size() == 3);
        View row = row(screen, 3, order);
        tap(row.findViewById(R.id.tv_c_order_evaluete2verification2pay));

        View popup = page.getLabelWindow().getContentView();
        ((RatingBar) popup.findViewById(R.id.rating_bar)).setRating(4);
        // The second label, index 1, is saved as labelIds 2.
        tap(((ViewGroup) popup.findViewById(R.id.flow_layout)).getChildAt(1));
        tap(popup.findViewById(R.id.tv_ok));
        awaitToast("评价成功");
        JsonObject rating = record("evaluation", "orderId", order.get("id").getAsString());
        assertEquals("4", rating.get("commentScore").getAsString());
        assertEquals("2", rating.get("labelIds").getAsString());
        assertEquals("2001", rating.get("storeId").getAsString());
        // A rated order moves from 3 to 4.
        assertEquals(4, order.get("orderStatus").getAsInt());
    }

    @Test
    public void servedOrderGetsAnAfterSalesRequestOnlyWithTextAndPictures() {
        String me = Car.newOwner();
        JsonObject order = book(me, "1");
        order.addProperty("orderStatus", 3);
        OrderListActivity screen = orders(3);
        tap(row(screen, 3, order).findViewById(R.id.btn_applyForAfterSales2complete));
        RequestAftermarketActivity request = open(next(screen));
        // The text check runs before the picture check, so the second toast appears only once a
        // note is typed.
        tap(request, R.id.commit);
        assertEquals("请输入售后说明", toast());
        type(request, R.id.et_RefundInstructions, "保养后有异响");
        tap(request, R.id.commit);
        assertEquals("请添加几张凭证照片或视频", toast());

        Ui.texts(request);
        // The add tile is the parent of the + label, which opens the picker for a result.
        tap((View) Ui.find(request.findViewById(R.id.addPic), "+").getParent());
        Intent picker = shadowOf(request).getNextStartedActivityForResult().intent;
        String none = text(request, R.id.tv_c_request_aftermarket_picsize);
        // A cancelled pick leaves the count text as it was.
        shadowOf(request).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertEquals(none, text(request, R.id.tv_c_request_aftermarket_picsize));
        shadowOf(request).receiveResult(picker, Activity.RESULT_OK, Car.picked(Car.picture("receipt")));
        // One accepted picture shows 1 of 2 in the count.
        assertEquals("    （1/2)", text(request, R.id.tv_c_request_aftermarket_picsize));
        tap(request, R.id.commit);
        awaitToast("申请成功");
        JsonObject afterSales = record("afterSales", "orderId", order.get("id").getAsString());
        assertEquals("保养后有异响", afterSales.get("content").getAsString());
        assertEquals(1, afterSales.getAsJsonArray("certificates").size());
        // The request is saved with the note and one certificate, and it moves the order to status
        // 6.
        assertEquals(6, order.get("orderStatus").getAsInt());
    }

    @Test
    public void afterSalesProgressIsAgreedOnlyOnceTheStoreHasAnswered() {
        String me = Car.newOwner();
        JsonObject order = book(me, "1");
        // Creates the after-sales request through the API, so the list on page 6 has something to
        // open.
        ServiceFactory.getService().addSimpleAfterSalesOrder(order.get("id").getAsString(), "保养后有异响", "").toBlocking().first();
        JsonObject afterSales = record("afterSales", "orderId", order.get("id").getAsString());
        OrderListActivity screen = orders(6);
        tap(row(screen, 6, order).findViewById(R.id.btn_c_order_seerepair));
        Intent progress = next(screen);
        assertStarted(AfterSalesProgressActivity.class, progress);

        AfterSalesProgressActivity waiting = open(progress);
        // Waits until the detail has loaded, shown by a non-empty start time, while the success
        // block stays hidden.
        await("the detail", () -> !waiting.findViewById(R.id.ll_success).isShown() && !text(waiting, R.id.tv_c_order_sales_starttime).isEmpty());
        tap(waiting, R.id.tv_c_order_sales_agree);
        // Before the store answers, agreeing only shows this toast and changes nothing.
        assertEquals("请您耐心等待门店反馈呦", toast());

        // Simulates the store's answer on the record, then reopens the same intent so a fresh
        // screen loads it.
        afterSales.addProperty("appealStatus", 5);
        afterSales.addProperty("storeFeedback", "已为您重新检查");
        AfterSalesProgressActivity answered = open(progress);
        awaitText(answered, "已为您重新检查");
        assertEquals("已反馈", text(answered, R.id.tv_status));
        tap(answered, R.id.tv_c_order_sales_agree);
        awaitToast("订单修改成功");
        // Agreeing after feedback sets appealStatus from 5 to 1.
        assertEquals("1", afterSales.get("appealStatus").getAsString());
    }
}
