package com.alibaba.wireless.dpl.component.tab.biz;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * One tab of a {@link DPLTabLayout}: its text, icon or custom view, and how it is drawn. A tab is
 * made by {@link DPLTabLayout#newTab()} and belongs to that layout; once added (position 0 or
 * more), each change of what it shows makes the layout redraw it.
 */
public final class Tab {

    /** The position of a tab not yet added to its layout. */
    public static final int POSITION_NONE = -1;

    public int position = POSITION_NONE;
    @Nullable
    public View customView;
    @Nullable
    public Drawable icon;
    @Nullable
    public CharSequence text;
    @Nullable
    public CharSequence contentDescription;
    public Object tag;
    public String type;
    public String tabType;
    public int marginStart;
    public boolean selectedFlag;
    public boolean focusedFlag;
    public float offsetY;
    public float offsetX;
    /** Set for the tabs of a "pick" strip, whose major tabs have their own text size. */
    public boolean tabPickFlag;
    public boolean tabPickMajor;
    public float tabPickMajorSize;
    public float tabPickSize;
    public boolean light;
    public String lightTabImageUrl;
    public String darkTabImageUrl;
    @NonNull
    public final DPLTabLayout parent;

    public Tab(@NonNull DPLTabLayout parent) {
        this.parent = parent;
    }

    private void update() {
        if (position >= 0) {
            parent.updateTab(position);
        }
    }

    @NonNull
    public final DPLTabLayout getParent() {
        return parent;
    }

    /** The layout that made this tab. */
    @NonNull
    public final DPLTabLayout getTabLayout() {
        return parent;
    }

    public final int getPosition() {
        return position;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    @Nullable
    public final View getCustomView() {
        return customView;
    }

    public final void setCustomView(@Nullable View view) {
        this.customView = view;
        update();
    }

    @Nullable
    public final Drawable getIcon() {
        return icon;
    }

    public final void setIcon(@DrawableRes int resId) {
        setIcon(parent.getContext().getResources().getDrawable(resId, parent.getContext().getTheme()));
    }

    public final void setIcon(@Nullable Drawable icon) {
        this.icon = icon;
        update();
    }

    @Nullable
    public final CharSequence getText() {
        return text;
    }

    /** The text as a string, "" when there is none. */
    @NonNull
    public final String getTitle() {
        return text == null ? "" : text.toString();
    }

    @NonNull
    public final Tab setText(@Nullable CharSequence text) {
        this.text = text;
        update();
        return this;
    }

    @Nullable
    public final CharSequence getContentDescription() {
        return contentDescription;
    }

    @NonNull
    public final Tab setContentDescription(@Nullable CharSequence contentDescription) {
        this.contentDescription = contentDescription;
        update();
        return this;
    }

    @Nullable
    public final Object getTag() {
        return tag;
    }

    public final void setTag(@Nullable Object tag) {
        this.tag = tag;
    }

    public final String getType() {
        return type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final String getTabType() {
        return tabType;
    }

    public final void setTabType(String tabType) {
        this.tabType = tabType;
        update();
    }

    public final int getMarginStart() {
        return marginStart;
    }

    /** Space before the tab, in px. */
    public final void setMarginStart(int marginStart) {
        this.marginStart = marginStart;
        update();
    }

    public final boolean isSelected() {
        return parent.getSelectedTabPosition() == position;
    }

    public final void select() {
        parent.selectTab(this);
    }

    public final boolean isSelectedFlag() {
        return selectedFlag;
    }

    public final boolean isFocusedFlag() {
        return focusedFlag;
    }

    public final void markSelected() {
        this.selectedFlag = true;
    }

    public final void markFocused() {
        this.focusedFlag = true;
    }

    public final float getOffsetY() {
        return offsetY;
    }

    public final void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public final float getOffsetX() {
        return offsetX;
    }

    public final void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    /** Marks the tab as one of a pick strip. */
    public final void setPickType() {
        this.tabPickFlag = true;
        update();
    }

    public final boolean isTabPickFalg() {
        return tabPickFlag;
    }

    /** Marks the tab as a major tab of a pick strip. */
    public final void setMajor() {
        this.tabPickMajor = true;
        update();
    }

    public final boolean isTabPickMajor() {
        return tabPickMajor;
    }

    /** Text size of a major pick tab, in sp. */
    public final void setPickMajorTextSize(float size) {
        this.tabPickMajorSize = size;
        update();
    }

    public final float getTabPickMajorSize() {
        return tabPickMajorSize;
    }

    /** Text size of a pick tab, in sp. */
    public final void setPickTextSize(float size) {
        this.tabPickSize = size;
        update();
    }

    public final float getTabPickSize() {
        return tabPickSize;
    }

    /** Whether the tab is drawn for a light background. */
    public final void setLight(boolean light) {
        this.light = light;
        update();
    }

    public final boolean isLight() {
        return light;
    }

    /** Image shown instead of the text on a light background. */
    public final void setLightTabImageUrl(String url) {
        this.lightTabImageUrl = url;
        update();
    }

    public final String getLightTabImageUrl() {
        return lightTabImageUrl;
    }

    /** Image shown instead of the text on a dark background. */
    public final void setDarkTabImageUrl(String url) {
        this.darkTabImageUrl = url;
        update();
    }

    public final String getDarkTabImageUrl() {
        return darkTabImageUrl;
    }
}
