/*
 * Helpers shared by the technician-side tests, which find and tap views by their text in any
 * window. windows() reads the root views straight from the platform's window list, so dialogs and
 * popups are reached too, newest first. Screens are started from intents popped off the
 * application's started-activity queue through awaitNext, follow and followNext, and returnResult
 * hands results back. All waiting goes through await, which moves the main looper's clock on in 20
 * ms steps while real time passes, and CLICKED remembers tapped views so that click can wait out
 * the app's double-tap guard.
 */
package com.fenvenor.haoche.ui.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvenor.haoche.App;
import com.fenvenor.haoche.R;
import com.fenvenor.haoche.TestBackend;
import com.fenvenor.haoche.api.HaocheApi;
import com.fenvenor.haoche.api.ServiceFactory;
import com.fenvenor.haoche.entity.UserInfo;
import com.fenvenor.haoche.util.AccountManager;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.security.SecureRandom;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

/**
 * What the technician-side tests share: signing in, starting and following screens, waiting for the
 * backend's answers, finding views by their text in any window (screens, dialogs, popups) and tapping them.
 */
public final class Tech {
    /**
     * Supplies the random part of new mobiles, so separate tests get distinct accounts.
     */
    private static final SecureRandom RANDOM = new SecureRandom();
    /**
     * Records which views were tapped at least once; only whether a key is present matters, and
     * weak keys let views of closed windows be dropped.
     */
    private static final Map<View, Boolean> CLICKED = new WeakHashMap<>();

    private Tech() {
    }

    /** Lets the main looper run for a short while (the app's clock follows the real one). */
    public static void idle() {
        // Unlike a plain idle, this moves the looper's clock 20 ms and runs whatever falls due, so
        // delayed posts and the app's time-based logic advance as the polls go on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Idles the main looper until the condition holds, at most 10 s; fails otherwise. */
    public static void await(String what, BooleanSupplier condition) {
        // A 10 s wall-clock limit; each pass idles 20 ms of looper time and then sleeps about 20
        // ms of real time, so the two clocks move roughly together.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Signs in a new technician (an unused mobile) with an SMS code, as the log-in screen does; returns the user's record. */
    public static JsonObject signInNew() {
        // The returned backend is not used here; the call is made before any request is sent.
        TestBackend.get();
        HaocheApi api = ServiceFactory.getService();
        // "137" plus eight zero-padded digits from 0 to 99999999 gives an 11-digit mobile; for
        // example, nextInt returning 42 gives 13700000042. A repeat is unlikely but not ruled out.
        String mobile = "137" + String.format("%08d", RANDOM.nextInt(100000000));
        api.sendVerificationMessage(mobile, 1, null).toBlocking().first();
        // Identity 1 is passed here and also to saveIdentity below, so the stored session matches
        // the login that was made.
        String token = api.loginRegister(mobile, TestBackend.get().lastCode(mobile), 1).toBlocking().first().obj;
        AccountManager.getInstance().saveToken(token);
        AccountManager.getInstance().saveIdentity(1);
        UserInfo info = api.getUserInfo().toBlocking().first().obj;
        App.getInstance().setUserInfo(info);
        // Looks the user up by the id that getUserInfo returned, and returns null if the backend
        // holds no such record.
        return record("user", "id", info.id);
    }

    /** The stand-in's record of a collection that this user made and whose field has this value, or null. */
    public static JsonObject mine(String collection, JsonObject user, String field, String value) {
        // A copy is iterated, so records that requests being served meanwhile add cannot break the
        // loop.
        for (JsonObject r : new ArrayList<>(TestBackend.get().records(collection))) {
            // Both ids are compared as strings, so numeric and string ids match alike; a record
            // with no createBy never matches.
            if (value.equals(string(r, field)) && user.get("id").getAsString().equals(string(r, "createBy"))) return r;
        }
        return null;
    }

    private static String string(JsonObject r, String field) {
        // A missing field and a JSON null both read as null, so callers can compare with
        // value.equals without a guard.
        return r.has(field) && !r.get(field).isJsonNull() ? r.get(field).getAsString() : null;
    }

    /** The stand-in's record of a collection whose field has this value, or null. */
    public static JsonObject record(String collection, String field, String value) {
        for (JsonObject r : new ArrayList<>(TestBackend.get().records(collection))) {
            if (value.equals(string(r, field))) return r;
        }
        return null;
    }

    /** A plain screen to start others from, as an activity context does. */
    public static Activity host() {
        // Each call builds a new bare Activity set up to the resumed state.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    public static <T extends Activity> T start(Class<T> cls) {
        // The intent is explicit, built on the application context, and carries no extras.
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        // Gives the new screen 20 ms of looper time, so the work it posted during setup has run.
        idle();
        return a;
    }

    /** The next screen that any context started, or null. */
    public static Intent next() {
        // Reads from the application's shadow, so intents that any screen or host started are seen
        // here; each call pops one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the next started screen and checks that it is the expected one. */
    public static Intent awaitNext(Class<? extends Activity> expected) {
        Intent[] out = new Intent[1];
        await("a started screen", () -> (out[0] = next()) != null);
        // An implicit intent has no component, so this check fails plainly instead of throwing a
        // NullPointerException on the next line.
        assertNotNull(out[0].getComponent());
        assertEquals(expected.getName(), out[0].getComponent().getClassName());
        return out[0];
    }

    /** Starts the screen of a started intent, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Intent intent) {
        try {
            // The screen is built with the same intent, so its extras arrive; the named class must
            // be on the classpath.
            return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the next started screen, checks it and starts it. */
    public static <T extends Activity> T followNext(Class<T> expected) {
        return follow(awaitNext(expected));
    }

    /** Hands the result that a finished screen set back to the screen that started it for a result. */
    public static void returnResult(Activity caller, Intent request, Activity callee) {
        // The callee must already have called finish(); its result code and data, as set by
        // setResult, go to the caller's onActivityResult, matched by the original request intent.
        assertEquals(true, callee.isFinishing());
        shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        idle();
    }

    /** The root views of all windows (screens, dialogs, popups), newest first. */
    @SuppressWarnings("unchecked")
    public static List<View> windows() {
        try {
            // WindowManagerGlobal is not public API, so it is reached by reflection; its mViews
            // list holds the root view of each added window in the order added.
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            // The list is copied before it is reversed, which leaves the platform's own list
            // untouched and puts the last-added window first.
            List<View> roots = new ArrayList<>((List<View>) views.get(instance));
            Collections.reverse(roots);
            return roots;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The first shown TextView under root whose text equals (or, with a leading '~', contains) the text. */
    public static TextView find(View root, String text) {
        // A hidden view hides its whole subtree, so text on a hidden panel or tab is never
        // matched.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView) {
            String t = String.valueOf(((TextView) root).getText());
            // A leading '~' switches to substring matching: "~abc" matches "xabcx", while "abc"
            // needs the exact text "abc".
            if (text.startsWith("~") ? t.contains(text.substring(1)) : t.equals(text)) return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView v = find(g.getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The text on this screen, or null. */
    public static TextView find(Activity screen, String text) {
        return find(screen.getWindow().getDecorView(), text);
    }

    /** The text in the newest window that shows it, or null. */
    public static TextView find(String text) {
        // Windows are tried newest first, so text in a dialog wins over the same text on the
        // screen below it.
        for (View root : windows()) {
            TextView v = find(root, text);
            if (v != null) return v;
        }
        return null;
    }

    /** Waits until some window shows the text (the newest window first: a dialog or popup over a screen). */
    public static TextView await(String text) {
        return await(null, text);
    }

    /** Waits until this screen shows the text. */
    public static TextView await(Activity screen, String text) {
        TextView[] out = new TextView[1];
        try {
            // With no screen, every window is searched; the found view goes into out[0] because
            // the lambda can only write through the array.
            await("text " + text, () -> (out[0] = screen == null ? find(text) : find(screen.getWindow().getDecorView(), text)) != null);
        } catch (AssertionError e) {
            StringBuilder shown = new StringBuilder();
            // On timeout the message lists each searched window's visible non-empty texts,
            // followed by the latest toast.
            for (View root : screen == null ? windows() : Collections.singletonList(screen.getWindow().getDecorView())) {
                shown.append("\n window:");
                texts(root, shown);
            }
            throw new AssertionError(e.getMessage() + "; shown:" + shown + "; toast: " + toast());
        }
        return out[0];
    }

    private static void texts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out to keep the message short.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(" [").append(((TextView) v).getText()).append(']');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Taps what a dialog or popup (the newest window) shows. */
    public static void tap(String text) {
        tap(null, text);
    }

    /**
     * Taps what this screen shows: the text itself, or the nearest parent that reacts to taps (a list
     * row, a list item).
     */
    public static void tap(Activity screen, String text) {
        // Waits until the text shows, then walks up from its view.
        View v = await(screen, text);
        // Climbs to the first ancestor with a click listener; for example, a TextView inside a
        // list row whose root has a listener yields that row.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            // An AdapterView dispatches taps per item and not through listeners on its children,
            // so an item click is sent at the position of v, its direct child.
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                idle();
                return;
            }
            v = (View) v.getParent();
        }
        // If no ancestor has a listener, the walk ends at the window's root and the root is
        // clicked.
        click(v);
    }

    /** Taps a view; the app drops a second tap on a view within 600 ms, so time moves on first. */
    public static void click(View v) {
        assertNotNull("no such view", v);
        // A view tapped before first sleeps 650 ms of real time, past the app's 600 ms guard.
        if (CLICKED.containsKey(v)) {
            try {
                Thread.sleep(650);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        CLICKED.put(v, Boolean.TRUE);
        // The looper's clock then moves 700 ms, which also runs pending work, so a guard kept on
        // that clock is past as well, even on a first tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        v.performClick();
        idle();
    }

    public static void click(Activity a, int id) {
        // A missing id makes findViewById return null, which click reports as no such view.
        click(a.findViewById(id));
    }

    /**
     * setText fires the field's text watchers as typing would, but sends no key events.
     */
    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static String text(Activity a, int id) {
        return String.valueOf(((TextView) a.findViewById(id)).getText());
    }

    /** The text of the latest toast (the app shows its own toast view). */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        // A toast without the app's view falls back to the text Robolectric recorded for it.
        TextView msg = t.getView() == null ? null : t.getView().findViewById(R.id.msg_tv);
        return msg != null ? String.valueOf(msg.getText()) : ShadowToast.getTextOfLatestToast();
    }

    public static void awaitToast(String expected) {
        try {
            await("toast " + expected, () -> expected.equals(toast()));
        } catch (AssertionError e) {
            // Adds the latest toast's text to the message, or null when no toast was shown.
            throw new AssertionError(e.getMessage() + ", saw: " + toast());
        }
    }

    /** Confirms the option picker that is showing (its first item stays chosen). */
    public static void pickFirst() {
        // The confirm button is found by its text in the newest window, so a picker must be
        // showing.
        tap("确定");
    }

    /** A small picture file, as the image picker would hand one back. */
    public static String picture() {
        try {
            // Each call creates a new temporary .jpg file that holds only the four fixed bytes
            // below.
            File f = File.createTempFile("pic", ".jpg");
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
            }
            return f.getAbsolutePath();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The picker's answer: the paths it returns under "selectItems". */
    public static Intent picked(String... paths) {
        // The paths keep their order, and passing no paths gives an empty list.
        ArrayList<String> list = new ArrayList<>();
        Collections.addAll(list, paths);
        return new Intent().putStringArrayListExtra("selectItems", list);
    }
}
