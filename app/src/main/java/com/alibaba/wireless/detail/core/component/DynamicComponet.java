/*
 * Each setData asks the data to load and be passed back to onDataLoad. That callback stores the
 * result, creates the sub view through createSubView the first time, and calls bindSubView
 * whenever a sub view exists.
 */
package com.alibaba.wireless.detail.core.component;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * 数据加载完成后，创建并绑定子视图的组件。
 */

public class DynamicComponet<D> extends BaseDynamicComponet<BaseDynamicComponetData> implements BaseDynamicComponetData.DataListener<D> {
    protected D mDynamicData;

    public DynamicComponet(Context context) {
        super(context);
    }


    @Override
    public void setData(BaseDynamicComponetData data) {
        super.setData(data);

        mData.load(this);
    }

    protected void bindSubView() {

    }

    protected View createSubView() {
        return null;
    }

    protected boolean valideData(D data) {
        return true;
    }

    @Override
    public void onDataLoad(D data) {
        // Results arriving with no context, or after the activity began finishing, are dropped.
        if (mContext == null || (mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
            return;
        }

        // Rejected data leaves the previous mDynamicData and sub view untouched.
        if (!valideData(data)) {
            return;
        }

        mDynamicData = data;
        if (getSubView() == null) {
            View view = createSubView();
            if (view != null) {
                setSubView(view);
            }
        }

        if (getSubView() != null) {
            bindSubView();
        }
    }
}
