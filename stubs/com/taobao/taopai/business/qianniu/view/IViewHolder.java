// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.qianniu.view.IViewHolder: the view holder of the goods lists, a RecyclerView holder over its item view.
package com.taobao.taopai.business.qianniu.view;

public class IViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public IViewHolder(android.view.View itemView) {
        super(itemView);
    }

    public int getIAdapterPosition() {
        return getAdapterPosition();
    }
}
