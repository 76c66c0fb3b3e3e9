package com.alibaba.wireless.weex.debug;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.weex.WXSDKInstance;

import java.lang.reflect.Method;

/**
 * Hands a Weex page's lifecycle to the Weex analyzer (the debugging overlay) when the analyzer
 * library is in the app, found by reflection as com.taobao.weex.analyzer.WeexDevOptions; without
 * it every call does nothing.
 */
public class WXAnalyzerDelegate {

    private static final String TAG = "WXAnalyzerDelegate";
    private static final String ANALYZER_CLASS = "com.taobao.weex.analyzer.WeexDevOptions";

    private Object mAnalyzer;

    public WXAnalyzerDelegate(Context context) {
        if (context == null) {
            return;
        }
        try {
            Class<?> cls = Class.forName(ANALYZER_CLASS);
            mAnalyzer = cls.getConstructor(Context.class).newInstance(context);
        } catch (Throwable e) {
            mAnalyzer = null;
        }
    }

    private Object call(String name, Class<?>[] types, Object... args) {
        if (mAnalyzer == null) {
            return null;
        }
        try {
            Method method = mAnalyzer.getClass().getMethod(name, types);
            return method.invoke(mAnalyzer, args);
        } catch (Throwable e) {
            Log.w(TAG, "analyzer call " + name + " failed", e);
            return null;
        }
    }

    public void onCreate() {
        call("onCreate", new Class<?>[0]);
    }

    public void onStart() {
        call("onStart", new Class<?>[0]);
    }

    public void onResume() {
        call("onResume", new Class<?>[0]);
    }

    public void onPause() {
        call("onPause", new Class<?>[0]);
    }

    public void onStop() {
        call("onStop", new Class<?>[0]);
    }

    public void onDestroy() {
        call("onDestroy", new Class<?>[0]);
    }

    public void onWeexRenderSuccess(WXSDKInstance instance) {
        call("onWeexRenderSuccess", new Class<?>[] {WXSDKInstance.class}, instance);
    }

    /** The view to show for the page: the analyzer's wrapper around it, or the view itself. */
    public View onWeexViewCreated(WXSDKInstance instance, View view) {
        Object wrapped = call("onWeexViewCreated", new Class<?>[] {WXSDKInstance.class, View.class}, instance, view);
        return wrapped instanceof View ? (View) wrapped : view;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Object handled = call("onKeyUp", new Class<?>[] {int.class, KeyEvent.class}, keyCode, event);
        return handled instanceof Boolean && (Boolean) handled;
    }

    public void onException(WXSDKInstance instance, String errCode, String msg) {
        call("onException", new Class<?>[] {WXSDKInstance.class, String.class, String.class}, instance, errCode, msg);
    }

    public void onReceiveTouchEvent(MotionEvent event) {
        call("onReceiveTouchEvent", new Class<?>[] {MotionEvent.class}, event);
    }
}
