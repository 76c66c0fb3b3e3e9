/*
 * A tab component built from the fav_component_tab layout with TabPOJO data. It wires the
 * btn_filte button to FilterClickListener and uses an event handler to answer clicks on two tag
 * views. setData passes data to the base class and prints, rather than throws, any failure.
 */
package com.alibaba.wireless.favorite.component.tab;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;

import app.ui.util.ToastUtils;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import ut.ViewClickEvent;

public final class TabComponent extends BaseMVVMComponent<TabPOJO> {

    public View filterButton;

    public TabComponent(Context context) {
        super(context);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fav_component_tab;
    }

    @Override
    public final Class<TabPOJO> getTransferClass() {
        return TabPOJO.class;
    }

    @Override
    public final void initView() {
        super.initView();

        // Looked up after super.initView; if the layout has no btn_filte view, findViewById
        // returns null and the next line throws.
        filterButton = mHost.findViewById(R.id.btn_filte);
        filterButton.setOnClickListener(new FilterClickListener());
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ViewClickEvent event) {
        // Only the two tag ids show a toast; clicks on any other view are ignored.
        int viewId = event.getView().getId();
        if (viewId == R.id.fav_home_tag1) {
            ToastUtils.showToast("点击第一个筛选");
        } else if (viewId == R.id.fav_home_tag2) {
            ToastUtils.showToast("点击第二个筛选");
        }
    }

    @Override
    public final void setData(Object object) {
        try {
            super.setData(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
