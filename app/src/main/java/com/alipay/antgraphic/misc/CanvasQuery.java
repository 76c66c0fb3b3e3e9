/*
 * Identifies a canvas by isolate id and canvas id for lookups. setCanvasId stores the two joined
 * with an underscore, while the constructor stores canvasId as given.
 */
package com.alipay.antgraphic.misc;

import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;

/**
 * 查询当前应用内存中的canvas内容相关
 */
public class CanvasQuery {
    public String canvasIsolateId;
    public String canvasId;

    static {
        Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
    }

    public CanvasQuery(String isolateId, String canvasId) {
        this.canvasIsolateId = isolateId;
        this.canvasId = canvasId;
    }

    public void setCanvasId(String isolateId, String canvasId) {
        this.canvasId = makeRealCanvasId(isolateId, canvasId);
    }

    /**
     * Either part may be empty: ("iso", "c1") gives "iso_c1", ("", "c1") gives "c1" and ("iso",
     * "") gives "iso_".
     */
    private String makeRealCanvasId(String canvasIsolateId, String canvasId) {
        String realCanvasId = "";
        if (!TextUtils.isEmpty(canvasIsolateId)) {
            realCanvasId = canvasIsolateId + "_";
        }
        if (!TextUtils.isEmpty(canvasId)) {
            realCanvasId = realCanvasId + canvasId;
        }
        return realCanvasId;
    }
}
