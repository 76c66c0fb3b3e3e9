/*
 * Checks the optional live-player component with two class lookups, one for triver_tblive and one
 * for the media SDK view. The first missing class gives FAIL_EMPTY with a message naming it;
 * otherwise the result is SUCCESS.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.alibaba.wireless.belrevia.Dog;

public class LiveDetector implements Detector {
    private Result result = new Result();

    static {
        Dog.watch(543, "com.taobao.android:triver_tools");
    }

    @Override
    public void detect(Context context) {
        try {
            // Class.forName initializes the class as well, so an error in its static initializer
            // is also reported as a missing dependency.
            Class.forName("com.alibaba.triver.tblive.TBLiveInitPoint");
        } catch (Throwable t) {
            result.code = CODE_FAIL_EMPTY;
            result.message = "triver_tblive未依赖";
            return;
        }
        try {
            Class.forName("com.taobao.media.TriverEmbedLiveView");
        } catch (Throwable t) {
            result.code = CODE_FAIL_EMPTY;
            result.message = "taobaoavsdk未依赖";
            return;
        }
        result.code = CODE_SUCCESS;
    }

    @Override
    public Result getResult() {
        result.tag = "live-playger组件";
        result.type = Type.OPTIONSDK;
        return result;
    }
}
