/*
 * Shows a horizontally paged week calendar above a one-row grid of activity items, and keeps the
 * grid in step with the day the user picks. Binding takes the calendar weeks and today's list from
 * the component data. It opens the pager on its middle week and starts with today selected.
 * Picking a day, either by tapping it or by swiping to a week (which picks that week's first day),
 * re-renders the old and new day cells and calls updateActData. updateActData shows a cached list
 * for each date and refetches it when it is missing or older than one minute. Responses are parsed
 * on a pool thread, while cache writes, cell refreshes and list updates are posted through
 * Handler_; dot flags from each response are merged into the bound calendar.
 */
package com.alibaba.wireless.workbench.component_repo.daerwen.seller.calendar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.roc.data.StringComponentData;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.v5.detail.WebFloatViewManager;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.base.AGridDaerwenComponent;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.base.ComponentDataFetcher;
import com.alibaba.wireless.workbench.support.databinding.DataBinding;
import com.alibaba.wireless.workbench.util.TagSpan;
import com.alibaba.wireless.workbench.widget_dpl.DPLViewPager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * The pager calls back into this component, through OnItemViewCallback, for each week page's
 * layout and binding.
 */
public class CalendarComponent extends AGridDaerwenComponent implements DPLViewPager.OnItemViewCallback {
    private DPLViewPager mPager;
    /**
     * Today's date string from the payload's currentTime; compared with each cell's date to colour
     * today's number, and when empty no cell counts as today.
     */
    private String mToday = "";
    /**
     * Date string of the selected day; it is also the view tag used to find that day's cell, so it
     * must equal the cell's date exactly.
     */
    private String mSelectedDate;
    /**
     * Created on the first link click and reused afterwards.
     */
    private WebFloatViewManager mWebFloatViewManager;
    /**
     * Age in milliseconds (60 000, one minute) after which a fetched day's list is requested again
     * when that day is picked.
     */
    private static final long MAX_TIME = 1000 * 60;

    /**
     * Activity list per date string; read by updateActData and written when binding and in posted
     * runnables.
     */
    private Map<String,JSONArray> mActDataMap = new HashMap<String,JSONArray>();
    /**
     * Fetch time in milliseconds, stored as a string, per date; a date with a list but no entry
     * here is never treated as stale.
     */
    private Map<String,String> mActTimeMap = new HashMap<String,String>();

    /**
     * Labels indexed by Calendar.MONTH, which runs from 0 for January to 11.
     */
    final String[] month = {"1月", "2月", "3月", "4月", "5月", "6月","7月", "8月", "9月", "10月", "11月", "12月"};
    /**
     * Weekday labels starting at Sunday, indexed by DAY_OF_WEEK minus one.
     */
    final String[] week = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * The seven day cells of one week page; at most this many days of a week are bound.
     */
    final int[] ids = {
            R.id.week01,
            R.id.week02,
            R.id.week03,
            R.id.week04,
            R.id.week05,
            R.id.week06,
            R.id.week07,
    };

    public CalendarComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        return View.inflate(mContext.getApplicationContext(), R.layout.workbench_daerwen_calendar, null);
    }

    @Override
    public int gridItemLayoutId(int position) {
        return R.layout.workbench_daerwen_calendar_item;
    }

    @Override
    public void initView() {
        super.initView();
        mPager = (DPLViewPager) getView().findViewById(R.id.pager);
        mPager.setItemViewCallback(this);
        // Keeps up to two pages on each side attached, so findViewWithTag can still reach day
        // cells in nearby weeks.
        mPager.setOffscreenPageLimit(2);
    }

    /**
     * Swiping to a week selects that week's first day, but only when its cell has already been
     * rendered and tagged with its date.
     */
    private void setPagerListeners(){
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onPageSelected(int arg0) {
                if (getDataBinding() != null) {
                    JSONArray array = getDataBinding().getArr("calendar");
                    // Guards against a page index beyond the calendar and against entries that are
                    // not week arrays.
                    if (array.size()>arg0 && array.get(arg0) != null && array.get(arg0) instanceof JSONArray) {
                        JSONArray week = array.getJSONArray(arg0);
                        if (week.size()>0) {
                            String date = week.getJSONObject(0).getString("date");
                            if (!TextUtils.isEmpty(date)) {
                                // The plain tag of a day cell is its date string, set in
                                // setItemView.
                                View tag = mPager.findViewWithTag(date);
                                if (tag != null) {
                                    setCurrentItem(tag);
                                }
                            }
                        }
                    }
                }
                // Reports the week event even when no day could be selected.
                onSPMEvent("week");
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    protected void onDataBinding(StringComponentData cdata, DataBinding dataBinding) {
        super.onDataBinding(cdata, dataBinding);
        // Selected and today start equal, so the first render highlights today as selected.
        mSelectedDate = dataBinding.getString("currentTime");
        mToday  = dataBinding.getString("currentTime");
        // Activity items render in a single row.
        getGridLayout().setRowNum(1);

        JSONArray array = dataBinding.getArr("calendar");
        if (array.size() > 0) {
            this.getView().findViewById(R.id.lay_container_calendar).setVisibility(View.VISIBLE);
            mPager.updatePagerData(array);
            // Opens on the middle week, for example on index 2 of a five-week calendar and on
            // index 2 of a four-week one.
            int pos = array.size() / 2;
            // Listeners are removed before the jump so it neither selects the first day of that
            // week nor reports a week event, and they are re-added afterwards so rebinding never
            // stacks listeners.
            mPager.clearOnPageChangeListeners();
            mPager.setCurrentItem(pos);
            setPagerListeners();
        } else {
            this.getView().findViewById(R.id.lay_container_calendar).setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mToday)) {
            // Seeds the cache with today's list from this payload without a fetch time, so
            // updateActData shows it without a request.
            mActDataMap.put(mToday, dataBinding.getArr("list"));
            updateActData(mToday);
        }
    }

    @Override
    public void bindGridItemView(JSONArray array, int position, DataBinding dataBinding, View view) {
        TextView tagView = (TextView)view.findViewById(R.id.ali1688_1220_textview_tag);
        dataBinding.getString("mainTitle");
        // Builds one line of coloured tag chips; it starts with a single space, and each chip is
        // added only when its text is not empty.
        JSONArray tags = dataBinding.getArr("tags");
        SpannableStringBuilder tagStringBuilder = new SpannableStringBuilder();
        try {
            tagStringBuilder.append(" ");
            // 设置tag
            int current = tagStringBuilder.length();
            for (int i=0;i<tags.size();i++) {
                String tag = "";
                // Defaults used when an entry is not an object or lacks a colour.
                String textColor = "#ffffff";
                String bgColor = "#FF635C";
                if (tags.get(i) != null && tags.get(i) instanceof JSONObject) {
                    JSONObject tagObj = tags.getJSONObject(i);
                    tag = tagObj.get("text") != null ? tagObj.get("text") + "" : "";
                    textColor = tagObj.get("textColor") != null ? tagObj.get("textColor") + "" : "#ffffff";
                    bgColor = tagObj.get("bgColor") != null ? tagObj.get("bgColor") + "" : "#FF635C";
                }
                if (!TextUtils.isEmpty(tag)) {
                    // Pads each tag, for example "New" becomes " New  " (6 chars), and the span
                    // covers the first 5, leaving one trailing space as a gap between chips.
                    tag = " " + tag + "  ";
                    tagStringBuilder.append(tag);
                    GradientDrawable shape = new GradientDrawable();
                    shape.setColor(Color.parseColor(bgColor));
                    shape.setCornerRadius(DisplayUtil.dipToPixel(2f));
                    tagStringBuilder.setSpan(new TagSpan(10, Color.parseColor(textColor), shape, 14), current, current + tag.length() -1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    tagStringBuilder.append("");
                    // The next chip's span starts where this chip's text ends.
                    current = tagStringBuilder.length();
                }
            }
        } catch (Throwable e) {
            // Reached when, for example, Color.parseColor rejects a colour string; the line is
            // rebuilt as plain text.
            tagStringBuilder.clearSpans();
            // Keeps only the leading space.
            tagStringBuilder.delete(1, tagStringBuilder.length());
            // Plain tag texts separated by three spaces, skipping entries that are not objects.
            for (int i = 0; i < tags.size(); i++) {
                if (i > 0) {
                    tagStringBuilder.append("   ");
                }
                if ((tags.get(i) != null) && (tags.get(i) instanceof JSONObject)) {
                    JSONObject tag = tags.getJSONObject(i);
                    tagStringBuilder.append(tag.get("text") + "");
                }
            }
        }
        tagView.setText(tagStringBuilder);
        dataBinding.bindText(view, R.id.ali1688_1220_textview_d, "mainTitle");
        dataBinding.bindTextColor(view, R.id.ali1688_1220_textview_d, "mainTitleColor", Color.parseColor("#333333"));
        dataBinding.bindText(view, R.id.ali1688_textview_e, "subTitle");
        dataBinding.bindTextColor(view, R.id.ali1688_textview_e, "subTitleColor", Color.parseColor("#999999"));
        // A click on the item reports a topic event carrying the url, then opens the url in a
        // floating web view.
        dataBinding.bindLink(view, R.id.ali1688_linearlayout_c, "linkUrl", getSpmc(), new DataBinding.OnLinkClickCallback() {
            @Override
            public void onLinkClicked(View view, String text, final String url) {
                HashMap<String ,String> map = new HashMap<String ,String>();
                map.put("url", url);
                onSPMEvent("topic", map);
                // The cast requires the component's context to be an Activity.
                if (mWebFloatViewManager == null) {
                    mWebFloatViewManager = new WebFloatViewManager((Activity) mContext );
                }

                // Ignores taps while a page is loading or already shown, so repeated taps do not
                // stack views.
                if (mWebFloatViewManager.isLoading() || mWebFloatViewManager.isShowing()){
                    return;
                }
                mWebFloatViewManager.show(mHost, url);
            }
        });
    }

    @Override
    public int pagerItemLayoutId(int i) {
        return R.layout.workbench_daerwen_cal_item;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void bindPagerItemView(JSONArray array, int position, View view) {
        if (array != null && position < array.size()) {
            Object object = array.get(position);
            if (object instanceof JSONArray) {
                JSONArray weeks = (JSONArray)object;
                if (weeks != null) {
                    // Weeks with more than seven days are cut at seven; entries that are not
                    // objects leave their cell untouched.
                    for (int i=0;i<weeks.size() && i < ids.length;i++) {
                        if (weeks.get(i) != null && weeks.get(i) instanceof JSONObject) {
                            View itemView = view.findViewById(ids[i]);
                            JSONObject date = weeks.getJSONObject(i);
                            itemView.setTag(R.id.lay_date,date);

                            itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Tapping a day selects it and loads its activity list, then
                                    // reports a day event.
                                    setCurrentItem(view);
                                    onSPMEvent("day");
                                }
                            });

                            setItemView(itemView);
                        }
                    }
                }
            }

        }
    }

    @SuppressWarnings("unchecked")
    private void setCurrentItem(View view) {
        String selectDate = view.getTag()+ "";
        // The old cell is looked up before mSelectedDate changes, because the lookup goes by the
        // old date.
        View preView = mPager.findViewWithTag(mSelectedDate);
        mSelectedDate = selectDate;
        if (preView != null) {
            // Re-rendering after the change draws the old cell as unselected; if it is the same
            // cell it just renders twice.
            setItemView(preView);
        }
        setItemView(view);
        // Shows the cached list for the new date and fetches it when needed.
        updateActData(mSelectedDate);
    }

    /**
     * Renders one day cell from the day object stored under lay_date; cells without one are left
     * alone.
     */
    private void setItemView(View view) {
        JSONObject object = (JSONObject) view.getTag(R.id.lay_date);
        if (object == null) {
            return;
        }
        DataBinding dataBinding = new DataBinding(mContext , object);
        boolean isToday = (!TextUtils.isEmpty(mToday) && mToday.equals(dataBinding.getString("date")))  ;
        // This plain date tag is what findViewWithTag searches by for selection changes and dot
        // refreshes.
        view.setTag(dataBinding.getString("date"));
        if (dataBinding.getString("date").equals(mSelectedDate)) {
            view.findViewById(R.id.viewToday).setSelected(true);
        } else {
            view.findViewById(R.id.viewToday).setSelected(false);
        }

        // Number colour: white when selected, blue for today when not selected, otherwise dark
        // grey.
        if(dataBinding.getString("date").equals(mSelectedDate)){
            ((TextView)view.findViewById(R.id.date)).setTextColor(0xFFFFFFFF);
        }else if(isToday){
            ((TextView)view.findViewById(R.id.date)).setTextColor(Color.parseColor("#4482FF"));
        }else{
            ((TextView)view.findViewById(R.id.date)).setTextColor(Color.parseColor("#222222"));
        }

        // Fields are read from the timestamp in milliseconds, in the device's default time zone.
        dataBinding.bindText(view, R.id.week, "timestamp", new DataBinding.StringFormat() {
            @Override
            public String format(TextView textView, JSONObject jsonObject, String s) {
                try {
                    long time = Long.parseLong(s);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(time);

                    // Mondays show the month instead of the weekday, for example a Monday in March
                    // shows the label at index 2.
                    if(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY){
                        return month[calendar.get(Calendar.MONTH)];
                    }

                    // Wednesday is DAY_OF_WEEK 4, giving label index 3.
                    return  week[calendar.get(Calendar.DAY_OF_WEEK)-1]+"" ;
                } catch (Throwable e) {
                }
                // A missing or non-numeric timestamp shows a dash.
                return "-";
            }
        });
        // Shows the day of the month, for example 7 for the seventh.
        dataBinding.bindText(view, R.id.date, "timestamp", new DataBinding.StringFormat() {
            @Override
            public String format(TextView textView, JSONObject jsonObject, String s) {
                try {
                    long time = Long.parseLong(s);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(time);
                    return calendar.get(Calendar.DAY_OF_MONTH) +"";
                } catch (Throwable e) {
                }
                return "-";
            }
        });
        // The selected day never shows a dot; otherwise blue wins over grey, and a dot appears
        // only when its flag is the string true.
        View dot = view.findViewById(R.id.dot);
        if(dataBinding.getString("date").equals(mSelectedDate)){
            dot.setVisibility(View.INVISIBLE);
        }else{
            if ("true".equals(dataBinding.getString("bluePoint"))) {
                dot.setVisibility(View.VISIBLE);
                dot.setSelected(true);
            } else if ("true".equals(dataBinding.getString("grayPoint"))) {
                dot.setVisibility(View.VISIBLE);
                dot.setSelected(false);
            } else {
                dot.setVisibility(View.INVISIBLE);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void updateActData(final String date) {
        if (TextUtils.isEmpty(date)) {
            return;
        }
        boolean reqData = false;
        // For example, fetched at 0 s, a repick at 30 s uses the cache only, while a repick at 90
        // s shows the cache and also refetches.
        if (!mActDataMap.containsKey(date)) {
            reqData = true;
        } else if (mActTimeMap.containsKey(date)) {
            long time = Long.parseLong(mActTimeMap.get(date));
            if ((System.currentTimeMillis() - time) > MAX_TIME) {
                reqData = true;
            }
        }

        if (mActDataMap.containsKey(date)) {
            updateData(mActDataMap.get(date));
            addCal(mActDataMap.get(date));
        }

        if(reqData){
            // With nothing cached, the grid is hidden and the empty view removed until the
            // response arrives; a stale refetch keeps the old list visible.
            if (!mActTimeMap.containsKey(date)) {
                getGridLayout().setVisibility(View.INVISIBLE);
                mEmpty.setVisibility(View.GONE);
            }

            Map<String ,String> map = new HashMap<String ,String>();
            // The request carries the picked date as selectTime.
            map.put("selectTime" ,date);
            ComponentDataFetcher.getComponentData(null, mRocComponent, new NetDataListener() {
                @Override
                public void onProgress(String id, int currentSize, int totalSize) {
                }

                @Override
                public void onDataArrive(final NetResult netResult) {
                    // Parsing and merging run as a pool task; every map write and view change is
                    // posted through Handler_.
                    AliThreadPool.instance().runTaskNow(new Runnable() {
                        @Override
                        public void run() {
                            if (netResult != null && netResult.isApiSuccess()) {
                                try {
                                    // Accepts a successful call or a 304 response code, provided
                                    // the API itself succeeded.
                                    if (netResult.isSuccess() || netResult.getResponseCode() == 304) {
                                        String cId = mRocComponent.getComponentDO().getComponentId();
                                        // The body is decoded as a string in the platform default
                                        // charset, then parsed as JSON.
                                        JSONObject object = JSON.parseObject(new String(netResult.getBytedata()));
                                        DataBinding dataBinding = new DataBinding(mContext,object);
                                        // The list sits under data.<componentId>.list in the
                                        // response.
                                        JSONArray array = dataBinding.getArr("data." + cId+".list");
                                        Handler_.getInstance().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Cache entry and fetch time are written together,
                                                // so the next pick within MAX_TIME skips the
                                                // request.
                                                mActDataMap.put(date, array);
                                                mActTimeMap.put(date, String.valueOf(System.currentTimeMillis()));
                                            }
                                        });
                                        try {
                                            // Merges dot flags from the response calendar into the
                                            // day objects of the bound calendar, matched by date
                                            // across every pair of days.
                                            if (getDataBinding() != null) {
                                                JSONArray calendar = dataBinding.getArr("data." + cId+".calendar");
                                                JSONArray orginCalendar = getDataBinding().getArr("calendar") ;
                                                // These objects are changed in place, so later
                                                // renders of those cells read the merged flags.
                                                if(orginCalendar.size()>0){
                                                    for(int i=0;i<orginCalendar.size();i++){
                                                        if (orginCalendar.get(i) != null && orginCalendar.get(i) instanceof JSONArray) {
                                                            JSONArray aday = orginCalendar.getJSONArray(i);
                                                            for(int j =0;j<aday.size();j++){
                                                                if (aday.get(j) != null && aday.get(j) instanceof JSONObject) {
                                                                    JSONObject oday = aday.getJSONObject(j);
                                                                    for(int k = 0;k<calendar.size();k++){
                                                                        if (calendar.get(k) != null && calendar.get(k) instanceof JSONArray) {
                                                                            JSONArray bday = calendar.getJSONArray(k);
                                                                                for(int m =0;m<bday.size();m++){
                                                                                    boolean needupdate = false ;
                                                                                    if (bday.get(m) != null && bday.get(m) instanceof JSONObject) {
                                                                                        JSONObject nday = bday.getJSONObject(m);
                                                                                        if(!TextUtils.isEmpty(oday.getString("date"))
                                                                                                &&oday.getString("date").equals(nday.getString("date"))
                                                                                                ){
                                                                                            // A flag is copied only when the new value is not
                                                                                            // empty and differs from the old one or the old one
                                                                                            // is empty.
                                                                                            if(!TextUtils.isEmpty(nday.getString("bluePoint"))
                                                                                                    &&(   TextUtils.isEmpty(oday.getString("bluePoint"))||(   !oday.getString("bluePoint").equals(nday.getString("bluePoint"))    ))
                                                                                                    ){
                                                                                                oday.put("bluePoint",nday.getString("bluePoint"));
                                                                                                needupdate = true ;
                                                                                            }
                                                                                            if(!TextUtils.isEmpty(nday.getString("grayPoint"))
                                                                                                    &&(   TextUtils.isEmpty(oday.getString("grayPoint"))||(   !oday.getString("grayPoint").equals(nday.getString("grayPoint"))    ))
                                                                                                    ){
                                                                                                oday.put("grayPoint",nday.getString("grayPoint"));
                                                                                                needupdate = true ;
                                                                                            }
                                                                                            // Only cells whose flags changed are re-rendered,
                                                                                            // found by their date tag; cells that are not
                                                                                            // attached are skipped.
                                                                                            if(needupdate){
                                                                                                final String updateDate = oday.getString("date");
                                                                                                Handler_.getInstance().post(new Runnable() {
                                                                                                    @Override
                                                                                                    public void run() {
                                                                                                        View view = mPager.findViewWithTag(updateDate);
                                                                                                        if (view != null) {
                                                                                                            setItemView(view);
                                                                                                        }
                                                                                                    }
                                                                                                });
                                                                                            }

                                                                                        }
                                                                                    }
                                                                                }

                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }

                                            }
                                        } catch (Throwable e) {
                                            // A failure here still lets the list update below run.
                                            e.printStackTrace();
                                        }
                                        // The list is shown only if the date is still selected
                                        // when the response is handled, so a slow reply does not
                                        // replace a newer pick.
                                        if (!TextUtils.isEmpty(date) && date.equals(mSelectedDate)) {
                                            Handler_.getInstance().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    updateData(array);
                                                    addCal(array);
                                                }
                                            });
                                        }
                                    }
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            }, map, false);
        }
    }

    private void addCal(JSONArray array) {
    }
}
