package com.fenvenor.haoche.ui.store;

import static com.fenvenor.haoche.ui.Ui.assertStarted;
import static com.fenvenor.haoche.ui.Ui.await;
import static com.fenvenor.haoche.ui.Ui.awaitNext;
import static com.fenvenor.haoche.ui.Ui.awaitText;
import static com.fenvenor.haoche.ui.Ui.next;
import static com.fenvenor.haoche.ui.Ui.open;
import static com.fenvenor.haoche.ui.Ui.record;
import static com.fenvenor.haoche.ui.Ui.tap;
import static com.fenvenor.haoche.ui.Ui.text;
import static com.fenvenor.haoche.ui.Ui.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvenor.haoche.R;
import com.fenvenor.haoche.TestBackend;
import com.fenvenor.haoche.ui.c.Car;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J30: a store's detail, picking its services, booking them and paying online or at the store. */
@RunWith(RobolectricTestRunner.class)
public class StoreBookingTest {

    private static StoreDetailActivity store() {
        StoreDetailActivity detail = open(host -> StoreDetailActivity.Launcher.start(host, "2001", false));
        awaitText(detail, "安途汽修");
        return detail;
    }

    /** Opens the service group of the first tab and ticks the service. */
    private static void pick(StoreDetailActivity detail, String group, String service) {
        await("the service groups", () -> Car.texts(detail, detail.getWindow().getDecorView()).contains(group));
        RecyclerView groups = Car.fragment(detail, GoodsSectionFragment.class).getView().findViewById(R.id.goodsList);
        tap(Car.row(detail, groups, group));
        Car.awaitText(detail, groups, service);
        tap(Car.row(detail, groups, service).findViewById(R.id.rl_checkitem));
    }

    /** Books the seeded store's oil change and returns the order form. */
    private static OKOrderActivity orderForm() {
        StoreDetailActivity detail = store();
        pick(detail, "小保养", "机油更换");
        assertEquals("合计： ¥199.00", text(detail, R.id.tvTotal).toString());
        tap(detail, R.id.tvReservationNow);
        Intent form = next(detail);
        assertStarted(OKOrderActivity.class, form);
        OKOrderActivity ok = open(form);
        awaitText(ok, "王师傅");
        return ok;
    }

    private static JsonObject myOrder(String me) {
        await("the order", () -> record("storeOrder", "createBy", me) != null);
        return record("storeOrder", "createBy", me);
    }

    @Test
    public void serviceIsBookedWithATechnicianAndPaidAtTheStore() {
        String me = Car.newOwner();
        OKOrderActivity ok = orderForm();
        assertEquals("¥199.00", text(ok, R.id.tv_c_order_realprice));
        tap(Car.row(ok, ok.findViewById(R.id.list), "王师傅"));
        java.util.Calendar tomorrow = java.util.Calendar.getInstance();
        tomorrow.add(java.util.Calendar.DATE, 1);
        String day = new java.text.SimpleDateFormat("MM-dd").format(tomorrow.getTime());
        tap(Car.row(ok, ok.findViewById(R.id.dayList), day));
        tap(Car.row(ok, ok.findViewById(R.id.timeList), "14:00"));
        tap(ok, R.id.ll_c_order_payline);
        tap(ok, R.id.sure);

        assertStarted(OrderOfflineActivity.class, awaitNext(ok));
        JsonObject order = myOrder(me);
        assertEquals("2001", order.get("storeId").getAsString());
        assertEquals("4001", order.get("storeProjectIds").getAsString());
        assertEquals("2002", order.get("technicianId").getAsString());
        assertEquals("1", order.get("payStatus").getAsString());
        assertEquals(1, order.get("orderStatus").getAsInt());
        assertEquals(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + "-" + day + " 14:00",
                order.get("appointmentTime").getAsString());
    }

    @Test
    public void onlinePaymentStaysUnpaidWithoutAWalletApp() {
        String me = Car.newOwner();
        OKOrderActivity ok = orderForm();
        tap(ok, R.id.sure);
        Intent method = next(ok);
        assertStarted(PaymentMethodActivity.class, method);
        assertNull(record("storeOrder", "createBy", me));

        PaymentMethodActivity pay = open(method);
        assertEquals("¥ 199.00", text(pay, R.id.tvmoney));
        tap(pay, R.id.llwx);
        tap(pay, R.id.tvConfirmPayment);
        JsonObject order = myOrder(me);
        assertEquals("1", order.get("payWay").getAsString());
        assertEquals(0, order.get("orderStatus").getAsInt());
        com.fenvenor.haoche.ui.Ui.idle();
        assertFalse(pay.isFinishing());
    }

    @Test
    public void nothingIsBookedUntilAServiceIsPickedAndASecondTickTakesItOut() {
        TestBackend.signIn(0);
        StoreDetailActivity detail = store();
        tap(detail, R.id.tvReservationNow);
        assertEquals("请选择商品后下单", toast());
        assertNull(next(detail));

        pick(detail, "小保养", "机油更换");
        RecyclerView groups = Car.fragment(detail, GoodsSectionFragment.class).getView().findViewById(R.id.goodsList);
        tap(Car.row(detail, groups, "机油更换").findViewById(R.id.rl_checkitem));
        assertEquals("合计： ¥0.00", text(detail, R.id.tvTotal));
        tap(detail, R.id.tvReservationNow);
        assertEquals("请选择商品后下单", toast());
        assertNull(next(detail));
    }

    @Test
    public void serviceOpensItsDetailAndTheReviewsTabListsTheStoresReviews() {
        TestBackend.signIn(0);
        JsonObject review = new JsonObject();
        review.addProperty("id", "9901");
        review.addProperty("storeId", "2001");
        review.addProperty("userName", "王女士");
        review.addProperty("commentScore", "2");
        review.addProperty("commentLevel", 2);
        review.addProperty("createTime", "2024-06-03 10:00:00");
        TestBackend.get().records("evaluation").add(review);
        int all = 0;
        int bad = 0;
        int good = 0;
        for (JsonObject e : TestBackend.get().records("evaluation")) {
            if ("2001".equals(e.get("storeId").getAsString())) {
                all++;
                bad += e.get("commentLevel").getAsInt() == 2 ? 1 : 0;
                good += e.get("commentLevel").getAsInt() == 0 ? 1 : 0;
            }
        }
        StoreDetailActivity detail = store();
        pick(detail, "小保养", "机油更换");
        RecyclerView groups = Car.fragment(detail, GoodsSectionFragment.class).getView().findViewById(R.id.goodsList);
        tap(Car.row(detail, groups, "机油更换"));
        StoreProDetailActivity service = open(next(detail));
        awaitText(service, "¥ 199");
        assertEquals("全合成机油4L加机滤", text(service, R.id.tv_content));

        tap(detail, R.id.tab_index_evaluate);
        View reviews = Car.fragment(detail, EvaluationFragment.class).getView();
        Car.awaitText(detail, reviews, "王女士");
        Car.awaitText(detail, reviews, "全部" + all);
        Car.awaitText(detail, reviews, "差评" + bad);
        RecyclerView chips = reviews.findViewById(R.id.evaluationType);
        tap(Car.row(detail, chips, "满意" + good).findViewById(R.id.tvevaluation_type));
        await("the good reviews", () -> !Car.texts(detail, reviews).contains("王女士"));
    }
}
