/*
 * Holds one page component's descriptor together with the data, event, style and template later
 * bound to it, and reports each binding to an optional listener. Data, style and visibility
 * callbacks are always posted to the main thread, while event and template callbacks run on the
 * caller's thread. Raw string data is kept as text and parsed to JSON lazily; a lock shared by
 * bindData and getOriginalData keeps the text and its parsed copy consistent. Hiding the component
 * clears all bound data.
 */
package com.alibaba.wireless.roc.component;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.model.ComponentDO;
import com.alibaba.wireless.roc.util.DataBindingUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

import ui.dimen.SystemUtil;

import java.util.Map;

public class RocComponent {

    protected Object mData;

    protected Object mEvent;

    protected Object mStyle;

    public boolean mRefreshComponent = false;

    public boolean mShouldLoadData = true;

    public boolean mVisible = true;

    private String componentData;

    private JSONObject componentJson;

    /**
     * -1 marks "not yet resolved"; getHeight keeps retrying until a height key is found and
     * parsed.
     */
    private int mHeight = -1;

    protected IComponentListener mListener;
    protected Object mTemplate;

    protected ComponentContext mComponentContext;

    protected ComponentDO mComponentDO;

    protected Context mContext;

    protected String pageLayoutType;

    public RocComponent(Context context, ComponentDO componentDO) {
        this(context, componentDO, null);
    }

    /**
     * The context doubles as the component context only when it implements ComponentContext;
     * otherwise getComponentContext returns null.
     */
    public RocComponent(Context context, ComponentDO componentDO, IComponentListener listener) {
        this.mContext = context;
        if(context instanceof ComponentContext) {
            this.mComponentContext = (ComponentContext)context;
        }
        this.mComponentDO = componentDO;
        this.mListener = listener;
        // Runs during construction, so an override here executes before any subclass field
        // initializers.
        initComponent();
    }

    public ComponentContext getComponentContext() {
        return mComponentContext;
    }

    public ComponentDO getComponentDO() {
        return mComponentDO;
    }

    public IComponentListener getComponentListener() {
        return mListener;
    }

    public Object getData() {
        return mData;
    }

    public String getDataBinding() {
        return mComponentDO.getDataBinding();
    }

    public int getHeight() {
        // A failed parse or a style without a height key leaves -1, so the lookup repeats on the
        // next call; a parsed 0 is cached.
        if (mHeight == -1) {
            try {
                if (this.getStyle() != null) {
                    // Style may be a Map or a JSON string, for example a String such as
                    // {"height":"44"} is parsed before reading height; parse errors are swallowed
                    // and leave -1.
                    if ((this.getStyle() instanceof Map) && ((Map)this.getStyle()).containsKey("height")) {
                        String heightStr = String.valueOf(((Map)this.getStyle()).get("height"));
                        mHeight = SystemUtil.parseSize(AppUtil.getApplication(), heightStr, 0);
                    } else if (this.getStyle() instanceof String) {
                        JSONObject jsonObject = JSON.parseObject((String)this.getStyle());
                        if (jsonObject.containsKey("height")) {
                            String heightStr = jsonObject.getString("height");
                            mHeight = SystemUtil.parseSize(AppUtil.getApplication(), heightStr, 0);
                        }
                    }
                }
            } catch (Exception ex) {
            }
        }
        return mHeight;
    }

    /**
     * Synchronized with the block in bindData so a new string and the cleared cache are seen
     * together.
     */
    public synchronized JSONObject getOriginalData() {
        if (this.componentJson != null) {
            return this.componentJson;
        } else if (!TextUtils.isEmpty(componentData)) {
            // Parsed at most once per bound string; bindData resets the cache to force a reparse.
            this.componentJson = JSON.parseObject(componentData);
            return this.componentJson;
        } else {
            return null;
        }
    }

    /**
     * Null raw data is reported as an empty string, never null.
     */
    public String getOriginalDataString() {
        if (componentData != null) {
            return componentData;
        } else {
            return "";
        }
    }

    public String getPageLayoutType() {
        return pageLayoutType;
    }

    public String getSceneName() {
        String sceneName = "";
        try {
            // Yields "" when there is no component context or its page context is not a
            // PageContext.
            if(mComponentContext != null && mComponentContext.getPageContext() instanceof PageContext) {
                sceneName = mComponentContext.getPageContext().getSceneName();
            }
        } catch(NullPointerException e) {
            sceneName = "";
        }
        return sceneName;
    }

    public String getSpmc() {
        return mComponentDO.getSpmc();
    }

    public Object getStyle() {
        // Falls back to the descriptor's style binding only while no style has been bound;
        // bindStyle replaces it.
        if (mStyle == null && mComponentDO != null && mComponentDO.getStyleBinding() != null) {
            mStyle = mComponentDO.getStyleBinding();
        }
        return mStyle;
    }

    public Object getTemplate() {
        return mTemplate;
    }

    /**
     * 对组件做一些自定义的配置
     */
    public void initComponent() {
        if (mComponentDO != null && mComponentDO.getExtraInfo() != null) {
            JSONObject extraInfoData = mComponentDO.getExtraInfo();
            // Only a true value sets the flag; a false or missing key leaves whatever value the
            // field already had.
            if (extraInfoData.containsKey("shouldRefreshComponent") && extraInfoData.getBoolean(
                "shouldRefreshComponent")) {
                mRefreshComponent = true;
            }
        }
    }

    public boolean isDataNeedBackup() {
        if (mComponentDO == null || TextUtils.isEmpty(mComponentDO.getDataBinding())) {
            return false;
        } else {
            // Parses the binding on every call; a missing needBackup key gives false.
            return JSON.parseObject(mComponentDO.getDataBinding()).getBooleanValue("needBackup");
        }
    }

    public void onStartLoadData() {
        if (mListener != null) {
            // Calls directly on the main thread, otherwise posts so the listener always runs on
            // the main thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                mListener.onStartLoadData();
            } else {
                Handler_.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onStartLoadData();
                    }
                });
            }
        }
    }

    public void setComponentListener(IComponentListener listener) {
        mListener = listener;
    }

    public void setPageLayoutType(String pageLayoutType) {
        this.pageLayoutType = pageLayoutType;
    }

    public void setRefreshComponent(boolean refreshComponent) {
        mRefreshComponent = refreshComponent;
    }

    //===========Data===========
    /**
     * 绑定组件数据
     */
    public void bindData(Object bindData) {
        synchronized (this)
        {
            if (bindData instanceof String) {
                componentData = (String)bindData;
                // Dropping the cached JSON makes getOriginalData reparse the new string.
                componentJson = null;
            }
        }
        this.mData = bindData;
        if (mListener != null) {
            if (mListener instanceof RocUIComponent) {
                try {
                    // If conversion throws, mData keeps the raw bindData set just before.
                    this.mData = ((RocUIComponent)mListener).convertComponentData(bindData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Posted even when already on the main thread, so onDataLoaded runs after this method
            // returns.
            Handler_.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    mListener.onDataLoaded();
                }
            });
        }
        // Template prefetch is only attempted when there is (possibly converted) data.
        if (mData != null) {
            DataBindingUtil.dx3PrefetchTemplate(this);
        }
    }

    /**
     * Unlike data and style, the event callback runs synchronously on the calling thread.
     */
    public void bindEvent(Object eventData) {
        this.mEvent = eventData;
        if (mListener != null) {
            mListener.onEventLoaded();
        }
    }

    public void bindStyle(Object renderData) {
        this.mStyle = renderData;
        if (mListener != null) {
            Handler_.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    mListener.onStyleLoaded();
                }
            });
        }
    }

    /**
     * Also notifies synchronously on the caller's thread.
     */
    public void bindTemplate(Object temData) {
        this.mTemplate = temData;
        if (mListener != null) {
            mListener.onTemplateLoaded();
        }
    }

    public void bindVisible(boolean visible) {
        // Repeating the current visibility does nothing, so no duplicate callbacks fire.
        if (this.mVisible == visible) {
            return;
        }
        this.mVisible = visible;

        // Hiding clears the data and notifies the listener so it can redraw empty; showing again
        // restores nothing until bindData is called.
        if (visible == false) {
            mData = null;
            componentData = null;
            componentJson = null;
            if (mListener != null) {
                Handler_.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onDataLoaded();
                    }
                });
            }
        }
    }

    public boolean shouldLoadData() {
        return mShouldLoadData;
    }

    /**
     * Reports the flag set by initComponent or setRefreshComponent.
     */
    public boolean shouldRefreshCoomponent() {
        return mRefreshComponent;
    }
}
