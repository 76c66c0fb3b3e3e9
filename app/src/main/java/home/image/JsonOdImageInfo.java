/*
 * Supplies image size, aspect ratio and URL from a JSON object for full-width display: width is
 * the screen width, height is the screen width divided by the ratio read from "odImgRatio", and
 * the URL comes from "odImgUrl". Before running its own body, each method asks the surgeon hook
 * whether its string key is supported, and if so returns the dispatched result instead.
 */
package home.image;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.DensityUtil;

public final class JsonOdImageInfo extends OdImageInfo {
    /**
     * Static hook read by every method here; when support reports false for a method's key, that
     * method runs its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    @Override
    public int getImageWidth(JSONObject object) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this, object});
        }
        return DensityUtil.getScreenWidth();
    }

    @Override
    public int getImageHeight(JSONObject object) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this, object});
        }
        // Height comes from the same ratio getImageRatio returns, so a bad or missing ratio yields
        // height equal to screen width.
        float ratio = getImageRatio(object);
        // Float division then truncation: screen width 1080 with ratio 1.5 gives 720, and ratio
        // 1.6 gives 675.
        return (int) (DensityUtil.getScreenWidth() / ratio);
    }

    @Override
    public float getImageRatio(JSONObject object) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Float) surgeon.surgeon$dispatch("4", new Object[]{this, object});
        }
        String ratioStr = object.getString("odImgRatio");
        float parsedRatio;
        // A missing key makes ratioStr null, and Float.valueOf throws on null as well as on
        // non-numeric text; both cases land in the catch below.
        try {
            parsedRatio = Float.valueOf(ratioStr);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("parseImageRatioError", "parseImageRatioError: " + e.getMessage());
            // Falls back to a square ratio so callers still get a usable height.
            parsedRatio = 1;
        }
        return parsedRatio;
    }

    @Override
    public String getImageUrl(JSONObject object) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this, object});
        }
        return object.getString("odImgUrl");
    }
}
