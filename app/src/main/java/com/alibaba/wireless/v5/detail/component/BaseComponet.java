/*
 * Base for detail-page components, which pair a ComponentData model with a lazily built view.
 * Callers construct the component, call setData, then getView (which calls createView once), then
 * refreshUI. Subclasses read mData in refreshUI, and several of them also rely on fields that
 * createView fills in. Components can announce data changes by posting a ComponentDataChangeEvent
 * on the default EventBus.
 */
package com.alibaba.wireless.v5.detail.component;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.library.widget.crossui.component.model.ComponentDO;
import com.alibaba.wireless.v5.detail.component.componentdata.ComponentData;
import com.alibaba.wireless.detail.core.manager.ItemViewHelper;

import de.greenrobot.event.EventBus;

public abstract class BaseComponet<T extends ComponentData> {
    protected T mData;
    protected Context mContext;
    protected View mView;
    // component对应的数据模型
    protected ComponentDO mComponentData;

    /**
     * It stays at -1 until setType is called, so -1 means no type has been assigned.
     */
    private int mType = -1;

    protected ItemViewHelper mItemViewHelper;

    public BaseComponet(Context context) {
        mContext = context;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * The view is built on the first call and cached, and every later call returns the same
     * instance.
     */
    public View getView() {
        if (null == mView) {
            mView = createView();
        }
        return mView;
    }

    protected abstract View createView();

    /**
     * Only checks for non-null; the model's contents are not validated.
     */
    public boolean isDataOk() {
        return mData != null;
    }

    public void setData(T data) {
        mData = data;
    }

    public void setParentHelper(ItemViewHelper mParentHelper) {
        this.mItemViewHelper = mParentHelper;
    }

    public void refreshUI() {
    }

    public int getType() {
        return mType;
    }

    /**
     * The event carries the component itself, so subscribers can read its data and view.
     */
    protected void NotifyComponentDataChange(BaseComponet componet) {
        EventBus.getDefault().post(new ComponentDataChangeEvent(componet));
    }

    public ComponentDO getComponentData() {
        return mComponentData;
    }

    public void setComponentData(ComponentDO componentData) {
        this.mComponentData = componentData;
    }

    public void onDestroy() {
    }

    public static class ComponentDataChangeEvent {
        private BaseComponet mBaseComponet;

        public ComponentDataChangeEvent(BaseComponet BaseComponet) {
            this.mBaseComponet = BaseComponet;
        }

        public BaseComponet getBaseComponet() {
            return mBaseComponet;
        }
    }
}
