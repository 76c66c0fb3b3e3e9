// Stand-in for the outside class PatchObject (com.taobao.soloader.object, not served): the members that the app calls, with plain default answers.
package com.taobao.soloader.object;

import org.json.JSONArray;

public class PatchObject {
    public PatchObject() {
    }

    public Object baseVersion;

    public Object cpuType;

    public Object downloadUrl;

    public Object md5;

    public Object name;

    public Object patchFilePath;

    public Object patchVersion;

    public Object size;

    public static <T> T create(Object a0, JSONArray a1) {
        return null;
    }
}
