/*
 * Shows a vertical skeleton inflated from a fixed layout while a list loads, and plays shimmer
 * animations only while it is visible. init collects the shimmer views once. setVisibility then
 * starts or stops each of them, so showing and hiding go through that method.
 */
package com.taobao.message.chat.component.category.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表加载时展示的静态skeleton，可见时播放shimmer动画
 */
public class ShimmerLoadingLayout extends LinearLayout {
    /**
     * Filled once in init; empty if the inflated layout has no view with the shimmer id.
     */
    private List<ShimmerLayout> mShimmerViews = new ArrayList<>();

    static {
        Dog.watch(297, "com.taobao.android:message_chat");
    }

    public ShimmerLoadingLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ShimmerLoadingLayout(Context context) {
        this(context, null);
    }

    public ShimmerLoadingLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        // Passing true attaches the inflated content directly as children of this layout.
        LayoutInflater.from(getContext()).inflate(R.layout.msgcenter_router_shimmer_layout, this, true);

        int childCount = getChildCount();

        // Only direct children are scanned; the search within each covers its whole subtree, and
        // at most one shimmer view per child is collected.
        for (int i = 0; i < childCount; i++) {
            View currentChild = getChildAt(i);
            ShimmerLayout currentShimmer = currentChild.findViewById(R.id.shimmerLayout);
            if (currentShimmer != null) {
                mShimmerViews.add(currentChild.findViewById(R.id.shimmerLayout));
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        if (mShimmerViews.size() > 0) {
            for (int index = 0; index < mShimmerViews.size(); index++) {
                // VISIBLE starts every shimmer; both INVISIBLE and GONE stop them.
                if (visibility == VISIBLE) {
                    mShimmerViews.get(index).startShimmerAnimation();
                } else {
                    mShimmerViews.get(index).stopShimmerAnimation();
                }
            }
        }
    }

    @Override
    public void setAlpha(float alpha) {
        // Alpha changes do not start or stop the shimmer; only setVisibility does.
        super.setAlpha(alpha);
    }
}
