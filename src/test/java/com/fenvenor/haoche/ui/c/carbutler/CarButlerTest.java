/*
 * Checks that the car butler's violation inquiry is prefilled from the owner's first saved car.
 * Once a plate type is chosen, the inquiry opens that car's violation records. The car is saved
 * through the service before the home screen starts, so the inquiry page has it to load. The plate
 * is shown split into its province character and the rest, and the car group decides the model
 * name shown.
 */
package com.fenvenor.haoche.ui.c.carbutler;

import static com.fenvenor.haoche.ui.Ui.assertStarted;
import static com.fenvenor.haoche.ui.Ui.await;
import static com.fenvenor.haoche.ui.Ui.awaitText;
import static com.fenvenor.haoche.ui.Ui.next;
import static com.fenvenor.haoche.ui.Ui.open;
import static com.fenvenor.haoche.ui.Ui.tap;
import static com.fenvenor.haoche.ui.Ui.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvenor.haoche.R;
import com.fenvenor.haoche.api.ServiceFactory;
import com.fenvenor.haoche.entity.params.InsertOrUpdateMyCarParams;
import com.fenvenor.haoche.ui.Ui;
import com.fenvenor.haoche.ui.b.others.IllegalinDetailActivity;
import com.fenvenor.haoche.ui.c.Car;
import com.fenvenor.haoche.ui.company.main.CMainActivity;
import com.fenvenor.haoche.ui.company.main.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The car butler's violation inquiry, filled in from the owner's first car. */
@RunWith(RobolectricTestRunner.class)
public class CarButlerTest {

    @Test
    public void violationInquiryIsFilledFromMyCarAndOpensItsRecords() {
        Car.newOwner();
        InsertOrUpdateMyCarParams car = new InsertOrUpdateMyCarParams();
        car.setCarGroupId("1001");
        car.setNumberPlate("浙A12345");
        car.setVinCode("lfv2a21k6a3000001");
        car.setEngineNumber("ea211");
        // toBlocking().first() waits for the save, so the car exists before any screen asks for
        // it.
        ServiceFactory.getService().saveMyCar(car).toBlocking().first();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION); // else the home's location request is a started screen
        CMainActivity main = Robolectric.buildActivity(CMainActivity.class).setup().get();
        View home = Car.fragment(main, HomeFragment.class).getView();
        Car.awaitText(main, home, "汽车管家");
        tap(Car.row(main, home.<RecyclerView>findViewById(R.id.rvFunction), "汽车管家"));
        Intent start = next(main);
        assertStarted(CarButlerActivity.class, start);
        CarButlerActivity butler = open(start);
        Ui.texts(butler);
        // The tab title found by its text takes no clicks itself. Walking up the parents reaches
        // the first view with a click listener, which is the tab.
        View tab = Ui.find(butler.findViewById(R.id.stl_main), "违章查询");
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        tap(tab);

        View query = Car.fragment(butler, CarButlerFragment.class).getView();
        // The car arrives asynchronously. The plate field gets the part after the province
        // character, e.g. A12345 from the saved 浙A12345.
        await("my car", () -> "A12345".equals(((TextView) query.findViewById(R.id.tv_chepai)).getText().toString()));
        assertEquals("浙", ((TextView) query.findViewById(R.id.tvProvinceAbbreviation)).getText().toString());
        assertEquals("速腾", ((TextView) query.findViewById(R.id.tvCarName)).getText().toString());

        // Without a plate type the submit is refused with a toast, and next returns null because
        // no screen was started.
        tap(query.findViewById(R.id.comit));
        assertEquals("请选择车牌类型", toast());
        assertNull(next(butler));
        tap(query.findViewById(R.id.tv_chepaitype));
        // Confirming the dialog without scrolling takes its first entry, the small-car type.
        Ui.tapInDialog("确定");
        assertEquals("小型汽车", ((TextView) query.findViewById(R.id.tv_chepaitype)).getText().toString());
        tap(query.findViewById(R.id.comit));

        Intent records = next(butler);
        assertStarted(IllegalinDetailActivity.class, records);
        IllegalinDetailActivity detail = open(records);
        // The records screen loads the violations for the prefilled car and shows a count of one.
        awaitText(detail, "违章条数：1");
    }
}
