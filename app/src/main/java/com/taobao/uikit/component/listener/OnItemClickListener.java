/*
 * Receives a clicked view together with its typed data item.
 */
package com.taobao.uikit.component.listener;

import android.view.View;

public interface OnItemClickListener<T> {
    public void onClick(View view, T data);
}
