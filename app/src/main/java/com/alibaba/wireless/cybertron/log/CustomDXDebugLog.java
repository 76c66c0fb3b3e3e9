/*
 * Sends every DinamicX remote debug log call to android.util.Log at the matching level. The
 * varargs overloads flatten their content into one string and hand it to the two-argument
 * overloads. The three-argument overloads take a module name that never reaches the output, and
 * the Throwable overloads forward the exception.
 */
package com.alibaba.wireless.cybertron.log;

import android.util.Log;

import com.taobao.android.dinamicx.log.IDXRemoteDebugLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class CustomDXDebugLog implements IDXRemoteDebugLog {

    private static final String TAG = "CustomDXDebugLog";
    private static final String ERROR_CODE= "2061";
    private static final String INFO_CODE = "2060";
    @Override
    public void logv(String tag, String... content) {
        // A null varargs array logs nothing. A single element is passed through unchanged, and
        // several are joined by Arrays.toString, so ("a", "b") is logged as "[a, b]".
        if (content != null){
            // The argument is a single String, so Java picks the logv(String, String) overload
            // here rather than calling this varargs method again; the other four varargs methods
            // delegate the same way.
            logv(tag, content.length == 1 ? content[0] : Arrays.toString(content));
        }
    }

    @Override
    public void logd(String tag, String... content) {
        if (content != null){
            logd(tag, content.length == 1 ? content[0] : Arrays.toString(content));
        }
    }

    @Override
    public void logi(String tag, String... content) {
        if (content != null){
            logi(tag, content.length == 1 ? content[0] : Arrays.toString(content));
        }
    }

    @Override
    public void logw(String tag, String... content) {
        if (content != null){
            logw(tag, content.length == 1 ? content[0] : Arrays.toString(content));
        }
    }

    @Override
    public void loge(String tag, String... content) {
        if (content != null){
            loge(tag, content.length == 1 ? content[0] : Arrays.toString(content));
        }
    }

    /**
     * These two-argument overloads are where each varargs overload ends up, and they write the
     * content under the caller's tag.
     */
    @Override
    public void logv(String tag, String content) {
        Log.v(tag, content);
    }

    @Override
    public void logd(String tag, String content) {
        Log.d(tag, content);
    }

    @Override
    public void logi(String tag, String content) {
        Log.i(tag, content);
    }

    @Override
    public void logw(String tag, String content) {
        Log.w(tag, content);
    }

    @Override
    public void loge(String tag, String content) {
        Log.e(tag, content);
    }

    /**
     * The module argument is dropped, and only tag and content are written; the four overloads
     * below do the same.
     */
    @Override
    public void logv(String module, String tag, String content) {

        Log.v(tag, content);
    }

    @Override
    public void logd(String module, String tag, String content) {

        Log.d(tag, content);
    }

    @Override
    public void logi(String module, String tag, String content) {
        Log.i(tag, content);
    }

    @Override
    public void logw(String module, String tag, String content) {
        Log.w(tag, content);
    }

    @Override
    public void loge(String module, String tag, String content) {
        Log.e(tag, content);
    }

    /**
     * Passing the Throwable lets Log print its stack trace after the message.
     */
    @Override
    public void logw(String tag, String content, Throwable throwable) {
        Log.w(tag, content,throwable);
    }

    @Override
    public void loge(String tag, String content, Throwable throwable) {
        Log.e(tag, content,throwable);
    }

    private Map<String,String> getArgs(String module,String content){

        Map<String,String> map = new HashMap<>(2);
        map.put("module",module);
        map.put("content",content);
        return map;
    }
}
