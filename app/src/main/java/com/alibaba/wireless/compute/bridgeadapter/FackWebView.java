/*
 * Implements IWVWebView with no real web view behind it, holding only a Context, so bridge code
 * that expects a web view can run against it. Each method first checks whether the ISurgeon in
 * $surgeonFlag supports its numeric key, and if so returns whatever surgeon$dispatch produces.
 * Otherwise the two context getters return the stored Context and getUserAgentString builds an
 * agent string. back and _post return false. The URL, view, data and JS-object getters return
 * null, and every other method does nothing.
 */
package com.alibaba.wireless.compute.bridgeadapter;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;
import android.view.View;
import android.webkit.ValueCallback;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.alibaba.wireless.util.AppUtil;

public class FackWebView implements IWVWebView {
    private static transient ISurgeon $surgeonFlag;
    private Context mContext;

    /**
     * The context is stored as given, and both _getContext and getContext return it unchanged.
     */
    public FackWebView(Context context) {
        this.mContext = context;
    }

    @Override
    public Context _getContext() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "17")) {
            return this.mContext;
        }
        return (Context) iSurgeon.surgeon$dispatch("17", new Object[]{this});
    }

    @Override
    public Context getContext() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "18")) {
            return this.mContext;
        }
        return (Context) iSurgeon.surgeon$dispatch("18", new Object[]{this});
    }

    @Override
    public String getUserAgentString() {
        try {
            ISurgeon iSurgeon = $surgeonFlag;
            if (!InstrumentAPI.support(iSurgeon, "19")) {
                // The string is rebuilt on each call from the OS release, the manufacturer read
                // through the security Build wrapper and the app version from AppUtil, so
                // setUserAgentString has no effect on it unless dispatched.
                return "Mozilla/5.0 (Linux; U; JS_ENV_V8" + Build.VERSION.getRELEASE() + Build.getMANUFACTURER() + " AliApp" + "(1688/" + AppUtil.getVersionName() + ") ZenlaRex/8.0.0";
            }
            return (String) iSurgeon.surgeon$dispatch("19", new Object[]{this});
        } catch (Throwable throwable) {
            // Any throwable from the wrapped getters, checked ones included, leaves unchanged
            // through sneakyThrow rather than wrapped.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Without dispatch the object is not kept, so getJsObject still returns null after this call.
     */
    @Override
    public void addJsObject(String str, Object obj) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "15")) {
            iSurgeon.surgeon$dispatch("15", new Object[]{this, str, obj});
        }
    }

    @Override
    public boolean back() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "7")) {
            return false;
        }
        return ((Boolean) iSurgeon.surgeon$dispatch("7", new Object[]{this})).booleanValue();
    }

    @Override
    public void clearCache() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "14")) {
            iSurgeon.surgeon$dispatch("14", new Object[]{this});
        }
    }

    @Override
    public void evaluateJavascript(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, str});
        }
    }

    /**
     * The script is neither run nor answered, and the ValueCallback is never invoked unless the
     * call is dispatched.
     */
    @Override
    public void evaluateJavascript(String str, ValueCallback<String> valueCallback) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, str, valueCallback});
        }
    }

    @Override
    public void fireEvent(String str, String str2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, str, str2});
        }
    }

    @Override
    public String getDataOnActive() {
        ISurgeon iSurgeon = $surgeonFlag;
        // setDataOnActive stores nothing, so this stays null.
        if (!InstrumentAPI.support(iSurgeon, "9")) {
            return null;
        }
        return (String) iSurgeon.surgeon$dispatch("9", new Object[]{this});
    }

    @Override
    public Object getJsObject(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "16")) {
            return null;
        }
        return iSurgeon.surgeon$dispatch("16", new Object[]{this, str});
    }

    @Override
    public String getUrl() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "4")) {
            return null;
        }
        return (String) iSurgeon.surgeon$dispatch("4", new Object[]{this});
    }

    @Override
    public View getView() {
        ISurgeon iSurgeon = $surgeonFlag;
        // No view exists here, so callers must handle a null View.
        if (!InstrumentAPI.support(iSurgeon, "11")) {
            return null;
        }
        return (View) iSurgeon.surgeon$dispatch("11", new Object[]{this});
    }

    @Override
    public void hideLoadingView() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "13")) {
            iSurgeon.surgeon$dispatch("13", new Object[]{this});
        }
    }

    /**
     * The URL is dropped, so getUrl keeps returning null.
     */
    @Override
    public void loadUrl(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, str});
        }
    }

    @Override
    public void refresh() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }
    }

    @Override
    public void setDataOnActive(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, str});
        }
    }

    @Override
    public void setUserAgentString(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "20")) {
            iSurgeon.surgeon$dispatch("20", new Object[]{this, str});
        }
    }

    @Override
    public void showLoadingView() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            iSurgeon.surgeon$dispatch("12", new Object[]{this});
        }
    }

    /**
     * The Runnable is neither run nor queued, and false reports that it was not posted.
     */
    @Override
    public boolean _post(Runnable runnable) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "2")) {
            return false;
        }
        return ((Boolean) iSurgeon.surgeon$dispatch("2", new Object[]{this, runnable})).booleanValue();
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as-is; the RuntimeException
        // return type only lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
