/*
 * Reports whether the optional canvas component is present by loading the GCanvas class. A failed
 * lookup stores FAIL_EMPTY and returns early; otherwise the result is SUCCESS, labelled OPTIONSDK
 * by getResult.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.alibaba.wireless.belrevia.Dog;

public class CanvasDetector implements Detector {
    private Result result = new Result();

    static {
        Dog.watch(543, "com.taobao.android:triver_tools");
    }

    @Override
    public void detect(Context context) {
        try {
            Class.forName("com.taobao.gcanvas.GCanvas");
        } catch (Throwable t) {
            result.code = CODE_FAIL_EMPTY;
            result.message = "gcanvas未依赖";
            return;
        }
        result.code = CODE_SUCCESS;
    }

    @Override
    public Result getResult() {
        result.tag = "canvas组件能力";
        result.type = Type.OPTIONSDK;
        return result;
    }
}
