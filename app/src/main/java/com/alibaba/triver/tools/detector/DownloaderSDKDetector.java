/*
 * Reports, as a CORESDK check, whether the downloader library is present by loading its Downloader
 * class. A failure stores FAIL_EMPTY and returns early; otherwise the result is SUCCESS.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.alibaba.wireless.belrevia.Dog;

public class DownloaderSDKDetector implements Detector {
    private Result result = new Result();

    static {
        Dog.watch(543, "com.taobao.android:triver_tools");
    }

    @Override
    public void detect(Context context) {
        try {
            Class.forName("com.taobao.downloader.Downloader");
        } catch (Throwable t) {
            result.code = CODE_FAIL_EMPTY;
            result.message = "downloader未接入";
            return;
        }
        result.code = CODE_SUCCESS;
    }

    @Override
    public Result getResult() {
        result.tag = "downloader";
        result.type = Type.CORESDK;
        return result;
    }
}
