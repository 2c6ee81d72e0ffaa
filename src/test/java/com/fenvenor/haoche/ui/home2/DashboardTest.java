/*
 * Tests the store's home dashboard. Each test creates a store with newStore, seeds its orders on
 * the backend with order(), and starts MMainActivity. The tests then check today's figures, the
 * order grid's counts, the city weather and where the links lead. The grid's counts come from the
 * seeded order statuses. The second test accepts a pending order and waits for its count to drop.
 */
package com.fenvenor.haoche.ui.home2;

import static com.fenvenor.haoche.ui.m.StoreUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvenor.haoche.R;
import com.fenvenor.haoche.ui.common.classroom.ClassRoomListActivity;
import com.fenvenor.haoche.ui.m.activity.RollMessageActivity;
import com.fenvenor.haoche.ui.m.activity.order.MOrderDetailActivity;
import com.fenvenor.haoche.ui.m.main.MMainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** The store's home dashboard: today's figures, the order grid's counts, city weather, links. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Every seeded order is paid and has a future appointment. Its status and createTime decide
     * which figures it counts toward. Prefixing the store id keeps order ids distinct across
     * stores.
     */
    static JsonObject order(String store, String id, int status, int amount, String created) {
        JsonObject o = new JsonObject();
        o.addProperty("id", store + "-" + id);
        o.addProperty("storeId", store);
        o.addProperty("createBy", "2003");
        o.addProperty("orderStatus", status);
        o.addProperty("orderAmount", amount);
        o.addProperty("payStatus", 1);
        o.addProperty("appointmentTime", "2099-01-02 10:30");
        o.addProperty("createTime", created);
        return seed("storeOrder", o);
    }

    /**
     * Uses the same pattern as the fixed createTime below, so orders made with it count as
     * today's.
     */
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String text(MMainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void todaysFiguresTheGridsCountsAndTheCitysWeather() {
        String store = newStore(true).get("id").getAsString();
        // Two orders are from today and one from 2020, so today's order count is 2. Turnover is
        // 199 for both today and the month: only the status 4 order counts, not the pending 50 or
        // the old 100.
        order(store, "done", 4, 199, now());
        order(store, "pending", 1, 50, now());
        order(store, "review", 3, 100, "2020-01-01 10:00:00");
        // With location granted, the home looks up the city and its weather.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        MMainActivity main = Robolectric.buildActivity(MMainActivity.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.rl_m_functionList);
        await("today's figures", () -> "2".equals(text(main, R.id.tv_m_order_todayOrderCount)));
        assertEquals("199.00", text(main, R.id.tv_m_order_todayTurnover));
        assertEquals("199.00", text(main, R.id.tv_m_order_monthTurnover));
        // One pending order (status 1) and one awaiting review (status 3, though old) give the two
        // grid counts.
        assertTrue(texts(row(main, grid, "待确认订单")).contains("1"));
        assertTrue(texts(row(main, grid, "待评价订单")).contains("1"));
        assertFalse(texts(row(main, grid, "投诉管理")).contains("0"));

        await("the city", () -> "杭州市".equals(text(main, R.id.tvCity)));
        awaitText(main, "温度：22~30℃");
        awaitText(main, "新用户注册即送积分");
        List<String> shown = texts(main);
        assertTrue(shown.toString(), shown.contains("晴"));
        assertTrue(shown.toString(), shown.contains("适宜洗车"));
        // The classroom list must have at least one course.
        assertTrue(((RecyclerView) main.findViewById(R.id.rv_classroom)).getAdapter().getItemCount() > 0);

        assertEquals(RollMessageActivity.class.getName(), tapAndStart(main, R.id.ll_rollmessage));
        assertEquals(ClassRoomListActivity.class.getName(), tapAndStart(main, R.id.llGoodCarDoctorClassroom));
    }

    private static String tapAndStart(MMainActivity main, int id) {
        // Starts by consuming any intent already started, so the second call returns only the one
        // started by the click.
        started(main);
        main.findViewById(id).performClick();
        return started(main).getComponent().getClassName();
    }

    @Test
    public void theGridsCountsFollowAnAcceptedOrder() {
        String store = newStore(true).get("id").getAsString();
        JsonObject pending = order(store, "pending", 1, 50, now());
        MMainActivity main = Robolectric.buildActivity(MMainActivity.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.rl_m_functionList);
        // The grid's adapter can still be null before data arrives, so that is checked before its
        // rows are read.
        await("the pending count", () -> grid.getAdapter() != null && texts(row(main, grid, "待确认订单")).contains("1"));

        started(main);
        // Opens the order's detail from the main screen with status 1, the pending state.
        MOrderDetailActivity.Companion.start(main, pending.get("id").getAsString(), 1);
        MOrderDetailActivity detail = open(started(main));
        detail.findViewById(R.id.tv_m_orderdetail_comfirmorder).performClick();
        // Accepting asks for confirmation in a dialog before the request is sent.
        tapInDialog("确认");
        await("the order to be accepted", detail::isFinishing);
        await("the pending count to go", () -> !texts(row(main, grid, "待确认订单")).contains("1"));
        // Accepting moves the order on the server from status 1 to 2, which takes it out of the
        // pending count.
        assertEquals("2", pending.get("orderStatus").getAsString());
    }
}
