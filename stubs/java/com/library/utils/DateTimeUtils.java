// Stands in for the app author's unpublished library module (com.library): date formatting.
package com.library.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {

    public enum DateFormat {
        YYYY_MM_DD("yyyy-MM-dd"),
        YYYY_MM("yyyy-MM"),
        YYYY_MM_DD2("yyyy/MM/dd"),
        YYYY_MM_DD_hh_mm_ss("yyyy-MM-dd HH:mm:ss"),
        YYYY年MM月DD日("yyyy年MM月dd日");

        private final String pattern;

        DateFormat(String pattern) {
            this.pattern = pattern;
        }
    }

    public static String formatDate(Date date, DateFormat format) {
        return new SimpleDateFormat(format.pattern, Locale.CHINA).format(date);
    }

    /** The date the text gives in that format, or null when it does not parse. */
    public static Date formatDate(String text, DateFormat format) {
        try {
            return new SimpleDateFormat(format.pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String getCurrentDateString(DateFormat format) {
        return formatDate(new Date(), format);
    }

    /** "yyyy-MM-dd HH:mm" of a time in milliseconds. */
    public static String getFormatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }
}
