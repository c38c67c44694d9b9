/*
 * Turns a Unix timestamp in seconds into a display string relative to the device clock and default
 * time zone. Both methods move one Calendar marker backward in steps: now, start of today, start
 * of yesterday, then 1 January of this year. The first marker that falls strictly before the input
 * picks the format. The year, month, day and yesterday labels come from string resources through
 * IMContextControl, so its context must be available before either method is called.
 * getChatTimeStr differs only in adding the time of day to the yesterday and older formats.
 */
package com.lanrelor.tencent.im.utils;

import com.lanrelor.tencent.im.IMContextControl;
import com.lanrelor.tencent.im.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {
    private TimeUtil() {
    }

    /**
     * Returns an empty string for 0. Example with now at 14:00: an input of 09:30 today is after
     * today's midnight and gives "09:30". An input of 20:00 yesterday is not after today's
     * midnight but is after yesterday's midnight, so it gives the yesterday label.
     */
    public static String getTimeStr(long unixSecond) {
        String timeStr = "";
        if (unixSecond == 0) {
            timeStr = "";
        } else {
            Calendar inputTime = Calendar.getInstance();
            // The multiplication is done in long, so realistic second values do not overflow when
            // converted to milliseconds.
            inputTime.setTimeInMillis(unixSecond * 1000);
            Date currenTimeZone = inputTime.getTime();

            Calendar calendar = Calendar.getInstance();

            // A timestamp later than now, for example from clock skew, returns early with the full
            // date including the year.
            if (calendar.before(inputTime)) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy" + IMContextControl.getContext().getResources().getString(R.string.time_year) + "MM" + IMContextControl.getContext().getResources().getString(R.string.time_month) + "dd" + IMContextControl.getContext().getResources().getString(R.string.time_day));
                return sdf.format(currenTimeZone);
            }

            // Truncates the marker to today's midnight, the boundary for "today".
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // The comparison is strict, so an input exactly at midnight is not treated as today;
            // it falls into the yesterday branch.
            if (calendar.before(inputTime)) {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                timeStr = sdf.format(currenTimeZone);
            } else {
                // add() rolls back across month and year boundaries, so 1 March becomes the last
                // day of February.
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                if (calendar.before(inputTime)) {
                    timeStr = IMContextControl.getContext().getResources().getString(R.string.time_yesterday);
                } else {
                    // Moves the marker to 1 January of the current year. Anything earlier keeps the
                    // year in its output.
                    calendar.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                    calendar.set(Calendar.MONTH, Calendar.JANUARY);
                    // An input exactly at 1 January 00:00:00.000 is not strictly after the marker,
                    // so it still gets the full format with the year.
                    if (calendar.before(inputTime)) {
                        SimpleDateFormat sdf = new SimpleDateFormat("M" + IMContextControl.getContext().getResources().getString(R.string.time_month) + "d" + IMContextControl.getContext().getResources().getString(R.string.time_day));
                        timeStr = sdf.format(currenTimeZone);
                    } else {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy" + IMContextControl.getContext().getResources().getString(R.string.time_year) + "MM" + IMContextControl.getContext().getResources().getString(R.string.time_month) + "dd" + IMContextControl.getContext().getResources().getString(R.string.time_day));
                        timeStr = sdf.format(currenTimeZone);
                    }
                }
            }
        }
        return timeStr;
    }

    /**
     * Follows the same cascade as getTimeStr, including the empty result for 0 and the early
     * return for future times, but appends HH:mm beyond today. For example, 08:07 on 5 March of
     * this year gives the month and day labels followed by " 08:07".
     */
    public static String getChatTimeStr(long unixSecond) {
        String timeStr = "";
        if (unixSecond == 0) {
            timeStr = "";
        } else {
            Calendar inputTime = Calendar.getInstance();
            inputTime.setTimeInMillis(unixSecond * 1000);
            Date currenTimeZone = inputTime.getTime();

            Calendar calendar = Calendar.getInstance();

            if (calendar.before(inputTime)) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy" + IMContextControl.getContext().getResources().getString(R.string.time_year) + "MM" + IMContextControl.getContext().getResources().getString(R.string.time_month) + "dd" + IMContextControl.getContext().getResources().getString(R.string.time_day));
                return sdf.format(currenTimeZone);
            }

            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            if (calendar.before(inputTime)) {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                timeStr = sdf.format(currenTimeZone);
            } else {
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                if (calendar.before(inputTime)) {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    // Joins the yesterday label and the time with a single space.
                    timeStr = IMContextControl.getContext().getResources().getString(R.string.time_yesterday) + " " + sdf.format(currenTimeZone);
                } else {
                    calendar.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                    calendar.set(Calendar.MONTH, Calendar.JANUARY);
                    if (calendar.before(inputTime)) {
                        SimpleDateFormat sdf = new SimpleDateFormat("M" + IMContextControl.getContext().getResources().getString(R.string.time_month) + "d" + IMContextControl.getContext().getResources().getString(R.string.time_day) + " HH:mm");
                        timeStr = sdf.format(currenTimeZone);
                    } else {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy" + IMContextControl.getContext().getResources().getString(R.string.time_year) + "MM" + IMContextControl.getContext().getResources().getString(R.string.time_month) + "dd" + IMContextControl.getContext().getResources().getString(R.string.time_day) + " HH:mm");
                        timeStr = sdf.format(currenTimeZone);
                    }
                }
            }
        }
        return timeStr;
    }
}
