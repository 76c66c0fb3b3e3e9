/*
 * Wraps a header/footer recycler adapter, forwards each overridden call to it, and adds an
 * entrance animation on bind. onBindViewHolder lets the wrapped adapter bind first. It then
 * compares the new position with the two positions bound before it, and either runs the subclass's
 * animators or clears the view's animation. Those two position fields are the only state the
 * decision reads, and they change on every bind. Duration and interpolator are read when an
 * animation starts, so calling a setter affects later binds only.
 */
package com.alibaba.wireless.v5.home.guessprefer.anim;

import android.animation.Animator;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Filter;

import com.taobao.uikit.feature.view.TRecyclerView;

public abstract class HeaderAnimAdapterWrapper extends TRecyclerView.HeaderViewAdapter implements AnimAdapterWrapper {

    /**
     * Receives every forwarded call. The superclass part is built with nulls and holds none of the
     * data.
     */
    private TRecyclerView.HeaderViewAdapter adapter;
    private int duration = 500;
    private Interpolator interpolator = new LinearInterpolator();
    /**
     * Position bound most recently and the one bound before it, both -1 until the first bind.
     */
    private int primaryLastPos = -1;
    private int secondLastPos = -1;

    public HeaderAnimAdapterWrapper(@NonNull TRecyclerView.HeaderViewAdapter adapter) {
        super(null, null, null, null);
        this.adapter = adapter;
    }

    @Override
    public int getHeadersCount() {
        return adapter.getHeadersCount();
    }

    @Override
    public int getFootersCount() {
        return adapter.getFootersCount();
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }

    @Override
    public boolean removeHeader(View v) {
        return adapter.removeHeader(v);
    }

    @Override
    public boolean removeFooter(View v) {
        return adapter.removeFooter(v);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        adapter.onBindViewHolder(holder, position);

        // Read from the holder after the wrapped adapter has bound it, rather than taken from the
        // position argument.
        int latestPos = holder.getAdapterPosition();

        // Animates only after two strictly increasing steps. Trace from the start: binding 0 sees
        // -1,-1 and clears, binding 1 sees 0,-1 and animates, and binding 2 sees 1,0 and animates.
        // When the previous step went backward (primary < second), every path through this branch
        // reaches clearAnim, so views bound while moving upward are not animated.
        if (primaryLastPos >= secondLastPos) {
            if (primaryLastPos < latestPos) {
                if (secondLastPos < primaryLastPos)
                    doAnim(holder.itemView);
                else
                    AnimHelper.clearAnim(holder.itemView);
            }
            else {
                AnimHelper.clearAnim(holder.itemView);
            }
        }
        else {
            if (primaryLastPos > latestPos) {
                if (secondLastPos < primaryLastPos) {
                    doAnim(holder.itemView);
                }
                else {
                    AnimHelper.clearAnim(holder.itemView);
                }
            }
            else {
                AnimHelper.clearAnim(holder.itemView);
            }
        }

        // The history shifts only after the decision, so the next bind is compared against this
        // one.
        secondLastPos = primaryLastPos;
        primaryLastPos = latestPos;
    }

    /**
     * Each animator from getAnimators gets the current duration and interpolator before it starts.
     */
    private void doAnim(final View v) {
        Animator[] anims = getAnimators(v);
        for (Animator anim: anims) {
            anim.setDuration(duration);
            anim.setInterpolator(interpolator);
            anim.start();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public Filter getFilter() {
        return adapter.getFilter();
    }

    /**
     * Returns the adapter that the wrapped header adapter itself wraps, not the wrapped header
     * adapter.
     */
    @Override
    public RecyclerView.Adapter getWrappedAdapter() {
        return adapter.getWrappedAdapter();
    }

    /**
     * Registering on both means the RecyclerView's observer hears notify calls made on this
     * wrapper and those made on the wrapped adapter.
     */
    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
        adapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        adapter.unregisterAdapterDataObserver(observer);
    }

    public void setAnimDuration(int duration) {
        this.duration = duration;
    }

    public int getAnimDuration() {
        return duration;
    }

    public void setInterpolator(@NonNull Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public Interpolator getInterpolator() {
        return interpolator;
    }
}
