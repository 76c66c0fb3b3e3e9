/*
 * Supplies one grid page of ScrollIconData to a RecyclerView. onCreateViewHolder inflates each
 * cell with a width of one fifth of the screen, and onBindViewHolder fills its title, icon and
 * bubble images and stores the item in the view's tag. The adapter itself is every cell's click
 * listener, so onClick reads the item back from that tag. The list is shared through the items
 * field: setData writes it, and getItemCount and onBindViewHolder read it. Each public method
 * first checks $surgeonFlag and may hand the whole call to surgeon$dispatch.
 */
package com.alibaba.wireless.workbench.component2019.toolLists;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.ApplicationHolder;
import com.alibaba.wireless.util.DensityUtil2;
import com.taobao.android.autosize.TBDeviceUtils;

import java.util.HashMap;
import java.util.List;

import app.util.core.SpmUrlUtil;
import service.ServiceLocator;

/**
 * Grid adapter for one page of icons. A click sends a click event, then navigates to the item's
 * jumpUrl.
 */
public final class WorkbenchSwipeAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Shared by every instance. When InstrumentAPI.support accepts it for a method's key, that
     * method's body is skipped and its result comes from surgeon$dispatch.
     */
    private static transient ISurgeon $surgeonFlag;
    public List<ScrollIconData> items;
    public final ImageService imageService = ServiceLocator.get(ImageService.class);

    /**
     * Looks up the title, icon and bubble views once per inflated cell, so binding does not search
     * the view tree again.
     */
    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        public final ImageView bubbleView;
        public final ImageView iconView;
        public final TextView titleView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.name);
            this.iconView = (ImageView) itemView.findViewById(R.id.icon);
            this.bubbleView = (ImageView) itemView.findViewById(R.id.icon_bubble);
        }
    }

    @Override
    public final int getItemCount() {
        ISurgeon iSurgeon = $surgeonFlag;
        // Key "4" belongs to getItemCount. Each method uses its own key, so dispatch can be
        // switched on for one method at a time.
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return ((Integer) iSurgeon.surgeon$dispatch("4", new Object[]{this})).intValue();
        }
        // An adapter whose data was never set reports zero items.
        List<ScrollIconData> list = this.items;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        ISurgeon iSurgeon = $surgeonFlag;
        View llt;
        ViewGroup.LayoutParams params;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, itemViewHolder, Integer.valueOf(i)});
            return;
        }
        // Relies on items being non-null. getItemCount reports size 0 when it is null, so no
        // position reaches this line before setData is called.
        ScrollIconData scrollIconData = this.items.get(i);
        // On the devices that TBDeviceUtils.e accepts, the item width is recomputed at bind time,
        // because the screen width may have changed since the view holder was created.
        if (TBDeviceUtils.e(ApplicationHolder.getApplication())) {
            llt = itemViewHolder.itemView.findViewById(R.id.tools_content_llt);
            params = llt.getLayoutParams();
            // One fifth of the screen minus 12 dip. Example: (1080 - 36) / 5 = 208 px, with
            // integer division.
            params.width = (DensityUtil2.getScreenWidth() - DensityUtil2.dipToPixel(12.0f)) / 5;
            llt.setLayoutParams(params);
        }
        itemViewHolder.titleView.setText(scrollIconData.title);
        String str = scrollIconData.iconImage;
        ImageService imageService = this.imageService;
        // Both images go through the shared ImageService instance, and the bubble image is bound
        // the same way as the icon.
        imageService.bindImage(itemViewHolder.iconView, str);
        imageService.bindImage(itemViewHolder.bubbleView, scrollIconData.bubbleImage);
        // The tag carries the item to onClick. The adapter itself is the single shared click
        // listener.
        itemViewHolder.itemView.setTag(scrollIconData);
        itemViewHolder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, v});
            return;
        }
        // The tag holds whichever item was bound most recently, so a recycled view always resolves
        // to its current item.
        ScrollIconData iconData = (ScrollIconData) v.getTag();
        ISurgeon iSurgeon2 = $surgeonFlag;
        // Key "6" covers only the tracking step, separately from the key "5" that guards the whole
        // click.
        if (InstrumentAPI.support(iSurgeon2, "6")) {
            iSurgeon2.surgeon$dispatch("6", new Object[]{this, iconData});
        } else {
            HashMap<String, String> argMap = new HashMap<>();
            // Both spm keys receive the same value, derived from the item's jumpUrl and spmd.
            argMap.put("spm", SpmUrlUtil.extractSpmValue(iconData.jumpUrl, iconData.spmd));
            argMap.put("spm-cnt", SpmUrlUtil.extractSpmValue(iconData.jumpUrl, iconData.spmd));
            DataTrack.getInstance().viewClick("", "workbench_toolLists_swipe_click", argMap);
        }
        // Navigation runs even when the tracking call was dispatched elsewhere.
        Navn.from().to(Uri.parse(iconData.jumpUrl));
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View llt;
        ViewGroup.LayoutParams lp;
        ISurgeon iSurgeon = $surgeonFlag;
        RecyclerView.ViewHolder viewHolder;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            viewHolder = (ItemViewHolder) iSurgeon.surgeon$dispatch("2", new Object[]{this, parent, Integer.valueOf(i)});
        } else {
            // attachToRoot is false because RecyclerView attaches the cell itself. The parent is
            // passed only so that the layout params can be resolved.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.scroll_icon_item, parent, false);
            llt = itemView.findViewById(R.id.tools_content_llt);
            lp = llt.getLayoutParams();
            // Set once when the cell is created. Binding repeats this only on devices that
            // TBDeviceUtils.e accepts.
            lp.width = (DensityUtil2.getScreenWidth() - DensityUtil2.dipToPixel(12.0f)) / 5;
            llt.setLayoutParams(lp);
            viewHolder = new ItemViewHolder(itemView);
        }
        return viewHolder;
    }

    /**
     * Only stores the reference and does not notify observers. WorkbenchSwipeView calls this
     * before setAdapter, so the first layout already sees the list.
     */
    public final void setData(List<ScrollIconData> items) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, items});
            return;
        }
        // The list is kept as given, not copied. Changes the caller makes to it later show up on
        // the next bind.
        this.items = items;
    }
}
