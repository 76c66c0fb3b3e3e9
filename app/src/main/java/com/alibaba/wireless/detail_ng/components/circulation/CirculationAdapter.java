/*
 * Feeds a list of ItemModel entries into the marquee. onCreateView inflates one row layout and
 * attaches an ItemViewHolder to it as the view's tag. onUpdateView later finds that tag, picks the
 * entry for the given index from items, and lets the holder write the text, color and icon.
 * Because items is read at each update, replacing it through setItems changes later rows without
 * recreating views. Both timing getters return 0 unless dispatched, which leaves the container's
 * own interval and animation duration in force.
 */
package com.alibaba.wireless.detail_ng.components.circulation;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;


import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;

import java.util.ArrayList;
import java.util.List;

import service.ServiceLocator;

public final class CirculationAdapter implements MarqueeAdapter {
    /**
     * Each method first asks InstrumentAPI.support with its own key; when that is true the call
     * goes to surgeon$dispatch and the code below it is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Read on every onUpdateView; when it is null or empty, rows keep whatever they showed before.
     */
    public List<ItemModel> items;

    @Override // com.alibaba.wireless.detail_ng.components.circulation.MarqueeAdapter
    public final int getMarqueeAnimationTime() {
        ISurgeon incrementalChange = $surgeonFlag;
        return InstrumentAPI.support(incrementalChange, "6") ? (Integer) incrementalChange.surgeon$dispatch("6", new Object[]{this}) : 0;
    }

    @Override // com.alibaba.wireless.detail_ng.components.circulation.MarqueeAdapter
    public final int getMarqueeTime() {
        ISurgeon incrementalChange = $surgeonFlag;
        return InstrumentAPI.support(incrementalChange, "4") ? (Integer) incrementalChange.surgeon$dispatch("4", new Object[]{this}) : 0;
    }

    public final void setItems(ArrayList list) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "1")) {
            incrementalChange.surgeon$dispatch("1", new Object[]{this, list});
            return;
        }
        // The list is stored as given, not copied, so later changes to it appear on the next
        // update.
        items = list;
    }

    @Override // com.alibaba.wireless.detail_ng.components.circulation.MarqueeAdapter
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        ISurgeon incrementalChange = $surgeonFlag;
        if (InstrumentAPI.support(incrementalChange, "2")) {
            return (View) incrementalChange.surgeon$dispatch("2", new Object[]{this, inflater, container});
        }
        // attachToRoot is false because the ViewSwitcher adds the returned view itself when its
        // factory is called.
        View view = inflater.inflate(R.layout.od_ng_title_marquee_content, container, false);
        // Must run before any onUpdateView, which finds the holder only through the view's tag.
        ItemViewHolder.bind(view);
        // ViewSwitcher is a FrameLayout, so FrameLayout params apply; wrap-content with right and
        // vertical-center gravity keeps a short row pinned to the right edge.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        view.setLayoutParams(layoutParams);
        return view;
    }

    @Override // com.alibaba.wireless.detail_ng.components.circulation.MarqueeAdapter
    public final void onUpdateView(View view, int index) {
        ISurgeon incrementalChange = $surgeonFlag;
        ItemViewHolder findViewHolder = null;
        if (InstrumentAPI.support(incrementalChange, "3")) {
            incrementalChange.surgeon$dispatch("3", new Object[]{this, view, index});
            return;
        }
        if (InstrumentAPI.support(incrementalChange, "7")) {
            findViewHolder = (ItemViewHolder) incrementalChange.surgeon$dispatch("7", new Object[]{this, view, ItemViewHolder.class});
        } else if (view != null) {
            Object tag = view.getTag();
            // Only an exact class match is accepted, so a tag of any other type leaves the holder
            // null and the update is skipped.
            if (tag != null && tag.getClass() == ItemViewHolder.class) {
                findViewHolder = (ItemViewHolder) tag;
            }
        }
        ItemViewHolder itemViewHolder = findViewHolder;
        if (itemViewHolder != null) {
            List<ItemModel> currentItems = items;
            if (view != null && currentItems != null && currentItems.size() != 0) {
                // The index is passed through unchanged and grows by one per tick in the
                // container; a null result leaves the view as it was.
                ItemModel item = (ItemModel) android.taobao.zenlarex.extra.uc.a_2.a(currentItems, index);
                if (item != null) {
                    itemViewHolder.bindItem(item);
                }
            }
        }
    }

    public static final class ItemViewHolder {
        /**
         * Holds the row's views plus the text color read at bind time, so entries without a usable
         * color can restore it on a reused view.
         */
        private static transient ISurgeon $surgeonFlag;

        public TextView contentView;
        public int defaultTextColor;
        public View itemView;
        public ImageView iconView;

        /**
         * Looked up once for each holder when the holder is created.
         */
        public final ImageService imageService = ServiceLocator.get(ImageService.class);

        public static void bind(View view) {
            ISurgeon incrementalChange = $surgeonFlag;
            if (InstrumentAPI.support(incrementalChange, "1")) {
                ItemViewHolder itemViewHolder = (ItemViewHolder) incrementalChange.surgeon$dispatch("1", new Object[]{view});
            } else {
                ItemViewHolder itemViewHolder = new ItemViewHolder();
                itemViewHolder.itemView = view;
                itemViewHolder.iconView = (ImageView) view.findViewById(R.id.icon);
                itemViewHolder.contentView = (TextView) view.findViewById(R.id.content);
                // Captured before any item sets a color; every later bindItem falls back to this
                // value.
                itemViewHolder.defaultTextColor = itemViewHolder.contentView.getCurrentTextColor();
                view.setTag(itemViewHolder);
            }
            return;
        }

        public final void bindItem(ItemModel item) {
            ISurgeon incrementalChange = $surgeonFlag;
            if (InstrumentAPI.support(incrementalChange, "2")) {
                incrementalChange.surgeon$dispatch("2", new Object[]{this, item});
                return;
            }
            View view = itemView;
            if (view != null) {
                // Null or empty parts become empty strings, so a prefix of "A", a text of "B" and
                // a null suffix show "AB".
                String prefix = TextUtils.isEmpty(item.prefix) ? "" : item.prefix;
                String text = TextUtils.isEmpty(item.text) ? "" : item.text;
                String suffix = TextUtils.isEmpty(item.suffix) ? "" : item.suffix;
                StringBuilder joined = new StringBuilder().append(prefix).append(text).append(suffix);
                contentView.setText(joined.toString());
                if (TextUtils.isEmpty(item.textColor)) {
                    contentView.setTextColor(defaultTextColor);
                } else {
                    // Color.parseColor throws IllegalArgumentException for strings it cannot read,
                    // such as "blue1"; that case and an empty value both reset to the default
                    // color instead of keeping the previous item's color.
                    try {
                        contentView.setTextColor(Color.parseColor(item.textColor));
                    } catch (IllegalArgumentException unused) {
                        contentView.setTextColor(defaultTextColor);
                    }
                }
                // Views are reused between items, so the icon is hidden or shown on every bind
                // rather than left over from the previous item.
                if (TextUtils.isEmpty(item.icon)) {
                    iconView.setVisibility(View.GONE);
                    return;
                }
                ImageView target = iconView;
                String url = item.icon;

                imageService.bindImage(target, url);
                iconView.setVisibility(View.VISIBLE);
            }
        }
    }
}
