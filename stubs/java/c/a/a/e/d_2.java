// Stand-in for c.a.a.e.d_2, the obfuscated TimePicker of the cn.addapp android-pickers library: hour
// (0-23) and minute wheels starting at the current time; submit hands both, two digits each, to the
// listener.
package c.a.a.e;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Calendar;

import cn.addapp.pickers.widget.WheelView;

public class d_2 extends e_2 {
    private String hourLabel = "";
    private String minuteLabel = "";
    private int hour;
    private int minute;
    private b_2 listener;

    public d_2(Activity activity) {
        super(activity);
        Calendar now = Calendar.getInstance();
        hour = now.get(Calendar.HOUR_OF_DAY);
        minute = now.get(Calendar.MINUTE);
    }

    public interface b_2 {
        void a(String hour, String minute);
    }

    public void s0(String hourLabel, String minuteLabel) {
        this.hourLabel = hourLabel;
        this.minuteLabel = minuteLabel;
    }

    public void t0(b_2 listener) {
        this.listener = listener;
    }

    @Override
    protected View l() {
        LinearLayout row = new LinearLayout(a);
        row.setGravity(Gravity.CENTER);
        WheelView hours = wheel(new java.util.ArrayList<String>(), 0, (index, item) -> hour = index);
        fill(hours, 0, 23, hour);
        row.addView(hours);
        label(row, hourLabel);
        WheelView minutes = wheel(new java.util.ArrayList<String>(), 0, (index, item) -> minute = index);
        fill(minutes, 0, 59, minute);
        row.addView(minutes);
        label(row, minuteLabel);
        return row;
    }

    @Override
    public void p() {
        if (listener != null) {
            listener.a(c.a.a.f.b_2.b(hour), c.a.a.f.b_2.b(minute));
        }
    }
}
