/*
 * Base image-info type whose four accessors return fixed defaults: width 0, height 0, ratio 1 and
 * an empty URL. Each accessor first offers its call to this class's own surgeon hook. Subclasses
 * override all four to read real values from the JSON object.
 */
package home.image;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class OdImageInfo {
    /**
     * Private static, so it is separate from any subclass's hook field of the same name, and the
     * same key strings can refer to different methods in each class.
     */
    private static transient ISurgeon $surgeonFlag;

    public int getImageWidth(JSONObject object) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this, object});
        }
        return 0;
    }

    public int getImageHeight(JSONObject object) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this, object});
        }
        return 0;
    }

    public float getImageRatio(JSONObject object) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Float) surgeon.surgeon$dispatch("3", new Object[]{this, object});
        }
        // A ratio of 1 rather than 0 keeps a width-over-ratio division finite for callers that use
        // this default.
        return 1;
    }

    public String getImageUrl(JSONObject object) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this, object});
        }
        return "";
    }
}
