/*
 * A set of library patches from one patch version, keyed by library name. A patch added under a
 * name already present replaces the earlier one, and null patches are ignored. getSoPatches
 * exposes the live map, so callers can change the contents directly.
 */
package com.taobao.android.sopatch.model;

import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;
import java.util.Map;

public class SoPatchGroup {

    private final Map<String, SoPatch> map;
    private final int patchVersion;
    private final String mode;

    static {
        Dog.watch(226, "com.taobao.android:sopatch");
    }

    public SoPatchGroup(int patchVersion, String mode) {
        this.map = new HashMap<>();
        this.patchVersion = patchVersion;
        this.mode = mode;
    }

    public int patchVersion() {
        return this.patchVersion;
    }

    public void addPatch(SoPatch patch) {
        if (patch != null) {
            this.map.put(patch.libName(), patch);
        }
    }

    public SoPatch getPatch(String libName) {
        // A null or empty name returns null without touching the map.
        if (!TextUtils.isEmpty(libName)) {
            return map.get(libName);
        }
        return null;
    }

    public Map<String, SoPatch> getSoPatches() {
        return map;
    }

    public void clearAllPatch() {
        this.map.clear();
    }

    public String mode() {
        return this.mode;
    }

    public int size(){
        return map.size();
    }

    /**
     * Lists the library names only, in HashMap order, e.g. "[liba.so, libb.so]".
     */
    @Override
    public String toString() {
        return map.keySet().toString();
    }

}
