/*
 * Callback that receives a RecyclerView, a visibility flag for that list and an int argument.
 */
package com.alibaba.wireless.home.findfactory.framework;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemExposeListener {
    public void onItemViewVisible(RecyclerView list, boolean listVisible, int i);
}
