/*
 * Collects the display settings and date state that a calendar widget's views share. The
 * constructor reads styled XML attributes into fields, falling back to pixel, color and mode
 * defaults. It clamps the year bounds, then calls init(), which captures today's date and derives
 * the page index of the current month. Views then read the values through getters, and callers
 * change some of them through setters. The public setRange recomputes the derived fields and must
 * only run after init(), because it reads mCurrentDate. The class also caches the visible date
 * span of each month page and holds the listener references.
 */
package com.taobao.android.pelrito.widget.calander;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.taobao.android.pelrito.widget.utils.DXScreenTool;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 公共参数提取类
 */
final class CalendarViewDelegate {

    /**
     * Read only through isPreventLongPressedSelected; nothing here assigns it, so it keeps Java's
     * default of false.
     */
    private boolean preventLongPressedSelected;

    /**
     * Null until setCalendarDateTextGravity is called.
     */
    CalendarDateTextGravity calendarDateTextGravity;

    /**
     * hasFont treats null and the empty string alike as no font.
     */
    String font;
    /**
     * 日期与Calendar的映射
     */
    HashMap<String, Calendar> mCalendarInfoDatesMap;

    /**
     * Keys join year and month with a dash and no zero padding, so year 1971 month 3 maps to
     * "1971-3". Each value pairs the date strings of the first and last shown cells. A concurrent
     * map keeps puts and gets from different threads from corrupting it.
     */
    ConcurrentHashMap<String, Pair<String, String>> monthViewUIRangePairMap = new ConcurrentHashMap<>();

    /**
     * 星期栏文本的大小
     */
    private int mWeekTextSize;

    /**
     * 星期栏的高度
     */
    private int mWeekBarHeight;

    /**
     * 星期栏下英尺的边距
     */
    private int mWeekLineMargin;

    /**
     * 星期栏的背景色
     */
    private int mWeekBackground;

    /**
     * 星期栏英尺的背景色
     */
    private int mWeekLineBackground;

    /**
     * 星期栏文本的颜色
     */
    private int mWeekTextColor;

    /**
     * 日期栏item的高度
     */
    private int mCalendarItemHeight;

    /**
     * Defaults to true when the XML attribute is absent.
     */
    private boolean mMonthViewScrollable;

    /**
     * 日期的文本大小
     */
    private int mDayTextSize;
    /**
     * 当前日期的文本大小
     */
    private int mCurrentDayTextSize;
    /**
     * 最小年份
     */
    private int mMinYear;

    /**
     * 最大年份
     */
    private int mMaxYear;
    /**
     * 最小年份的月份
     */
    private int mMinYearMonth;

    /**
     * 最大年份的月份
     */
    private int mMaxYearMonth;
    /**
     * 最小年份的天
     */
    private int mMinYearDay;

    /**
     * 最大年份的天
     */
    private int mMaxYearDay;
    /**
     * 禁用的日期范围
     */
    List<Pair<Calendar, Calendar>> mDisableRanges;

    /**
     * 周起始
     */
    private int mWeekStart;

    /**
     * 选择模式
     */
    private int mSelectMode;

    /**
     * 当前日期
     */
    private Calendar mCurrentDate;

    /**
     * 默认选择日期
     */
    @Nullable
    Calendar mIndexCalendar;

    /**
     * 选中日历
     */
    @Nullable
    Calendar mSelectedCalendar;

    /**
     * Package-private and never assigned in this class, so it stays null unless other code sets
     * it.
     */
    Calendar anchorCalendar;

    /**
     * 视图切换项
     */
    int mCurrentMonthViewItem;
    /**
     * Holds one of FIRST_DAY_OF_MONTH, LAST_MONTH_VIEW_SELECT_DAY or
     * LAST_MONTH_VIEW_SELECT_DAY_IGNORE_CURRENT, read from the month_view_auto_select_day
     * attribute.
     */
    private int mDefaultCalendarSelectDay;
    /**
     * 当前日期的文本颜色
     */
    private int mCurDayTextColor;
    /**
     * 标记当前日期是否未选中状态
     */
    private boolean highLightCurrentDayUnSelected = false;

    /**
     * 非当月日期的文本颜色
     */
    private int mOtherMonthTextColor;
    /**
     * 选择日期的文本颜色
     */
    private int mSelectedTextColor;

    /**
     * 当前月日历文本颜色
     */
    private int mCurrentMonthTextColor;

    /**
     * A uniform padding that, when nonzero, replaces both side paddings in the constructor.
     */
    private int mCalendarPadding;

    private int mCalendarPaddingLeft;

    private int mCalendarPaddingRight;

    /**
     * Values for mMonthViewShowMode. MODE_ALL_MONTH is the default when the attribute is missing.
     */
    static final int MODE_ALL_MONTH = 0;

    static final int MODE_ONLY_CURRENT_MONTH = 1;

    static final int MODE_FIT_MONTH = 2;

    /**
     * Both item paddings come from DXScreenTool.ap2px (3 and 5), not from XML attributes, and can
     * be changed later through their setters.
     */
    int itemTopPadding;
    int itemBottomPadding;
    /**
     * 日期Y轴偏移量
     */
    int dateTopGap;

    /**
     * 日历卡月视图显示模式
     */
    private int mMonthViewShowMode;
    /**
     * 周开始：周日
     */
    static final int WEEK_START_WITH_SUN = 1;

    /**
     * 周开始：周一
     */
    static final int WEEK_START_WITH_MON = 2;

    /**
     * 周开始：周六
     */
    static final int WEEK_START_WITH_SAT = 7;

    /**
     * 默认选择模式
     */
    static final int SELECT_MODE_DEFAULT = 0;

    /**
     * 单选模式
     */
    static final int SELECT_MODE_SINGLE = 1;

    /**
     * 最小有效年份
     */
    static final int MIN_YEAR = 1900;
    /**
     * 最大有效年份
     */
    private static final int MAX_YEAR = 2099;

    /**
     * Values for mDefaultCalendarSelectDay. FIRST_DAY_OF_MONTH is the default.
     */
    static final int FIRST_DAY_OF_MONTH = 0;

    static final int LAST_MONTH_VIEW_SELECT_DAY = 1;

    static final int LAST_MONTH_VIEW_SELECT_DAY_IGNORE_CURRENT = 2;
    /**
     * 标记日历切换时是否自动切换月份
     */
    private boolean autoChangeMonth = true;

    /**
     * Attributes are read in a fixed order. Fields that depend on others, such as the padding
     * override and the year clamps, are resolved after their inputs are read and before init()
     * runs.
     */
    public CalendarViewDelegate(Context context, @Nullable AttributeSet attrs) {
        // The TypedArray must be recycled once reading is done, as happens just before init().
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
        mCalendarPadding = (int) ta.getDimension(R.styleable.CalendarView_calendar_padding, 0);
        mCalendarPaddingLeft = (int) ta.getDimension(R.styleable.CalendarView_calendar_padding_left, 0);
        mCalendarPaddingRight = (int) ta.getDimension(R.styleable.CalendarView_calendar_padding_right, 0);

        // A nonzero calendar_padding wins over any left or right padding. For example, padding 8
        // with left 20 yields left 8 and right 8.
        if (mCalendarPadding != 0) {
            mCalendarPaddingLeft = mCalendarPadding;
            mCalendarPaddingRight = mCalendarPadding;
        }

        //星期栏文本的大小
        mWeekTextSize = ta.getDimensionPixelSize(R.styleable.CalendarView_week_text_size, CalendarUtil.dipToPx(context, 12));
        //星期栏高度
        mWeekBarHeight = (int) ta.getDimension(R.styleable.CalendarView_week_bar_height, CalendarUtil.dipToPx(context, 40));
        //星期栏下英尺的边距
        mWeekLineMargin = (int) ta.getDimension(R.styleable.CalendarView_week_line_margin, CalendarUtil.dipToPx(context, 0));
        //日历月份视图是否可滑动
        mMonthViewScrollable = ta.getBoolean(R.styleable.CalendarView_month_view_scrollable, true);

        // Which day a month page selects on its own is stored as an int constant. The views that
        // act on it read it through getDefaultCalendarSelectDay.
        mDefaultCalendarSelectDay = ta.getInt(R.styleable.CalendarView_month_view_auto_select_day, FIRST_DAY_OF_MONTH);
        //月视图显示模式
        mMonthViewShowMode = ta.getInt(R.styleable.CalendarView_month_view_show_mode, MODE_ALL_MONTH);
        //获取周起始
        mWeekStart = ta.getInt(R.styleable.CalendarView_week_start_with, WEEK_START_WITH_MON);
        //设置选择模式
        mSelectMode = ta.getInt(R.styleable.CalendarView_select_mode, SELECT_MODE_DEFAULT);

        //星期栏背景色
        mWeekBackground = ta.getColor(R.styleable.CalendarView_week_background, 0xFFFFFFFF);
        //星期栏下边界英尺的颜色
        mWeekLineBackground = ta.getColor(R.styleable.CalendarView_week_line_background, Color.TRANSPARENT);
        //星期栏文本的颜色
        mWeekTextColor = ta.getColor(R.styleable.CalendarView_week_text_color, 0xFF333333);

        //当前日期文本的颜色
        mCurDayTextColor = ta.getColor(R.styleable.CalendarView_current_day_text_color, 0xFFff0000);
        //选中日期的文本颜色
        mSelectedTextColor = ta.getColor(R.styleable.CalendarView_selected_text_color, 0xFFffffff);

        //当月的文本颜色
        mCurrentMonthTextColor = ta.getColor(R.styleable.CalendarView_current_month_text_color, 0xFF111111);

        // Default range bounds apply when min_year or max_year is unset; the clamps further down
        // may still adjust them.
        mMinYear = ta.getInt(R.styleable.CalendarView_min_year, 1971);
        mMaxYear = ta.getInt(R.styleable.CalendarView_max_year, 2055);

        mMinYearMonth = ta.getInt(R.styleable.CalendarView_min_year_month, 1);
        mMaxYearMonth = ta.getInt(R.styleable.CalendarView_max_year_month, 12);

        mMinYearDay = ta.getInt(R.styleable.CalendarView_min_year_day, 1);
        // -1 is a sentinel for "not given". setRange replaces it with the value
        // CalendarUtil.getMonthDaysCount returns for the max year and month.
        mMaxYearDay = ta.getInt(R.styleable.CalendarView_max_year_day, -1);

        itemTopPadding = DXScreenTool.ap2px(context, 3);
        itemBottomPadding = DXScreenTool.ap2px(context, 5);
        mDayTextSize = ta.getDimensionPixelSize(R.styleable.CalendarView_day_text_size, CalendarUtil.dipToPx(context, 16));

        //日期栏高度
        mCalendarItemHeight = (int) ta.getDimension(R.styleable.CalendarView_calendar_height, CalendarUtil.dipToPx(context, 56));
        // Only the lower bound of the min year and the upper bound of the max year are clamped. A
        // min year of 1850 becomes 1900, and a max year of 2200 becomes 2099.
        if (mMinYear <= MIN_YEAR) mMinYear = MIN_YEAR;
        if (mMaxYear >= MAX_YEAR) mMaxYear = MAX_YEAR;

        // Recycled before init(), which reads only fields and never the TypedArray.
        ta.recycle();
        // init() must run last, because setRange needs the year and month bounds read above.
        init();
    }

    private void init() {
        // Builds today's date field by field from CalendarUtil.getDate with the "yyyy", "MM" and
        // "dd" patterns. It is flagged as the current day so that copies and comparisons carry
        // that flag.
        mCurrentDate = new Calendar();
        Date date = new Date();
        mCurrentDate.setYear(CalendarUtil.getDate("yyyy", date));
        mCurrentDate.setMonth(CalendarUtil.getDate("MM", date));
        mCurrentDate.setDay(CalendarUtil.getDate("dd", date));
        mCurrentDate.setCurrentDay(true);
        // The four-argument overload keeps mMinYearDay as read from XML and resolves the -1
        // max-day sentinel.
        setRange(mMinYear, mMinYearMonth, mMaxYear, mMaxYearMonth);
    }

    /**
     * 设置时间区间
     */
    private void setRange(int minYear, int minYearMonth,
                          int maxYear, int maxYearMonth) {
        mMinYear = minYear;
        mMinYearMonth = minYearMonth;
        mMaxYear = maxYear;
        mMaxYearMonth = maxYearMonth;

        // Only the year is raised to cover today; the max month is left as it was. A max year of
        // 1990 with a current year of 1995 becomes 1995.
        if (mMaxYear < mCurrentDate.getYear()) {
            mMaxYear = mCurrentDate.getYear();
        }

        // The sentinel is resolved after any year adjustment, so the day count uses the final max
        // year.
        if (mMaxYearDay == -1) {
            mMaxYearDay = CalendarUtil.getMonthDaysCount(mMaxYear, mMaxYearMonth);
        }

        int yearInterval = mCurrentDate.getYear() - mMinYear;
        // Zero-based page index of today's month, counted from the min month. With min 1971 month
        // 1 and today in 1973 month 4, it is 4 + 12*2 - 1 = 27. The result is negative when today
        // falls before the min month.
        mCurrentMonthViewItem = mCurrentDate.getMonth() + 12 * yearInterval - mMinYearMonth;
    }

    /**
     * 复制当前日期
     */
    public Calendar createCurrentDate() {
        // Returns a fresh object, so callers can change it without touching mCurrentDate. It also
        // copies the week, which init() never sets.
        Calendar date = new Calendar();
        date.setYear(mCurrentDate.getYear());
        date.setWeek(mCurrentDate.getWeek());
        date.setMonth(mCurrentDate.getMonth());
        date.setDay(mCurrentDate.getDay());
        date.setCurrentDay(true);
        return date;
    }

    /**
     * 获取最大时间范围
     */
    public final Calendar getMaxRangeCalendar() {
        // Each call builds a new instance. The current-day flag is set only when Calendar.equals
        // matches it against today.
        final Calendar calendar = new Calendar();
        calendar.setYear(mMaxYear);
        calendar.setMonth(mMaxYearMonth);
        calendar.setDay(mMaxYearDay);
        calendar.setCurrentDay(calendar.equals(mCurrentDate));
        return calendar;
    }

    /**
     * 获取最小时间范围
     */
    public final Calendar getMinRangeCalendar() {
        // Mirrors getMaxRangeCalendar, using the min year, month and day.
        final Calendar calendar = new Calendar();
        calendar.setYear(mMinYear);
        calendar.setMonth(mMinYearMonth);
        calendar.setDay(mMinYearDay);
        calendar.setCurrentDay(calendar.equals(mCurrentDate));
        return calendar;
    }

    public void putMonthViewUIRange(int year, int month, Calendar startDate, Calendar endDate) {
        // Storing again for the same year and month replaces the earlier pair.
        Pair<String, String> rangePair = new Pair<>(startDate.getDateString(), endDate.getDateString());
        monthViewUIRangePairMap.put(year + "-" + month, rangePair);
    }

    public Pair<String, String> getMonthViewUIRange(int year, int month) {
        // Returns null for a month that putMonthViewUIRange has not stored. The key must be built
        // the same way as in putMonthViewUIRange.
        return monthViewUIRangePairMap.get(year + "-" + month);
    }


    /**
     * Sets four text colors at once. mOtherMonthTextColor is not read from attributes in the
     * constructor, so it holds 0 until this is called.
     */
    public void setTextColor(int curDayTextColor, int currentMonthTextColor, int otherMonthTextColor, int selectedTextColor, int selectedThemeColor) {
        mCurDayTextColor = curDayTextColor;
        mOtherMonthTextColor = otherMonthTextColor;
        mCurrentMonthTextColor = currentMonthTextColor;
        mSelectedTextColor = selectedTextColor;
    }


    /**
     * Unlike the private overload, this sets the min day and does not raise the max year to the
     * current year. Passing endDay as -1 resolves it through CalendarUtil.getMonthDaysCount.
     * mCurrentMonthViewItem is recomputed so page indexes stay consistent with the new start
     * month.
     */
    public void setRange(int startYear, int startMonth, int startDay,
                         int endYear, int endMonth, int endDay) {
        mMinYear = startYear;
        mMinYearMonth = startMonth;
        mMinYearDay = startDay;
        mMaxYear = endYear;
        mMaxYearMonth = endMonth;
        mMaxYearDay = endDay;

        if (mMaxYearDay == -1) {
            mMaxYearDay = CalendarUtil.getMonthDaysCount(mMaxYear, mMaxYearMonth);
        }

        int yearInterval = mCurrentDate.getYear() - mMinYear;
        mCurrentMonthViewItem = mCurrentDate.getMonth() + 12 * yearInterval - mMinYearMonth;
    }

    public CalendarDateTextGravity getCalendarDateTextGravity() {
        return calendarDateTextGravity;
    }

    /**
     * Returns the stored map reference, which is null until setCalendarInfoDatesMap is called.
     */
    public HashMap<String, Calendar> getCalendarInfoDatesMap() {
        return mCalendarInfoDatesMap;
    }

    public int getCalendarItemHeight() {
        return mCalendarItemHeight;
    }

    public int getCalendarPaddingLeft() {
        return mCalendarPaddingLeft;
    }

    public int getCalendarPaddingRight() {
        return mCalendarPaddingRight;
    }

    public int getCurDayTextColor() {
        return mCurDayTextColor;
    }

    public Calendar getCurrentDay() {
        // Returns the shared instance, so changes to it affect every reader. createCurrentDate
        // returns a copy instead.
        return mCurrentDate;
    }

    public int getCurrentDayTextSize() {
        // 0 until setCurrentDayTextSize is called, since the constructor does not read it.
        return mCurrentDayTextSize;
    }

    public int getCurrentMonthTextColor() {
        return mCurrentMonthTextColor;
    }

    public String getDateTextFont() {
        return font;
    }

    public int getDateTopGap() {
        return dateTopGap;
    }

    public int getDayTextSize() {
        return mDayTextSize;
    }

    public int getDefaultCalendarSelectDay() {
        return mDefaultCalendarSelectDay;
    }

    public List<Pair<Calendar, Calendar>> getDisableRanges() {
        // Null until setDisableRanges is called, so callers must handle a missing list.
        return mDisableRanges;
    }

    public int getItemBottomPadding() {
        return itemBottomPadding;
    }

    public int getItemTopPadding() {
        return itemTopPadding;
    }

    public int getMaxYear() {
        return mMaxYear;
    }

    public int getMaxYearDay() {
        return mMaxYearDay;
    }

    public int getMaxYearMonth() {
        return mMaxYearMonth;
    }

    public int getMinYear() {
        return mMinYear;
    }

    public int getMinYearDay() {
        return mMinYearDay;
    }

    public int getMinYearMonth() {
        return mMinYearMonth;
    }

    public int getMonthViewShowMode() {
        return mMonthViewShowMode;
    }

    public int getSelectMode() {
        return mSelectMode;
    }

    public int getSelectedTextColor() {
        return mSelectedTextColor;
    }

    public int getWeekBackground() {
        return mWeekBackground;
    }

    public int getWeekBarHeight() {
        return mWeekBarHeight;
    }

    public int getWeekLineBackground() {
        return mWeekLineBackground;
    }

    public int getWeekLineMargin() {
        return mWeekLineMargin;
    }

    public int getWeekStart() {
        return mWeekStart;
    }

    public int getWeekTextColor() {
        return mWeekTextColor;
    }

    public int getWeekTextSize() {
        return mWeekTextSize;
    }

    public boolean hasFont() {
        // True only for a non-null, non-empty font string.
        return !TextUtils.isEmpty(font);
    }

    public boolean isAutoChangeMonth() {
        return autoChangeMonth;
    }

    public boolean isHighLightCurrentDayUnSelected() {
        return highLightCurrentDayUnSelected;
    }

    public boolean isMonthViewScrollable() {
        return mMonthViewScrollable;
    }

    public boolean isPreventLongPressedSelected() {
        return preventLongPressedSelected;
    }

    public void setAutoChangeMonth(boolean autoChangeMonth) {
        this.autoChangeMonth = autoChangeMonth;
    }

    public void setCalendarDateTextGravity(CalendarDateTextGravity calendarDateTextGravity) {
        this.calendarDateTextGravity = calendarDateTextGravity;
    }

    public void setCalendarInfoDatesMap(HashMap<String, Calendar> calendarInfoDatesMap) {
        // Stores the caller's map reference, so later changes the caller makes to that map show
        // through the getter.
        this.mCalendarInfoDatesMap = calendarInfoDatesMap;
    }

    public void setCalendarItemHeight(int calendarItemHeight) {
        // Overrides the calendar_height attribute value read in the constructor.
        this.mCalendarItemHeight = calendarItemHeight;
    }

    public void setCurrentDayTextSize(int currentDayTextSize) {
        this.mCurrentDayTextSize = currentDayTextSize;
    }

    public void setDateTextFont(String font) {
        this.font = font;
    }

    public void setDateTopGap(int dateTopGap) {
        this.dateTopGap = dateTopGap;
    }

    public void setDayTextSize(int dayTextSize) {
        this.mDayTextSize = dayTextSize;
    }

    public void setDisableRanges(List<Pair<Calendar, Calendar>> disableRanges) {
        this.mDisableRanges = disableRanges;
    }

    public void setHighLightCurrentDayUnSelected(boolean highLightCurrentDayUnSelected) {
        this.highLightCurrentDayUnSelected = highLightCurrentDayUnSelected;
    }

    public void setItemBottomPadding(int itemBottomPadding) {
        this.itemBottomPadding = itemBottomPadding;
    }

    public void setItemTopPadding(int itemTopPadding) {
        this.itemTopPadding = itemTopPadding;
    }

    public void setMonthViewScrollable(boolean monthViewScrollable) {
        // Overrides the month_view_scrollable value, which defaults to true.
        this.mMonthViewScrollable = monthViewScrollable;
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.mSelectedTextColor = selectedTextColor;
    }

    public void setWeekTextColor(int weekTextColor) {
        this.mWeekTextColor = weekTextColor;
    }

    /**
     * 日历CalendarView日历卡选择监听
     */
    CalendarView.OnCalendarSelectListener mCalendarSelectListener;

    /**
     * 日历CalendarView日历卡拦截监听
     */
    CalendarView.OnCalendarInterceptListener mCalendarInterceptListener;

    /**
     * 日历CalendarView日历卡内部监听
     */
    CalendarView.OnInnerDateSelectedListener mInnerListener;

    /**
     * 日历CalendarView日历卡年份变化监听
     */
    CalendarView.OnYearChangeListener mYearChangeListener;

    /**
     * 日历CalendarView日历卡月份变化监听
     */
    CalendarView.OnMonthChangeListener mMonthChangeListener;

    /**
     * 日历CalendarView日历卡月范围监听
     */
    CalendarView.OnMonthUIRangeChangeListener mMonthUIRangeChangeListener;

    /**
     * 日历CalendarView日历卡长按监听
     */
    CalendarView.OnCalendarLongClickListener mCalendarLongClickListener;

    /**
     * 日历CalendarView的padding点击事件
     */
    CalendarView.OnClickCalendarPaddingListener mClickCalendarPaddingListener;
}
