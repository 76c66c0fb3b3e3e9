/*
 * Collects tracking data from Android sources and hands it to whichever IDataCommit TrackerManager
 * currently returns: click parameters come from a view's tag plus optional configured data, and
 * exposure data comes from an ExposureModel. Both static methods run their own body only when the
 * surgeon object does not claim the method's id.
 */
package com.alibaba.wireless.viewtracker.api;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.attacher.DataAttachCenter;
import com.alibaba.wireless.ut.constants.GlobalsContext;
import com.alibaba.wireless.ut.constants.TrackerConstants;
import com.alibaba.wireless.ut.event.UTEvent;
import com.alibaba.wireless.ut.event.UTEventCenter;
import com.alibaba.wireless.ut.util.CommonHelper;
import com.alibaba.wireless.ut.util.TrackerLog;
import com.alibaba.wireless.viewtracker.ui.expourse.ExposureModel;

import java.util.HashMap;
import java.util.Map;

public class DataProcess {
    private static transient ISurgeon $surgeonFlag;

    /**
     *     点击事件数据采集
     */
    public static void processClickParams(Map<String, String> commonInfo, View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1")) {
            try {
                String viewName = CommonHelper.getClickViewName(view);
                if (TextUtils.isEmpty(viewName)) {
                    TrackerLog.d("processClickParams viewName is null");
                    return;
                }
                // The map stored under VIEW_TAG_PARAM is used directly, not copied, so configured
                // data merged below is written into the map the view keeps; a view with no tag
                // gets a fresh empty map.
                Map<String, String> tag = (HashMap) view.getTag(TrackerConstants.VIEW_TAG_PARAM);
                if (tag == null) {
                    tag = new HashMap<>();
                }
                if (CommonHelper.needTrackConfig()) {
                    tag.putAll(DataAttachCenter.getInstance().dataFetchForConfig(view, viewName, null));
                }
                TrackerManager.getInstance().getTrackerCommit().commitClickEvent(commonInfo, viewName, tag);
            } catch (Throwable e) {
                TrackerLog.e("processClickParams fail," + e.getMessage());
            }
        } else {
            iSurgeon.surgeon$dispatch("1", new Object[]{commonInfo, view});
        }
    }

    /**
     *    曝光事件数据采集
     */
    public static synchronized void commitExposureParams(Map<String, String> commonInfo, ExposureModel exposureModel, long duration) {
        // The method is synchronized on the DataProcess class, so exposure commits from different
        // threads run one at a time.
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "2")) {
            String viewName = exposureModel.tag;
            Map<String, String> viewData = exposureModel.params;
            // With logging on, commonInfo must be non-null because toString is called on it.
            if (GlobalsContext.logOpen) {
                TrackerLog.v("commitExposureParams commonInfo=" + commonInfo.toString() + ",viewName=" + viewName + ",viewData=" + viewData + ",exposureData=" + duration + ",componentHashCode=" + exposureModel.componentHashCode);
            }
            TrackerManager.getInstance().getTrackerCommit().commitExposureEvent(commonInfo, viewName, viewData, duration);
            // Only a positive component hash code posts event 5000; zero or negative codes post
            // nothing.
            if (exposureModel.componentHashCode > 0) {
                UTEventCenter.getDefault().post(new UTEvent(5000, Integer.valueOf(exposureModel.componentHashCode)));
            }
        } else {
            iSurgeon.surgeon$dispatch("2", new Object[]{commonInfo, exposureModel, Long.valueOf(duration)});
        }
    }
}
