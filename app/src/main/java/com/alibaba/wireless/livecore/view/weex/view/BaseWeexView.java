/*
 * Hosts a Weex page inside a RelativeLayout. createWeexComponent builds a LiveWeexInstance, lets
 * the subclass push the stored size into it, registers this view as its render listener and starts
 * rendering. On success the rendered view is added here as a child and the event is forwarded to
 * the outer listener; errors are only forwarded. destroy tears down the instance and drops the
 * outer listener.
 */
package com.alibaba.wireless.livecore.view.weex.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.Map;

/**
 * WeexView 对外提供的接口类
 */
public abstract class BaseWeexView extends RelativeLayout implements ITBLiveRenderListener {
    protected LiveWeexInstance mTBLiveDynamicInstance;
    protected ITBLiveRenderListener mITBLiveWeexRenderListener;
    /**
     * Stays null when the view is built from a non-Activity context, and then createWeexComponent
     * does nothing.
     */
    protected Activity mContext;
    protected int mWidth;
    protected int mHeight;


    public BaseWeexView(Context context) {
        super(context);
        if (context instanceof Activity) {
            mContext = (Activity) context;
        }
    }

    public BaseWeexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof Activity) {
            mContext = (Activity) context;
        }
    }

    public BaseWeexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (context instanceof Activity) {
            mContext = (Activity) context;
        }
    }

    /**
     * Stores the size for the next createWeexComponent call and writes it into any existing layout
     * params. A size set after the instance exists reaches only these params, not the instance.
     */
    public void setWidthAndHeight(int width, int height) {
        mWidth = width;
        mHeight = height;
        ViewGroup.LayoutParams params = this.getLayoutParams();
        if (params != null) {
            params.width = mWidth;
            params.height = mHeight;
        }
    }


    /**
     * 注册渲染Weex页面的回调
     */
    public void registerITBLiveWeexRenderListener(ITBLiveRenderListener listener) {
        mITBLiveWeexRenderListener = listener;
    }

    /**
     * 渲染Weex页面
     *
     * @param url      加载地址
     * @param pageData 数据
     */
    public void createWeexComponent(String url, Map<String, String> pageData) {
        if (mContext == null) {
            return;
        }
        if (url == null) {
            return;
        }
        mTBLiveDynamicInstance = new LiveWeexInstance(mContext);
        // Must run after the instance is created and before render, so the subclass can copy
        // mWidth and mHeight into the instance.
        setWidthAndHeight();
        // Registered before render because LiveWeexInstance.render returns without rendering when
        // no listener is set.
        mTBLiveDynamicInstance.setRenderListener(this);
        mTBLiveDynamicInstance.render(url, pageData);
    }

    /**
     * 解决weex界面承载的界面内事件
     *
     * @param pageName 事件名称
     * @param params   包含的数据
     */
    public void fireGlobalEvent(String pageName, Map<String, Object> params) {
        if (mTBLiveDynamicInstance != null) {
            mTBLiveDynamicInstance.fireGlobalEvent(pageName, params);
        }
    }

    protected abstract void setWidthAndHeight();

    @Override
    public void renderSuccess(View view) {
        // Attaches the layout handed over by LiveWeexInstance before the outer listener sees it.
        addView(view);
        if (mITBLiveWeexRenderListener != null) {
            mITBLiveWeexRenderListener.renderSuccess(view);
        }
    }

    @Override
    public void renderError(String error) {
        if (mITBLiveWeexRenderListener != null) {
            mITBLiveWeexRenderListener.renderError(error);
        }
    }

    /**
     * 销毁Weex渲染的界面
     */
    public void destroy() {
        if (mTBLiveDynamicInstance != null) {
            mTBLiveDynamicInstance.destroy();
        }
        mITBLiveWeexRenderListener = null;
    }
}
