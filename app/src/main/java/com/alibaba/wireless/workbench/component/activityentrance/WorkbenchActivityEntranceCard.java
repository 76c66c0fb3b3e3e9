/*
 * Android card component that inflates the activity entrance layout and binds ActivityEntrancePOJO
 * data, first copying the component's bgImageUrl style value into the content it already holds.
 */
package com.alibaba.wireless.workbench.component.activityentrance;

import android.content.Context;

import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;

public class WorkbenchActivityEntranceCard extends BaseMVVMComponent<ActivityEntrancePOJO> {
    public WorkbenchActivityEntranceCard(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.workbench_activity_entrance_layout;
    }

    @Override
    public void bindData(Object pojo) {
        // This writes to the previously held mData before super.bindData runs; if mData or its
        // content is null, no URL is set.
        if (mData != null && mData.getContent() != null) {
            mData.getContent().setBgImageUrl(getBgImageUrl());
        }
        super.bindData(pojo);
    }

    @Override
    public Class<ActivityEntrancePOJO> getTransferClass() {
        return ActivityEntrancePOJO.class;
    }

    /**
     * When mRocComponent or its style is absent, this returns an empty string instead of reading
     * the style.
     */
    private String getBgImageUrl() {
        if (mRocComponent != null && mRocComponent.getStyle() != null) {
            return getStyle("bgImageUrl");
        }
        return "";
    }
}
