/*
 * Reads the variation set of the experiment group registered under "Zeus_" and
 * "20250321114401_2514" and sends it as a custom "zeus_abtest" tracking event. The static block
 * registers that group with ExperimentManager2 when the class is loaded, so the lookup in
 * reportVariations finds that same group.
 */
package abtest;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.ut.abtest.Variation;
import com.alibaba.ut.abtest.VariationSet;
import com.alibaba.wireless.ut.DataTrack;

import java.util.HashMap;
import java.util.Iterator;

import abtest2.DefaultVariationGroup;
import abtest2.ExperimentManager2;
import abtest2.VariationReader;

public final class ZeusAbTestReporter {
    static {
        ExperimentManager2.put(new DefaultVariationGroup("Zeus_", "20250321114401_2514"));
    }

    public static void reportVariations() {
        // When no group is found, params stays empty and the event is still sent, just with no
        // fields.
        HashMap<String, String> params = new HashMap<String, String>();
        VariationReader defaultVariationGroup = (DefaultVariationGroup) ExperimentManager2.get("Zeus_", "20250321114401_2514");
        if (defaultVariationGroup != null) {
            String variations = "";
            String id = "";
            Iterator<Variation> iterator = null;
            if (defaultVariationGroup.getVariation() != null) {
                VariationSet variationSet = defaultVariationGroup.getVariation();
                iterator = defaultVariationGroup.getVariation().iterator();
                if (iterator != null) {
                    // 构建key-value形式的JSON对象
                    JSONObject jsonObject = new JSONObject();
                    while (iterator.hasNext()) {
                        Variation variation = iterator.next();
                        // Each variation name becomes a JSON key holding its string value; a
                        // repeated name overwrites the earlier value.
                        jsonObject.put(variation.getName(), variation.getValueAsString(""));
                    }
                    variations = jsonObject.toJSONString();
                }
                // The id joins the experiment, bucket and release ids with underscores, e.g. 12, 3
                // and 45 give "12_3_45".
                id = variationSet.getExperimentId() + "_" + variationSet.getExperimentBucketId() + "_" + variationSet.getExperimentReleaseId();
            }
            params.put("variations", variations);
            params.put("id_key", id);
        }
        DataTrack.getInstance().customEvent("", "zeus_abtest", params);
    }
}
