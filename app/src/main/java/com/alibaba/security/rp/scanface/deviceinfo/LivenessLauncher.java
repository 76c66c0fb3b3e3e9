/*
 * Entry point that moves the liveness launch off the caller's thread, passing params, steps,
 * context and callback to a LaunchRunnable on a new thread.
 */
package com.alibaba.security.rp.scanface.deviceinfo;

import android.content.Context;

import com.alibaba.security.rp.scanface.RpCallback;
import com.alibaba.security.rp.scanface.beans.GlobalParams;
import com.alibaba.security.rp.scanface.beans.StepItem;

import java.util.List;

/*
 *  开启启动器 开个线程启动和上传。
 */
public class LivenessLauncher {
    public static void run(final Context context, final GlobalParams params, final List<StepItem> steps, final RpCallback callback) {
        new Thread(new LaunchRunnable(params,steps, context, callback)).start();
    }
}
