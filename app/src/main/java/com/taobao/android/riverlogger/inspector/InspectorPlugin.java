/*
 * Holds a plugin's id, url and content, and converts them to and from a JSONObject using the keys
 * "id", "url" and "content".
 */
package com.taobao.android.riverlogger.inspector;

import org.json.JSONException;
import org.json.JSONObject;

class InspectorPlugin {
    final String id;
    final String url;
    String content;

    InspectorPlugin(final String id, final String url) {
        this.id = id;
        this.url = url;
    }

    /**
     * getString throws JSONException when any of the three keys is absent, so all three are
     * required.
     */
    InspectorPlugin(final JSONObject data) throws JSONException {
        id = data.getString("id");
        url = data.getString("url");
        content = data.getString("content");
    }

    JSONObject getData() throws JSONException {
        final JSONObject data = new JSONObject();
        data.put("id", id);
        data.put("url", url);
        // With org.json, putting a null content removes the key, so a plugin built by the
        // two-argument constructor serializes without "content".
        data.put("content", content);
        return data;
    }
}
