/*
 * Buffers tracking records in four sets, one for each source: data fetches, cache reads, cache
 * registrations and listener registrations. The track methods only add a record, and nothing is
 * reported until sendData runs. sendData walks each set in turn, emits one custom event per
 * record, then removes the records it reported. The copy-on-write sets let tracking continue from
 * other threads during a report, and d logs the same from/detail/namespace shape directly, adding
 * the result only in debug builds.
 */
package com.alibaba.wireless.spacex.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.ut.DataTrack;
import com.taobao.tao.log.TLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

public class MigrateOrangeLog {
    //getData
    private static final CopyOnWriteArraySet<OrangeDataTrack> sGetDataSet = new CopyOnWriteArraySet<>();
    //getCache
    private static final CopyOnWriteArraySet<OrangeDataTrack> sGetCacheSet = new CopyOnWriteArraySet<>();
    //cacheRegister
    private static final CopyOnWriteArraySet<OrangeDataTrack> sCacheRegisterSet = new CopyOnWriteArraySet<>();
    //registerListener
    private static final CopyOnWriteArraySet<OrangeDataTrack> sRegisterListenerSet = new CopyOnWriteArraySet<>();

    /**
     * Outside debug builds the result is left out of the log line; in debug it is appended through
     * its string form.
     */
    public static void d(String tag, String from, String detail, String namespace, JSON result) {
        if (Global.isDebug()) {
            TLog.logd(tag, from + " from " + detail + ", namespace = " + namespace + ", result = " + result);
        } else {
            TLog.logd(tag, from + " from " + detail + ", namespace = " + namespace);
        }
    }

    public static void trackFromGetData(String from, String detail, String namespace, String errorMessage) {
        OrangeDataTrack track = new OrangeDataTrack(from, detail, namespace, errorMessage);
        // Records are held in a set, so whether two identical calls keep one record or two depends
        // on how OrangeDataTrack defines equality.
        sGetDataSet.add(track);
    }

    public static void trackFromCache(String from, String detail, String namespace, String errorMessage) {
        OrangeDataTrack track = new OrangeDataTrack(from, detail, namespace, errorMessage);
        sGetCacheSet.add(track);
    }

    public static void trackFromCacheRegister(String from, String detail, String namespace, String errorMessage) {
        OrangeDataTrack track = new OrangeDataTrack(from, detail, namespace, errorMessage);
        sCacheRegisterSet.add(track);
    }

    public static void trackFromRegisterListener(String from, String detail, String namespace, String errorMessage) {
        OrangeDataTrack track = new OrangeDataTrack(from, detail, namespace, errorMessage);
        sRegisterListenerSet.add(track);
    }

    public static void sendData() {
        // The sets are flushed in this fixed order, each on its own; a record added to an
        // already-walked set during this call waits for the next sendData.
        iterateAndSendData(sGetDataSet);
        iterateAndSendData(sGetCacheSet);
        iterateAndSendData(sCacheRegisterSet);
        iterateAndSendData(sRegisterListenerSet);
    }


    private static void iterateAndSendData(CopyOnWriteArraySet<OrangeDataTrack> set) {
        // Iteration walks a snapshot, so adds from other threads do not throw.
        List<OrangeDataTrack> sent = new ArrayList<>(set);
        for (OrangeDataTrack track : sent) {
            Map<String, String> errorArgs = null;
            // Only a non-empty error message produces an args map; otherwise null is passed to
            // customEvent.
            if (!TextUtils.isEmpty(track.getErrorMessage())) {
                errorArgs = new HashMap<>();
                errorArgs.put("error", track.getErrorMessage());
            }
            // Each record becomes one event named SpaceX_To_Orange_Data, with from, detail and
            // namespace as its three positional arguments.
            DataTrack.getInstance().customEvent("SpaceX_To_Orange_Data", track.getFrom(), track.getDetail(), track.getNamespace(), errorArgs);
        }
        // Removing the reported records means each buffered record is reported by one sendData call only.
        set.removeAll(sent);
    }
}
