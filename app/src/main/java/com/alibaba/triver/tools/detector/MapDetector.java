/*
 * Checks the optional map component with three class lookups, in order: the triver_map wrapper,
 * the map SDK and the search SDK. The first missing class gives FAIL_EMPTY with a message naming
 * it; SUCCESS is set only after all three succeed.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.alibaba.wireless.belrevia.Dog;

public class MapDetector implements Detector {
    private Result result = new Result();

    static {
        Dog.watch(543, "com.taobao.android:triver_tools");
    }

    @Override
    public void detect(Context context) {
        try {
            // Each lookup returns early on failure, so when several libraries are missing, only
            // the first one is reported.
            Class.forName("com.alibaba.triver.map.wrap.EmbedMapViewWrap");
        } catch (Throwable t) {
            result.code = CODE_FAIL_EMPTY;
            result.message = "triver_map未接入";
            return;
        }
        try {
            Class.forName("com.amap.api.maps.AMap");
        } catch (Throwable t) {
            result.code = CODE_FAIL_EMPTY;
            result.message = "3dmap未接入";
            return;
        }
        try {
            Class.forName("com.amap.api.services.nearby.NearbySearch");
        } catch (Throwable t) {
            result.code = CODE_FAIL_EMPTY;
            result.message = "search未接入";
            return;
        }
        result.code = CODE_SUCCESS;
    }

    @Override
    public Result getResult() {
        result.tag = "map组件能力";
        result.type = Type.OPTIONSDK;
        return result;
    }
}
