// Stand-in for c.a.a.f.c_2, the obfuscated log utility of the cn.addapp android-pickers library.
package c.a.a.f;

import android.util.Log;

public class c_2 {
    /** Logs msg at verbose level, tagged with the caller's class. */
    public static void h(Object caller, String msg) {
        Log.v(caller == null ? "picker" : caller.getClass().getSimpleName(), msg);
    }
}
