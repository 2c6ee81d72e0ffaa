/*
 * Starts its own server on port 18080 and finds the launcher Activity through the package manager.
 * route then builds each started screen, lets the main looper run for three seconds, and follows
 * the next started intent. It stops when none is left, after ten hops, or when an intent names no
 * component. dump prints the visible view tree.
 */
package com.fenvenor.haoche.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fenvenor.haoche.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Hosts the app in Robolectric: starts the backend stand-in, boots the Application of the manifest,
 * starts the launcher, lets the app route from screen to screen (a first run's guide is paged
 * through and its button tapped, as a user would) and prints the screen it ends on with its texts.
 * Not a test (its name matches no surefire include); RunApp runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void launch() throws Exception {
        // This server belongs to this run alone, and the finally block stops it even when routing
        // throws.
        BackendServer server = BackendServer.start(18080);
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            ResolveInfo ri = app.getPackageManager().resolveActivity(main, 0);
            // The resolved class is set explicitly, because route reads the component's class
            // name.
            main.setClassName(app.getPackageName(), ri.activityInfo.name);
            Activity screen = route(main);
            System.out.println("screen: " + screen.getClass().getName());
            dump(screen.getWindow().getDecorView(), 0);
        } finally {
            server.stop();
        }
    }

    /** Starts the intent's screen and follows the screens it starts, up to one that stays. */
    public static Activity route(Intent intent) throws Exception {
        Activity screen = null;
        for (int hops = 0; intent != null && hops < 10; hops++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the screen through create, start, resume and making it visible.
            screen = Robolectric.buildActivity(cls, intent).setup().get();
            System.out.println("started: " + cls.getName());
            // Three seconds of looper time let delayed posts, such as timed redirects, run before
            // the next started intent is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            if (screen.getClass().getSimpleName().equals("GuideActivity")) {
                pageThroughGuide(screen);
            }
            intent = shadowOf(screen).getNextStartedActivity();
            // An intent with no component is left for the system to resolve, so it is printed and
            // routing stops on the current screen.
            if (intent != null && intent.getComponent() == null) {
                System.out.println("asked the system for: " + intent);
                intent = null;
            }
        }
        return screen;
    }

    private static void pageThroughGuide(Activity guide) {
        int pagerId = guide.getResources().getIdentifier("guide_vp", "id", guide.getPackageName());
        ViewPager pager = guide.findViewById(pagerId);
        // Views are found by resource name at run time. The pager jumps straight to its last page
        // before the button is clicked, and idle runs whatever the click posted.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        int buttonId = guide.getResources().getIdentifier("btnGoto", "id", guide.getPackageName());
        guide.findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void dump(View v, int depth) {
        // Invisible or gone views are skipped together with all their children.
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder sb = new StringBuilder();
        // Each level indents by two spaces, so a TextView with id title at depth 2 prints four
        // spaces, then TextView #title and its quoted text.
        for (int i = 0; i < depth; i++) sb.append("  ");
        sb.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                // Ids with no resource entry throw here and are printed in hex instead.
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Exception e) {
                sb.append(" #0x").append(Integer.toHexString(v.getId()));
            }
        }
        if (v instanceof TextView) sb.append(" \"").append(((TextView) v).getText()).append('"');
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
        }
    }
}
