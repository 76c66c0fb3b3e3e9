/*
 * Adds the native functions that a rendering script calls to hand back HTML and errors and to
 * fetch page data and page modules, forwarding each call to an INSRJavaCallback. The callback is
 * read at every call, so it may be set after construction. Calls made while no callback is set do
 * nothing and return null to the script.
 */
package com.taobao.pha.core.worker;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.Log;

import com.alipay.mobile.jsengine.v8.JavaCallback;
import com.alipay.mobile.jsengine.v8.V8Array;
import com.alipay.mobile.jsengine.v8.V8Object;
import com.taobao.pha.core.nsr.INSRJavaCallback;
import com.taobao.pha.core.v8.BaseV8Worker;

/**
 * NsrV8Worker
 */
@TargetApi(android.os.Build.VERSION_CODES.N)
public class NSRV8Worker extends BaseV8Worker {

    private INSRJavaCallback mNSRCallback;
    /**
     * NS Render初始化
     */
    public NSRV8Worker(Context context) {
        super(context);
    }

    public void setNSRJavaCallback(INSRJavaCallback callback) {
        mNSRCallback = callback;
    }

    @Override
    protected void registerJavaMethod() {
        // The base implementation is empty; the call keeps chaining intact for further subclasses.
        super.registerJavaMethod();

        // One try covers all four registrations, so a failure stops the remaining ones and is only
        // logged.
        try {
            // NS 回传html
            mV8Runtime.registerJavaMethod(new JavaCallback() {
                @Override
                public Object invoke(final V8Object receiver, final V8Array parameters) {
                    if (mNSRCallback != null) {
                        mNSRCallback.onHtmlCallback(receiver, parameters);
                    }
                    return null;
                }
            }, "__nsr_html_callback__");

            // NS 获取PageData信息
            mV8Runtime.registerJavaMethod(new JavaCallback() {
                @Override
                public Object invoke(final V8Object receiver, final V8Array parameters) {

                    if (mNSRCallback != null) {
                        // The runtime is passed along with the arguments, and the script always
                        // receives null from this function.
                        mNSRCallback.getPageData(receiver, parameters, mV8Runtime);
                    }
                    return null;
                }
            }, "__get_page_data__");

            // NS 获取PageModules信息
            mV8Runtime.registerJavaMethod(new JavaCallback() {
                @Override
                public Object invoke(final V8Object receiver, final V8Array parameters) {
                    Object retData = null;
                    if (mNSRCallback != null) {
                        // Only this function returns a value to the script: whatever
                        // getPageModulesResource gives back, or null when no callback is set.
                        retData = mNSRCallback.getPageModulesResource(receiver, parameters, mV8Runtime);
                    }
                    return retData;
                }
            }, "__get_page_modules_js__");

            mV8Runtime.registerJavaMethod(new JavaCallback() {
                @Override
                public Object invoke(final V8Object receiver, final V8Array parameters) {

                    if (mNSRCallback != null) {
                        mNSRCallback.onErrorCallback(receiver, parameters);
                    }
                    return null;
                }
            }, "__nsr_error_callback__");

        } catch (Throwable e) {
            Log.e("NsrV8Worker", "register java method exception:", e);
        }
    }
}
