// Stand-in for the outside class PatchObject (com.taobao.soloader.object, not served): the members that the app calls, with plain default answers.
package com.taobao.soloader.object;

import com.alibaba.fastjson.JSONArray;

public class PatchObject {
    public PatchObject() {
    }

    public CharSequence baseVersion;

    public CharSequence cpuType;

    public CharSequence downloadUrl;

    public CharSequence md5;

    public Object name;

    public CharSequence patchFilePath;

    public CharSequence patchVersion;

    public CharSequence size;

    public static <T> T create(String a0, JSONArray a1) {
        return null;
    }
}
