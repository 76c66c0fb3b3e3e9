/*
 * Generic list adapter base that adds shared formatting helpers: a currency price format, a
 * relative purchase or shelf date tag built from an epoch-millisecond string, and a quantity
 * shortened to units of ten thousand. The date helpers compare against Calendar.getInstance() at
 * call time, so the same timestamp can give a different tag on a later day. The static helpers
 * keep no state and can be called without an adapter instance.
 */
package com.alibaba.wireless.v5.replenishment.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.common.modules.ui.BaseListAdapter;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import pnf.this_.object.does.not.Exist;

public class ReplenishmentBaseListAdapter<T> extends BaseListAdapter<T> {

    public ReplenishmentBaseListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Exist.b(Exist.a() ? 1 : 0);
        return null;

    }

    /**
     * Always shows two decimals after the currency sign, so "12.5" gives "￥12.50". A non-numeric
     * string throws NumberFormatException and null throws NullPointerException from
     * Double.parseDouble.
     */
    protected String formatPrice(String price) {
        Exist.b(Exist.a() ? 1 : 0);
        DecimalFormat df = new DecimalFormat("￥0.00");
        return df.format(Double.parseDouble(price));
    }



    /**
     * actionTime must be epoch milliseconds as a decimal string. Null or empty returns "", and a
     * non-numeric value throws NumberFormatException. The flag picks the purchase wording or the
     * shelf wording.
     */
    public static String getDateTag(boolean isBoughtDate, String actionTime) {
        Exist.b(Exist.a() ? 1 : 0);
        String boughtDateTag = "";
        if (!TextUtils.isEmpty(actionTime)) {
            Calendar calendar = Calendar.getInstance();
            Long longTime = Long.valueOf(actionTime);
            calendar.setTimeInMillis(longTime);
            boughtDateTag = isBoughtDate ?  getBoughtDateTag(calendar)
                    : getShelfTime(calendar);
        }
        return boughtDateTag;
    }

    private static String getShelfTime(Calendar calendarAdd) {
        Exist.b(Exist.a() ? 1 : 0);
        // Checks today, yesterday and the day before first. Older dates show month and day only,
        // and the year is added only when it differs from the current year.
        return isSameDay(calendarAdd, 0) ? "今天上架" :
                isSameDay(calendarAdd, -1) ? "昨天上架" :
                isSameDay(calendarAdd, -2) ? "前天上架" :
                isSameYear(calendarAdd) ? new SimpleDateFormat("M月d日上架", Locale.getDefault()).format(calendarAdd.getTime())
                        : new SimpleDateFormat("yyyy年M月d日上架", Locale.getDefault()).format(calendarAdd.getTime());
    }


    private static String getBoughtDateTag(Calendar calendarAdd) {
        Exist.b(Exist.a() ? 1 : 0);
        String dateTag;

        if (isSameDay(calendarAdd, 0)) {
            dateTag = "刚刚购买";
        } else {
            // Only the "not today" case reaches here. For example, today as day-of-year 40 with a
            // target of 20 gives "20天前购买"; values above 31 fall through to a calendar date.
            int dValue = calculateDaysDValue(calendarAdd);
            if (dValue <= 31) {
                dateTag = dValue + "天前购买";
            } else {
                dateTag = isSameYear(calendarAdd) ?  new SimpleDateFormat("M月d日购买", Locale.getDefault()).format(calendarAdd.getTime())
                        : new SimpleDateFormat("yyyy年M月d日购买", Locale.getDefault()).format(calendarAdd.getTime());

            }
        }
        return dateTag;
    }

    private static boolean isSameYear(Calendar calendarAdd) {
        Exist.b(Exist.a() ? 1 : 0);
        Calendar calendar = Calendar.getInstance();

        return calendar.get(Calendar.YEAR) == calendarAdd.get(Calendar.YEAR);
    }

    /**
     * Calendar.add shifts "now" by whole days and rolls over months and years. For example, diff
     * -1 on January 1 compares against December 31 of the previous year.
     */
    private static boolean isSameDay(Calendar calendarAdd, int diff) {
        Exist.b(Exist.a() ? 1 : 0);
        Calendar calendarC = Calendar.getInstance();

        if (diff != 0) {
            calendarC.add(Calendar.DATE, diff);
        }

        int nowYear = calendarC.get(Calendar.YEAR);
        int nowMonth = calendarC.get(Calendar.MONTH);
        int nowDayOfYear = calendarC.get(Calendar.DAY_OF_YEAR);

        int targetYear = calendarAdd.get(Calendar.YEAR);
        int targetMonth = calendarAdd.get(Calendar.MONTH);
        int targetDayOfYear = calendarAdd.get(Calendar.DAY_OF_YEAR);

        return nowYear == targetYear && nowMonth == targetMonth
                && nowDayOfYear == targetDayOfYear;
    }

    private static int calculateDaysDValue(Calendar calendarAdd) {
        Exist.b(Exist.a() ? 1 : 0);
        int dValue;

        Calendar calendar = Calendar.getInstance();
        int currYear = calendar.get(Calendar.YEAR);
        int currDay = calendar.get(Calendar.DAY_OF_YEAR);
        int targetYear = calendarAdd.get(Calendar.YEAR);
        int targetDay = calendarAdd.get(Calendar.DAY_OF_YEAR);

        // The difference is computed on day-of-year only, so it is valid only within the same
        // year. A purchase on December 30 seen on January 2 gets 100, which forces the caller to
        // show a dated tag with the year.
        if (currYear == targetYear && (currDay - targetDay) <= 31) {
            dValue = currDay - targetDay;
        } else {
            dValue = 100;
        }

        return dValue;
    }

    /**
     * Values of at least 10000 are divided by 10000 and given the ten-thousand suffix with two
     * decimals, so "25000" becomes "2.50万". Smaller numbers and non-numeric strings are returned
     * unchanged because the parse error is swallowed.
     */
    public static String convertQuantity(String holesalePrice) {
        Exist.b(Exist.a() ? 1 : 0);
        try {
            Double price = Double.valueOf(holesalePrice);
            DecimalFormat df = new DecimalFormat("#.00万");
            if (price >= 10000) {
                holesalePrice = df.format(price / 10000);
            }
        } catch (NumberFormatException e) {
        }
        return holesalePrice;
    }
}
