/*
 * Turns an activity result for request code 101 into a WindVane callback. With result data, it
 * reports the cover image, video URL, duration and file size through success. Without data, it
 * calls error. Other request codes produce no callback, and resultCode is never checked.
 */
package com.alibaba.wireless.container.zenlarex;

import android.content.Intent;
import android.taobao.windvane.file.a_2;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.zenlarex.core.AliWvContext;

import java.util.HashMap;

import wvutil.WVCallbackUtil;

public final class PickResultListener implements AliWvContext.OnActivityResultListener {

    // 热修复分发标记
    private static transient ISurgeon $surgeonFlag;
    public final WVCallBackContext context;

    public PickResultListener(WVCallBackContext ctx) {
        context = ctx;
    }

    @Override
    public final void onResult(int requestCode, int resultCode, Intent data) {
        ISurgeon surgeon = $surgeonFlag;
        // When the hot-fix flag supports method id "1", the call is handed to it with all
        // arguments and the body below is skipped.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, requestCode, resultCode, data});
            return;
        }
        if (requestCode == 101) {
            WVCallBackContext callback = this.context;
            if (data != null) {
                String coverImage = data.getStringExtra("coverImage");
                String videoUrl = data.getStringExtra("videoURL");
                // A missing duration extra yields 0.
                int duration = data.getIntExtra("duration", 0);
                HashMap params = a_2.c("coverImage", coverImage, "videoURL", videoUrl);
                params.put("duration", duration);
                // videoURL is used as a file path. A non-local value or missing file gives
                // fileSize 0.
                params.put("fileSize", ShortVideoPickHandler.getFileLength(videoUrl));
                // 成功
                WVCallbackUtil.success(callback, params);
            } else {
                // 失败
                callback.error();
            }
        }
    }
}
