/*
 * Sends exposure and click tracking events for page components to DataTrack, against the current
 * page name from PageUtil. Each event is named after the component id with "_expose" or "_click"
 * appended. Its properties can carry an spm-cnt, built by getSpm from the page's spm A and B
 * segments plus the component id and the item's spmd, and the item's expose or click data. The
 * overload pairs differ only in where that data comes from: a FindFactoryHomeFilterTrackInfo, an
 * AbstractModel's TrackInfo, or a raw string.
 */
package com.alibaba.wireless.home.findfactory.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.findfactory.filter.AbstractModel;
import com.alibaba.wireless.home.findfactory.filter.TrackInfo;
import com.alibaba.wireless.home.findfactory.findfactoryhomefilter.dao.FindFactoryHomeFilterTrackInfo;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.ut.util.PageUtil;

import java.util.HashMap;
import java.util.Map;

public class UserTrackUtil {
    /**
     * Instrumentation hook: when InstrumentAPI.support accepts a method's index string, that
     * method hands its arguments to the hook and skips its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Builds "A.B.position.cntCode"; for example A "x", B "y", position "filter" and cntCode "3"
     * give "x.y.filter.3". A null A or B is written as the text "null" by string concatenation.
     */
    private static String getSpm(String position, String cntCode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{position, cntCode});
        }
        String spmb = SpmDataCenter.getInstance().getSpmB(PageUtil.getPageName());
        // A full four-part spm was returned; keep only its B segment
        if (spmb != null && spmb.split("\\.").length == 4) {
            spmb = spmb.split("\\.")[1];
        }
        return String.valueOf(SpmDataCenter.getInstance().getSpmA()) + "." + spmb + "." + position + "." + cntCode;
    }

    public static void trackExpose(String componentId, FindFactoryHomeFilterTrackInfo info) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{componentId, info});
            return;
        }
        Map<String, String> properties = new HashMap<>();
        // With null info the event is still sent, with an empty property map.
        if (info != null) {
            properties.put("spm-cnt", getSpm(componentId, String.valueOf(info.getSpmd())));
            properties.put("expose_data", info.getExpoData());
        }
        // The page name is read again at send time, so the event is attributed to whatever page is
        // current when the call runs.
        DataTrack.getInstance().viewExpose(PageUtil.getPageName(), componentId + "_expose", 0L, properties);
    }

    public static void trackClick(String componentId, FindFactoryHomeFilterTrackInfo info) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{componentId, info});
            return;
        }
        Map<String, String> properties = new HashMap<>();
        if (info != null) {
            properties.put("spm-cnt", getSpm(componentId, String.valueOf(info.getSpmd())));
            properties.put("click_data", info.getClickData());
        }
        // String.valueOf and plain concatenation give the same name here; a null componentId
        // becomes "null_click".
        DataTrack.getInstance().viewClick(PageUtil.getPageName(), String.valueOf(componentId) + "_click", properties);
    }

    /** Exposure of a filter item, with the spm and expose data of its own tracking info. */
    public static void trackExpose(String componentId, AbstractModel model) {
        // A null model, or a model without track info, still sends the event with no properties.
        TrackInfo trackInfo = model != null ? model.getTrackInfo() : null;
        Map<String, String> properties = new HashMap<>();
        if (trackInfo != null) {
            properties.put("spm-cnt", getSpm(componentId, String.valueOf(trackInfo.spmd)));
            properties.put("expose_data", trackInfo.expoData);
        }
        DataTrack.getInstance().viewExpose(PageUtil.getPageName(), componentId + "_expose", 0L, properties);
    }

    /** Click on a filter item, with the spm and click data of its own tracking info. */
    public static void trackClick(String componentId, AbstractModel model) {
        TrackInfo trackInfo = model != null ? model.getTrackInfo() : null;
        Map<String, String> properties = new HashMap<>();
        if (trackInfo != null) {
            properties.put("spm-cnt", getSpm(componentId, String.valueOf(trackInfo.spmd)));
            properties.put("click_data", trackInfo.clickData);
        }
        DataTrack.getInstance().viewClick(PageUtil.getPageName(), String.valueOf(componentId) + "_click", properties);
    }

    /** Exposure that carries its expose data as given, with no item of its own. */
    public static void trackExpose(String componentId, String exposeData) {
        // Unlike the other overloads, these string variants add no spm-cnt and do not consult the
        // instrumentation hook.
        Map<String, String> properties = new HashMap<>();
        // The value is stored as given; HashMap accepts a null exposeData.
        properties.put("expose_data", exposeData);
        DataTrack.getInstance().viewExpose(PageUtil.getPageName(), componentId + "_expose", 0L, properties);
    }

    /** Click that carries its click data as given, with no item of its own. */
    public static void trackClick(String componentId, String clickData) {
        Map<String, String> properties = new HashMap<>();
        properties.put("click_data", clickData);
        DataTrack.getInstance().viewClick(PageUtil.getPageName(), String.valueOf(componentId) + "_click", properties);
    }
}
