/*
 * Reads the variation set of one experiment group and reports it as a custom tracking event. The
 * static initializer registers a ParamGroup for component Zeus_ and the module key with Valve when
 * the class is initialized, so the Valve.get in doVerify asks for the same pair. doVerify flattens
 * the variations into a JSON object of names to string values and builds an id key from the
 * experiment, bucket and release ids. It sends both to DataTrack as the zeus_abtest event.
 */
package com.alibaba.wireless.abtest.aaverify;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.ut.abtest.Variation;
import com.alibaba.ut.abtest.VariationSet;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.valve.ParamGroup;
import com.alibaba.wireless.valve.Valve;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AATestVerify {
    // hotfix dispatch hook, set by the instrumentation runtime
    private static transient ISurgeon $surgeonFlag;
    private static final String AB_COMPONENT = "Zeus_";
    private static final String AB_MODULE_COMPARE_202503 = "20250321114401_2514";

    static {
        Valve.put(new ParamGroup(AB_COMPONENT, AB_MODULE_COMPARE_202503));
    }

    public static void doVerify() {
        ISurgeon iSurgeon = $surgeonFlag;
        // When the hook reports support for index 1, the whole method is delegated to it and
        // nothing is tracked here.
        if (InstrumentAPI.support(iSurgeon,"1")) {
            iSurgeon.surgeon$dispatch("1",new Object[]{});
            return;
        }
        Map<String, String> map = new HashMap<>();
        ParamGroup paramGroup = Valve.get(AB_COMPONENT, AB_MODULE_COMPARE_202503);
        String variationsJson = "";
        String idKey = "";
        // With no group the map stays empty, but the event is still sent.
        if (paramGroup != null) {
            VariationSet variationSet = null;
            Iterator<Variation> variationIterator = null;
            if (paramGroup.getVariationSet() != null) {
                variationSet = paramGroup.getVariationSet();
                variationIterator = paramGroup.getVariationSet().iterator();
                if (variationIterator != null) {
                    JSONObject variationsJsonObj = new JSONObject();
                    while (variationIterator.hasNext()) {
                        Variation variation = variationIterator.next();
                        // JSONObject.put overwrites, so two variations with the same name keep
                        // only the later value.
                        variationsJsonObj.put(variation.getName(), variation.getValueAsString(""));
                    }
                    variationsJson = variationsJsonObj.toJSONString();
                }
                // For example, experiment 12, bucket 3 and release 7 give id_key 12_3_7; without a
                // variation set, both fields are sent as empty strings.
                idKey = variationSet.getExperimentId() + "_" + variationSet.getExperimentBucketId() + "_" + variationSet.getExperimentReleaseId();
            }
            map.put("variations", variationsJson);
            map.put("id_key", idKey);
        }
        DataTrack.getInstance().customEvent("", "zeus_abtest", map);
    }
}
