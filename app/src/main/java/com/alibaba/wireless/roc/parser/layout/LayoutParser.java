/*
 * Turns a JSON layout description into an int array holding an Android gravity and four margins.
 * The static GRAVITY_MAP is filled once when the class loads and translates the nine
 * LayoutGravityConstant names into Gravity flag combinations. parse then reads each margin through
 * SystemUtil.parseSize.
 */
package com.alibaba.wireless.roc.parser.layout;

import android.app.Application;
import android.view.Gravity;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;

import ui.dimen.SystemUtil;

import java.util.HashMap;
import java.util.Map;

public class LayoutParser {

    private static transient ISurgeon $surgeonFlag;

    private static final Map<String, Integer> GRAVITY_MAP = new HashMap<String, Integer>();

    static {
        GRAVITY_MAP.put(LayoutGravityConstant.LEFTTOP, Gravity.LEFT);
        GRAVITY_MAP.put(LayoutGravityConstant.LEFTCENTER, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        GRAVITY_MAP.put(LayoutGravityConstant.LEFTBOTTOM, Gravity.LEFT | Gravity.BOTTOM);

        GRAVITY_MAP.put(LayoutGravityConstant.CENTERTOP, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        GRAVITY_MAP.put(LayoutGravityConstant.CENTER, Gravity.CENTER);
        GRAVITY_MAP.put(LayoutGravityConstant.CENTERBOTTOM, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

        GRAVITY_MAP.put(LayoutGravityConstant.RIGHTTOP, Gravity.RIGHT | Gravity.TOP);
        GRAVITY_MAP.put(LayoutGravityConstant.RIGHTCENTER, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        GRAVITY_MAP.put(LayoutGravityConstant.RIGHTBOTTOM, Gravity.RIGHT | Gravity.BOTTOM);
    }

    // Returns {gravity, marginLeft, marginTop, marginRight, marginBottom}
    public static int[] parse(JSONObject object) {
        // If InstrumentAPI.support accepts this method's id for the hook in $surgeonFlag,
        // surgeon$dispatch handles the call and its result is returned instead of running the
        // body. Each method in these classes, constructors aside, opens with the same check under
        // its own id.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (int[]) surgeon.surgeon$dispatch("1", new Object[]{object});
        }

        Application application = AppUtil.getApplication();

        // A null object yields null rather than an array, so callers must check before indexing.
        if (object == null) {
            return null;
        }
        String layoutGravity = object.getString("layoutGravity");
        // Missing or unknown names fall back to Gravity.LEFT. For example, "rightCenter" yields
        // RIGHT | CENTER_VERTICAL, while "leftTop" maps to LEFT alone, the same value as the
        // fallback.
        int g = GRAVITY_MAP.containsKey(layoutGravity) ? GRAVITY_MAP.get(layoutGravity) : Gravity.LEFT;
        // Each margin is read with 0 passed to parseSize as the fallback.
        int l = SystemUtil.parseSize(application, object.get("marginLeft"), 0);
        int t = SystemUtil.parseSize(application, object.get("marginTop"), 0);
        int r = SystemUtil.parseSize(application, object.get("marginRight"), 0);
        int b = SystemUtil.parseSize(application, object.get("marginBottom"), 0);
        return new int[]{g, l, t, r, b};
    }


    public interface LayoutGravityConstant {
        String LEFTTOP = "leftTop";
        String LEFTCENTER = "leftCenter";
        String LEFTBOTTOM = "leftBottom";

        String CENTERTOP = "centerTop";
        String CENTER = "center";
        String CENTERBOTTOM = "centerBottom";

        String RIGHTTOP = "rightTop";
        String RIGHTCENTER = "rightCenter";
        String RIGHTBOTTOM = "rightBottom";
    }
}
