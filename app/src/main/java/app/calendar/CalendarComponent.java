/*
 * Calendar card with a swipeable strip of week pages above a grid of entries for the selected day.
 * updateHeader seeds today, the selection, the week pages and today's list. bindPagerItemView lays
 * each week's day objects onto day cells, and a tap goes through selectDay to loadDayData.
 * loadDayData binds any cached list and, when the date is uncached or stale, starts a fetch whose
 * reply CalendarDataHandler writes back into listCache and loadTimes.
 */
package app.calendar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.taobao.zenlarex.extra.uc.e;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.data.StringComponentData;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.v5.detail.WebFloatViewManager;
import com.alibaba.wireless.workbench.support.databinding.DataBinding;
import com.alibaba.wireless.workbench.widget_dpl.DPLViewPager;

import java.util.Calendar;
import java.util.HashMap;

import app.util.core.TagSpan2;

import workbench.card.ComponentDataFetcher;
import workbench.card.PagerGridComponent;

public final class CalendarComponent extends PagerGridComponent implements DPLViewPager.OnItemViewCallback {
    public DPLViewPager pager;
    public String todayDate = "";
    /**
     * Date string of the highlighted day. Day cells compare their "date" value against it, and
     * selectDay uses it to find the previously highlighted cell.
     */
    public String selectedDate;
    /**
     * Day lists keyed by date string. Today's list is filled from the header, and
     * CalendarDataHandler fills the rest after each fetch.
     */
    public final HashMap<String, JSONArray> listCache = new HashMap<>();
    /**
     * Milliseconds of the last completed fetch per date, kept as a string. A date missing here has
     * never been fetched.
     */
    public final HashMap<String, String> loadTimes = new HashMap<>();
    public final String[] monthNames = {"1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月"};
    public final String[] weekNames = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * Cells of one week page: the i-th day object of a week goes to weekIds[i].
     */
    public final int[] weekIds = {R.id.week01, R.id.week02, R.id.week03, R.id.week04, R.id.week05, R.id.week06, R.id.week07};
    public WebFloatViewManager floatViewManager;

    public CalendarComponent(Context context) {
        super(context);
    }

    @Override
    public final View createView() {
        return View.inflate(this.mContext.getApplicationContext(), R.layout.workbench_daerwen_calendar, null);
    }

    @Override
    public final void bindGridItemView(JSONArray array, int position, DataBinding dataBinding, View convertView) {
        TextView ali1688_1220_textview_tag = (TextView) convertView.findViewById(R.id.ali1688_1220_textview_tag);
        dataBinding.getString("mainTitle");
        JSONArray tags = dataBinding.getJSONArray("tags");
        // Builds the tag line: a leading space, then one rounded chip for each tag with non-empty
        // text. Chips use the tag's textColor and bgColor, or white on #FF635C by default.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        int start = 0;
        int i = 0;
        try {
            ssb.append(" ");
            // i marks where the next chip starts; start counts the tags already drawn, so the
            // fallback in the catch can resume after them.
            i = ssb.length();
            for (int j = 0; j < tags.size(); j++) {
                String tagText = "";
                String color = "#ffffff";
                String bgColor = "#FF635C";
                if (tags.get(j) != null && (tags.get(j) instanceof JSONObject)) {
                    JSONObject tag = tags.getJSONObject(j);
                    if (tag.get("text") != null) {
                        tagText = tag.get("text") + "";
                    }
                    if (tag.get("textColor") != null) {
                        color = tag.get("textColor") + "";
                    }
                    if (tag.get("bgColor") != null) {
                        bgColor = tag.get("bgColor") + "";
                    }
                }
                if (TextUtils.isEmpty(tagText)) {
                    continue;
                } else {
                    ssb.append(" " + tagText + "  ");
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setColor(Color.parseColor(bgColor));
                    drawable.setCornerRadius(DensityUtil2.dipToPixel(2.0F));
                    // The span covers the leading space, the text and one trailing space, leaving
                    // the last space as a gap. With i = 1 and text "new", the appended " new  " is
                    // spanned from 1 to 6. Flag 34 is Spanned.SPAN_EXCLUSIVE_INCLUSIVE.
                    ssb.setSpan(new TagSpan2(Color.parseColor(color), drawable), i, (i + " ".length() + tagText.length() + "  ".length()) - 1, 34);
                    ssb.append("");
                    i = ssb.length();
                    start = j + 1;
                }
            }
        } catch (Throwable th) {
            // Fallback used when a colour fails to parse. It continues from the first tag not yet
            // drawn and appends plain texts after whatever was built before the failure.
            for (int j2 = start; j2 < tags.size(); j2++) {
                if (j2 > start) {
                    ssb.append("   ");
                }
                if (tags.get(j2) != null && (tags.get(j2) instanceof JSONObject)) {
                    JSONObject tag2 = tags.getJSONObject(j2);
                    ssb.append(tag2.get("text") + "");
                }
            }
        }
        ali1688_1220_textview_tag.setText(ssb);
        //主标题
        dataBinding.bindText(convertView, R.id.ali1688_1220_textview_d, "mainTitle");
        dataBinding.bindTextColor(convertView, "mainTitleColor", R.id.ali1688_1220_textview_d, Color.parseColor("#333333"));
        //副标题
        dataBinding.bindText(convertView, R.id.ali1688_textview_e, "subTitle");
        dataBinding.bindTextColor(convertView, "subTitleColor", R.id.ali1688_textview_e, Color.parseColor("#999999"));
        // Tapping the item's link area records a "topic" click and opens linkUrl in a floating web
        // view.
        dataBinding.bindLinkWithCallback(convertView, R.id.ali1688_linearlayout_c, "linkUrl", getSpm(), new DataBinding.OnLinkClickCallback() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onLinkClicked(View v, String text, String url) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v, text, url});
                    return;
                }
                HashMap<String, String> map = e.a("url", url);
                trackButtonClick("topic", map);
                if (floatViewManager == null) {
                    floatViewManager = new WebFloatViewManager((Activity) mContext);
                }
                // A tap while the float view is still loading or already visible is ignored, so
                // repeated taps open only one page.
                if (!floatViewManager.isLoading() && !floatViewManager.isShowing()) {
                    floatViewManager.show(mHost, url);
                }
            }
        });
    }

    @Override
    public final void bindPagerItemView(JSONArray array, int position, View convertView) {
        // Each page entry is a JSONArray of day objects for one week. Positions past the data, and
        // entries that are not arrays, leave the page unbound.
        if (array == null || position >= array.size()) {
            return;
        }
        Object obj = array.get(position);
        if ((obj instanceof JSONArray)) {
            JSONArray weekList = (JSONArray) obj;
            if (weekList != null) {
                for (int i = 0; i < weekList.size(); i++) {
                    if (i >= weekIds.length) {
                        return;
                    }
                    if (weekList.get(i) != null && (weekList.get(i) instanceof JSONObject)) {
                        View dayView = convertView.findViewById(weekIds[i]);
                        JSONObject dayObj = weekList.getJSONObject(i);
                        // The day object is kept under the R.id.lay_date key so refreshDayView can
                        // rebind it. The plain tag is left free for the date string that
                        // refreshDayView sets.
                        dayView.setTag(R.id.lay_date, dayObj);
                        dayView.setOnClickListener(new View.OnClickListener() {
                            private static transient ISurgeon $surgeonFlag;

                            @Override
                            public void onClick(View v) {
                                if (InstrumentAPI.support($surgeonFlag, "1")) {
                                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
                                } else {
                                    selectDay(CalendarComponent.this, v);
                                    trackClick("day");
                                }
                            }
                        });
                        refreshDayView(dayView);
                    }
                }
            }
        }
    }

    @Override
    public final int gridItemLayoutId(int index) {
        return R.layout.workbench_daerwen_calendar_item;
    }

    @Override
    public final int pagerItemLayoutId(int index) {
        return R.layout.workbench_daerwen_cal_item;
    }

    @Override
    public final void updateHeader(StringComponentData data, DataBinding dataBinding) {
        super.updateHeader(data, dataBinding);
        this.selectedDate = dataBinding.getString("currentTime");
        this.todayDate = dataBinding.getString("currentTime");
        getGridLayout().setRowNum(1);
        JSONArray calendar = dataBinding.getJSONArray("calendar");
        if (calendar.size() > 0) {
            getView().findViewById(R.id.lay_container_calendar).setVisibility(View.VISIBLE);
            pager.updatePagerData(calendar);
            // Starts on the middle page, so pages on both sides can be reached: page 2 of 5, or
            // page 3 of 6.
            int initIndex = calendar.size() / 2;
            // Old listeners are removed before setCurrentItem and the new one is added after it.
            // This way repeated header updates do not stack listeners, and no listener sees the
            // initial jump.
            pager.clearOnPageChangeListeners();
            pager.setCurrentItem(initIndex);
            pager.addOnPageChangeListener(new CalendarPageListener(this));
        } else {
            getView().findViewById(R.id.lay_container_calendar).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(this.todayDate)) {
            // Today's header list is cached without a load time, so loadDayData binds it directly
            // and starts no fetch.
            listCache.put(this.todayDate, dataBinding.getJSONArray("list"));
            loadDayData(this.todayDate);
        }
    }

    @Override
    public final void initView() {
        super.initView();
        pager = (DPLViewPager) getView().findViewById(R.id.pager);
        pager.setItemViewCallback(this);
        pager.setOffscreenPageLimit(2);
    }

    /**
     * Redraws one day cell from its stored day object. The selected date gets a highlight and a
     * white number, today gets #4482FF, and any other day gets #222222. The cell also shows a
     * weekday or month label, the day number and a point marker. Cells without a stored object are
     * left unchanged.
     */
    public final void refreshDayView(View dayView) {
        JSONObject dayObject = (JSONObject) dayView.getTag(R.id.lay_date);
        if (dayObject == null) {
            return;
        }
        DataBinding dayBinding = new DataBinding(dayObject);
        boolean isToday = false;
        if (!TextUtils.isEmpty(this.todayDate) && this.todayDate.equals(dayBinding.getString("date"))) {
            isToday = true;
        }
        // Tags the cell with its date string so selectDay and RefreshItemTask can find it with
        // findViewWithTag.
        dayView.setTag(dayBinding.getString("date"));
        if (dayBinding.getString("date").equals(this.selectedDate)) {
            dayView.findViewById(R.id.viewToday).setSelected(true);
        } else {
            dayView.findViewById(R.id.viewToday).setSelected(false);
        }
        if (dayBinding.getString("date").equals(this.selectedDate)) {
            ((TextView) dayView.findViewById(R.id.date)).setTextColor(-1);
        } else if (isToday) {
            ((TextView) dayView.findViewById(R.id.date)).setTextColor(Color.parseColor("#4482FF"));
        } else {
            ((TextView) dayView.findViewById(R.id.date)).setTextColor(Color.parseColor("#222222"));
        }
        dayBinding.bindTextFormatted(dayView, R.id.week, "timestamp", new DataBinding.StringFormat() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public String format(TextView textView, JSONObject data, String value) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, textView, data, value});
                }
                try {
                    long l = Long.parseLong(value);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(l);
                    // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, hence the -1 into
                    // weekNames. A Monday shows the month instead: a Monday in March shows
                    // monthNames[2], "3月".
                    if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
                        return monthNames[calendar.get(Calendar.MONTH)];
                    }
                    return weekNames[calendar.get(Calendar.DAY_OF_WEEK) - 1] + "";
                } catch (Throwable th) {
                    return "-";
                }
            }
        });
        dayBinding.bindTextFormatted(dayView, R.id.date, "timestamp", new DayNumberFormat());
        View dotView = dayView.findViewById(R.id.dot);
        // The selected day never shows a dot. Otherwise bluePoint "true" shows a selected dot and
        // takes precedence over grayPoint "true", which shows an unselected dot.
        if (dayBinding.getString("date").equals(this.selectedDate)) {
            dotView.setVisibility(View.INVISIBLE);
        } else {
            if ("true".equals(dayBinding.getString("bluePoint"))) {
                dotView.setVisibility(View.VISIBLE);
                dotView.setSelected(true);
            } else if ("true".equals(dayBinding.getString("grayPoint"))) {
                dotView.setVisibility(View.VISIBLE);
                dotView.setSelected(false);
            } else {
                dotView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public static void selectDay(CalendarComponent calendarComponent, View dayView) {
        String date = dayView.getTag() + "";
        // The previous cell is looked up by the old selectedDate before that field is overwritten,
        // and both cells are then redrawn so only the new one stays highlighted. If no cell
        // carries the old date, only the tapped cell is redrawn.
        View cacheDayView = calendarComponent.pager.findViewWithTag(calendarComponent.selectedDate);
        calendarComponent.selectedDate = date;
        if (cacheDayView != null) {
            calendarComponent.refreshDayView(cacheDayView);
        }
        calendarComponent.refreshDayView(dayView);
        calendarComponent.loadDayData(date);
    }

    public final void loadDayData(final String date) {
        if (TextUtils.isEmpty(date)) {
            return;
        }
        boolean shouldLoadNet = false;
        // A fetch is needed when the date has no cached list, or when its last fetch is too old.
        // Loaded at t and checked at t + 61000, the list is fetched again; at t + 60000 the cache
        // is kept. A cached date without a load time is not fetched.
        if (!this.listCache.containsKey(date)) {
            shouldLoadNet = true;
        } else if (this.loadTimes.containsKey(date) && System.currentTimeMillis() - Long.parseLong(this.loadTimes.get(date)) > 60000) {
            // cached data loaded over a minute ago is fetched again
            shouldLoadNet = true;
        }
        // Any cached list is bound at once, even when a refresh follows, so stale data shows
        // instead of a blank grid.
        if (listCache.containsKey(date)) {
            bindPagerData(listCache.get(date));
            JSONArray jsonArray = listCache.get(date);
        }
        if (shouldLoadNet) {
            // The grid and empty view are hidden only on a first fetch for the date. A refresh of
            // a cached date keeps the old list visible.
            if(!this.loadTimes.containsKey(date)){
                getGridLayout().setVisibility(View.INVISIBLE);
                emptyView.setVisibility(View.GONE);
            }
            HashMap<String, String> queryParams = e.a("selectTime", date);
            ComponentDataFetcher.fetchComponentData(mRocComponent,new CalendarDataListener(this, date), queryParams);
        }
    }
}
