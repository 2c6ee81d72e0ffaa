/*
 * Exercises the customer's car screens under Robolectric against the test backend. It adds a car
 * through MyCarActivity with a model from ChooseAModelActivity, edits a saved car, and picks a car
 * from the list for an order form. Screens are chained by reading the next started intent and
 * opening it. chooseModel answers the model chooser by handing its result back to the calling
 * screen. savedCar stores a car through the service directly, so the edit and order tests start
 * with one known car.
 */
package com.fenvenor.haoche.ui.mycar;

import static com.fenvenor.haoche.ui.Ui.assertStarted;
import static com.fenvenor.haoche.ui.Ui.await;
import static com.fenvenor.haoche.ui.Ui.awaitText;
import static com.fenvenor.haoche.ui.Ui.next;
import static com.fenvenor.haoche.ui.Ui.open;
import static com.fenvenor.haoche.ui.Ui.record;
import static com.fenvenor.haoche.ui.Ui.tap;
import static com.fenvenor.haoche.ui.Ui.text;
import static com.fenvenor.haoche.ui.Ui.toast;
import static com.fenvenor.haoche.ui.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fenvenor.haoche.R;
import com.fenvenor.haoche.TestBackend;
import com.fenvenor.haoche.api.ServiceFactory;
import com.fenvenor.haoche.entity.params.InsertOrUpdateMyCarParams;
import com.fenvenor.haoche.ui.Ui;
import com.fenvenor.haoche.ui.c.Car;
import com.fenvenor.haoche.ui.common.brand.ChooseAModelActivity;
import com.fenvenor.haoche.ui.company.main.CMainActivity;
import com.fenvenor.haoche.ui.company.main.UserCenterFragment;
import com.fenvenor.haoche.ui.store.OKOrderActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** My cars: adding one with its model, editing it, picking it for an order. */
@RunWith(RobolectricTestRunner.class)
public class MyCarTest {

    /** Picks the model in the model chooser the screen opened, as a user taps brand and model. */
    private static void chooseModel(Activity screen, String brand, String model) {
        // The form starts the chooser for a result, so the request is taken from the
        // started-for-result queue to be answered at the end.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertStarted(ChooseAModelActivity.class, request);
        ChooseAModelActivity chooser = open(request);
        awaitText(chooser, brand);
        androidx.recyclerview.widget.RecyclerView models = chooser.findViewById(R.id.rightList);
        // Waits for the model list's first load to finish before a brand is chosen.
        await("the first brand's models", () -> models.getAdapter().getItemCount() > 0);
        Ui.tapRow(chooser, R.id.leftList, brand);
        awaitText(chooser, model);
        Ui.tapRow(chooser, R.id.rightList, model);
        assertTrue(chooser.isFinishing());
        // Hands the chooser's result code and data back to the form, then idles so the form can
        // show the chosen model.
        shadowOf(screen).receiveResult(request, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        Ui.idle();
    }

    @Test
    public void carIsAddedWithItsModelAndListed() {
        String me = Car.newOwner();
        CMainActivity main = Robolectric.buildActivity(CMainActivity.class).setup().get();
        tap(main, R.id.tabMy);
        tap(Car.fragment(main, UserCenterFragment.class).getView().findViewById(R.id.tvMyCar));
        Intent cars = next(main);
        assertStarted(MyCarListActivity.class, cars);
        ActivityController<MyCarListActivity> list = Robolectric.buildActivity(MyCarListActivity.class, cars).setup();
        awaitText(list.get(), "暂无爱车");

        tap(list.get(), R.id.tvAdd);
        MyCarActivity form = open(next(list.get()));
        type(form, R.id.editLicensePlate, "浙A12345");
        tap(form, R.id.save);
        // Saving with only a plate is refused for the missing brand; once a brand is chosen, an
        // empty plate is refused. The brand check therefore comes first.
        assertEquals("请选择车辆品牌", toast());
        tap(form, R.id.tvChooseBrand);
        chooseModel(form, "大众", "速腾");
        assertEquals("速腾", text(form, R.id.tvChooseBrand));
        type(form, R.id.editLicensePlate, "");
        tap(form, R.id.save);
        assertEquals("请输入车牌号", toast());

        // The spaces around the plate are trimmed on save. The displacement, typed without a unit,
        // is saved with "L" appended, so "1.4" becomes "1.4L".
        type(form, R.id.editLicensePlate, " 浙A12345 ");
        type(form, R.id.editDisplacement, "1.4");
        type(form, R.id.editFrameNumber, "LFV2A21K6A3000001");
        tap(form, R.id.save);
        await("the saved car", form::isFinishing);
        JsonObject car = record("myCar", "createBy", me);
        // The chosen model is saved as its car group id.
        assertEquals("1001", car.get("carGroupId").getAsString());
        assertEquals("浙A12345", car.get("numberPlate").getAsString());
        assertEquals("1.4L", car.get("displacement").getAsString());
        assertEquals("LFV2A21K6A3000001", car.get("vinCode").getAsString());

        // Pausing and resuming the list makes it load again, now showing the new car's model name
        // and plate.
        list.pause().resume();
        awaitText(list.get(), "速腾");
        assertTrue(Ui.texts(list.get()).contains("浙A12345"));
    }

    private static JsonObject savedCar(String me) {
        InsertOrUpdateMyCarParams params = new InsertOrUpdateMyCarParams();
        params.setCarGroupId("2001");
        params.setNumberPlate("浙B54321");
        params.setDisplacement("2.0T");
        // Saves through the service and blocks for the answer, so the record exists before any
        // screen opens. Car group "2001" is shown by the screens under the model name the tests
        // wait for.
        ServiceFactory.getService().saveMyCar(params).toBlocking().first();
        return record("myCar", "createBy", me);
    }

    @Test
    public void carIsEditedInPlaceWithItsDisplacementUnitSplitOff() {
        String me = Car.newOwner();
        JsonObject car = savedCar(me);
        MyCarListActivity list = open(host -> MyCarListActivity.MyCarLauncher.start(host, false));
        awaitText(list, "凯美瑞");
        Ui.tapRow(list, R.id.list, "凯美瑞");
        MyCarActivity form = open(next(list));
        // The saved "2.0T" is split between the number field and the unit label, then joined back
        // into "2.0T" on save.
        assertEquals("2.0", text(form, R.id.editDisplacement));
        assertEquals("T", text(form, R.id.tvUnit));
        type(form, R.id.editLicensePlate, "浙B00001");
        tap(form, R.id.save);
        await("the saved car", form::isFinishing);
        // The record from savedCar changes in place. Counting the owner's cars afterwards proves
        // the edit did not insert a second one.
        assertEquals("浙B00001", car.get("numberPlate").getAsString());
        assertEquals("2.0T", car.get("displacement").getAsString());
        int mine = 0;
        for (JsonObject c : TestBackend.get().records("myCar")) {
            mine += me.equals(c.get("createBy").getAsString()) ? 1 : 0;
        }
        assertEquals(1, mine);
    }

    @Test
    public void carPickedForAnOrderGoesIntoIt() {
        String me = Car.newOwner();
        JsonObject car = savedCar(me);
        OKOrderActivity form = Car.orderForm();
        tap(form, R.id.ll_c_order_car);
        Intent pick = next(form);
        assertStarted(MyCarListActivity.class, pick);
        MyCarListActivity list = open(pick);
        awaitText(list, "凯美瑞");
        Ui.tapRow(list, R.id.list, "凯美瑞");
        // When opened from the order form, the list finishes on a row tap instead of opening the
        // car. Idling delivers the choice to the form, which shows the model and keeps the car id
        // in its order params.
        assertTrue(list.isFinishing());
        Ui.idle();
        assertEquals("凯美瑞", text(form, R.id.tvServiceName));
        assertEquals(car.get("id").getAsString(), form.getOrderParams().getMyCarId());
    }
}
