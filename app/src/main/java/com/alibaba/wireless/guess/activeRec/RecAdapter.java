/*
 * Binds a list of tag chips to a horizontal RecyclerView, with at most one highlighted position.
 * Each chip's width is computed from its text, and an optional icon shifts the text. setList
 * replaces the items and can preselect a tag, and resetSelectionExcept lets the dialog clear this
 * list's highlight when another list is clicked. Every bind records an exposure event unless the
 * tab name is "NONE".
 */
package com.alibaba.wireless.guess.activeRec;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.guess.activeRec.data.ActiveRecData;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.DensityUtil2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import service.ServiceLocator;

public final class RecAdapter extends RecyclerView.Adapter {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Compared with the click's from value in resetSelectionExcept. The value "NONE" also turns
     * off exposure tracking.
     */
    public final String tabName;
    public List<ActiveRecData.ActiveRecItem> items;
    public final Context context;
    public RecAdapter.ClickListener clickListener;

    public RecAdapter(String tab, Context context) {
        this.tabName = tab;
        this.context = context;
    }

    public final void setClickListener(RecAdapter.ClickListener clickListener) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, clickListener});
            return;
        }
        this.clickListener = clickListener;
    }

    /**
     * -1 means no chip is highlighted.
     */
    public int selectedPosition = -1;

    /**
     * Does nothing when nothing is selected or when other equals this tab name. Otherwise it
     * clears the highlight and rebinds every item.
     */
    public final void resetSelectionExcept(String other) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, other});
            return;
        }
        if (selectedPosition != -1 && !other.equals(tabName)) {
            selectedPosition = -1;
            notifyDataSetChanged();
        }
    }

    @Override
    public final int getItemCount() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("5", new Object[]{this})).intValue();
        }
        // A list that was never set, or was set to null, shows zero items.
        return items != null ? items.size() : 0;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, viewHolder, Integer.valueOf(i)});
            return;
        }
        final RecViewHolder recViewHolder = (RecViewHolder) viewHolder;
        final ActiveRecData.ActiveRecItem item = items.get(i);
        recViewHolder.titleView.setText((item.displayTagName));
        ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
        // Selected state is pushed onto both the text and its container, so their state-dependent
        // drawables follow the single selected position.
        if (selectedPosition == i) {
            recViewHolder.titleView.setSelected(true);
            recViewHolder.tabLayout.setSelected(true);
        } else {
            recViewHolder.titleView.setSelected(false);
            recViewHolder.tabLayout.setSelected(false);
        }
        if (items != null &&
                items.get(i) != null && !TextUtils.isEmpty(items.get(i).tagIcon)) {
            // The icon and padding are reset below for items without an icon, since a holder is
            // rebound for its position when the list is replaced.
            recViewHolder.iconView.setVisibility(View.VISIBLE);
            // The 19-unit left padding leaves room for the icon that is shown beside the text.
            recViewHolder.titleView.setPadding(DensityUtil2.dipToPixel(19), 0, 0, 0);

            final ImageService imageService = ServiceLocator.get(ImageService.class);
            String url = items.get(i).tagIcon;
            if (!TextUtils.isEmpty(url)) {
                imageService.bindImage(recViewHolder.iconView, url);
            }
        } else {
            recViewHolder.iconView.setVisibility(View.GONE);
            recViewHolder.titleView.setPadding(0, 0, 0, 0);
        }

        final String tag = item.displayTagName;
        // Chip width is the text measured at a 13-unit text size, plus 15 units on each side.
        // Example: if dipToPixel(15) returns 45 and the text measures 120, the width is 210.
        final float numPadding = DensityUtil2.dipToPixel(15) * 2;
        float width;
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            width = ((Float) $surgeonFlag.surgeon$dispatch("7", new Object[]{this, tag})).floatValue();
        } else {
            TextPaint paint = new TextPaint();
            paint.setTextSize(DensityUtil2.dipToPixel(13));
            width = paint.measureText(tag, 0, tag.length());
            width += numPadding;
        }

        // The fractional width is truncated to whole pixels on the item view's own layout params.
        layoutParams.width = (int) (width);
        // A new listener is built on each bind from this adapter and the current holder.
        recViewHolder.titleView.setOnClickListener(new RecViewHolderClickListener(this, recViewHolder));

        // Because this runs on every bind, a rebind caused by notifyDataSetChanged records the
        // exposure again.
        if (!"NONE".equals(tabName)) {
            final Map<String, String> param = new HashMap<>();
            param.put("extStr", item.extStr);
            param.put("expo_data", item.expoData);
            DataTrack.getInstance().viewExpose("", "active_rec_tag_expose", 0, param);
        }
    }

    @Override
    public final int getItemViewType(int position) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("6", new Object[]{this, Integer.valueOf(position)})).intValue();
        }
        // Each position is its own view type, so a recycled holder is only reused for the same
        // position.
        return position;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            viewHolder = (RecViewHolder) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, viewGroup, Integer.valueOf(viewType)});
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.active_rec_item, viewGroup, false);
            viewHolder = new RecViewHolder(view);
        }
        return viewHolder;
    }

    public final void setList(List<ActiveRecData.ActiveRecItem> list) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, list});
            return;
        }
        // The last item whose tagStatus is "1" becomes selected; for example, statuses 0, 1, 1
        // select position 2. selectedPosition is only ever assigned here, so when no item has "1"
        // the earlier value stays.
        this.items = list;
        if (null != list) {
            for (int i = 0; i < list.size(); i++) {
                if ("1".equals(list.get(i).tagStatus)) {
                    selectedPosition = i;
                }
            }
        }
        notifyDataSetChanged();
    }

    public static class RecViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final FrameLayout tabLayout;
        public final ImageView iconView;


        public RecViewHolder(@NonNull View itemView) {
            super(itemView);
            tabLayout = itemView.findViewById(R.id.tab_ll);
            titleView = itemView.findViewById(R.id.title);
            iconView = itemView.findViewById(R.id.tab_icon);
        }
    }

    /**
     * The dialog's handlers compare from against each adapter's tab name to decide which
     * selections to clear.
     */
    public interface ClickListener {
        void itemClick(ActiveRecData.ActiveRecItem tag, String from);
    }

}
