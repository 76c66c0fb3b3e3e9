/*
 * Shows one thumbnail cell. onBind sizes the cell to the width that TimelineAdapter computed, asks
 * the Thumbnailer for a frame at the cell's time, and receives the result itself as a BiConsumer.
 * Because holders are recycled, any request still pending from an earlier bind is disposed first,
 * so a late frame can't land in a reused cell.
 */
package com.taobao.taopai.business.edit.effect;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.tixel.api.android.ThumbnailRequest;
import com.taobao.tixel.api.android.Thumbnailer;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;

class TimelineItemViewHolder extends RecyclerView.ViewHolder implements BiConsumer<Bitmap, Throwable> {

    private Disposable task;

    public TimelineItemViewHolder(View itemView) {
        super(itemView);
    }

    public void onBind(Thumbnailer thumbnailer, float timeSeconds, int width) {
        if (null != task) {
            task.dispose();
            task = null;
        }
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.width = width;
        itemView.setLayoutParams(layoutParams);

        ThumbnailRequest request = new ThumbnailRequest();
        // Converts seconds to microseconds, so 2.5 becomes 2,500,000.
        request.timestampUs = (long)(timeSeconds * 1_000_000);
        request.sizeLimit = 80;

        task = thumbnailer.requestThumbnail(request)
                .subscribe(this);

        ImageView imageView = (ImageView) itemView;
        imageView.setImageBitmap(null);
    }

    @Override
    public void accept(Bitmap bitmap, Throwable throwable) {
        // When the request fails, the bitmap argument is null, so the cell is left blank.
        ImageView imageView = (ImageView) itemView;
        imageView.setImageBitmap(bitmap);
    }

    public static TimelineItemViewHolder newInstance(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.taopai_item_timeline, parent, false);
        return new TimelineItemViewHolder(itemView);
    }
}
