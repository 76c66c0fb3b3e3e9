// Stand-in for the outside class PatchObject (com.taobao.soloader.object, not served): the SoLoader remote .so SDK; no library is downloaded here: the members that the app calls, with plain default answers.
package com.taobao.soloader.object;

import com.alibaba.fastjson.JSONArray;

public class PatchObject {
    public PatchObject() {
    }

    public String baseVersion;

    public CharSequence cpuType;

    public String downloadUrl;

    public CharSequence md5;

    public Object name;

    public CharSequence patchFilePath;

    public String patchVersion;

    public CharSequence size;

    public static java.util.List<com.taobao.soloader.object.PatchObject> create(String a0, JSONArray a1) {
        return null;
    }
}
