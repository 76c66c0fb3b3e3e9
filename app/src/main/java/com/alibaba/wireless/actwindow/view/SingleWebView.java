/*
 * A web view that loads at most one URL, tells page scripts each time it is attached to a window,
 * and can be moved between host contexts. loadUrl ignores every call after the first.
 * setCurrentUrl supplies the value placed in the attach event's JSON payload.
 */
package com.alibaba.wireless.actwindow.view;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.taobao.windvane.extra.core.WVCore;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.alibaba.wireless.ut.extra.webtrace.PopHybrid;
import com.alibaba.wireless.zenlarex.web.AliWebView;

import java.util.Map;

public class SingleWebView extends AliWebView implements PopHybrid {
    public SingleWebView(Context context) {
        super(context);
    }

    public SingleWebView(Context context, Map<String, String> params) {
        super(context, params);
    }

    private boolean hasLoadUrl = false;

    private String mCurrentUrl = "";

    public SingleWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * True once loadUrl has forwarded a URL, and it stays true for the life of the view.
     */
    public boolean hasLoad() {
        return hasLoadUrl;
    }

    @Override
    public void loadUrl(String s) {
        if (!hasLoadUrl) {
            super.loadUrl(s);
            hasLoadUrl = true;
        }
    }

    /**
     * Builds the attach payload, for example "{ \"currentUrl\": \"x\" }" for x, or "{}" when no
     * URL has been set or it is empty.
     */
    private String getAttachData(){
        if (TextUtils.isEmpty(mCurrentUrl)) {
            return "{}";
        }
        return "{ \"currentUrl\": \"" + mCurrentUrl + "\" }";
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        fireEvent("SingleWebAttach", getAttachData());
    }

    public void setCurrentUrl(String currentUrl) {
        this.mCurrentUrl = currentUrl;
    }

    /**
     * Rebinds the view to a new host context. If the inherited context field wraps a
     * MutableContextWrapper, its base is swapped instead of replacing the field. When WVCore
     * reports UC support, the view's own context is swapped too if it is a MutableContextWrapper.
     */
    @Override
    public void setOuterContext(Context context) {
        if (this.context instanceof MutableContextWrapper) {
            ((MutableContextWrapper) this.context).setBaseContext(context);
        } else {
            this.context = context;
        }
        boolean isUcSupport = WVCore.getInstance().isUCSupport();
        if (isUcSupport && getContext() instanceof MutableContextWrapper) {
            ((MutableContextWrapper) getContext()).setBaseContext(context);
        }
    }
}
