/*
 * A title bar layout that opens a map search for the current keyword. toMapSearchResult needs a
 * TitleBarViewLink to be set first. It posts a HideMapGuideEvent, lets configuration override the
 * base link and content URL, then navigates to the built URI. isOneDayFirstExecute keeps in shared
 * preferences the day it last returned true, and returns true again once seven days have passed.
 */
package com.alibaba.wireless.search.aksearch.uikit;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.search.aksearch.resultpage.event.HideMapGuideEvent;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.application.common.ApmManager;
import com.taobao.orange.OrangeConfig;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MapTitleBarView extends RelativeLayout {

    /**
     * Defaults that toMapSearchResult may overwrite; an override stays in the field for later
     * calls on this view.
     */
    private String baseLink = "https://map.example/index.html?zoomLevel=12";
    private String contentUrl = "https%3A%2F%2Fcontent.example%2Fmarket%2Findex.html%3F__existtitle__%3D1";
    private TitleBarViewLink mLinkListener;

    public MapTitleBarView(Context context) {
        super(context);
    }

    public MapTitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapTitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MapTitleBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setLinkListener(TitleBarViewLink listener) {
        mLinkListener = listener;
    }


    public void toMapSearchResult() {
        // Without a listener there is no keyword source, so nothing is posted or opened.
        if (mLinkListener == null) {
            return;
        }
        EventBus.getDefault().post(new HideMapGuideEvent());

        Map<String , String> configs = OrangeConfig.getInstance().getConfigs("main_search_base_config");
        // Each key is used only when it is present and non-empty, so a blank config value keeps
        // the current link.
        if (configs != null && !configs.isEmpty()) {
            if (configs.containsKey("baseUrl") && !TextUtils.isEmpty(configs.get("baseUrl"))) {
                baseLink = configs.get("baseUrl");
            }
            if (configs.containsKey("contentUrl") && !TextUtils.isEmpty(configs.get("contentUrl"))) {
                contentUrl = configs.get("contentUrl");
            }
        }
        String keyword = mLinkListener.getFormattedKeyword();
        // appendQueryParameter encodes each value; the three parameters are added after any query
        // already in the base link.
        Uri.Builder builder = Uri.parse(baseLink).buildUpon();
        builder.appendQueryParameter("needUserLocation", "true");
        builder.appendQueryParameter("keyword", keyword);
        builder.appendQueryParameter("contentUrl", contentUrl);
        Navn.from().to(builder.build());
    }

    /**
     * Unwraps a PageContext to its base context, then falls back to the top activity, and returns
     * null when neither yields an Activity.
     */
    protected Activity getActivity() {
        Context context = getContext();
        if (context instanceof PageContext) {
            context = ((PageContext) context).getBaseContext();
        }

        if (context instanceof Activity) {
            return (Activity) context;
        }

        if (ApmManager.getTopActivity() != null) {
            return ApmManager.getTopActivity();
        }

        return null;
    }

    public interface TitleBarViewLink {

        String getFormattedKeyword();
    }

    public boolean isOneDayFirstExecute(){
        SharedPreferences sharedPreferences = AppUtil.getApplication().getSharedPreferences("mapIconLottie", Context.MODE_PRIVATE);
        // If the stored day fails to parse, the method returns false and writes nothing.
        String saveTime = sharedPreferences.getString("SAVE_TIME", "0000-00-00");
        Calendar calendar = Calendar.getInstance();
        Date todayDate = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date saveTimeDate = null;
        try {
            saveTimeDate = sdf.parse(saveTime);
        } catch (ParseException e) {
            // ignore
        }
        if (saveTimeDate != null && todayDate != null) {
            // Elapsed time runs from midnight of the stored day to now, truncated to whole days. A
            // day stored seven calendar days back, checked at 09:00, gives 7 days 9 hours, period
            // 7, true; six days back gives period 6, false.
            long durms = todayDate.getTime() - saveTimeDate.getTime();
            long period = TimeUnit.MILLISECONDS.toDays(durms);
            if (period >= 7) {  // 满七天
                // Only the date is stored, so the next seven-day window counts from midnight of
                // today.
                String todayStr = sdf.format(todayDate);
                sharedPreferences.edit().putString("SAVE_TIME", todayStr).apply();
                return true;
            }
        }
        return false;
    }
}
