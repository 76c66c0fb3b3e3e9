package com.alibaba.wireless.mellerel.uikit.effects;

import com.alibaba.fastjson.JSONObject;

/**
 * An effect named by the shop page's data, with its parameters (such as "alpha" or "cycle");
 * the parameters are null when the data gives none.
 */
public class WNEffect {

    public JSONObject parms;

    public JSONObject getParms() {
        return parms;
    }
}
