/*
 * Reports short-video timings as DataTrack custom events on Page_ShortVideo. Each event merges
 * CurrentVideoHolder's current track params into a fresh map, and the time is turned into the
 * event value by packageapp a_2.a. Three of the timings are dropped at 5000 or more; scroll-play
 * time has no bound. Each method first lets the surgeon flag take the call under its own id.
 */
package app.shortvideo.track;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.video.shortvideo.CurrentVideoHolder;

import java.util.HashMap;
import java.util.Map;

public final class ShortVideoTimingTracker {
    /**
     * Static and shared by all five methods, which check it under ids 1, 3, 2, 4 and 6 before
     * doing anything.
     */
    private static transient ISurgeon $surgeonFlag;

    public static void trackNavToCyberRenderTime(long time) {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag.surgeon$dispatch("1", new Object[]{Long.valueOf(time)});
            return;
        }
        // Times of 5000 or more send no event; for example, 4999 is reported and 5000 is not.
        // Negative times pass this check.
        if (time < 5000) {
            HashMap hashMap = new HashMap();
            hashMap.putAll(CurrentVideoHolder.getInstance().buildTrackParams());
            com.alibaba.wireless.ut.DataTrack dataTrack = com.alibaba.wireless.ut.DataTrack.getInstance();
            String value = android.taobao.zenlarex.packageapp.a_2.a("", time);
            dataTrack.customEvent("Page_ShortVideo", "shortVideoNavToCyberRenderTime", "", value, hashMap);
        }
    }

    /**
     * Same bound as the other timings, but the caller's extra params are added to the event.
     */
    public static void trackLoadDataTime(long time, Map<String, String> map) {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag.surgeon$dispatch("3", new Object[]{Long.valueOf(time), map});
            return;
        }
        if (time < 5000) {
            HashMap hashMap = new HashMap();
            // The caller's map goes in first, so the video params overwrite any entry with the
            // same key. map must not be null, because HashMap.putAll throws on null.
            hashMap.putAll(map);
            hashMap.putAll(CurrentVideoHolder.getInstance().buildTrackParams());
            com.alibaba.wireless.ut.DataTrack dataTrack = com.alibaba.wireless.ut.DataTrack.getInstance();
            String value = android.taobao.zenlarex.packageapp.a_2.a("", time);
            dataTrack.customEvent("Page_ShortVideo", "shortVideoLoadDataTime", "", value, hashMap);
        }
    }

    public static void trackNavToPlayTime(long time) {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag.surgeon$dispatch("2", new Object[]{Long.valueOf(time)});
            return;
        }
        if (time < 5000) {
            HashMap hashMap = new HashMap();
            hashMap.putAll(CurrentVideoHolder.getInstance().buildTrackParams());
            com.alibaba.wireless.ut.DataTrack dataTrack = com.alibaba.wireless.ut.DataTrack.getInstance();
            String value = android.taobao.zenlarex.packageapp.a_2.a("", time);
            dataTrack.customEvent("Page_ShortVideo", "shortVideoNavToPlayTime", "", value, hashMap);
        }
    }

    public static void trackScrollPlayTime(long time) {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            surgeonFlag.surgeon$dispatch("4", new Object[]{Long.valueOf(time)});
            return;
        }
        // No upper bound here, so every value reaches DataTrack.
        HashMap hashMap = new HashMap();
        hashMap.putAll(CurrentVideoHolder.getInstance().buildTrackParams());
        com.alibaba.wireless.ut.DataTrack dataTrack = com.alibaba.wireless.ut.DataTrack.getInstance();
        String value = android.taobao.zenlarex.packageapp.a_2.a("", time);
        dataTrack.customEvent("Page_ShortVideo", "shortVideoScrollPlayTime", "", value, hashMap);
    }

    public static void trackListApiHitCache() {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "6")) {
            surgeonFlag.surgeon$dispatch("6", new Object[]{false});
        } else {
            // Takes no input: the event always carries the literal "false" and a null args map.
            com.alibaba.wireless.ut.DataTrack.getInstance().customEvent("Page_ShortVideo", "videoListApiHitCache", "", "false", null);
        }
    }
}
