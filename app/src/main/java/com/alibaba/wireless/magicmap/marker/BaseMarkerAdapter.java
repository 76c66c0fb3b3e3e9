package com.alibaba.wireless.magicmap.marker;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.magicmap.AliMapView;

public abstract class BaseMarkerAdapter<VH extends BaseMarkerAdapter.ViewHolder> extends MarkerAdapterDataObservable{



    /**
     * Create a new {@link BaseMarkerAdapter.ViewHolder} and record its view type.
     */
    public final VH createViewHolder(@NonNull ViewGroup parent, int viewType) {


        // The view type is stored on the holder after creation, so subclasses need not set it
        // themselves.
        final VH holder = onCreateViewHolder(parent, viewType);
        holder.mItemViewType = viewType;

        return holder;
    }

    public final void bindViewHolder(@NonNull VH holder, int position) {

        // Position is set before binding because holders read it in their bind code and in
        // asynchronous image callbacks to key the marker they add.
        holder.position = position;

       onBindViewHolder(holder,position);

    }


    /**
     * Creates a new {@link ViewHolder} of the given type to represent an item.
     *
     * @param parent The ViewGroup passed in by the caller.
     * @param viewType The view type of the new View.
     *
     * @return A new ViewHolder that holds a View of the given view type.
     * @see #onBindViewHolder(ViewHolder, int)
     * @see #getItemViewType(int)
     */
    public abstract @NonNull VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType);



    /**
     * Binds the data at the specified position to the given {@link ViewHolder}.
     *
     * @param holder The ViewHolder which should be updated to represent the contents of the
     *               item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    public abstract void onBindViewHolder(@NonNull VH holder, int position);

    /**
     * Return the view type of the item at <code>position</code>.
     *
     * <p>The default implementation of this method returns 0, making the assumption of
     * a single view type for the adapter.
     *
     * @param position position to query
     * @return integer value identifying the type of the view needed to represent the item at
     *                 <code>position</code>.
     */
    public int getItemViewType(int position) {
        // Every item shares one layout unless a subclass overrides this.
        return 0;
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    public abstract int getItemCount();

    /**
     * ViewHolder处理每个item的视图更新
     */
    public abstract static class ViewHolder {

        /**
         * Map that holders add their markers to; it may be null because the constructor does not
         * check it.
         */
        public AliMapView mapView;
        /**
         * 初始化的视图
         */
        public View itemView;
        /**
         * 当前数据的位置
         */
        public int position;

        public int mItemViewType;
        /**
         * A null itemView is rejected here because the marker icon is rendered from this view.
         */
        public ViewHolder(@NonNull View itemView,AliMapView mapView) {
            this.mapView = mapView;
            if (itemView == null) {
                throw new IllegalArgumentException("itemView can not be null");
            }
            this.itemView = itemView;
        }

        public abstract void bindData(JSONObject data);
    }
}
