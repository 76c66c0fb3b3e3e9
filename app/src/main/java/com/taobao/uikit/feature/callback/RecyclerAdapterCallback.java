/*
 * Lets a feature wrap a RecyclerView adapter and return the one to use.
 */
package com.taobao.uikit.feature.callback;

import androidx.recyclerview.widget.RecyclerView;

public interface RecyclerAdapterCallback {


    public RecyclerView.Adapter wrapAdapter(RecyclerView.Adapter adapter);
}
