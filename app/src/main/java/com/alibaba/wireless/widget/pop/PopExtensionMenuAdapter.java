/*
 * A RecyclerView adapter that shows each PopItem as an icon and a title from the
 * popwindow_extension_item layout and gives every row a click listener built from its item. It
 * also holds a decoration that adds right-hand spacing after every item except the last. Each
 * override first lets a $surgeonFlag handler take the call when InstrumentAPI reports one.
 */
package com.alibaba.wireless.widget.pop;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;

import java.util.ArrayList;

public final class PopExtensionMenuAdapter extends RecyclerView.Adapter<PopExtensionMenuAdapter.ViewHolder> {
    private static transient ISurgeon $surgeonFlag;

    /**
     * The list is kept as given, not copied, so later changes to it show only after the adapter is
     * notified.
     */
    public final ArrayList<PopItem> items;

    public PopExtensionMenuAdapter(@NonNull ArrayList<PopItem> items){
        super();
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return items.size();
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (ViewHolder) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, parent, Integer.valueOf(viewType)});
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.popwindow_extension_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, holder, Integer.valueOf(position)});
            return;
        }
        PopItem item = items.get(position);
        if (null != item) {
            // Icon sources in order: a non-empty URL wins, then a drawable, then a bitmap. With
            // none of these the icon is cleared, so a recycled holder does not keep an earlier
            // row's image. Clearing before setImageUrl removes the old image for the same reason.
            if (!TextUtils.isEmpty(item.getIconUrl())) {
                holder.icon.setImageDrawable(null);
                holder.icon.setImageUrl(item.getIconUrl());
            } else if (null != item.getIconDrawable()) {
                holder.icon.setImageDrawable(item.getIconDrawable());
            } else if (null != item.getIconBitmap()) {
                holder.icon.setImageBitmap(item.getIconBitmap());
            } else {
                holder.icon.setImageDrawable(null);
            }
            holder.icon.invalidate();
            holder.title.setText(item.getName());
            holder.root.setTag(position);
        }
        // This runs even when the item is null, so every bound row gets a fresh listener in place
        // of the one from its previous position.
        holder.root.setOnClickListener(new PopItemClickListener(item));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final View root;
        public final AlibabaImageView icon;
        public final TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            // The inflated layout must contain both ids, and the icon view must be an
            // AlibabaImageView for this cast.
            this.icon = (AlibabaImageView) itemView.findViewById(R.id.uik_lite_program_icon);
            this.title = (TextView) itemView.findViewById(R.id.uik_lite_program_title);
        }
    }

    public static final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        private static transient ISurgeon $surgeonFlag;

        public final int rightSpacing;

        public ItemSpacingDecoration(int rightSpacing) {
            super();
            this.rightSpacing = rightSpacing;
        }

        @Override
        public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                $surgeonFlag.surgeon$dispatch("1", new Object[]{this, outRect, view, parent, state});
                return;
            }
            // 设置右侧间隔，最后一项不设置
            if (null != parent.getLayoutManager() && parent.getChildAdapterPosition(view) != state.getItemCount() - 1) {
                outRect.right = rightSpacing;
            }
        }
    }
}
