/*
 * Static string helpers: re-formatting date text from one pattern to another, and taking a city
 * name's initial letter from the pinyin of its first character.
 */
package com.fenvenor.haoche.util;

import hanzi.pinyin.util.HanziConverter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class DateUtils {
    public DateUtils() {
    }

    private final static Pattern phoneNumber = Pattern
            .compile("^(1[3|4|5|7|8][0-9])\\d{8}$");
    public static String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * 转换时间
     */
    public static String convertDateFormat(String oldDateFormat, String newDateFormat, String source) {
        // Parses with the old pattern and prints with the new one, both in the default locale.
        // Unparseable input yields an empty string. For example, old HH:mm:ss, new HH:mm and
        // source 08:30:15 give 08:30.
        SimpleDateFormat sdf1 = new SimpleDateFormat(oldDateFormat, Locale.getDefault());
        SimpleDateFormat sdf2 = new SimpleDateFormat(newDateFormat, Locale.getDefault());
        Date d = null;
        try {
            d = sdf1.parse(source);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        return sdf2.format(d);
    }

    /**
     * 截取城市首字母
     */
    public static String getCityInitial(String city) {
        String cityInitial="";
        // 重庆市 is answered directly with C, without the pinyin lookup below.
        if ("重庆市".equals(city))
            return "C";
        StringBuilder sb = new StringBuilder();
        // Only the first character is used, so city must be non-empty. With no readings from the
        // converter the character itself is kept, and the result is uppercased.
        char c = city.charAt(0);
        String[] cs = HanziConverter.toPinyinArray(c);
        if (cs != null) {
            sb.append(cs[0].charAt(0));
        } else {
            sb.append(c);
        }
        cityInitial= sb.toString().toUpperCase();
        return cityInitial;
    }
    /**
     * source must match yyyy-MM-dd HH:mm; anything else returns an empty string.
     */
    public static String formatDateMinutes(String newDateFormat, String source) {
        return convertDateFormat("yyyy-MM-dd HH:mm", newDateFormat, source);
    }
}
