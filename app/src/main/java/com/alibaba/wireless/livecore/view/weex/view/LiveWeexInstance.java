/*
 * Wraps one WXSDKInstance. render turns the page data into a JSON string and starts rendering the
 * URL, and the SDK's callbacks come back to this object. In onViewCreated the Weex root view is
 * placed into a TBLivePenetrateFrameLayout sized from mWidth and mHeight, and that layout is
 * passed to the render listener; SDK exceptions become a renderError message. setRenderListener
 * and the size setters have to be called before render, and after destroy the SDK instance is
 * null.
 */
package com.alibaba.wireless.livecore.view.weex.view;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.livecore.WXLiveModule;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.Map;

/**
 * liveWeex的管理类
 */
public class LiveWeexInstance implements IWXRenderListener {
    private Activity mContext;
    private WXSDKInstance wxInstace;
    private ITBLiveRenderListener mRenderListener;
    private TBLivePenetrateFrameLayout mPenetrateFrameLayout;
    /**
     * -1 means no size has been set; any value of zero or below ends up as MATCH_PARENT in
     * onViewCreated.
     */
    private int mWidth = -1;
    private int mHeight = -1;

    public LiveWeexInstance(Activity context) {
        Log.d("TBLiveDynamicInstance", "TBLiveDynamicInstance init");
        mContext = context;
        try {
            // A failed module registration is ignored and construction continues.
            WXSDKEngine.registerModule("live_dynamic", WXLiveModule.class);
        } catch (WXException e) {
        }
        wxInstace = new WXSDKInstance(mContext);
        mPenetrateFrameLayout = new TBLivePenetrateFrameLayout(mContext);
        wxInstace.registerRenderListener(this);
    }

    public void setRenderListener(ITBLiveRenderListener listener) {
        mRenderListener = listener;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public void render(String url, Map<String, String> pageData) {
        if (mRenderListener == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Stays null when pageData is null or serialization throws, so the page renders without
        // initial data.
        String jsonInitData = null;
        if (pageData != null) {
            try {
                jsonInitData = JSONObject.toJSONString(pageData);
            } catch (Exception e) {
            }
        }

        // Renders under the page name TBLIVE with no options map.
        wxInstace.renderByUrl("TBLIVE", url, null, jsonInitData, WXRenderStrategy.APPEND_ASYNC);
    }


    public void fireGlobalEvent(String pageName, Map<String, Object> params) {
        if (wxInstace != null) {
            wxInstace.fireGlobalEventCallback(pageName, params);
        }
    }

    public void onInvisible() {

    }

    public void onVisible() {

    }

    public void destroy() {
        wxInstace.destroy();
        wxInstace = null;
        mRenderListener = null;
    }

    @Override
    public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {
        if (view == null) {
            return;
        }

        // An Android view can have only one parent, so the root is detached from any previous one
        // before it is added to the frame layout.
        ViewParent parent = view.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(view);
        }

        // On the first call the frame layout has no params yet, so the else branch creates them;
        // later calls only overwrite the existing ones.
        ViewGroup.LayoutParams params =  mPenetrateFrameLayout.getLayoutParams();
        if (params != null) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            int width = mWidth;
            if (width > 0) {
                params.width = width;
            }
            int height = mHeight;
            if (height > 0) {
                params.height = height;
            }
        } else {
            // For example, mWidth 300 stays 300 pixels, while 0 or WRAP_CONTENT (-2) becomes
            // MATCH_PARENT.
            if (mWidth <= 0) {
                mWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            if (mHeight <= 0) {
                mHeight = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            params = new ViewGroup.LayoutParams(mWidth, mHeight);
            mPenetrateFrameLayout.setLayoutParams(params);
        }
        mPenetrateFrameLayout.addView(view);
        // The frame layout goes to the listener, not the Weex root itself; BaseWeexView adds it as
        // its child.
        mRenderListener.renderSuccess(mPenetrateFrameLayout);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance wxsdkInstance, int width, int height) {

    }

    @Override
    public void onRefreshSuccess(WXSDKInstance wxsdkInstance, int width, int height) {

    }

    @Override
    public void onException(WXSDKInstance wxsdkInstance, String errCode, String msg) {
        // Joins the code and the message with an underscore after a fixed prefix.
        mRenderListener.renderError("weex render error:" + errCode + "_" + msg);
    }

    /**
     * 触发事件
     *
     * @param eventName 事件名称
     * @param params    事件数据
     */
    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        if (wxInstace == null) {
            return;
        }
        wxInstace.fireGlobalEventCallback(eventName, params);
    }

    public String getInstanceId() {
        // Returns an empty string once destroy has cleared the SDK instance.
        if (wxInstace == null) {
            return "";
        }
        return wxInstace.getInstanceId();
    }
}
