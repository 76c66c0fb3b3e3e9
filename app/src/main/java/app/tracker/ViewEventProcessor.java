/*
 * Passes raw view events to the DataCommitter held by TrackerManager. commitExposure forwards one
 * ExposureItem's name, data and duration, then posts event 5000 with the item's component hash
 * code. processClick resolves a view's click name and parameters from its tag, adds
 * DataAttachCenter data when config tracking is needed, and commits the click.
 */
package app.tracker;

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

import exposure.ExposureItem;

import java.util.HashMap;
import java.util.Map;

/**
 * 视图事件处理器
 */
public final class ViewEventProcessor {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Synchronized on the class, so exposure commits made through this method run one at a time.
     * commonInfo must be non-null when logOpen is on, since its toString is called.
     */
    public static synchronized void commitExposure(HashMap commonInfo, ExposureItem item, long duration) {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag.surgeon$dispatch("2", new Object[]{commonInfo, item, duration});
            return;
        }
        String viewName = item.viewName;
        HashMap viewData = item.viewData;
        if (GlobalsContext.logOpen) {
            TrackerLog.d("commitExposureParams " + item.key);
            TrackerLog.v("commitExposureParams commonInfo=" + commonInfo.toString() + ",viewName=" + viewName + ",viewData=" + viewData
                    + ",exposureData=" + duration + ",componentHashCode=" + item.componentHashCode);
        }
        // item.viewData is passed as it is, and commitExposureEvent removes exposurePageName from
        // it, so the item's own map changes.
        TrackerManager.getInstance().getDataCommitter().commitExposureEvent(commonInfo, viewName, viewData, duration);
        // Only a positive hash code is announced; 0 and negative values post nothing.
        if (item.componentHashCode > 0) {
            UTEventCenter.getDefault().post(new UTEvent<>(5000, item.componentHashCode));
        }
    }

    public static void processClick(Map<String, String> commonInfo, View view) {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag.surgeon$dispatch("1", new Object[]{commonInfo, view});
            return;
        }
        try {
            String clickViewName = CommonHelper.getClickViewName(view);
            if (TextUtils.isEmpty(clickViewName)) {
                TrackerLog.d("processClickParams viewName is null");
                return;
            }
            // The tag map is used directly, so config data merged below is written into the view's
            // own tag and stays for later clicks. A tag of another type throws ClassCastException,
            // which is caught below.
            Map tag = (HashMap) view.getTag(TrackerConstants.VIEW_TAG_PARAM);
            if (tag == null) {
                tag = new HashMap<>();
            }
            if (CommonHelper.needTrackConfig()) {
                tag.putAll(DataAttachCenter.getInstance().dataFetchForConfig(view, clickViewName, null));
            }
            TrackerManager.getInstance().getDataCommitter().commitClickEvent(commonInfo, clickViewName, tag);
        } catch (Throwable e) {
            TrackerLog.e("processClickParams fail," + e.getMessage());
        }
    }
}
