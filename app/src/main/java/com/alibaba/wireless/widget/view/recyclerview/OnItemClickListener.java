package com.alibaba.wireless.widget.view.recyclerview;

import android.view.View;

/**
 * @param <T> data model for reference to item view.
 */
public interface OnItemClickListener<T> {

    /**
     * position is the adapter position at bind time.
     */
    void onClick(View v, T data, int position);
}
