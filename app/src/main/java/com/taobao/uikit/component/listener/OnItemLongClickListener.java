/*
 * Receives a long-pressed view together with its typed data item.
 */
package com.taobao.uikit.component.listener;

import android.view.View;

public interface OnItemLongClickListener<T> {
    public void onLongClick(View view, T data);
}
