// Stand-in for the update-center (hot patch) SDK class PatchInfo: one hot patch on offer, read
// from its JSON description.
package com.taobao.updatecenter.query;

import com.alibaba.fastjson.JSONObject;

public class PatchInfo {

    public boolean hasUpdate;
    public String version;
    public String url;
    public String md5;
    public long size;

    public PatchInfo() {
    }

    public PatchInfo(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    /** The patch that {@code json} describes; an absent description gives none. */
    public static PatchInfo create(JSONObject json) {
        if (json == null) {
            return null;
        }
        PatchInfo info = new PatchInfo();
        info.version = json.getString("version");
        info.url = json.getString("url");
        info.md5 = json.getString("md5");
        info.size = json.getLongValue("size");
        info.hasUpdate = info.url != null && !info.url.isEmpty();
        return info;
    }
}
