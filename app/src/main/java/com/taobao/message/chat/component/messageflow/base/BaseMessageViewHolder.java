/*
 * Declares a RecyclerView row holder that wraps an inner content holder of type VH inside a
 * RelativeLayout content area. Subclasses supply that content view and get and set the inner
 * holder.
 */
package com.taobao.message.chat.component.messageflow.base;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseMessageViewHolder<VH extends RecyclerView.ViewHolder> extends RecyclerView.ViewHolder {
    public BaseMessageViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 获取内容 WidgetVH
     */
    public abstract VH getInnerContentVH();

    /**
     * 获取内容RootView
     */
    public abstract RelativeLayout getContentView();

    /**
     * 绑定内容 WidgetVH
     */
    public abstract void setInnerContentVH(VH vh);
}
