// Stand-in for c.a.a.e.a_2, the obfuscated DateTimePicker of the cn.addapp android-pickers library:
// year, month, day, hour and minute wheels kept inside the date and time ranges set; submit hands the
// chosen values (month to minute two digits each) to the listener. Draws year-month-day with 24-hour
// time, the modes (0, 3) that the callers ask for.
package c.a.a.e;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import cn.addapp.pickers.widget.WheelView;

public class a_2 extends e_2 {
    private String[] labels = {"", "", "", "", ""};
    private int startYear, startMonth = 1, startDay = 1;
    private int endYear, endMonth = 12, endDay = 31;
    private int startHour, startMinute, endHour = 23, endMinute = 59;
    private int year, month, day, hour, minute;
    private p listener;
    private WheelView months, days, minutes;

    /**
     * dateMode and timeMode are ignored in this stub, which always shows year, month, day, hour
     * and minute wheels, unlike the library's DateTimePicker, which uses the modes to choose its
     * wheels and hour format.
     */
    public a_2(Activity activity, int dateMode, int timeMode) {
        super(activity);
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        month = now.get(Calendar.MONTH) + 1;
        day = now.get(Calendar.DAY_OF_MONTH);
        hour = now.get(Calendar.HOUR_OF_DAY);
        minute = now.get(Calendar.MINUTE);
        startYear = year;
        endYear = year + 10;
    }

    public interface p {
        void c(String year, String month, String day, String hour, String minute);
    }

    public void n0(String year, String month, String day, String hour, String minute) {
        labels = new String[]{year, month, day, hour, minute};
    }

    public void m0(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void l0(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    public void r0(int hour, int minute) {
        startHour = hour;
        startMinute = minute;
    }

    public void q0(int hour, int minute) {
        endHour = hour;
        endMinute = minute;
    }

    public void p0(int year, int month, int day, int hour, int minute) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
    }

    public void o0(p listener) {
        this.listener = listener;
    }

    private int monthFrom() {
        return year == startYear ? Math.max(1, startMonth) : 1;
    }

    private int dayFrom() {
        return year == startYear && month == startMonth ? Math.max(1, startDay) : 1;
    }

    private int minuteFrom() {
        return hour == startHour ? startMinute : 0;
    }

    private void fillMonths() {
        month = fill(months, monthFrom(), year == endYear ? Math.min(12, endMonth) : 12, month);
        fillDays();
    }

    private void fillDays() {
        int last = new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        day = fill(days, dayFrom(), year == endYear && month == endMonth ? Math.min(last, endDay) : last, day);
    }

    private void fillMinutes() {
        minute = fill(minutes, minuteFrom(), hour == endHour ? endMinute : 59, minute);
    }

    @Override
    protected View l() {
        LinearLayout row = new LinearLayout(a);
        row.setGravity(Gravity.CENTER);
        WheelView years = wheel(new ArrayList<String>(), 0, (index, item) -> {
            year = startYear + index;
            fillMonths();
        });
        months = wheel(new ArrayList<String>(), 0, (index, item) -> {
            month = monthFrom() + index;
            fillDays();
        });
        days = wheel(new ArrayList<String>(), 0, (index, item) -> day = dayFrom() + index);
        WheelView hours = wheel(new ArrayList<String>(), 0, (index, item) -> {
            hour = startHour + index;
            fillMinutes();
        });
        minutes = wheel(new ArrayList<String>(), 0, (index, item) -> minute = minuteFrom() + index);
        year = fill(years, startYear, endYear, year);
        fillMonths();
        hour = fill(hours, startHour, endHour, hour);
        fillMinutes();
        WheelView[] wheels = {years, months, days, hours, minutes};
        for (int i = 0; i < wheels.length; i++) {
            row.addView(wheels[i]);
            label(row, labels[i]);
        }
        return row;
    }

    @Override
    public void p() {
        if (listener != null) {
            listener.c(String.valueOf(year), c.a.a.f.b_2.b(month), c.a.a.f.b_2.b(day),
                    c.a.a.f.b_2.b(hour), c.a.a.f.b_2.b(minute));
        }
    }
}
