/*
 * Launch task that removes the process-wide ZipPathValidator callback on newer devices and leaves
 * older ones untouched.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;
import android.os.Build;

import com.taobao.android.launcher.biz.task.BaseLaunchTask;

import dalvik.system.ZipPathValidator;

import java.util.HashMap;

public class ZipPathValidatorTask extends BaseLaunchTask
{
    public ZipPathValidatorTask(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> parameter) {
        // Clear the zip entry path validation callback on Android 14 and above.
        if (Build.VERSION.SDK_INT >= 34) {
            // ZipPathValidator exists only from API 34, so the SDK check keeps older runtimes from
            // reaching this class.
            ZipPathValidator.clearCallback();
        }
    }
}
