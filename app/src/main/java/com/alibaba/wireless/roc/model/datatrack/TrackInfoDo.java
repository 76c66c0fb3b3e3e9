/*
 * Holds tracking values for one item and turns its uiTrackInfo JSON into flat maps of string
 * arguments. getClickArgs reads the args object under a key the caller gives, then fills gaps from
 * the shared commonArgs.args that getCommonArgs extracts, so per-click values win over common
 * ones. Each method first checks $surgeonFlag, and when InstrumentAPI.support accepts its id, it
 * returns the dispatcher's result instead of running its body.
 */
package com.alibaba.wireless.roc.model.datatrack;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class TrackInfoDo implements Serializable {
    private static transient ISurgeon $surgeonFlag;

    public String eurl;

    public String scm;

    public String spmd;

    public String expoData;

    public String impressionEurl;

    /**
     * Read as objects shaped like {"args": {...}}, one under each click key and one under
     * "commonArgs". When this is null, both maps come back empty.
     */
    public JSONObject uiTrackInfo;

    /**
     * Returns a new map, which may be empty. A missing commonArgs or args object counts as no
     * arguments rather than as an error.
     */
    private HashMap<String,String> getCommonArgs () {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (HashMap<String,String>) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        HashMap<String,String> map = new HashMap<>();
        if (uiTrackInfo != null) {
            // 读取 commonArgs 里面的 args
            JSONObject commonArgs = uiTrackInfo.getJSONObject("commonArgs");
            JSONObject args = commonArgs != null ? commonArgs.getJSONObject("args") : null;
            if (args != null) {
                Set<String> keys = args.keySet();
                Iterator<String> iterator = keys.iterator();
                while(iterator.hasNext()) {
                    String key = iterator.next();
                    Object value = args.get(key);
                    // Null values are dropped, and other values are stored through toString, so a
                    // number 1 becomes the string "1".
                    if (value == null) {
                        continue;
                    }
                    map.put(key, value.toString());
                }
            }
        }
        return map;
    }

    public HashMap<String, String> getClickArgs(String clickKey) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (HashMap<String, String>) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, clickKey});
        }
        HashMap<String,String> map = new HashMap<>();
        if (uiTrackInfo != null) {
            // 默认使用trackInfo里面的args（优先级高）
            JSONObject clickInfo = uiTrackInfo.getJSONObject(clickKey);
            JSONObject args = clickInfo != null ? clickInfo.getJSONObject("args") : null;
            if (args != null) {
                Set<String> keys = args.keySet();
                Iterator<String> iterator = keys.iterator();
                while(iterator.hasNext()) {
                    String key = iterator.next();
                    Object value = args.get(key);
                    if (value == null) {
                        continue;
                    }
                    map.put(key, value.toString());
                }
            }
        }
        // 公共的放在后面（只设置对方没有的参数）
        HashMap<String, String> commonArgs = getCommonArgs();
        for (String key : commonArgs.keySet()) {
            // Example: click args {a:1, b:null} and common args {a:2, b:3} give {a:"1", b:"3"}. b
            // was dropped as null, so the common map fills it in.
            if (!map.containsKey(key)) {
                map.put(key,commonArgs.get(key));
            }
        }
        return map;
    }
}
