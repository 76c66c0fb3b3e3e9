// Stand-in for the outside class TemplatePacker (com.taobao.unit.center.sync.packer, not served): the Unit Center template SDK's reader of a template's JSON text.
package com.taobao.unit.center.sync.packer;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplatePacker {
    public TemplatePacker() {
    }

    /** The template's "layoutStyle" ("card", "bubble"), or "" when the text has none or is not JSON. */
    public static String getLayoutStyle(String template) {
        if (template == null || template.isEmpty()) {
            return "";
        }
        try {
            return new JSONObject(template).optString("layoutStyle", "");
        } catch (JSONException e) {
            return "";
        }
    }
}
