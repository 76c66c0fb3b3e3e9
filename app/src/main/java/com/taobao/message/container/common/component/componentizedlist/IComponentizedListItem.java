package com.taobao.message.container.common.component.componentizedlist;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.message.container.common.component.IComponentized;

/**
 * A list item component that creates and binds the view holders of a {@link ComponentizedListAdapter}.
 *
 * @param <VO> the data type in RecyclerView
 */
public interface IComponentizedListItem<VO, PROPS>
        extends IComponentized<PROPS> {
    /**
     * {@link RecyclerView.Adapter#onCreateViewHolder(ViewGroup, int)}
     */
    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * bind view holder
     */
    void onBindViewHolder(RecyclerView.ViewHolder holder,
                          VO data, int position);

    /**
     * <P>
     * {@link RecyclerView.Adapter#getItemViewType(int)}
     *
     * Returns the view type of the item for the purposes
     * of view recycling.
     *
     * @param data 列表的数据
     * @param helper 帮助获取type
     * @return int 返回type 每个item都必须返回一个type 不允许return UNKOWN_TYPE
     */
    int  getItemViewType(VO data, @NonNull ItemViewTypeHelper helper);



    /**
     * Value returned when no type was found; getItemViewType in the adapter returns it if an item
     * throws, and real items must never return it.
     */
    int UNKOWN_TYPE = -1;

    /**
     * Lets items share one type counter through the adapter: allocateItemType gives a new value,
     * getItemType the last one given, -1 before any.
     */
    interface ItemViewTypeHelper {
        int allocateItemType();
        int getItemType();
    }
}
