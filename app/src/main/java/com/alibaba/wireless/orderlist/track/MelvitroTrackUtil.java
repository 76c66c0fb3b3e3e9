/*
 * Reports exposure and click tracking events for an entry point, tagging each with the display
 * type, the current page name, scene "cart" and arg1_none_prefix "1" before handing it to
 * DataTrack. Exposure of the "icon" and "tips" display types is reported at most once each,
 * tracked by two static flags that only resetStatus clears; any other type is reported on every
 * call. Click events are not deduplicated.
 */
package com.alibaba.wireless.orderlist.track;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.util.PageUtil;

import java.util.HashMap;

public class MelvitroTrackUtil {
    /**
     * Set by the first "icon" exposure and stays true until resetStatus.
     */
    private static boolean aiIconIsExpo;
    /**
     * Same as aiIconIsExpo, for the "tips" type.
     */
    private static boolean aiTipsIsExpo;
    private static transient ISurgeon $surgeonFlag;

    public static void melvitroExpoData(String displayType, TrackInfoDo trackInfoDo) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{displayType, trackInfoDo});
            return;
        }
        if ("icon".equals(displayType)) {
            if (aiIconIsExpo) {
                return;
            }
            aiIconIsExpo = true;
        }
        if ("tips".equals(displayType)) {
            if (aiTipsIsExpo) {
                return;
            }
            aiTipsIsExpo = true;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("displayType", displayType);
        if (trackInfoDo != null) {
            // Serializing the TrackInfoDo to JSON and parsing it back turns its properties into a
            // key map; every key except uiTrackInfo is copied as a string, and such a key may
            // overwrite displayType.
            JSONObject parseObject = JSON.parseObject(JSON.toJSONString(trackInfoDo));
            if (parseObject != null) {
                for (String key : parseObject.keySet()) {
                    if (!key.equals("uiTrackInfo")) {
                        hashMap.put(key, parseObject.getString(key));
                    }
                }
            }
            // The spmd value is also copied under spm-cnt.
            if (parseObject.containsKey("spmd")) {
                hashMap.put("spm-cnt", parseObject.getString("spmd"));
            }
        }
        // These fixed entries are put last, so they win over any key of the same name taken from
        // trackInfoDo.
        hashMap.put("currentPage", PageUtil.getPageName());
        hashMap.put("scene", "cart");
        hashMap.put("arg1_none_prefix", "1");
        DataTrack.getInstance().viewExpose("", "ai_melvitro_entry_expose", 0L, hashMap);
    }

    public static void melvitroClickData(String displayType, String eventName, TrackInfoDo trackInfoDo) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{displayType, eventName, trackInfoDo});
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("displayType", displayType);
        if (trackInfoDo != null) {
            if (trackInfoDo.spmd != null) {
                hashMap.put("spm-cnt", trackInfoDo.spmd);
            }
            // Event-specific arguments are merged after spm-cnt and displayType, so they can
            // replace either, and the fixed entries below then override them.
            HashMap<String, String> clickArgs = trackInfoDo.getClickArgs(eventName);
            if (clickArgs != null) {
                hashMap.putAll(clickArgs);
            }
        }
        hashMap.put("currentPage", PageUtil.getPageName());
        hashMap.put("scene", "cart");
        hashMap.put("arg1_none_prefix", "1");
        DataTrack.getInstance().viewClick("", "ai_melvitro_entry_click", hashMap);
    }

    public static void resetStatus() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[0]);
            return;
        }
        aiIconIsExpo = false;
        aiTipsIsExpo = false;
    }
}
