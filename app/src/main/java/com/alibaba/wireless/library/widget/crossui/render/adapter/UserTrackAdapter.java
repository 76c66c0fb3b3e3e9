/*
 * Forwards WeApp tracking callbacks to the app's tracking calls. Clicks go to UTLog with the page
 * name and the trackData spm value. Page entries go to TBS.Page.enter with the wp_pk value.
 * Performance data is only written to the debug log.
 */
package com.alibaba.wireless.library.widget.crossui.render.adapter;

import android.app.Activity;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.statistic.TBS;
import com.taobao.weapp.adapter.WeAppUserTrackAdapter;

import java.io.Serializable;
import java.util.Map;

public class UserTrackAdapter implements WeAppUserTrackAdapter {

    private static final String TAG = "UserTrackAdapter";

    private static final String WP_M = "wp_m";
    private static final String WP_P = "wp_p";
    private static final String WP_PK = "wp_pk";
    private static final String SPM = "spm";

    @Override
    public void clickEvent(Activity wequeue, String type, String pageName, Map<String, Serializable> trackData) {
        Log.d(TAG, "clickEvent type="+type+"; name="+pageName);
        if(trackData != null){
            // Nothing is tracked when trackData is null or has no spm entry; the value is sent in
            // its toString form.
            Object spm = trackData.get("spm");
            if(spm != null){
                UTLog.pageButtonClickExt(pageName,spm.toString());
            }
        }
    }

    @Override
    public void enterEvent(Activity wequeue, String pageName, Map<String, Serializable> trackData) {
        Log.d(TAG, "enterEvent pageName="+pageName);
        if(trackData != null){
            // The page is entered under the wp_pk value, not under pageName; without that entry
            // nothing is recorded.
            Object wpPk = trackData.get(WP_PK);
            if(wpPk != null){
                TBS.Page.enter(wpPk.toString());
            }
        }
    }

    @Override
    public void performanceTrack(Activity weappContext, String todoURL, String engineStart, String loadRequired, String weAppRendered, String totalTime) {
        Log.d(TAG, "performanceTrack pageName="+todoURL);

    }

}
