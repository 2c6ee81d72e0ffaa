// Stand-in for c.a.a.e.b_2, the obfuscated linkage (province/city/county) picker base of the cn.addapp
// android-pickers library: holds the data provider and the chosen names (M, N, O) and indexes (P, Q, R)
// that the subclass's wheels keep up to date.
package c.a.a.e;

import android.app.Activity;

import java.util.List;

public abstract class b_2 extends e_2 {
    protected String M, N, O;
    protected int P, Q, R;
    protected a_2 S;

    public b_2(Activity activity, a_2 provider) {
        super(activity);
        S = provider;
    }

    /** Data of the three levels. */
    public interface a_2 {
        /** Third level under the given first and second level indexes. */
        List<String> a(int first, int second);

        List<String> b();

        List<String> c(int first);
    }

    public void setConfirmText(String text) {
        u(text);
    }
}
