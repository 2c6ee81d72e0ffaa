/*
 * Helpers the screen tests share. Each test first creates its own store account with newStore. It
 * then opens screens through Robolectric, taps views, answers the pickers those screens start, and
 * reads the resulting backend records. All waiting runs on the test thread: idle drains the main
 * looper, settle and await add real sleeps so that asynchronous answers can arrive, and
 * waitBeforeTappingAgain moves both clocks past the views' tap guard. Screens opened through open
 * keep their controllers in a weak map, so that comeBack can resume them. Screen text is read by
 * laying out the decor view and walking every visible TextView.
 */
package com.fenvenor.haoche.ui.m;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvenor.haoche.App;
import com.fenvenor.haoche.R;
import com.fenvenor.haoche.TestBackend;
import com.fenvenor.haoche.api.HaocheApi;
import com.fenvenor.haoche.api.ServiceFactory;
import com.fenvenor.haoche.ui.m.main.MMainActivity;
import com.fenvenor.haoche.util.AccountManager;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** Drives the store's screens as the store's user does, against the backend stand-in. */
public final class StoreUi {
    /**
     * Appended to every new mobile, so stores made in one run never share a number. It is never
     * reset.
     */
    private static final AtomicInteger STORES = new AtomicInteger();
    /**
     * Weak keys let closed screens be collected. Only screens started through open are kept here,
     * so comeBack on any other screen finds no controller.
     */
    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new WeakHashMap<>();

    private StoreUi() {
    }

    /**
     * Registers a fresh store account (so no test changes the seeded store that other tests read),
     * keeps its session as the app does, and approves its shop when asked (a back-office step); returns
     * its shop record.
     */
    public static JsonObject newStore(boolean certified) {
        TestBackend.get();
        settle(); // answers still due to an earlier test's screens land before this session starts
        HaocheApi api = ServiceFactory.getService();
        // The mobile is 137, then a four-digit part from the nano clock, then the counter padded
        // to four digits. For example, a nanoTime ending in 1234 and the third store give
        // 13712340003. Adding 10000 and taking the remainder again keeps the first part between 0
        // and 9999 even when nanoTime is negative. From the 10000th store on, the counter part
        // grows past four digits.
        String mobile = String.format("137%04d%04d", (int) (System.nanoTime() % 10000 + 10000) % 10000, STORES.incrementAndGet());
        // Registration needs the code the backend recorded for this send, so the blocking send
        // must finish before lastCode is read.
        api.sendVerificationMessage(mobile, 1, null).toBlocking().first();
        String code = TestBackend.get().lastCode(mobile);
        String token = api.registerStore(mobile, "123456", code, "杭州市西湖区文三路1号", "测试门店", "120.15", "30.27")
                .toBlocking().first().obj;
        // Stores the token and identity 2 the way the app keeps a session, then loads the user
        // info that the screens read, including userId.
        AccountManager.getInstance().saveToken(token);
        AccountManager.getInstance().saveIdentity(2);
        App.getInstance().setUserInfo(api.getUserInfo().toBlocking().first().obj);
        // The shop is looked up by the new user's id. It is the object held in the backend's
        // collection, so tests can change it to steer what screens load, and can assert on what
        // requests wrote into it.
        JsonObject shop = record("storeInfo", "id", App.getInstance().userId);
        // Certified sets both isCertification and checkStatus to 1. Otherwise neither field is set
        // here.
        if (certified) {
            shop.addProperty("isCertification", 1);
            shop.addProperty("checkStatus", 1);
        }
        return shop;
    }

    /** Runs requests as the seeded car owner, then goes back to the store's session. */
    public static void asCarOwner(Consumer<HaocheApi> requests) {
        // Keeps the store's token and user info, because signing in as account 0 replaces both.
        // Afterwards they are restored together with identity 2.
        String token = AccountManager.getInstance().getToken();
        com.fenvenor.haoche.entity.UserInfo store = App.getInstance().getUserInfo();
        TestBackend.signIn(0);
        requests.accept(ServiceFactory.getService());
        AccountManager.getInstance().saveToken(token);
        AccountManager.getInstance().saveIdentity(2);
        App.getInstance().setUserInfo(store);
    }

    /** The record of a collection whose field has this value, or null. */
    public static JsonObject record(String collection, String field, String value) {
        for (JsonObject r : TestBackend.get().records(collection)) {
            // Skips records that lack the field or hold JSON null. Values compare as strings, so a
            // numeric field matches its decimal text, and the first match in list order wins.
            if (r.has(field) && !r.get(field).isJsonNull() && value.equals(r.get(field).getAsString())) {
                return r;
            }
        }
        return null;
    }

    /** Adds a record to the stand-in as if earlier requests had made it; returns it. */
    public static JsonObject seed(String collection, JsonObject record) {
        // Adds to the collection that requests read, so screens loaded afterwards see the record.
        // No id is checked for duplicates.
        TestBackend.get().records(collection).add(record);
        return record;
    }

    /** The store's main screen with its Mine tab open. */
    public static MMainActivity mineTab() {
        // Builds a fresh main screen on every call. The tap on tabMy and the settle let the tab's
        // data load before callers look up views in it.
        MMainActivity main = Robolectric.buildActivity(MMainActivity.class).setup().get();
        main.findViewById(R.id.tabMy).performClick();
        settle();
        return main;
    }

    public static <T extends Activity> T open(Intent intent) {
        // A tap that started no screen arrives here as null and fails with this message.
        assertNotNull("no screen was started", intent);
        try {
            // The class comes from the intent's component, so the caller's T must match the screen
            // the app started.
            @SuppressWarnings("unchecked")
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
            // Kept so that comeBack can later drive this screen's lifecycle.
            CONTROLLERS.put(controller.get(), controller);
            settle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Brings the screen back to the front, as after the screen it started has closed. */
    public static void comeBack(Activity screen) {
        // Pause then resume, so the screen runs its resume callbacks as it does when returning to
        // the front.
        CONTROLLERS.get(screen).pause().resume();
        settle();
    }

    /** The last screen the activity started (earlier ones are dropped), or null. */
    public static Intent started(Activity from) {
        Intent last = null;
        // Empties the shadow's queue of started intents. Calling it before a tap leaves only what
        // that tap starts for the next call.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            last = i;
        }
        return last;
    }

    /** Taps the view and opens the screen that the tap starts. */
    public static <T extends Activity> T tapAndOpen(Activity from, View view) {
        // Clears older starts first, so the awaited intent is the one this tap made.
        started(from);
        view.performClick();
        // The one-element array lets the lambda hand out the intent it polled. Each poll removes
        // an intent from the queue, so the value must be kept rather than read again.
        Intent[] next = new Intent[1];
        await("a screen to be started", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return open(next[0]);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the answers of the requests in flight arrive (about half a second). */
    public static void settle() {
        // 25 rounds of idle plus a 20 ms sleep, about 0.5 s in all. One last idle runs anything
        // posted during the final sleep.
        for (int i = 0; i < 25; i++) {
            idle();
            sleep(20);
        }
        idle();
    }

    /**
     * Lets the time pass after which a view takes a second tap (views drop a tap that comes within
     * 600 ms of the one before, on the wall clock or on the system clock).
     */
    public static void waitBeforeTappingAgain() {
        // 650 ms leaves 50 ms of margin over the guard. The real sleep moves the wall clock, and
        // idleFor moves the looper's clock by the same amount.
        sleep(650);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(650));
    }

    /** Idles the main looper until the condition holds, at most 5 s. */
    public static void await(String what, BooleanSupplier condition) {
        // The limit is on the wall clock. Each round idles before checking, so a condition that
        // already holds returns without sleeping. A timeout message includes the last toast when
        // there is one.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + (toast() != null ? " (last toast: " + toast() + ")" : ""));
            }
            sleep(20);
        }
    }

    public static void awaitToast(String text) {
        await("the toast " + text, () -> text.equals(toast()));
    }

    /** The text of the toast shown last (the app's toasts carry it in their own view), or null. */
    public static String toast() {
        // Toasts with a custom view keep their text in msg_tv. Plain toasts fall back to
        // Robolectric's latest toast text, which is null when no toast was shown.
        Toast t = ShadowToast.getLatestToast();
        if (t == null || t.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return ((TextView) t.getView().findViewById(R.id.msg_tv)).getText().toString();
    }

    public static void awaitText(Activity screen, String text) {
        try {
            // On timeout the error is rethrown with the screen's class and every visible text,
            // showing what was there instead.
            await("the text " + text, () -> texts(screen).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " on " + screen.getClass().getSimpleName() + ": " + texts(screen));
        }
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Lays the screen out (so lists bind their rows) and returns every shown text. */
    public static List<String> texts(Activity screen) {
        // Measures at exactly 1080 by 6000, a tall frame that lets lists bind many rows without a
        // real window.
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
        return texts(root);
    }

    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so texts under a
        // hidden container are never collected.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The item of the list (a direct child) that shows this text. */
    public static View row(Activity screen, ViewGroup list, String text) {
        // Lays the screen out first so the list's children are bound. Only direct children are
        // matched, by any text anywhere inside them, and the first matching row wins.
        texts(screen);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text + " in " + texts(list));
    }

    /** The shown text view under root whose text is this, or null. */
    public static TextView find(View root, String text) {
        // Depth-first, following the same visibility rule as collect. It returns the first
        // TextView whose whole text equals this text.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the button with this text in the dialog shown last (a picker's 确定, an alert's 确认). */
    public static void tapInDialog(String text) {
        // Only the dialog shown last is searched. One idle after the tap lets the result of the
        // click run before this returns.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog is shown", dialog);
        TextView button = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("the dialog has no " + text, button);
        button.performClick();
        idle();
    }

    /** Turns the picker shown last: picks the item at this index of its wheel (0 the first wheel). */
    public static void turnWheel(int wheel, int item) {
        List<ListView> wheels = new ArrayList<>();
        // Gathers ListViews in tree order, so the wheel index counts them from the top. A
        // ListView's own children are not searched.
        collectWheels(ShadowDialog.getLatestDialog().getWindow().getDecorView(), wheels);
        // Clicks with a null view and with the position and id both set to the item index.
        wheels.get(wheel).performItemClick(null, item, item);
        idle();
    }

    private static void collectWheels(View v, List<ListView> out) {
        if (v instanceof ListView) {
            out.add((ListView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectWheels(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Grants what the pickers and the scanner ask for, as a user does at the system's prompt. */
    public static void grantCameraAndStorage() {
        // Granted on the application, so every screen in the test sees these permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Answers the screen's last request for a result, as the picker or scanner screen it opened. */
    public static void answer(Activity screen, String expectedScreen, Intent data) {
        // Takes the next pending request for a result and checks that its target class name ends
        // with the expected screen. It then delivers RESULT_OK with the data and idles so the
        // screen handles it.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        if (!request.getComponent().getClassName().endsWith(expectedScreen)) {
            fail("expected " + expectedScreen + " to be opened, was " + request);
        }
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, data);
        idle();
    }

    /** Answers the image picker the screen opened with these files picked. */
    public static void pick(Activity screen, File... files) {
        // The file paths go in the selectItems string-list extra of the answer.
        ArrayList<String> paths = new ArrayList<>();
        for (File f : files) {
            paths.add(f.getPath());
        }
        answer(screen, "ImagePickerActivity", new Intent().putStringArrayListExtra("selectItems", paths));
    }

    /** A small picture file on the device, for the pickers. */
    public static File picture(String name) {
        // Written into the app's cache directory as name.png. Calling again with the same name
        // overwrites the earlier file.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 0});
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return f;
    }

    private static void sleep(long ms) {
        // An interrupt becomes an AssertionError, so the test fails instead of going on early.
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
