/*
 * Reads the "tabs" array from a fastjson object and converts it into a list of `WorkbenchTabItem`
 * objects. It returns null for null input, a missing array or any parsing failure.
 */
package app.workbench.tabs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.workbench.v2.adapter.WorkbenchTabItem;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class WorkbenchTabParser {
    private static transient ISurgeon $surgeonFlag;

    @Nullable
    public static final List<WorkbenchTabItem> parseTabs(@Nullable JSONObject jSONObject) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (List) surgeon.surgeon$dispatch("1", new Object[]{jSONObject});
        } else if (jSONObject == null) {
            return null;
        } else {
            try {
                JSONArray jSONArray = jSONObject.getJSONArray("tabs");
                // A missing "tabs" key gives null rather than an empty list.
                if (jSONArray == null) {
                    return null;
                }
                // The array is serialised back to text and parsed again as typed items; an empty
                // array yields an empty list.
                return JSON.parseArray(jSONArray.toJSONString(), WorkbenchTabItem.class);
            } catch (Exception unused) {
                return null;
            }
        }
    }
}
