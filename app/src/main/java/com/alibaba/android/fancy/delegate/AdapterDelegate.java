/*
 * Contract for handling one kind of list item: accept says whether an item belongs to this
 * delegate, and the other methods supply its view type, stable id, holder creation and binding.
 */
package com.alibaba.android.fancy.delegate;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.android.fancy.Component;
import com.alibaba.android.fancy.FancyAdapter;

import java.util.List;

public interface AdapterDelegate<T, C extends Component<T>> {
    //是否接受处理这个数据
    boolean accept(Object item);

    int getItemViewType(Object item, int position);

    long getItemId(Object item, int position);

    //进行View的创建。
    C onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    //绑定数据时调用
    void onBindViewHolder(C holder, Object item, int position, List<Object> payloads, FancyAdapter adapter);
}
