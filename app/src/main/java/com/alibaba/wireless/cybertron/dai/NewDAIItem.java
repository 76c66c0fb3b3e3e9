/*
 * Builds the flat tracking map for one interaction. The constructor fills clicked_-prefixed
 * entries from the participant's chosen fields and covered_-prefixed entries from the covered
 * offer's data; toJSONObject merges the two. Each requested name is resolved first as arg1, arg2
 * or arg3 from the parameters, then from a lookup source, and is otherwise recorded as the
 * matcherName value. For covered fields, the lookup tries datumInfo's own keys first, then
 * key@value pairs parsed out of its trackInfo.expoData string.
 */
package com.alibaba.wireless.cybertron.dai;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.Map;

/**
 * 构建埋点Map对象
 */
public class NewDAIItem {
    /**
     * Keys here always start with clicked_ and those in coveredDAIMap with covered_, so merging
     * the two never overwrites an entry.
     */
    private final JSONObject clickedDAIMap = new JSONObject();
    private final JSONObject coveredDAIMap = new JSONObject();

    /**
     * daiArgsArr 用户选择的要去埋点的字段 参与任务的数据
     * datumInfo 点位上被覆盖的offer详情数据,包含 trackInfo
     * daiCoveredArgsArr 被覆盖的offer 需要回传的埋点数据
     * arg123 非被覆盖offer 需要埋点数据
     */
    public NewDAIItem(JSONObject datumInfo, String[] daiArgsArr, String[] daiCoveredArgsArr, String arg1, String arg2, String arg3, Map<String, String> trackInfoMap) {
        // Both passes run inside the constructor, so the maps are complete before toJSONObject can
        // be called.
        transferSelfDAIList(daiArgsArr, arg1, arg2, arg3, trackInfoMap);
        transferCoveredDAIList(datumInfo, daiCoveredArgsArr, arg1, arg2, arg3);
    }

    /**
     * 控件参与者数据
     * <p>
     * {"clicked_arg1":"arg1value",
     * "clicked_arg2":"arg2value",
     * "clicked_matcherName":"100",
     *
     * @param daiArgsArr
     * @param arg1
     * @param arg2
     * @param arg3
     * @param trackInfoMap
     */
    private void transferSelfDAIList(String[] daiArgsArr, String arg1, String arg2, String arg3, Map<String, String> trackInfoMap) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, daiArgsArr, arg1, arg2, arg3, trackInfoMap});
            return;
        }
        // An empty array leaves the clicked map empty; a null array would throw on its length.
        if (daiArgsArr.length == 0) return;

        for (String daiArgName : daiArgsArr) {
            if ("arg1".equals(daiArgName)) {
                clickedDAIMap.put("clicked_arg1", arg1);
            } else if ("arg2".equals(daiArgName)) {
                clickedDAIMap.put("clicked_arg2", arg2);
            } else if ("arg3".equals(daiArgName)) {
                clickedDAIMap.put("clicked_arg3", arg3);
            } else if (trackInfoMap.containsKey(daiArgName) && !TextUtils.isEmpty(trackInfoMap.get(daiArgName))) {
                clickedDAIMap.put("clicked_" + daiArgName, trackInfoMap.get(daiArgName));
            } else {
                // There is one matcherName slot, so each unresolved name overwrites the last. With
                // unresolved names x then y, only y remains.
                clickedDAIMap.put("clicked_matcherName", daiArgName);
            }
        }
    }


    /**
     * 被覆盖元素数据
     * {"covered_arg1":"arg1value",
     * "covered_arg2":"arg2value",
     * "covered_trackInfoRelationId":"trackInfoRelationIdValue",
     * "covered_matcherName":"100",
     *
     * @param datumInfo
     * @param daiCoveredArgsArr
     * @param arg1
     * @param arg2
     * @param arg3
     */
    private void transferCoveredDAIList(JSONObject datumInfo, String[] daiCoveredArgsArr, String arg1, String arg2, String arg3) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, datumInfo, daiCoveredArgsArr, arg1, arg2, arg3});
            return;
        }
        if (daiCoveredArgsArr.length == 0) return;

        // Parsed once, and only after the empty check, so the expoData split is skipped when no
        // covered field is requested. parseExpoData accepts a null datumInfo, but the containsKey
        // below does not.
        JSONObject expoData = parseExpoData(datumInfo);
        for (String daiArgName : daiCoveredArgsArr) {
            if ("arg1".equals(daiArgName)) {
                coveredDAIMap.put("covered_arg1", arg1);
            } else if ("arg2".equals(daiArgName)) {
                coveredDAIMap.put("covered_arg2", arg2);
            } else if ("arg3".equals(daiArgName)) {
                coveredDAIMap.put("covered_arg3", arg3);
            } else if (datumInfo.containsKey(daiArgName) && !TextUtils.isEmpty(datumInfo.getString(daiArgName))) {
                coveredDAIMap.put("covered_" + daiArgName, datumInfo.getString(daiArgName));
            } else if (expoData.containsKey(daiArgName) && !TextUtils.isEmpty((String) expoData.get(daiArgName))) {
                coveredDAIMap.put("covered_" + daiArgName, expoData.get(daiArgName));
            } else {
                coveredDAIMap.put("covered_matcherName", daiArgName);
            }
        }
    }

    /**
     * Splits trackInfo.expoData on ^ into segments and each segment on @. Example: "a@1^b^c@2@3"
     * gives {a:"1", b:""}, and c is dropped because its segment has three parts. A null map, a
     * missing trackInfo key or an empty expoData each yield an empty object.
     */
    private JSONObject parseExpoData(JSONObject bannerItemTrackInfoMap) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (JSONObject) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, bannerItemTrackInfoMap});
        }
        if (bannerItemTrackInfoMap == null) {
            return new JSONObject();
        }
        if (!bannerItemTrackInfoMap.containsKey("trackInfo")) {
            return new JSONObject();
        }
        JSONObject trackInfoObj = bannerItemTrackInfoMap.getJSONObject("trackInfo");
        String expoData = trackInfoObj.getString("expoData");
        if (TextUtils.isEmpty(expoData)) {
            return new JSONObject();
        }
        String[] param = expoData != null ? expoData.split("\\^") : new String[0];
        JSONObject map = new JSONObject();
        for (String items : param) {
            // If a key repeats, the later segment overwrites the earlier one, so "a@1^a@2" keeps
            // a:"2".
            String[] itemArr = items.split("@");
            if (itemArr.length == 2) {
                map.put(itemArr[0], itemArr[1]);
            }
            if (itemArr.length == 1) {
                map.put(itemArr[0], "");
            }
        }
        return map;
    }


    /**
     * Builds a fresh object on each call, so adding or removing keys on the result does not change
     * the stored maps.
     */
    public JSONObject toJSONObject() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (JSONObject) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }
        JSONObject returnJSON = new JSONObject();
        returnJSON.putAll(clickedDAIMap);
        returnJSON.putAll(coveredDAIMap);
        return returnJSON;
    }

    private static transient ISurgeon $surgeonFlag;
}
