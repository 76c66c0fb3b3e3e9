// Stand-in for the outside class PatchObject (com.taobao.soloader, not served): the SoLoader remote .so SDK; no library is downloaded here: the members that the app calls.
package com.taobao.soloader.object;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** One .so patch of an update: where to download it, how to check it and where it lies on disk. */
public class PatchObject {
    public PatchObject() {
    }

    public String baseVersion;

    public String cpuType;

    public String downloadUrl;

    public String md5;

    public String name;

    public String patchFilePath;

    public String patchVersion;

    public String size;

    /** One object per JSON entry of the list (same keys as the fields), all for the given app version. */
    public static java.util.List<com.taobao.soloader.object.PatchObject> create(String appVersion, JSONArray patchArray) {
        java.util.List<PatchObject> list = new java.util.ArrayList<>();
        if (patchArray == null) {
            return list;
        }
        for (Object item : patchArray) {
            if (!(item instanceof JSONObject)) {
                continue;
            }
            JSONObject json = (JSONObject) item;
            PatchObject patch = new PatchObject();
            patch.baseVersion = appVersion;
            patch.cpuType = json.getString("cpuType");
            patch.downloadUrl = json.getString("downloadUrl");
            patch.md5 = json.getString("md5");
            patch.name = json.getString("name");
            patch.patchVersion = json.getString("patchVersion");
            patch.size = json.getString("size");
            list.add(patch);
        }
        return list;
    }
}
