/*
 * Checks that every library the image API needs is present by loading one class from each, in
 * order. The first missing class stops the check with FAIL_EMPTY and a message naming that
 * library. Only when all five lookups pass is the result SUCCESS.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.alibaba.wireless.belrevia.Dog;

public class ImageDetector implements Detector {
    private Result result = new Result();

    static {
        Dog.watch(543, "com.taobao.android:triver_tools");
    }

    @Override
    public void detect(Context context) {
        try {
            // The lookups run in a fixed order, so when several libraries are missing, the message
            // names only the first one reached.
            Class.forName("com.alibaba.triver.image.TRImageBridgeExtension");
        } catch (Throwable t) {
            result.code = CODE_FAIL_EMPTY;
            result.message = "triver_image未依赖";
            return;
        }
        try {
            Class.forName("com.taobao.android.miniimage.AriverImageExtension");
        } catch (Throwable t) {
            result.code = CODE_FAIL_EMPTY;
            result.message = "mini_image未依赖";
            return;
        }
        try {
            Class.forName("com.taobao.android.tao.pissarro.PissarroAdapter");
        } catch (Throwable t) {
            result.code = CODE_FAIL_EMPTY;
            result.message = "pissarro未完整接入";
            return;
        }
        try {
            Class.forName("com.desgemini.mini_media_common.JSContextAdapter");
        } catch (Throwable t) {
            result.code = CODE_FAIL_EMPTY;
            result.message = "mini_media_common未完整接入";
            return;
        }
        try {
            Class.forName("com.taobao.interact.core.BuildConfig");
        } catch (Throwable t) {
            result.code = CODE_FAIL_EMPTY;
            result.message = "pissarro未完整接入";
            return;
        }
        // Reached only after all five Class.forName calls have returned.
        result.code = CODE_SUCCESS;
    }

    @Override
    public Result getResult() {
        result.tag = "图片API能力";
        result.type = Type.OPTIONSDK;
        return result;
    }
}
