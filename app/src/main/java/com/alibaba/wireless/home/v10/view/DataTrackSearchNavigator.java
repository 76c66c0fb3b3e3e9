/*
 * Base search bar that reports search-button clicks to DataTrack. onSearchClick turns a click
 * payload into a TrackInfoDo and a map of search-word fields, then passes both to clickComponent.
 * clickComponent merges the arguments, lets subclasses adjust them through dealArgs, and sends a
 * click under getEventName. appendTabTag adds the current tab's tag to a Uri once
 * setTabInfoListener has supplied a listener.
 */
package com.alibaba.wireless.home.v10.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.home.homepage.tab.TabInfoListener;
import com.alibaba.wireless.home.homepage.tab.TabUtils;
import com.alibaba.wireless.home.utils.DataTrackHelper;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.ut.util.PageUtil;
import com.alibaba.wireless.widget.title.BaseSearchNavigator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class DataTrackSearchNavigator extends BaseSearchNavigator {

    public DataTrackSearchNavigator(Context context) {
        super(context);
    }

    public DataTrackSearchNavigator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DataTrackSearchNavigator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Null until setTabInfoListener is called; appendTabTag then returns the Uri unchanged.
     */
    TabInfoListener mTabInfoListener;

    /**
     * Adds captureType only when the listener exists and TabUtils gives a non-empty tag for the
     * current tab name.
     */
    public Uri appendTabTag(Uri uri) {
        if (mTabInfoListener != null) {
            String tag = TabUtils.getTag(mTabInfoListener.getCurTabName());
            if (!TextUtils.isEmpty(tag)) {
                return DataTrackHelper.appendQueryParameter(uri, "captureType", tag);
            }
        }
        return uri;
    }

    /**
     * forceArgs go in first, so click args from trackInfoDo overwrite any shared key before
     * dealArgs runs.
     */
    public void clickComponent(String spmC, TrackInfoDo trackInfoDo, HashMap<String, String> forceArgs) {
        HashMap<String, String> args = new HashMap<>();
        if (null != forceArgs) {
            args.putAll(forceArgs);
        }

        if (null != trackInfoDo) {
            args.putAll(trackInfoDo.getClickArgs(spmC));
        }
        dealArgs(args);
        DataTrack.getInstance().viewClick("", getEventName(), args);
    }

    /**
     * Hook for subclasses to change the merged arguments in place just before sending; empty here.
     */
    public void dealArgs(HashMap<String, String> args){

    }

    /**
     * Subclasses override this to send the click under another event name.
     */
    public String getEventName(){
        return  "home_search_button_click";
    }

    /**
     * When the payload's trackInfo.uiTrackInfo has a hot-word entry with args, the page's current
     * spm-cnt is written into those args and trackInfo is parsed. The same entry is also stored
     * under home_search_button_click. Otherwise an empty TrackInfoDo is used.
     */
    public void onSearchClick(JSONObject jsonObject) {
        TrackInfoDo trackInfoDo = new TrackInfoDo();
        if (jsonObject != null && jsonObject.getJSONObject("trackInfo") != null && jsonObject.getJSONObject("trackInfo").getJSONObject("uiTrackInfo") != null && jsonObject.getJSONObject("trackInfo").getJSONObject("uiTrackInfo").getJSONObject("home_search_hot_a_word_click") != null && jsonObject.getJSONObject("trackInfo").getJSONObject("uiTrackInfo").getJSONObject("home_search_hot_a_word_click").getJSONObject("args") != null) {
            Map<String, String> spmMap = SpmDataCenter.getInstance().getSpmViewValues(PageUtil.getPageName(), "", 0);
            String cnt = spmMap.get("spm-cnt");
            jsonObject.getJSONObject("trackInfo").getJSONObject("uiTrackInfo").getJSONObject("home_search_hot_a_word_click").getJSONObject("args").put("spm-cnt", cnt);
            trackInfoDo = jsonObject.getObject("trackInfo", TrackInfoDo.class);
            jsonObject.getJSONObject("trackInfo").getJSONObject("uiTrackInfo").put("home_search_button_click", jsonObject.getJSONObject("trackInfo").getJSONObject("uiTrackInfo").getJSONObject("home_search_hot_a_word_click"));
        }

        // Every field of the word object becomes a string argument, and null values become empty
        // strings.
        HashMap<String, String> map = new HashMap<>();
        if (jsonObject != null && jsonObject.getJSONObject("word") != null) {
            JSONObject words = jsonObject.getJSONObject("word");
            Set<String> keySet = words.keySet();
            Iterator<String> iterator = keySet.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = words.get(key) != null ? String.valueOf(words.get(key)) : "";
                map.put(key, value);
            }
        }

        clickComponent("home_search_button_click", trackInfoDo, map);
    }

    public void setTabInfoListener(TabInfoListener listener){
        mTabInfoListener = listener;
    }
}
