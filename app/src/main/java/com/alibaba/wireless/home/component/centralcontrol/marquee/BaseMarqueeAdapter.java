/*
 * Adapts central-control data into marquee rows. Subclasses supply the layout, a holder built from
 * it and the per-index binding. This base stores the data through updateData and inflates each row
 * in onCreateView, keeping the holder as the view's tag. In onUpdateView it reads the tag back and
 * binds only when a holder and a non-empty item list exist, so updateData must run first or
 * nothing is bound.
 */
package com.alibaba.wireless.home.component.centralcontrol.marquee;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.AppLogger;

import com.alibaba.wireless.home.component.centralcontrol.model.CentralControlDo;

public abstract class BaseMarqueeAdapter<T> {
    public static final String TAG = "BaseMarqueeAdapter";

    protected CentralControlDo mData;
    protected boolean mIsDoubleColumn;

    /**
     * 是否还有更多数据可以展示
     */
    public abstract boolean hasMoreItem();

    /**
     * 布局ID
     */
    public abstract int getLayoutId();

    /**
     * 根据{@link #getLayoutId()}实现的布局初始化RowViewHolder
     */
    public abstract IRowViewHolder getRowViewHolder(View view);

    /**
     * 绑定数据 holder 绝对是通过 {@link #getRowViewHolder(View view)}实现的
     */
    public abstract void bindData(int itemIndex, IRowViewHolder<T> holder);

    /**
     * Returns the view's tag cast to clazz, or null when the view or class is null, or the tag is
     * missing or of another type.
     */
    public <T> T getTagObj(View view, Class<T> clazz) {
        if (view != null && clazz != null) {
            Object tag = view.getTag();
            if (tag != null && clazz.isInstance(tag)) {
                return (T) tag;
            }
        }
        return null;
    }

    public IRowViewHolder getTagObjHolder(View view) {
        return getTagObj(view, IRowViewHolder.class);
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent) {
        View itemView = layoutInflater.inflate(getLayoutId(), parent, false);
        if (itemView != null) {
            // Keeping the holder on the view lets onUpdateView find it again each time the same
            // view is refreshed.
            itemView.setTag(getRowViewHolder(itemView));
        } else {
            AppLogger.logWarn(TAG, "inflate view failed, view is null");
        }
        return itemView;
    }

    public void onUpdateView(View view, int index) {
        final IRowViewHolder rowViewHolder = getTagObjHolder(view);
        if (rowViewHolder == null) {
            return;
        }
        // The index is passed on unchecked, so bindData must keep it within the item list's size.
        if (view == null || mData == null || mData.getItems() == null || mData.getItems().size() == 0) {
            return;
        }
        bindData(index, rowViewHolder);
    }

    public void updateData(boolean isDoubleColumn, CentralControlDo data) {
        mIsDoubleColumn = isDoubleColumn;
        this.mData = data;
    }
}
