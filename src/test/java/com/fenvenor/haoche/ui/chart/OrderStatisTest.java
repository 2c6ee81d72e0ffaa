/*
 * Builds the store's main activity with Robolectric, moves its view pager to one of the three
 * statistics pages, and checks both the page's summary texts and the chart points it holds. Test
 * data goes straight into the backend through seed, for a freshly created store per test: order
 * rows, write-off flows and reviews, stamped with the current time unless a date is given. page
 * returns the OrderStatisFragment whose statisType argument equals the pager index. Index 0 is the
 * order counts, 1 is income and expenditure, and 2 is the good rates. points turns a chart data
 * set into (x, y) float pairs so the tests can compare exact numbers. Tapping a page's date label
 * opens a period dialog whose item 1 switches to months and item 2 to the year.
 */
package com.fenvenor.haoche.ui.chart;

import static com.fenvenor.haoche.ui.m.StoreUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fenvenor.haoche.R;
import com.fenvenor.haoche.ui.home2.HomeFragment;
import com.fenvenor.haoche.ui.m.main.MMainActivity;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** The three statistics pages of the store's home: order counts, income and expenditure, good rates. */
@RunWith(RobolectricTestRunner.class)
public class OrderStatisTest {

    /**
     * Taken at call time, so seeded rows fall into today's bucket of each chart and into the
     * current week, month and year.
     */
    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static void order(String store, String id, int status, int amount) {
        JsonObject o = new JsonObject();
        // The store id prefix keeps order ids from different tests' stores apart in the same
        // backend.
        o.addProperty("id", store + "-" + id);
        o.addProperty("storeId", store);
        o.addProperty("createBy", "2003");
        o.addProperty("orderStatus", status);
        o.addProperty("orderAmount", amount);
        o.addProperty("createTime", now());
        seed("storeOrder", o);
    }

    private static void review(String store, int stars, String made) {
        JsonObject e = new JsonObject();
        e.addProperty("createTime", made);
        e.addProperty("storeId", store);
        e.addProperty("commentScore", stars);
        // The level follows the stars: 4 or 5 give 0, 3 gives 1, and 1 or 2 give 2. For example,
        // review(store, 3, ...) stores commentLevel 1.
        e.addProperty("commentLevel", stars >= 4 ? 0 : stars == 3 ? 1 : 2);
        seed("evaluation", e);
    }

    /** The store's home with the statistics page of this type shown (the pager moved to it as a swipe does). */
    private static OrderStatisFragment page(MMainActivity main, int type) {
        ((ViewPager) main.findViewById(R.id.viewpager_m)).setCurrentItem(type);
        // Fragments are searched only after settling, so the page just moved to has been attached.
        settle();
        // The statistics pages are children of the HomeFragment tagged ApplicationFragment, so
        // that fragment's child manager is searched, not the activity's.
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("ApplicationFragment");
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof OrderStatisFragment && f.getArguments().getInt("statisType") == type) {
                return (OrderStatisFragment) f;
            }
        }
        // Reached when no attached page carries this statisType, for example if the pager index
        // and the page type no longer match.
        throw new AssertionError("no statistics page " + type);
    }

    private static String text(OrderStatisFragment page, int id) {
        return ((TextView) page.requireView().findViewById(id)).getText().toString();
    }

    /** The (x, y) points of a data set that the chart keeps. */
    private static List<float[]> points(Chart chart, int set) {
        ChartData<?> data = chart.getData();
        // Callers must first await a summary text, because the chart is filled only after the
        // page's data loads.
        assertNotNull("the chart has no data", data);
        try {
            // DataSet's values list and Entry's x and y are private fields read by reflection. If
            // those names change in the chart library, the ReflectiveOperationException becomes an
            // AssertionError below.
            Field values = Class.forName("com.github.mikephil.charting.data.DataSet").getDeclaredField("values");
            values.setAccessible(true);
            Field x = Entry.class.getDeclaredField("x");
            Field y = Entry.class.getDeclaredField("y");
            x.setAccessible(true);
            y.setAccessible(true);
            List<float[]> out = new ArrayList<>();
            for (Object e : (List<?>) values.get(data.e(set))) {
                out.add(new float[]{x.getFloat(e), y.getFloat(e)});
            }
            return out;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static MMainActivity home() {
        // setup() takes the activity through create, start and resume, and settle then lets the
        // home and its pages load.
        MMainActivity main = Robolectric.buildActivity(MMainActivity.class).setup().get();
        settle();
        return main;
    }

    @Test
    public void theOrderChartKeepsTheCountsOfTheWeekThenOfTheMonths() {
        String store = newStore(true).get("id").getAsString();
        // A status-4 order for 199 and a status-1 order for 50, both made now. Both count toward
        // the order totals, but only the 199 counts as income in the next test.
        order(store, "a", 4, 199);
        order(store, "b", 1, 50);
        MMainActivity main = home();
        OrderStatisFragment orders = page(main, 0);
        await("the week's orders", () -> "订单总量：2".equals(text(orders, R.id.tv_m_order_totalOrder)));
        // Both orders are from today, so yesterday's count is 0.
        assertEquals("昨日订单：0", text(orders, R.id.tv_m_order_currentorder));
        List<float[]> week = points(orders.requireView().findViewById(R.id.view_m_home_kline), 0);
        Calendar today = Calendar.getInstance();
        // The week has seven points ending today: index 6 has today's day of month as x and the 2
        // orders as y, and yesterday at index 5 is 0.
        assertEquals(7, week.size());
        assertEquals(today.get(Calendar.DAY_OF_MONTH), week.get(6)[0], 0);
        assertEquals(2, week.get(6)[1], 0);
        assertEquals(0, week.get(5)[1], 0);

        orders.requireView().findViewById(R.id.tv_m_orderstatis_date).performClick();
        AlertDialog periods = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 picks months. The label then reads 月 and the current-order text becomes this
        // month's count.
        shadowOf(periods).clickOnItem(1);
        await("the month's orders", () -> "当月订单：2".equals(text(orders, R.id.tv_m_order_currentorder)));
        assertEquals("月", text(orders, R.id.tv_m_orderstatis_date));
        List<float[]> months = points(orders.requireView().findViewById(R.id.view_m_home_kline), 0);
        // There is one point per month from January up to now. In March, for example, there are 3
        // points, and the last has x 3 and y 2.
        assertEquals(today.get(Calendar.MONTH) + 1, months.size());
        assertEquals(today.get(Calendar.MONTH) + 1, months.get(months.size() - 1)[0], 0);
        assertEquals(2, months.get(months.size() - 1)[1], 0);
    }

    @Test
    public void theIncomeChartKeepsIncomeAndWriteOffExpenditure() {
        String store = newStore(true).get("id").getAsString();
        order(store, "a", 4, 199);
        order(store, "b", 1, 50);
        JsonObject flow = new JsonObject();
        flow.addProperty("storeId", store);
        flow.addProperty("writeOffExpensesAmount", 20);
        flow.addProperty("subsidyAmount", 5);
        flow.addProperty("createTime", now());
        // The flow's expenditure is 20 and its subsidy 5. The expenditure bar for today shows 20,
        // so the subsidy is not added to it.
        seed("writeoffFlow", flow);
        MMainActivity main = home();
        OrderStatisFragment income = page(main, 1);
        // Income counts only the status-4 order, giving 199.00 and not 249.00.
        await("the income", () -> "收入总量：199.00".equals(text(income, R.id.tv_m_order_totalOrder)));
        assertEquals("昨日收入：0.00", text(income, R.id.tv_m_order_currentorder));
        Chart bars = income.requireView().findViewById(R.id.view_m_home_kbar);
        // Set 0 is income and set 1 is expenditure. Index 6 is today, and index 0, six days back,
        // has no income.
        List<float[]> in = points(bars, 0);
        List<float[]> out = points(bars, 1);
        assertEquals(7, in.size());
        assertEquals(199, in.get(6)[1], 0);
        assertEquals(20, out.get(6)[1], 0);
        assertEquals(0, in.get(0)[1], 0);
    }

    @Test
    public void thePieChartSplitsTheReviewsByStarsAndEachPeriodHasItsRate() {
        String store = newStore(true).get("id").getAsString();
        review(store, 5, now());
        review(store, 5, now());
        review(store, 3, now());
        review(store, 1, now());
        // This old review counts only toward the total: 3 of the 5 reviews have 4 or more stars,
        // giving 60%. This week's four reviews have 2 such, giving 50%.
        review(store, 5, "2020-01-01 10:00:00");
        MMainActivity main = home();
        OrderStatisFragment rates = page(main, 2);
        await("the good rate", () -> "当周好评率：50%".equals(text(rates, R.id.tv_m_order_currentorder)));
        assertEquals("总好评率：60%", text(rates, R.id.tv_m_order_totalOrder));
        List<float[]> shares = points(rates.requireView().findViewById(R.id.view_m_home_kpie), 0);
        // Four slices over this week's reviews. The first holds the two 5-star reviews at 0.5, the
        // second is empty, and the 3-star and 1-star reviews take the last two quarters.
        assertEquals(4, shares.size());
        assertEquals(0.5f, shares.get(0)[1], 0.001);
        assertEquals(0f, shares.get(1)[1], 0.001);
        assertEquals(0.25f, shares.get(2)[1], 0.001);
        assertEquals(0.25f, shares.get(3)[1], 0.001);

        rates.requireView().findViewById(R.id.tv_m_orderstatis_date).performClick();
        // Item 2 picks the year, which still leaves out the 2020 review, so the period rate stays
        // 50% and the total stays 60%.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        await("the year's rate", () -> "当年好评率：50%".equals(text(rates, R.id.tv_m_order_currentorder)));
        assertEquals("总好评率：60%", text(rates, R.id.tv_m_order_totalOrder));
    }
}
