/*
 * Lays out the video as a strip of thumbnail cells, one per maxItemProgress seconds, each
 * itemWidth pixels wide except a shorter last one. It converts between time and pixels:
 * onTimeChanged scrolls so a given time sits at the list's start edge, getProgress reads the time
 * under the view's center, and getLeft and getWidth give the strip's on-screen left edge and full
 * length to EffectTrackVisualizer. It remembers the RecyclerView it is attached to, and the
 * methods that need it return early or 0 while detached.
 */
package com.taobao.taopai.business.edit.effect;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.ut.SystemModuleTracker;
import com.taobao.tixel.api.android.Thumbnailer;

public class TimelineAdapter extends RecyclerView.Adapter<TimelineItemViewHolder> {

    /**
     * Pixel width of one full cell, taken from a dimension resource.
     */
    private final float itemWidth;
    /**
     * Total duration in seconds. It is 0 until setMax, which yields no items.
     */
    private float maxProgress;
    private float maxItemProgress = 1f;
    private RecyclerView target;

    private Thumbnailer thumbnailer;

    public TimelineAdapter(Context context, Thumbnailer thumbnailer) {
        setHasStableIds(true);
        this.thumbnailer = thumbnailer;
        itemWidth = context.getResources().getDimension(R.dimen.taopai_editor_effect_preview_image_width);
    }

    public void setMax(float max) {
        maxProgress = max;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public TimelineItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return TimelineItemViewHolder.newInstance(parent);
    }

    @Override
    public void onBindViewHolder(TimelineItemViewHolder holder, int position) {
        // Example: with maxProgress 3.5 there are ceil(3.5) = 4 cells, and the last one, at time
        // 3, gets limit min(1, 0.5) = 0.5, so it is half of itemWidth.
        float timeSeconds = position * maxItemProgress;
        float limit = Math.min(maxItemProgress, maxProgress - timeSeconds);
        int width = Math.round(itemWidth * limit);

        holder.onBind(thumbnailer, timeSeconds, width);
    }

    @Override
    public int getItemCount() {
        return (int) Math.ceil(maxProgress / maxItemProgress);
    }

    public RecyclerView getTarget() {
        return target;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        target = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        target = null;
    }

    public void onTimeChanged(float progress) {
        RecyclerView recyclerView = target;
        if (null == recyclerView) {
            return;
        }
        // Skips updates while the user drags or a fling settles, so playback doesn't pull the list
        // against the finger.
        if (RecyclerView.SCROLL_STATE_IDLE != recyclerView.getScrollState()) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();

        if (-1 == layoutManager.findFirstVisibleItemPosition()) {
            return;
        }

        // Example: progress 2.25 with itemWidth 100 gives position 2 and offset -25, so the point
        // a quarter of the way into cell 2 sits at the start edge.
        int position = (int)Math.floor(progress / maxItemProgress);

        float viewPortProgress = (progress - position * maxItemProgress);
        int viewPortOffset = - Math.round(viewPortProgress * itemWidth);

        layoutManager.scrollToPositionWithOffset(position, viewPortOffset);
    }

    public int getLeft() {
        if (null == target) {
            return 0;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager)target.getLayoutManager();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        if (-1 == firstVisibleItem) {
            // When nothing is laid out yet, the strip is treated as starting at the view's center.
            return target.getWidth() / 2;
        }
        RecyclerView.ViewHolder holder = target.findViewHolderForAdapterPosition(firstVisibleItem);

        if (null == holder) {
            SystemModuleTracker.TRACKER.onRecyclerViewFindViewHolderForAdapterPositionNull(firstVisibleItem);
            return 0;
        }

        // Cell p begins p * itemWidth into the strip, so subtracting that from the visible cell's
        // left gives the screen x of time 0. Example: first visible cell 3 at left -40 with width
        // 100 gives -340.
        return -Math.round(itemWidth * firstVisibleItem) + ((null != holder.itemView) ? holder.itemView.getLeft() : 0);
    }

    public int getWidth() {
        // Example: maxProgress 3.5 with itemWidth 100 gives 350 pixels.
        return (int) (itemWidth * maxProgress / maxItemProgress);
    }

    public float getProgress() {
        RecyclerView recyclerView = target;

        if (null == recyclerView) {
            return 0;
        }

        View child = recyclerView.findChildViewUnder(recyclerView.getWidth() / 2, recyclerView.getHeight() / 2);

        if (null == child) {
            return 0;
        }

        int viewPosition = recyclerView.getChildViewHolder(child).getAdapterPosition();

        // Fraction of the cell lying left of the view's center. Example: center 540, child left
        // 500, itemWidth 100 and position 4 give 0.4, so the progress is 4.4.
        float fix = (recyclerView.getWidth() / 2 - child.getLeft()) / itemWidth;

        return maxItemProgress * (viewPosition + fix);
    }
}
