/*
 * Shows a strip of frame thumbnails in a RecyclerView, each cell sized from a shared base width
 * times the frame's own scale. The cell view comes from item_tp_clip_frame, and the holder sets
 * its base width once. Binding then adjusts the width, picks corner rounding by position and sets
 * the image. Video strips show each frame's bitmap, and music strips show the same placeholder
 * drawable in every cell.
 */
package com.taobao.taopai.business.module.seekLine;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;

import java.util.List;

public class ClipVideoFrameAdapter extends RecyclerView.Adapter {
    /**
     * One list entry per cell; the adapter reads the list directly, so its size is the item count.
     */
    private List<FrameInfo> frameList;
    private float itemWidth;
    private Context context;
    private Type type = Type.TYPE_VIDEO;
    private int placeholderRes = R.drawable.taopai_music_wave_frame;
    public ClipVideoFrameAdapter(List<FrameInfo> frameList, float itemWidth, Context context, Type type, int placeholderRes) {
        this.frameList = frameList;
        this.itemWidth = itemWidth;
        this.context = context;
        this.type = type;
        this.placeholderRes = placeholderRes;
    }

    /**
     * Leaves placeholderRes at its default drawable, so music strips built this way show that
     * default.
     */
    public ClipVideoFrameAdapter(List<FrameInfo> frameList, int itemWidth, Context context, Type type) {
        this.frameList = frameList;
        this.itemWidth = itemWidth;
        this.context = context;
        this.type = type;
    }

    /**
     * A frame's bitmap plus a width factor: 1 keeps the base item width, and any other value
     * multiplies it.
     */
    public static class FrameInfo {
        public Bitmap bitmap;
        public float scale = 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tp_clip_frame, parent, false);
        return new EditViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        EditViewHolder viewHolder = (EditViewHolder) holder;
        // With itemWidth 60 and scale 0.5, the cell becomes (int) 30.0 = 30 px wide; a scale of
        // exactly 1 leaves the current width as it is.
        if (frameList.get(position).scale != 1) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.img.getLayoutParams();
            layoutParams.width = (int) (itemWidth * frameList.get(position).scale);
            Log.e("clipframe", "----->" + layoutParams.width + "--->" + itemWidth);
            viewHolder.img.setLayoutParams(layoutParams);
        }
        CustomRoundRectFeature feature = new CustomRoundRectFeature();
        // Radii are x/y pairs for top-left, top-right, bottom-right, bottom-left, so the first
        // cell rounds its left corners and the last its right ones. In a one-item list only the
        // first branch runs.
        if (position == 0) {
            float[] f = {15, 15, 0, 0, 0, 0, 15, 15};
            feature.setRadii(f);
            viewHolder.img.addRoundRectFeature(feature);
        } else if (position == getItemCount() - 1) {
            float[] f = {0, 0, 15, 15, 15, 15, 0, 0};
            feature.setRadii(f);
            viewHolder.img.addRoundRectFeature(feature);
        } else {
            feature.setRadiusX(0);
            feature.setRadiusY(0);
            viewHolder.img.addRoundRectFeature(feature);
        }
        // Music strips ignore the bitmap and load placeholderRes through the stored context
        // instead.
        if (type == Type.TYPE_VIDEO) {
            viewHolder.img.setImageBitmap(frameList.get(position).bitmap);
        } else {
            viewHolder.img.setImageDrawable(ContextCompat.getDrawable(context,placeholderRes));
        }
    }

    @Override
    public int getItemCount() {
        return frameList.size();
    }

    /**
     * Inner, not static, because it reads the adapter's itemWidth to size every new cell.
     */
    private final class EditViewHolder extends RecyclerView.ViewHolder {
        public CustomRoundUrlImageView img;

        EditViewHolder(View view) {
            super(view);
            img = view.findViewById(R.id.id_image);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) img.getLayoutParams();
            // The float width is truncated, so 60.8 becomes 60.
            layoutParams.width = (int) itemWidth;
            img.setLayoutParams(layoutParams);
        }
    }

    public enum Type {
        TYPE_MUSIC, TYPE_VIDEO
    }
}
