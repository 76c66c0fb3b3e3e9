package com.taobao.message.chat.component.category.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

import io.supercharge.shimmerlayout.ShimmerLayout;

/**
 * Holds one placeholder row and starts its shimmer when bound.
 */
public class ShimmerLoadingViewHolder extends RecyclerView.ViewHolder {
    private ShimmerLayout shimmerLayout;

    static {
        Dog.watch(297, "com.taobao.android:message_chat");
    }

    public ShimmerLoadingViewHolder(View itemView) {
        super(itemView);
        // Null when the row layout has no view with the shimmer id; bind then does nothing.
        shimmerLayout = itemView.findViewById(R.id.shimmerLayout);
    }

    public void bind() {
        if (shimmerLayout != null) {
            // Started on each bind and never stopped by this holder.
            shimmerLayout.startShimmerAnimation();
        }
    }
}
