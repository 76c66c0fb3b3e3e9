/*
 * Lets Weex script ask for Android runtime permissions through a PermissionUtil request task built
 * on the application context. Both methods ignore a null or empty permission array, hand the task
 * one runnable that logs the array as granted and another that logs it as denied, pass a non-empty
 * desc along, and then call a() on the task. requestPermissionForResult also reports the outcome
 * to script as true or false.
 */
package com.taobao.message.message_open_api_adapter.weexcompat;

import android.text.TextUtils;

import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.runtimepermission.PermissionUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.Arrays;

public class WeexPermissionRequestModule extends MessageBaseWXModule {
    private static final String TAG = "WeexPermissionRequest";
    @JSMethod
    public void requestPermission(final String[] permissions, String desc) {
        if (permissions == null || permissions.length == 0) {
            return;
        }

        PermissionUtil.PermissionRequestTask task = PermissionUtil.buildPermissionTask(Env.getApplication(),
                permissions);
        task.b(new Runnable() {
            @Override
            public void run() {
                MessageLog.e(TAG, Arrays.toString(permissions) + ": Granted");
            }
        });
        task.e=new Runnable() {
            @Override
            public void run() {
                MessageLog.e(TAG, Arrays.toString(permissions) + ": Denied");
            }
        };
        // A null or empty desc leaves the task's field c untouched.
        if (!TextUtils.isEmpty(desc)){
            task.c=desc;
        }
        task.a();
    }
    @JSMethod
    public void requestPermissionForResult(final String[] permissions,
                                           final JSCallback callback, String desc) {
        // Returning here means no callback is invoked, so script waiting on an empty request gets
        // no answer.
        if (permissions == null || permissions.length == 0) {
            return;
        }
       PermissionUtil.PermissionRequestTask task = PermissionUtil.buildPermissionTask(Env.getApplication(),
                permissions);
        task.b(new Runnable() {
            @Override
            public void run() {
                MessageLog.e(TAG, Arrays.toString(permissions) + ": Granted");
                // The callback is optional; with a null one the request and the logging still go
                // ahead.
                if (callback != null) {
                    callback.invoke(true);
                }
            }
        });
        task.e = new Runnable() {
            @Override
            public void run() {
                MessageLog.e(TAG, Arrays.toString(permissions) + ": Denied");
                if (callback != null) {
                    callback.invoke(false);
                }
            }
        };
        if (!TextUtils.isEmpty(desc)){
            task.c=desc;
        }
        task.a();
    }
}
