/*
 * Supplies a fixed number of placeholder rows, each inflated from a settable layout and starting
 * its shimmer animation when bound. It holds no data; the row count and layout are its only state.
 */
package com.taobao.message.chat.component.category.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

public class ShimmerLoadingAdapter extends RecyclerView.Adapter<ShimmerLoadingViewHolder> {
    /**
     * Ten placeholder rows unless setMinItemCount sets another count.
     */
    private int mItemCount = 10;
    @LayoutRes
    private int mLayoutReference = R.layout.msgcenter_router_shimmer_item;

    static {
        Dog.watch(297, "com.taobao.android:message_chat");
    }

    /**
     * Sets the exact value returned by getItemCount, not a lower bound; rows already laid out
     * change only after the adapter is notified.
     */
    public void setMinItemCount(int dataCount) {
        mItemCount = dataCount;
    }

    /**
     * Affects only view holders created after this call.
     */
    public void setLayoutReference(@LayoutRes int referenceId) {
        mLayoutReference = referenceId;
    }

    @NonNull
    @Override
    public ShimmerLoadingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ShimmerLoadingViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(mLayoutReference, parent, false));
    }

    @Override
    public void onBindViewHolder(ShimmerLoadingViewHolder holder, int position) {
        // Starts the shimmer on every bind, including rebinding a recycled holder.
        holder.bind();
    }

    @Override
    public int getItemCount() {
        return mItemCount;
    }


}
