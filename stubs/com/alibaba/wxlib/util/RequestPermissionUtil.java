// Stand-in for the IM SDK class RequestPermissionUtil (com.alibaba.wxlib.util.RequestPermissionUtil): asks for runtime permissions for the IM kit. A permission already held answers onSuccess at once; otherwise the callback is kept (getAndClearCallback) and the activity is asked with request code 1.
package com.alibaba.wxlib.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.view.View;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class RequestPermissionUtil {
    public static final int REQUEST_CODE = 1;
    private static IWxCallback sCallback;

    private RequestPermissionUtil() {
    }

    public static synchronized IWxCallback getAndClearCallback() {
        IWxCallback c = sCallback;
        sCallback = null;
        return c;
    }

    public static void requestReadSdCardPermission(Object host, IWxCallback callback) {
        request(host, callback, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void requestCameraPermission(Object host, IWxCallback callback) {
        request(host, callback, Manifest.permission.CAMERA);
    }

    public static void requestSDCardAndRecordPermission(Object host, IWxCallback callback) {
        request(host, callback, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    public static void requestSDCardCameraAndRecordPermission(Object host, IWxCallback callback) {
        request(host, callback, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /** The activity of an Activity, a View or a fragment (any class with getActivity()). */
    private static Activity activityOf(Object host) {
        Object o = host;
        if (o instanceof View) {
            o = ((View) o).getContext();
        } else if (o != null && !(o instanceof Context)) {
            try {
                Method m = o.getClass().getMethod("getActivity");
                o = m.invoke(o);
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        while (o instanceof ContextWrapper && !(o instanceof Activity)) {
            o = ((ContextWrapper) o).getBaseContext();
        }
        return o instanceof Activity ? (Activity) o : null;
    }

    private static void request(Object host, IWxCallback callback, String... permissions) {
        Activity activity = activityOf(host);
        if (activity == null) {
            if (callback != null) {
                callback.onError(0, "no activity");
            }
            return;
        }
        List<String> missing = new ArrayList<String>();
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        synchronized (RequestPermissionUtil.class) {
            sCallback = callback;
        }
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }
}
