/*
 * Turns a past Date into short relative Chinese text for list rows.
 */
package com.app.chuanhuo.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * 相对时间：刚刚、N分钟前、N小时前、N天前，30天以上显示日期
     */
    public static String showTimeText(Date date) {
        // Elapsed seconds: 7,200 gives "2小时前", and 3,000,000 passes 30 days and shows the date. A
        // future date gives a negative diff and shows "刚刚".
        long diff = (System.currentTimeMillis() - date.getTime()) / 1000;
        if (diff < 60) {
            return "刚刚";
        }
        if (diff < 3600) {
            return diff / 60 + "分钟前";
        }
        if (diff < 24 * 3600) {
            return diff / 3600 + "小时前";
        }
        if (diff < 30 * 24 * 3600) {
            return diff / (24 * 3600) + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}
