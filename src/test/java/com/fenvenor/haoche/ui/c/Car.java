/*
 * Helpers for the car-owner tests, built on Ui: creating a signed-in owner, gathering the visible
 * texts of a view tree, finding a list row or a fragment, and opening the seeded store's order
 * form. Text checks run collect over a laid-out tree and skip anything not VISIBLE along with its
 * children, so hidden parts of a screen never satisfy a check. picture and picked together stand
 * in for the image picker's result.
 */
package com.fenvenor.haoche.ui.c;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvenor.haoche.api.ServiceFactory;
import com.fenvenor.haoche.entity.M_ServerPro;
import com.fenvenor.haoche.entity.StoreInfo;
import com.fenvenor.haoche.entity.params.StoreParams;
import com.fenvenor.haoche.ui.Ui;
import com.fenvenor.haoche.ui.store.OKOrderActivity;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;

/** What the car-owner tests share besides Ui: fresh car owners, and texts and rows under one part of a screen. */
public final class Car {
    /**
     * Random phone suffixes keep every new owner distinct across tests.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    private Car() {
    }

    /** Registers and signs in a fresh car owner; returns the user id. */
    public static String newOwner() {
        // Builds an 11-digit number from the fixed 4-digit prefix and a zero-padded 7-digit random
        // part; for example, 42 becomes 13570000042.
        return Ui.signUp("1357" + String.format("%07d", RANDOM.nextInt(10000000)), 0).get("id").getAsString();
    }

    /** Lays the screen out and returns the texts shown under root. */
    public static List<String> texts(Activity screen, View root) {
        // Ui.texts is called only so that the screen is laid out first; its result is not used.
        Ui.texts(screen);
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is invisible or gone hides its whole subtree, so the recursion stops here.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            // Buttons and other TextView subclasses count as well, because the check is
            // instanceof.
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Opens the order form of the seeded store's oil change, as the store's detail opens it. */
    public static OKOrderActivity orderForm() {
        StoreParams params = new StoreParams();
        params.setStoreId("2001");
        // toBlocking().first() waits for the first emission of each call, so the store and its
        // projects are loaded before the form opens with them.
        StoreInfo store = ServiceFactory.getService().getStoreDetail(params).toBlocking().first().obj;
        ArrayList<M_ServerPro> services = new ArrayList<>(ServiceFactory.getService().getStoreProjectList("11", "2001").toBlocking().first().obj);
        return Ui.open(host -> OKOrderActivity.Companion.start(host, "199.00", store, services));
    }

    /** A small picture file on the device, for the image picker to hand back. */
    public static String picture(String name) {
        // The file goes into the app's cache directory, and a file of the same name is
        // overwritten.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 0});
        } catch (IOException e) {
            // A failed write fails the test at once instead of returning the path of a missing
            // file.
            throw new AssertionError(e);
        }
        return f.getPath();
    }

    /** The image picker's answer: these paths under "selectItems". */
    public static Intent picked(String... paths) {
        // putStringArrayListExtra needs an ArrayList, hence the copy of the varargs.
        return new Intent().putStringArrayListExtra("selectItems", new ArrayList<>(Arrays.asList(paths)));
    }

    /** Lays out the window that holds this view (a dialog's or a popup's) and returns the texts shown under the view. */
    public static List<String> texts(View view) {
        View root = view.getRootView();
        // A dialog or popup window is not laid out together with the activity, so its root is
        // measured exactly at 1080 by 5000 pixels and laid out at that size before the texts are
        // read.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 5000);
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    public static void awaitText(View view, String text) {
        // The text list is rebuilt on every poll, so text that fills in later is still caught.
        Ui.await("the text " + text, () -> texts(view).contains(text));
    }

    public static void awaitText(Activity screen, View root, String text) {
        Ui.await("the text " + text, () -> texts(screen, root).contains(text));
    }

    /** The row of the list that shows this text. */
    public static View row(Activity screen, RecyclerView list, String text) {
        // Only the rows currently attached to the RecyclerView are searched, so a row that has not
        // been laid out is reported as missing.
        Ui.texts(screen);
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> rowTexts = new ArrayList<>();
            collect(list.getChildAt(i), rowTexts);
            if (rowTexts.contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The added fragment of this class, searched through the child fragments too. */
    public static <T extends Fragment> T fragment(FragmentActivity screen, Class<T> cls) {
        T found = fragment(screen.getSupportFragmentManager(), cls);
        assertNotNull("no " + cls.getSimpleName(), found);
        return found;
    }

    private static <T extends Fragment> T fragment(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            // A hidden fragment of the class is not returned, but its child fragments are still
            // searched below.
            if (cls.isInstance(f) && !f.isHidden()) {
                return cls.cast(f);
            }
            // Child managers are searched only for added fragments, depth-first before the next
            // sibling, and the first match wins.
            T inner = f.isAdded() ? fragment(f.getChildFragmentManager(), cls) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
