/*
 * Tab bar whose tabs each show a title and an icon loaded asynchronously, and which restyles those
 * tabs while a header scrolls toward a sticky position. addTab inflates one item view per tab and
 * records an ImageTab in mImageTabList, whose index is expected to match the tab position.
 * Selection changes go through setCurrentItem, which updates every ImageTab. The two sticky
 * callbacks fade each icon and tint the current tab's title. The outer isSticking flag is written
 * by the inner tabs during scrolling and read by them when the selection changes.
 */
package com.alibaba.wireless.widget.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.Handler_;

import java.util.ArrayList;
import java.util.List;

import logging.ProcessUtils2;

public class ImageTabBarLayout extends TabBarLayout {
    private static transient ISurgeon $surgeonFlag;
    /**
     * True only after the current tab saw scrollY exactly equal to headerHeight. Any later sticky
     * update of the current tab, or resetSticky, clears it. setSelectedState reads it to choose
     * the solid highlight.
     */
    private boolean isSticking;
    /**
     * Created lazily on the first addTab and cleared, not replaced, in setTabList. setCurrentItem
     * compares list index with the selected position, so entries must follow tab order.
     */
    private List<ImageTab> mImageTabList;

    public ImageTabBarLayout(Context context) {
        super(context);
    }

    public ImageTabBarLayout(Context context, AttributeSet attributes) {
        super(context, attributes);
    }

    @Override
    public void addTab(int index, CharSequence title, int moreCount, String... images) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, Integer.valueOf(index), title, Integer.valueOf(moreCount), images});
            return;
        }
        // The item view is inflated without a parent. Width 0 with height -1 (MATCH_PARENT) and
        // weight 1 makes the tabs share the row width equally.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.v6_image_tab_item, null);
        ImageTab imageTab = new ImageTab(itemView, index, title, images);
        if (this.mImageTabList == null) {
            this.mImageTabList = new ArrayList();
        }
        this.mImageTabList.add(imageTab);
        this.mTabLayout.addView(itemView, new LinearLayout.LayoutParams(0, -1, 1.0f));
    }

    /**
     * Forwards the scroll position to every tab; it does nothing before any tab exists.
     */
    public void onComputeStickyOffset(int scrollY, int headerHeight) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, Integer.valueOf(scrollY), Integer.valueOf(headerHeight)});
            return;
        }
        if (this.mImageTabList == null) {
            return;
        }
        for (ImageTab imageTab : this.mImageTabList) {
            imageTab.updateStickyOffset(scrollY, headerHeight);
        }
    }

    /**
     * Restores every tab to its unscrolled look and clears isSticking through resetSticky.
     */
    public void onComputeStickyOffsetEnd() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        if (this.mImageTabList == null) {
            return;
        }
        for (ImageTab imageTab : this.mImageTabList) {
            imageTab.resetSticky();
        }
    }

    @Override
    public void onResponseTabClick(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, view});
            return;
        }
        // The position comes from the tag that ImageTab's constructor stores under this id, read
        // back through toString and parsed. The selection is updated before the callback runs, so
        // the callback sees the new current item.
        int index = Integer.valueOf(view.getTag(R.id.v6_image_tab_img).toString()).intValue();
        setCurrentItem(index);
        if (this.mOnTabClickCallback != null) {
            this.mOnTabClickCallback.onTabClick(index);
        }
    }

    @Override
    public void setCurrentItem(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, Integer.valueOf(position)});
            return;
        }
        // The base update runs first because setSelectedState compares each tab with
        // getCurrentItemPosition().
        super.setCurrentItem(position);
        if (this.mImageTabList != null) {
            for (int i = 0; i < this.mImageTabList.size(); i++) {
                ImageTab imageTab = this.mImageTabList.get(i);
                imageTab.setSelectedState(i == position);
            }
        }
    }

    @Override
    public void setTabList(List<JSONObject> tabList) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, tabList});
            return;
        }
        // Empties the list so that tabs from the previous list are not kept alongside new ones.
        if (this.mImageTabList != null) {
            this.mImageTabList.clear();
        }
        super.setTabList(tabList);
    }

    @Override
    public String getTabNormalIconKey() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // Fixed key name returned for the normal-state icon.
        return "tabIconUrl";
    }

    @Override
    public String getTabSelectedIconKey() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // Fixed key name returned for the selected-state icon.
        return "tabIconUrl1";
    }

    /**
     * Holds the views of one tab, its position and the two icon drawables that applyIconStates
     * combines.
     */
    public final class ImageTab {
        private static transient ISurgeon $surgeonFlag;
        public Drawable normalIcon;
        public Drawable selectedIcon;
        public final View itemView;
        public final int position;
        public RelativeLayout iconContainer;
        public ImageView iconBackground;
        public ImageView iconView;
        public TextView titleView;

        /**
         * itemView and position are assigned before the dispatch check because final fields must
         * be set on every path, including the early return.
         */
        public ImageTab(View itemView, int position, CharSequence title, String... imagetabIcons) {
            ISurgeon surgeon = $surgeonFlag;
            this.itemView = itemView;
            this.position = position;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, title, imagetabIcons});
                return;
            }
            if (itemView != null) {
                itemView.setTag(R.id.v6_image_tab_img, Integer.valueOf(position));
                itemView.setFocusable(true);
                itemView.setOnClickListener(ImageTabBarLayout.this.mTabClickListener);
                this.titleView = (TextView) itemView.findViewById(R.id.v6_image_tab_text);
                this.iconContainer = (RelativeLayout) itemView.findViewById(R.id.v6_image_tab_img_container);
                this.iconBackground = (ImageView) itemView.findViewById(R.id.v6_image_tab_img_bg);
                this.iconView = (ImageView) itemView.findViewById(R.id.v6_image_tab_img);
                this.titleView.setText(title);
                // With no icon URLs the tab shows only its title.
                if (imagetabIcons == null || imagetabIcons.length == 0) {
                    return;
                }
                // Exactly two URLs with a non-empty second download a normal and a selected icon
                // with separate listeners. Any other case downloads only the first URL, if
                // non-empty. For example, {"a","b"} loads both, while {"a",""} and {"a","b","c"}
                // load only "a".
                if (imagetabIcons.length == 2 && !TextUtils.isEmpty(imagetabIcons[1])) {
                    ImageTabBarLayout.this.imageService.asynDownloadImageData(imagetabIcons[0], new NormalIconLoadListener(this));
                    ImageTabBarLayout.this.imageService.asynDownloadImageData(imagetabIcons[1], new SelectedIconLoadListener(this));
                } else if (!TextUtils.isEmpty(imagetabIcons[0])) {
                    ImageTabBarLayout.this.imageService.asynDownloadImageData(imagetabIcons[0], new NormalIconViewListener(this));
                }
            }
        }

        /**
         * Does nothing until both drawables are present, so it can be called as each one arrives.
         * The combined drawable is then posted through Handler_.getMainHandler() rather than
         * applied directly.
         */
        public static void applyIconStates(ImageTab imageTab) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{imageTab});
            } else if (imageTab.normalIcon == null || imageTab.selectedIcon == null) {
            } else {
                StateListDrawable stateListDrawable = new StateListDrawable();
                // The negated id matches when that state is absent and the positive id when it is
                // present, so one entry covers each case.
                stateListDrawable.addState(new int[]{-16842913}, imageTab.normalIcon);
                stateListDrawable.addState(new int[]{16842913}, imageTab.selectedIcon);
                Handler_.getMainHandler().post(new ImageStateRunnable(imageTab, stateListDrawable));
            }
        }

        public final void updateStickyOffset(int scrollY, int headerHeight) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object[]{this, Integer.valueOf(scrollY), Integer.valueOf(headerHeight)});
                return;
            }
            // Integer halving means the icon fades from alpha 1 at scrollY 0 to 0 at half the
            // header. For example, headerHeight 400 gives half 200, and scrollY 50 gives alpha
            // 0.75. Past half the alpha is left at its last value.
            int half = headerHeight / 2;
            if (scrollY <= half) {
                this.iconContainer.setAlpha(1.0f - ((scrollY * 1.0f) / (half * 1.0f)));
            }
            int curentItem = ImageTabBarLayout.this.getCurrentItemPosition();
            // Only the current tab clears or sets the shared isSticking flag; other tabs just
            // reset their title.
            if (this.position == curentItem) {
                ImageTabBarLayout.this.isSticking = false;
                // within the last 10dp before sticking, fade the highlight background in
                if (scrollY >= headerHeight - ProcessUtils2.dpToPx(10.0f)) {
                    // The alpha byte grows from 0 to 255 across the last 10dp. For example, if
                    // 10dp is 30px, headerHeight 400 and scrollY 385 give 1 - 15/30 = 0.5, which
                    // rounds to 128 and becomes hex "80".
                    String styleStr = Integer.toHexString(Math.round((1.0f - (((headerHeight - scrollY) * 1.0f) / ProcessUtils2.dpToPx(10.0f))) * 255.0f));
                    // A single hex digit is zero-padded so the string stays in #AARRGGBB form; for
                    // example "0" becomes "#00FF7300".
                    this.titleView.setBackgroundColor(Color.parseColor('#' + (styleStr.length() == 1 ? "0" : "") + styleStr + "FF7300"));
                    this.titleView.setTextColor(Color.parseColor("#FFFFFF"));
                    // Only exact equality marks the tab as stuck; both branches then return with
                    // the tinted title kept.
                    if (scrollY == headerHeight) {
                        ImageTabBarLayout.this.isSticking = true;
                        return;
                    }
                    return;
                }
                // Before the last 10dp, the current tab's title falls back to a transparent
                // background and the default color list.
                this.titleView.setBackgroundColor(0);
                this.titleView.setTextColor(ImageTabBarLayout.this.getResources().getColorStateList(R.color.v6_image_tab_item_text_color));
                return;
            }
            this.titleView.setBackgroundColor(0);
            this.titleView.setTextColor(ImageTabBarLayout.this.getResources().getColorStateList(R.color.v6_image_tab_item_text_color));
        }

        /**
         * Undoes everything updateStickyOffset can change: full icon alpha, plain title colors and
         * a cleared flag.
         */
        public final void resetSticky() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this});
                return;
            }
            ImageTabBarLayout.this.isSticking = false;
            this.iconContainer.setAlpha(1.0f);
            this.titleView.setBackgroundColor(0);
            this.titleView.setTextColor(ImageTabBarLayout.this.getResources().getColorStateList(R.color.v6_image_tab_item_text_color));
        }

        public final void setSelectedState(boolean isSelected) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                surgeon.surgeon$dispatch("5", new Object[]{this, Boolean.valueOf(isSelected)});
                return;
            }
            // The solid highlight depends on isSticking and on the current position, not on
            // isSelected; isSelected only drives iconBackground.
            this.iconBackground.setSelected(isSelected);
            if (ImageTabBarLayout.this.isSticking && this.position == ImageTabBarLayout.this.getCurrentItemPosition()) {
                this.titleView.setBackgroundColor(Color.parseColor("#FF7300"));
                this.titleView.setTextColor(Color.parseColor("#FFFFFF"));
                return;
            }
            this.titleView.setBackgroundColor(0);
            this.titleView.setTextColor(ImageTabBarLayout.this.getResources().getColorStateList(R.color.v6_image_tab_item_text_color));
        }
    }
}
