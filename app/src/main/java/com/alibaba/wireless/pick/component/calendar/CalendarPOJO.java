/*
 * Holds the calendar card's data: a notice model, a background image and a style, plus getters
 * that the layout binds by key. The day and month labels come from one cached timestamp: server
 * time if known, otherwise the device clock. Nested models turn raw counts and colour strings into
 * display text, colours and visibility flags, falling back to fixed defaults when fields are empty
 * or invalid.
 */
package com.alibaba.wireless.pick.component.calendar;

import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.wireless.mvvm.util.POJOField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

import java.util.Calendar;
import java.util.List;

public class CalendarPOJO implements ComponentData {

    @POJOField
    public NoticeModel noticeModel;

    @UIField
    public String backgroundImage;

    @POJOField
    public CalendarStyle calendarStyle;

    /**
     * Zero means "not yet resolved". Once set by either getter, it stays fixed for this object, so
     * day and month always describe the same moment.
     */
    private long serverTime;

    @UIField(bindKey = "day")
    public String getDay() {
        // Falls back to the local clock when the server time is still unknown (reported as 0).
        if (serverTime == 0) {
            serverTime = TimeStampManager.getServerTime();
            if (serverTime == 0) {
                serverTime = System.currentTimeMillis();
            }
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(serverTime);
        // Uses the device's default time zone, so a timestamp on the 5th in local time returns
        // "5", with no zero padding.
        return calendar.get(Calendar.DAY_OF_MONTH) + "";
    }

    private static final String[] MONTH_ARRAY = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    @UIField(bindKey = "month")
    public String getMonth() {
        if (serverTime == 0) {
            serverTime = TimeStampManager.getServerTime();
            if (serverTime == 0) {
                serverTime = System.currentTimeMillis();
            }
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(serverTime);
        int month = calendar.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based: March gives 2, which maps to "- Mar -". Anything outside
        // 0–11 yields an empty label.
        if (month >= 0 && month < MONTH_ARRAY.length) {
            return "- " + MONTH_ARRAY[month] + " -";
        }
        return "";
    }

    public static class NoticeModel {

        public String todayUpdateFeedsCount;
        public int processingActivityCount;
        public int willProcessActivityCount;
        public String noticeFeedsUrl;

        @UIField(bindKey = "todayUpdateFeedsCount")
        public String todayUpdateFeedsCount() {
            // A non-empty server value is shown as is; otherwise a fixed fallback text is shown.
            return TextUtils.isEmpty(todayUpdateFeedsCount) ? "近7天暂无供应商上新" : todayUpdateFeedsCount;
        }

        @UIField(bindKey = "noticeDesc")
        public String noticeDesc() {
            // Running activities take priority over upcoming ones. With 2 running and 3 upcoming,
            // only the 2 running are reported.
            if (processingActivityCount > 0) {
                return processingActivityCount + "场已设提醒活动正在进行中";
            } else if (willProcessActivityCount > 0) {
                return willProcessActivityCount + "场已设提醒活动即将开始";
            } else {
                return "暂无订阅的提醒";
            }
        }

        @UIField(bindKey = "showSeeNotice")
        public boolean showSeeNotice() {
            // True when either count is positive, e.g. 0 running and 1 upcoming.
            if (processingActivityCount + willProcessActivityCount > 0) {
                return true;
            }
            return false;
        }

    }

    public static class AfficheModel {
        public int priority;
        public String afficheIcon;
        public String afficheText;
        public String afficheUrl;
    }

    public static class InviteModel {
        public int priority;
        public String inviteMeIcon;
        public String inviteMeColor;
        public String inviteMeText;
        public String inviteMeSupplierUrl;
        public int inviteMeSupplierCount;
        public List<String> inviteMeSupplierIcons;
    }

    public static class CalendarStyle {
        @UIField
        public String activityImage;

        public String monthColor;
        public String dayColor;

        @UIField(bindKey = "dayColor")
        public int getDayColor() {
            // Color.parseColor throws IllegalArgumentException on an unknown string, which is
            // caught so the #333333 default stays.
            int dayColor = Color.parseColor("#333333");
            if(!TextUtils.isEmpty(this.dayColor)) {
                try {
                    dayColor = Color.parseColor(this.dayColor);
                }catch (IllegalArgumentException e) {
                    // invalid color, keep the default
                }
            }
            return dayColor;
        }

        @UIField(bindKey = "monthColor")
        public int getMonthColor() {
            // The default here is black, unlike the darker-grey default used for the day colour.
            int monthColor = Color.parseColor("#000000");
            if(!TextUtils.isEmpty(this.monthColor)) {
                try{
                    monthColor = Color.parseColor(this.monthColor);
                }catch(IllegalArgumentException e) {
                    // invalid color, keep the default
                }
            }
            return monthColor;
        }

        @UIField(bindKey = "isActivityImgVisible")
        public boolean isActivityImgVisible() {
            // Hides the activity image when no image URL is given, whether it is null or empty.
            return !TextUtils.isEmpty(activityImage);
        }
    }
}
