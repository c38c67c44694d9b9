/*
 * Shared date patterns and helpers for formatting Dates and parsing yyyy-MM-dd text; every
 * formatter uses the default locale.
 */
package com.lanbevo.waplink.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

    private DateUtils() {
    }

    public static final SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public static final SimpleDateFormat ymdhm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public final static SimpleDateFormat FORMATTER_TYPE_1 = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒");
    public final static SimpleDateFormat FORMATTER_TYPE_2 = new SimpleDateFormat("yyyyMMddHHmmss");


    public static String getNow() {
        return ymdhm.format(new Date());
    }

    public static String date2String(Date d, SimpleDateFormat sdf) {
        return sdf.format(d);
    }

    public static String yearMonthDay(Date d) {

        return date2String(d, ymd);
    }

    /**
     * Returns null when the text does not parse; parse reads from the start and accepts trailing
     * text, and lenient parsing rolls a month of 13 into the next year.
     */
    public static Date yearMonthDay(String d) {
        Date date = null;
        try {
            date = ymd.parse(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }


}
