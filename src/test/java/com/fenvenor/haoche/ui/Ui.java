/*
 * Helpers for the session tests, which run screens under Robolectric against a backend whose
 * answers come back on io threads. A test signs an account up or in through blocking API calls and
 * stores the token and user info the way the app does. It then opens screens from intents, types
 * and taps, and uses the await helpers to idle the main looper and poll until a text, a toast or a
 * started screen shows. All helpers share the one main looper, and tap keeps the last tap time of
 * each view so that repeated taps get past the app's double-tap guards.
 */
package com.fenvenor.haoche.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvenor.haoche.App;
import com.fenvenor.haoche.R;
import com.fenvenor.haoche.TestBackend;
import com.fenvenor.haoche.api.HaocheApi;
import com.fenvenor.haoche.api.ServiceFactory;
import com.fenvenor.haoche.api.StatusCodes;
import com.fenvenor.haoche.entity.ResultBase;
import com.fenvenor.haoche.server.BackendServer;
import com.fenvenor.haoche.util.AccountManager;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** Drives screens as a user does, for the session tests: start, type, tap, wait for the backend's answer. */
public final class Ui {
    private Ui() {
    }

    /** Runs a companion start/launch function from a plain host screen and returns the intent it starts. */
    public static Intent intentOf(Consumer<Activity> starter) {
        // A bare Activity serves as the context, and setup() takes it to the resumed state so the
        // starter can call startActivity on it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        starter.accept(host);
        // getNextStartedActivity pops the recorded intent, so each call on the same host returns
        // the next one, or null once none are left.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        return intent;
    }

    /** Starts the screen that the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            // The class comes from the intent's component, so the intent must be explicit; with no
            // component, getComponent() yields null and the call on it throws before the lookup.
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // Passing the intent makes getIntent() inside the screen return it, so its extras
            // reach the new screen.
            T screen = Robolectric.buildActivity(cls, intent).setup().get();
            // Runs the work that the screen's setup posted to the main looper before the test
            // looks at it.
            idle();
            return screen;
        } catch (ClassNotFoundException e) {
            // A class name that is not on the test classpath fails the test, so callers do not
            // have to handle the checked exception.
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the starter on a fresh host, takes the intent it fired and opens that screen.
     */
    public static <T extends Activity> T open(Consumer<Activity> starter) {
        return open(intentOf(starter));
    }

    public static void idle() {
        // Runs only the main-looper tasks that are already due; the looper's clock does not move,
        // so delayed posts stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (answers arrive from the io threads), at most 5 s. */
    public static void await(String what, BooleanSupplier condition) {
        // The deadline is on the wall clock, because answers come from real io threads and not
        // from the looper's clock.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // Idling before the check lets the answers that io threads posted run first, so a
            // condition that already holds returns without any sleep.
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError and ends the loop; awaitText catches it to add
                // what the screen showed.
                fail("timed out waiting for " + what);
            }
            try {
                // The real-time pause gives the io threads time to finish and post; with 20 ms
                // steps the loop polls roughly 250 times before the deadline.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits for the signed-in user to be this mobile's (an answer of an earlier test may still land first,
     * as Rx delivers on the one main looper that all tests share).
     */
    public static void awaitUser(String mobile) {
        // The user info is checked for null before its mobile is read, because nothing may have
        // been set until the first answer lands.
        await("the user " + mobile, () -> App.getInstance().getUserInfo() != null
                && mobile.equals(App.getInstance().getUserInfo().mobile));
    }

    /** The password of the accounts that signUp makes. */
    public static final String PASSWORD = "abc123";

    /**
     * Registers a fresh account (car owner, technician or store) with a password, or logs it in again,
     * and keeps the session as the app does; returns its record in the backend stand-in.
     */
    public static JsonObject signUp(String mobile, int identity) {
        BackendServer backend = TestBackend.get();
        HaocheApi api = ServiceFactory.getService();
        // The code must be sent first, because lastCode reads back the code the backend recorded
        // for this mobile; toBlocking().first() waits on the test thread for the first emission.
        api.sendVerificationMessage(mobile, 1, null).toBlocking().first();
        String code = backend.lastCode(mobile);
        // Identity 2 takes the store branch, which registers with an address, a name and
        // coordinates; any other identity goes to register with the identity passed on.
        ResultBase<String> registered = (identity == 2
                ? api.registerStore(mobile, PASSWORD, code, "杭州市西湖区文三路1号", "测试门店", "120.15", "30.27")
                : api.register(mobile, PASSWORD, identity, code)).toBlocking().first();
        // If registering does not return the success code, for example because the mobile already
        // has an account, the same code logs it in, again through the store endpoint for identity
        // 2; either way obj carries the token.
        String token = registered.code == StatusCodes.successCode ? registered.obj
                : (identity == 2 ? api.storeLoginByMobile(mobile, code) : api.loginRegister(mobile, code, identity))
                .toBlocking().first().obj;
        // The token and identity are saved before getUserInfo is called, so that call runs in the
        // session just stored.
        AccountManager.getInstance().saveToken(token);
        AccountManager.getInstance().saveIdentity(identity);
        App.getInstance().setUserInfo(api.getUserInfo().toBlocking().first().obj);
        // App.userId is read after setUserInfo, so the lookup uses the id of the account just
        // stored.
        return record("user", "id", App.getInstance().userId);
    }

    /** The backend stand-in's record of a collection whose field has this value, or null. */
    public static JsonObject record(String collection, String field, String value) {
        // This is a linear scan: the first match wins, and records without the field are skipped;
        // value must not be null, since equals is called on it.
        for (JsonObject r : TestBackend.get().records(collection)) {
            if (r.has(field) && value.equals(r.get(field).getAsString())) {
                return r;
            }
        }
        return null;
    }

    /** Lays the screen out (so lists bind their rows) and returns every shown text. */
    public static List<String> texts(Activity screen) {
        View root = screen.getWindow().getDecorView();
        // Measuring at a fixed 1080 by 5000 px and then laying out makes lists create and bind
        // rows for everything that fits, so their texts can be read without scrolling.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 5000);
        List<String> out = new ArrayList<>();
        // collect walks depth first, parent before children, in child order.
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // An INVISIBLE or GONE view is skipped together with its whole subtree, so texts under a
        // hidden parent never show up.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            // Every TextView subclass counts, buttons and edit fields included, and an empty text
            // is added as an empty string.
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    public static void awaitText(Activity screen, String text) {
        try {
            // texts(screen) lays the screen out again on every poll, so rows bound from newly
            // arrived data are found.
            await("the text " + text, () -> texts(screen).contains(text));
        } catch (AssertionError e) {
            // On timeout the message is rebuilt with everything the screen shows at that moment.
            throw new AssertionError(e.getMessage() + "; shown: " + texts(screen));
        }
    }

    /** The row of the list that shows this text. */
    public static View row(Activity screen, int listId, String text) {
        // Called only for its layout, so the list has bound its current rows before they are
        // searched.
        texts(screen);
        RecyclerView list = screen.findViewById(listId);
        // Only attached children are searched, meaning rows laid out within the 5000 px height; a
        // row beyond that is reported as missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> rowTexts = new ArrayList<>();
            collect(list.getChildAt(i), rowTexts);
            if (rowTexts.contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    public static void tapRow(Activity screen, int listId, String text) {
        tap(row(screen, listId, text));
    }

    /** The text view under root whose text is this, or null. */
    public static TextView find(View root, String text) {
        // Unlike collect, find ignores visibility, so a hidden view can match; the first match in
        // depth-first order is returned.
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

    /** Taps the text in the latest dialog. */
    public static void tapInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        // The search covers the dialog's whole decor view, so its buttons and its custom content
        // both count.
        TextView view = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("the dialog shows no " + text, view);
        tap(view);
    }

    /**
     * setText fires the field's text watchers as typing would, but sends no key or focus events.
     */
    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    public static void tap(Activity screen, int id) {
        View v = screen.findViewById(id);
        // The assertion names the missing id; without it, performClick on null would throw a
        // NullPointerException with no hint.
        assertNotNull("no view " + id, v);
        tap(v);
    }

    /**
     * Holds the wall-clock time of each view's last tap; weak keys let views of finished screens
     * be collected instead of piling up across tests.
     */
    private static final Map<View, Long> lastTaps = new WeakHashMap<>();

    /**
     * Taps the view; a view tapped before is tapped again only after its guard against double taps
     * (600 ms of wall time in the app's click helpers, 500 ms of the main looper's clock in the top bar's).
     */
    public static void tap(View v) {
        Long last = lastTaps.get(v);
        if (last != null) {
            // 650 ms is the 600 ms guard plus a margin; for example, a view tapped at 1000 and
            // again at 1200 sleeps 450 ms.
            long wait = last + 650 - System.currentTimeMillis();
            if (wait > 0) {
                try {
                    Thread.sleep(wait);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            // The guards read two clocks: the sleep covers the wall-time one, and moving the
            // looper's clock 600 ms, which also runs tasks that fall due, covers the 500 ms one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
        // The time is stored before the click, so the next tap counts its wait from this one.
        lastTaps.put(v, System.currentTimeMillis());
        v.performClick();
        // Runs what the click posted to the main looper before the test checks the outcome.
        idle();
    }

    public static String text(Activity screen, int id) {
        // Throws a ClassCastException if the id is not a TextView, or a NullPointerException if
        // the screen has no such view.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text of the latest toast (the app shows its own toast view). */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        TextView msg = t.getView() == null ? null : t.getView().findViewById(R.id.msg_tv);
        // A toast without the app's view falls back to the text Robolectric recorded for it.
        return msg != null ? msg.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    public static void awaitToast(String expected) {
        // Only the latest toast is compared, so an expected toast that a later one replaced before
        // the poll makes this time out.
        await("toast " + expected, () -> expected.equals(toast()));
    }

    /** The next screen this one started, or null. */
    public static Intent next(Activity screen) {
        // Each call pops one intent from this screen's started queue.
        return shadowOf(screen).getNextStartedActivity();
    }

    public static Intent awaitNext(Activity screen) {
        // The one-element array carries the popped intent out of the lambda; otherwise it would be
        // lost once the condition consumed it.
        Intent[] started = new Intent[1];
        await("a started screen", () -> (started[0] = next(screen)) != null);
        return started[0];
    }

    public static void assertStarted(Class<? extends Activity> expected, Intent intent) {
        assertNotNull("nothing was started", intent);
        // Compares only the class name; extras and flags are not checked.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }
}
