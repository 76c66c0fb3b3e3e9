// Stand-in for the PopLayer (pop-up layer) SDK class FrequencyManager: a frequency store kept as JSON in a file of the
// app's files folder (named by the subclass). Each config, under a group key, has its showings counted per time
// window of freqSecs seconds (from the config's start plus the first offset) and the time it last showed.
package com.alibaba.poplayer.info.frequency;

import android.app.Application;

import com.alibaba.poplayer.PopLayer;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class FrequencyManager implements IFrequency {

    /** The config may show. */
    public static final int FREQ_OK = 0;
    /** The current window already holds freqMaxCount showings. */
    public static final int FREQ_MAX_COUNT_REACHED = 1;
    /** Fewer than freqIntervalSecs seconds have passed since the last showing. */
    public static final int FREQ_INTERVAL_NOT_PASSED = 2;

    /** How often a pop layer has shown: the current frequency window and the times shown in each window. */
    public static class FrequencyInfo {
        public int curFIndex;
        public final java.util.Map<Integer, Integer> popInfoMap = new java.util.HashMap<>();
        /** When it last showed, and the first-window offset that the last check used. */
        long lastPopTime;
        long firstOffset;
    }

    /** group key -> indexID -> info */
    private final Map<String, Map<String, FrequencyInfo>> infos = new HashMap<>();
    private boolean loaded;

    protected abstract String getFileName();

    @Override
    public String getFilePath() {
        Application app = PopLayer.getReference().getApp();
        if (app == null) {
            return "";
        }
        return new File(app.getFilesDir(), getFileName()).getPath();
    }

    @Override
    public synchronized void readAndSetup() {
        loaded = true;
        infos.clear();
        String path = getFilePath();
        if (path.isEmpty() || !new File(path).exists()) {
            return;
        }
        try (FileInputStream in = new FileInputStream(path)) {
            byte[] data = new byte[(int) new File(path).length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            JSONObject root = new JSONObject(new String(data, 0, read, "UTF-8"));
            for (Iterator<String> keys = root.keys(); keys.hasNext(); ) {
                String key = keys.next();
                JSONObject group = root.getJSONObject(key);
                Map<String, FrequencyInfo> groupInfos = new HashMap<>();
                for (Iterator<String> ids = group.keys(); ids.hasNext(); ) {
                    String id = ids.next();
                    JSONObject item = group.getJSONObject(id);
                    FrequencyInfo info = new FrequencyInfo();
                    info.curFIndex = item.optInt("curFIndex");
                    info.lastPopTime = item.optLong("lastPopTime");
                    info.firstOffset = item.optLong("firstOffset");
                    JSONObject pops = item.optJSONObject("popInfoMap");
                    if (pops != null) {
                        for (Iterator<String> idx = pops.keys(); idx.hasNext(); ) {
                            String i = idx.next();
                            info.popInfoMap.put(Integer.valueOf(i), pops.getInt(i));
                        }
                    }
                    groupInfos.put(id, info);
                }
                infos.put(key, groupInfos);
            }
        } catch (Exception e) {
            infos.clear();
        }
    }

    private void ensureLoaded() {
        if (!loaded) {
            readAndSetup();
        }
    }

    private void save() {
        String path = getFilePath();
        if (path.isEmpty()) {
            return;
        }
        try {
            JSONObject root = new JSONObject();
            for (Map.Entry<String, Map<String, FrequencyInfo>> group : infos.entrySet()) {
                JSONObject groupJson = new JSONObject();
                for (Map.Entry<String, FrequencyInfo> e : group.getValue().entrySet()) {
                    FrequencyInfo info = e.getValue();
                    JSONObject item = new JSONObject();
                    item.put("curFIndex", info.curFIndex);
                    item.put("lastPopTime", info.lastPopTime);
                    item.put("firstOffset", info.firstOffset);
                    JSONObject pops = new JSONObject();
                    for (Map.Entry<Integer, Integer> p : info.popInfoMap.entrySet()) {
                        pops.put(String.valueOf(p.getKey()), p.getValue());
                    }
                    item.put("popInfoMap", pops);
                    groupJson.put(e.getKey(), item);
                }
                root.put(group.getKey(), groupJson);
            }
            try (FileOutputStream out = new FileOutputStream(path)) {
                out.write(root.toString().getBytes("UTF-8"));
            }
        } catch (Exception e) {
            // the counts stay in memory
        }
    }

    private FrequencyInfo infoOf(String key, String indexID, boolean create) {
        Map<String, FrequencyInfo> group = infos.get(key);
        if (group == null) {
            if (!create) {
                return null;
            }
            group = new HashMap<>();
            infos.put(key, group);
        }
        FrequencyInfo info = group.get(indexID);
        if (info == null && create) {
            info = new FrequencyInfo();
            group.put(indexID, info);
        }
        return info;
    }

    /** The window that curTimeStamp falls in; 0 when windows are off or not yet begun. */
    private static int windowIndex(long startTimeStamp, long curTimeStamp, long freqSecs, long firstOffset) {
        if (freqSecs <= 0) {
            return 0;
        }
        long since = curTimeStamp - startTimeStamp - firstOffset * 1000L;
        if (since < 0) {
            return 0;
        }
        return (int) (since / (freqSecs * 1000L));
    }

    protected boolean isFreqEnable(long freqSecs, long freqIntervalSecs) {
        return freqSecs > 0 || freqIntervalSecs > 0;
    }

    protected synchronized int checkFrequencyInfo(String key, String indexID, long startTimeStamp, long curTimeStamp,
                                                  long freqSecs, long freqMaxCount, long freqFirstOffset,
                                                  boolean freqEnableSection, long freqIntervalSecs) {
        ensureLoaded();
        if (!isFreqEnable(freqSecs, freqIntervalSecs)) {
            return FREQ_OK;
        }
        FrequencyInfo info = infoOf(key, indexID, true);
        info.firstOffset = freqEnableSection ? freqFirstOffset : 0;
        info.curFIndex = windowIndex(startTimeStamp, curTimeStamp, freqSecs, info.firstOffset);
        if (freqIntervalSecs > 0 && info.lastPopTime > 0
                && curTimeStamp - info.lastPopTime < freqIntervalSecs * 1000L) {
            return FREQ_INTERVAL_NOT_PASSED;
        }
        Integer times = info.popInfoMap.get(info.curFIndex);
        if (freqSecs > 0 && freqMaxCount > 0 && times != null && times >= freqMaxCount) {
            return FREQ_MAX_COUNT_REACHED;
        }
        return FREQ_OK;
    }

    /** 0 when the showing was counted, -1 when the config has no frequency control. */
    protected synchronized int updateFrequencyInfo(String key, String indexID, long startTimeStamp, long curTimeStamp,
                                                   long freqSecs, long freqMaxCount, long freqIntervalSecs) {
        ensureLoaded();
        if (!isFreqEnable(freqSecs, freqIntervalSecs)) {
            return -1;
        }
        FrequencyInfo info = infoOf(key, indexID, true);
        info.curFIndex = windowIndex(startTimeStamp, curTimeStamp, freqSecs, info.firstOffset);
        Integer times = info.popInfoMap.get(info.curFIndex);
        info.popInfoMap.put(info.curFIndex, times == null ? 1 : times + 1);
        info.lastPopTime = curTimeStamp;
        save();
        return 0;
    }

    protected synchronized FrequencyInfo getFrequencyInfo(String key, String indexID) {
        ensureLoaded();
        return infoOf(key, indexID, false);
    }

    /** Keeps, under key, only the configs named; the others lose their counts. */
    protected synchronized void putFrequencyInfos(String key, List<String> activeIndexIDs) {
        ensureLoaded();
        Map<String, FrequencyInfo> group = infos.get(key);
        if (group == null) {
            return;
        }
        group.keySet().retainAll(activeIndexIDs);
        save();
    }

    @Override
    public synchronized void clearAll() {
        loaded = true;
        infos.clear();
        String path = getFilePath();
        if (!path.isEmpty()) {
            new File(path).delete();
        }
    }
}
