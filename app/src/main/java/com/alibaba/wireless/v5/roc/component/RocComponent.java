/*
 * Holds one component's model together with the data, style and template objects bound to it, and
 * tells an optional listener after each bind. Style and template binds always store the value and
 * notify; data binds notify only when the value is null or not equal to the stored one, so binding
 * equal data twice in a row is silent.
 */
package com.alibaba.wireless.v5.roc.component;

import android.content.Context;

import com.alibaba.wireless.library.widget.crossui.component.model.ComponentDO;

public class RocComponent {
    protected Context mContext;
    protected ComponentDO mComponentDO;
    protected RocComponentListener mListener;
    protected Object mData;
    protected Object mStyle;
    protected Object mTemplate;


    /**
     * Starts with no listener, so binds before setComponentListener store values but notify
     * nobody.
     */
    public RocComponent(Context context, ComponentDO componentDO) {
        this(context, componentDO, null);
    }

    public RocComponent(Context context, ComponentDO componentDO, RocComponentListener listener) {
        this.mContext = context;
        this.mComponentDO = componentDO;
        this.mListener = listener;
    }

    public void setComponentListener(RocComponentListener listener) {
        this.mListener = listener;
    }

    /**
     * Null is handled first because data.equals would throw on null; null always replaces the
     * stored value and notifies, even when mData was already null. Example: bindData("a") twice
     * notifies once, then bindData(null) twice notifies twice.
     */
    public void bindData(Object data) {
        if (data == null) {
            this.mData = data;
            if (mListener != null) {
                mListener.onDataLoaded();
            }
            return;
        }

        if (!data.equals(mData)) {
            this.mData = data;
            if (mListener != null) {
                mListener.onDataLoaded();
            }
        }
    }

    /**
     * Unlike bindData there is no equality check, so rebinding the same style object still calls
     * onStyleLoaded.
     */
    public void bindStyle(Object object) {
        this.mStyle = object;
        if (mListener != null) {
            mListener.onStyleLoaded();
        }
    }

    public void bindTemplate(Object object) {
        this.mTemplate = object;
        if (mListener != null) {
            mListener.onTemplateLoaded();
        }
    }

    public Object getData() {
        return mData;
    }

    public Object getStyle() {
        return mStyle;
    }

    public Object getTemplate() {
        return mTemplate;
    }

    public ComponentDO getComponentDO() {
        return mComponentDO;
    }
}
