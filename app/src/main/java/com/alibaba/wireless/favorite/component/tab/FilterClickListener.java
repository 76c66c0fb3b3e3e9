/*
 * A click listener that shows a fixed toast when the filter button is pressed.
 */
package com.alibaba.wireless.favorite.component.tab;

import android.view.View;

import app.ui.util.ToastUtils;

public final class FilterClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        ToastUtils.showToast("点击筛选");
    }
}
