/*
 * Initializes the shared JavaScript engine by giving JSEngine2 a V8EngineDelegate built from an
 * Android context, and reports whether that engine is already initialized.
 */
package com.alibaba.triver.jsengine;

import android.content.Context;

import com.alibaba.wireless.belrevia.Dog;
import com.alipay.mobile.jsengine.Delegate;
import com.alipay.mobile.jsengine.JSEngine2;

import java.io.Serializable;

public class V8Engine implements Serializable {

    public static String TAG = "jsengine";

    static {
        Dog.watch(373, "com.taobao.android:triver_jsengine");
    }

    public static boolean Initialize(Context context) {
        // A null context returns false before JSEngine2 is touched, so no delegate is created.
        if (null == context) {
            return false;
        }
        Delegate delegate = new V8EngineDelegate(context);
        return JSEngine2.Initialize(delegate);
    }


    public static boolean isInitialize() {
        return JSEngine2.isInitialized();
    }

}
