/*
 * Abstract LinearLayout base for the web view controllers. Subclasses provide access to the web
 * view, URL loading, and the error, loading and navigation bar views. Both startActionModeForChild
 * overloads catch any exception from the framework call, log it and return null, which the
 * framework treats as no action mode started, so the exception does not propagate.
 */
package com.alibaba.wireless.zenlarex.core;

import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.view.AbstractNaviBar;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ActionMode;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.wireless.zenlarex.web.AliWebView;

public abstract class ViewController extends LinearLayout {
	private static final String TAG = "ViewController";
    public ViewController(Context paramContext) {
        super(paramContext);
    }

    public ViewController(Context paramContext,
            AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public ViewController(Context paramContext,
            AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    public abstract AliWebView getWebview();

    public abstract void loadUrl(String paramString);

    /**
     * The intent can carry init data for the load. In the subclasses, a null or empty byte array
     * means the URL is loaded instead of posted.
     */
    public abstract void loadUrl(Intent intent, String paramString, byte[] paramArrayOfByte);

    public abstract void setErrorView(View paramView);

    public abstract void setLoadingView(View paramView);

    public abstract void setNaviBar(AbstractNaviBar paramAbstractNaviBar);

    /**
     * Any exception from the parent is logged and turned into a null result.
     */
    @Override
    public ActionMode startActionModeForChild(View originalView,
                                              ActionMode.Callback callback) {
        try {
            return super.startActionModeForChild(originalView, callback);
        } catch (Exception e) {
            Log.e(TAG, "startActionModeForChild: ", e);
            return null;
        }
    }

    /**
     * This is the typed overload and follows the same rule: exceptions are logged and null is
     * returned.
     */
    @Override
    public ActionMode startActionModeForChild(View originalView,
                                              ActionMode.Callback callback, int type) {
        try {
            return super.startActionModeForChild(originalView, callback, type);
        } catch (Exception e) {
            Log.e(TAG, "startActionModeForChild: ", e);
            return null;
        }
    }
}
