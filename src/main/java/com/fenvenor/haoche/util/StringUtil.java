/*
 * Reformats the backend's date strings into a caller-chosen pattern.
 */
package com.fenvenor.haoche.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date strings.
 */
public class StringUtil {
    private static final String[] INPUT_FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /** The backend's date string in the given format; "" for none, the string itself when unreadable. */
    public static String getTimeStrFromFormatStr(String format, String time) {
        if (time == null || time.isEmpty()) {
            return "";
        }
        // Patterns are tried longest first: a string with hours and minutes but no seconds fails
        // the first and parses with the second. Because parse ignores trailing text, anything that
        // starts with a full date parses with the last pattern at the latest.
        for (String input : INPUT_FORMATS) {
            try {
                // Formatters are created on each call because SimpleDateFormat instances can't be
                // shared between threads; an invalid output format throws
                // IllegalArgumentException, which is not caught.
                return new SimpleDateFormat(format, Locale.CHINA).format(new SimpleDateFormat(input, Locale.CHINA).parse(time));
            } catch (ParseException ignored) {
            }
        }
        // Text that none of the patterns can read is returned unchanged.
        return time;
    }
}
