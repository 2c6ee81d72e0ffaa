/*
 * Drives the store app's coupon screens end to end under Robolectric. Each test creates a
 * certified store through the StoreUi helpers and opens the coupon list from the mine tab. It then
 * works the add form. The first test follows a saved coupon into the backend records and the list,
 * then deletes it. The second walks the form's refusals in the order the form checks them. The
 * third shows that the scope picker needs the store to have a project.
 */
package com.fenvenor.haoche.ui.m.coupon;

import static com.fenvenor.haoche.ui.m.StoreUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvenor.haoche.R;
import com.fenvenor.haoche.TestBackend;
import com.fenvenor.haoche.ui.m.activity.coupon.AddMCouponActivity;
import com.fenvenor.haoche.ui.m.activity.coupon.CouponActivity;
import com.fenvenor.haoche.ui.m.main.MMainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The store's coupons, made in AddMCouponActivity and listed and deleted in CouponActivity. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    /** A new certified store offering one project of the second-level type 大保养 (12). */
    private static String storeWithAProject() {
        // The project id is built from the store id, so each call seeds a project of its own
        // instead of reusing one id across tests.
        String store = newStore(true).get("id").getAsString();
        JsonObject project = new JsonObject();
        project.addProperty("id", "p" + store);
        project.addProperty("storeId", store);
        project.addProperty("firstTypeId", "1");
        project.addProperty("secondTypeId", "12");
        project.addProperty("projectName", "全车保养");
        seed("storeProject", project);
        return store;
    }

    /**
     * Both date pickers are confirmed without turning a wheel, so start and end stay on the same
     * initial day. The list row check in the first test relies on this.
     */
    private static void fillAllButTheScope(AddMCouponActivity add, String full, String derate) {
        type(add, R.id.et_m_coupon_title, "保养立减");
        type(add, R.id.et_m_coupon_fullAmount, full);
        type(add, R.id.et_m_coupon_derate, derate);
        type(add, R.id.et_m_coupon_number, "50");
        add.findViewById(R.id.tv_m_coupon_begindate).performClick();
        tapInDialog("确定");
        add.findViewById(R.id.tv_m_coupon_enddate).performClick();
        tapInDialog("确定");
    }

    /**
     * idle() after the tap lets the submit work run, so a toast can be read straight after.
     */
    private static void submit(AddMCouponActivity add) {
        add.findViewById(R.id.topBarTvRight).performClick();
        idle();
    }

    @Test
    public void aNewCouponIsListedAndCanBeDeleted() {
        String store = storeWithAProject();
        MMainActivity main = mineTab();
        CouponActivity coupons = tapAndOpen(main, main.findViewById(R.id.tv_m_couponmanager));
        // The new store has no coupons yet, so the list starts on its empty text.
        awaitText(coupons, "暂无数据");

        AddMCouponActivity add = tapAndOpen(coupons, coupons.findViewById(R.id.topBarTvRight));
        fillAllButTheScope(add, "300", "30");
        // Scope is left to the caller because the validation test needs a form that is complete
        // except for it.
        add.findViewById(R.id.tv_m_coupon_scope).performClick();
        tapInDialog("确定");
        // Confirming the untouched picker selects its first entry, which here is the seeded
        // project's second-level type.
        assertEquals("大保养", texts(add.findViewById(R.id.tv_m_coupon_scope)).get(0));
        // Saving here taps tv_m_coupon_add, while the validation test submits through the top
        // bar's right button.
        add.findViewById(R.id.tv_m_coupon_add).performClick();
        // The activity finishing marks the save as done. The record is then found by the title
        // that fillAllButTheScope typed.
        await("the coupon to be saved", add::isFinishing);
        JsonObject coupon = record("coupon", "title", "保养立减");
        assertEquals(store, coupon.get("storeId").getAsString());
        assertEquals("12", coupon.get("secondTypeId").getAsString());
        assertEquals("300", coupon.get("fullAmount").getAsString());
        assertEquals("30", coupon.get("deRate").getAsString());
        assertEquals("50", coupon.get("quantity").getAsString());
        // Neither date wheel was turned, so the row is expected to show today as both start and
        // end.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        // After coming back, the list reloads, hence the wait for the amount text before a row is
        // looked up.
        comeBack(coupons);
        RecyclerView list = coupons.findViewById(R.id.list);
        awaitText(coupons, "300");
        View row = row(coupons, list, "300");
        assertTrue(texts(row).toString(), texts(row).contains("30"));
        assertTrue(texts(row).toString(), texts(row).contains("有效期：" + today + "-" + today));

        row.findViewById(R.id.tv_m_coupon_delete).performClick();
        tapInDialog("确认");
        // Deletion completes asynchronously, so the backend is polled until the title lookup
        // returns null before the empty list is checked.
        await("the coupon to be deleted", () -> record("coupon", "title", "保养立减") == null);
        awaitText(coupons, "暂无数据");
        // The lookup is repeated by store id, so no coupon of this store is left at all.
        assertNull(record("coupon", "storeId", store));
    }

    @Test
    public void theFormRefusesIncompleteOrInconsistentCoupons() {
        storeWithAProject();
        MMainActivity main = mineTab();
        CouponActivity coupons = tapAndOpen(main, main.findViewById(R.id.tv_m_couponmanager));
        AddMCouponActivity add = tapAndOpen(coupons, coupons.findViewById(R.id.topBarTvRight));
        // The count is taken before any submit, so the final comparison shows that none of the
        // refused attempts reached the backend.
        int before = TestBackend.get().records("coupon").size();

        submit(add);
        // An empty form is refused first on the title.
        assertEquals("请输入优惠券名称", toast());

        // A full amount of 20 with a derate of 30 puts the discount above the threshold, which is
        // the next refusal once the fields are filled.
        fillAllButTheScope(add, "20", "30");
        // Each further submit is preceded by waitBeforeTappingAgain, so consecutive taps are
        // spaced apart.
        waitBeforeTappingAgain();
        submit(add);
        assertEquals("您的优惠金额大于满减金额哦", toast());

        // A derate of 10 against 20 passes the amount check, leaving the missing scope as the next
        // refusal.
        type(add, R.id.et_m_coupon_derate, "10");
        waitBeforeTappingAgain();
        submit(add);
        assertEquals("请选择优惠券使用范围", toast());

        add.findViewById(R.id.tv_m_coupon_scope).performClick();
        tapInDialog("确定");
        waitBeforeTappingAgain();
        // Only the start date is moved forward while the end date stays on its initial day, so the
        // date order is the one thing wrong.
        add.findViewById(R.id.tv_m_coupon_begindate).performClick();
        turnWheel(0, 1); // next year
        tapInDialog("确定");
        submit(add);
        assertEquals("有效期开始时间大于截止时间，请选择合理有效期", toast());
        // settle() lets pending work finish before the records are counted.
        settle();
        assertEquals(before, TestBackend.get().records("coupon").size());
        assertFalse(add.isFinishing());
    }

    @Test
    public void noScopeCanBePickedBeforeTheStoreHasProjects() {
        // No project is seeded for this store, so tapping the scope finds no second-level type and
        // answers with a toast.
        newStore(true);
        MMainActivity main = mineTab();
        CouponActivity coupons = tapAndOpen(main, main.findViewById(R.id.tv_m_couponmanager));
        AddMCouponActivity add = tapAndOpen(coupons, coupons.findViewById(R.id.topBarTvRight));
        add.findViewById(R.id.tv_m_coupon_scope).performClick();
        assertEquals("暂时还没有二级分类哦，请稍后再试", toast());
    }

}
