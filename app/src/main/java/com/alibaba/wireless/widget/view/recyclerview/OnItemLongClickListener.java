/*
 * Callback receiving a long-pressed row's view, its data item and its adapter position.
 */
package com.alibaba.wireless.widget.view.recyclerview;

import android.view.View;

public interface OnItemLongClickListener<T> {
    void onLongClick(View view, T data, int position);
}
