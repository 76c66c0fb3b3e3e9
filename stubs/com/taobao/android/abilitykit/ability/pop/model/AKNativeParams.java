// Stand-in for the ability kit SDK class com.taobao.android.abilitykit.ability.pop.model.AKNativeParams: the parameters of
// a natively rendered pop: its content, URL and fragment class, read from the JSON it is given. The engine itself is not here.
package com.taobao.android.abilitykit.ability.pop.model;

import com.alibaba.fastjson.JSONObject;

public class AKNativeParams {
    /** What the pop shows (the "content" object of the parameters). */
    public JSONObject content;
    public String url;
    public String fragmentClass;
    /** All parameters as given. */
    public final JSONObject params;

    public AKNativeParams() { this(null); }

    public AKNativeParams(JSONObject params) {
        this.params = params;
        if (params != null) {
            content = params.getJSONObject("content");
            url = params.getString("url");
            fragmentClass = params.getString("fragmentClass");
        }
    }
}
