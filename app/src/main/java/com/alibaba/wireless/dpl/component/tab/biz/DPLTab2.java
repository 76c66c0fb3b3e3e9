/*
 * Holds the state of one tab in a DPLTabLayoutV2: its text, icon, custom view, offsets, flags,
 * tag, name and pick-strip text sizes. Selection is not stored here. isSelected compares this
 * tab's position with the parent's selected position, and select hands the choice to the parent.
 * The text, icon and custom-view setters ask the parent to redraw the tab, but only once position
 * is non-negative. Every other setter just stores its value.
 */
package com.alibaba.wireless.dpl.component.tab.biz;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 自由度版本
 */
public final class DPLTab2 {

    /**
     * Sentinel for a tab not yet placed in a layout; any negative position makes the refreshing
     * setters skip updateTab.
     */
    public static final int POSITION_NONE = -1;

    /**
     * Public, so writes here bypass setPosition; isSelected and the refreshing setters both read
     * it, so it must match this tab's index in the parent for them to behave.
     */
    public int position = POSITION_NONE;

    @Nullable
    public View customView;

    @Nullable
    public Drawable icon;

    @Nullable
    public CharSequence text;

    /**
     * flag, 判断是否被选中
     */
    public boolean selectedFlag;

    /**
     * flag, 判断是否聚焦
     */
    public boolean focusedFlag;

    /**
     * 图标和文本在垂直中心方向上的偏移量
     * 默认三者在垂直中心方向对齐
     */
    public float offsetY;

    /**
     * 图标和文本在水平左方向上的偏移量
     * 默认三者全部在水平方向居中
     */
    public float offsetX;

    /**
     * 自定义数据
     */
    public Object tag;

    /**
     * Fixed at construction; every refresh, selection query and resource lookup goes through this
     * layout.
     */
    @NonNull
    public final DPLTabLayoutV2 parent;

    public DPLTab2(@NonNull DPLTabLayoutV2 parent) {
        this.parent = parent;
    }

    /**
     * 获取关联的TabLayout
     */
    @NonNull
    public final DPLTabLayoutV2 getParent() {
        return parent;
    }

    /**
     * 获取位置
     *
     * @return 返回-1时, 表示尚未添加到TabLayout中
     * @see #POSITION_NONE
     */
    public final int getPosition() {
        return position;
    }

    /**
     * 获取tab的自定义视图
     */
    @Nullable
    public final View getCustomView() {
        return customView;
    }

    /**
     * 获取tab中的图标
     */
    @Nullable
    public final Drawable getIcon() {
        return icon;
    }

    /**
     * 获取tab中的文本
     */
    @Nullable
    public final CharSequence getText() {
        return text;
    }

    @Nullable
    public final CharSequence getContentDescription() {
        // 不提供内容描述
        return null;
    }

    public final float getOffsetY() {
        return offsetY;
    }

    public final float getOffsetX() {
        return offsetX;
    }

    /**
     * 判断是否选中
     */
    public final boolean isSelected() {
        // Example: if the parent reports selected position 2, only the tab holding position 2
        // returns true; an unplaced tab (-1) returns true only if the parent also reports -1.
        return parent.getSelectedTabPosition() == position;
    }

    /**
     * 获取flag, 判断是否被选中
     */
    public final boolean isSelectedFlag() {
        // Independent of isSelected; markSelected sets it to true and nothing here resets it to
        // false.
        return selectedFlag;
    }

    /**
     * 获取flag, 判断是否聚焦
     */
    public final boolean isFocusedFlag() {
        return focusedFlag;
    }

    /**
     * 选中自身
     */
    public final void select() {
        // The parent decides which state changes and listener callbacks follow.
        parent.selectTab(this);
    }

    /**
     * 设置position
     */
    public final void setPosition(int position) {
        // Only stores the index; no redraw is requested.
        this.position = position;
    }

    @NonNull
    public final DPLTab2 setText(@Nullable CharSequence text) {
        this.text = text;
        if (position >= 0) { // 已经被添加到TabLayout中了, 需要及时更新最新文本
            parent.updateTab(position);
        }
        // Returns this so that calls can be chained.
        return this;
    }

    @NonNull
    public final void setIcon(@DrawableRes int resId) {
        // Resolves the resource through the parent's context, then goes through the Drawable
        // overload so the same refresh rule applies.
        this.setIcon(parent.getContext().getResources().getDrawable(resId));
    }

    private void setIcon(@Nullable Drawable icon) {
        this.icon = icon;
        if (position >= 0) { // 已经被添加到TabLayout中了, 需要及时更新最新图标
            parent.updateTab(position);
        }
    }

    /**
     * 设置自定义视图
     */
    @NonNull
    public final void setCustomView(@Nullable View view) {
        this.customView = view;
        if (position >= 0) { // 已经被添加到TabLayout中了, 需要及时更新最新自定义视图
            parent.updateTab(position);
        }
    }

    /**
     * 标记选中
     */
    public final void markSelected() {
        // One-way: there is no matching call to clear the flag.
        this.selectedFlag = true;
    }

    /**
     * 标记聚焦
     */
    public final void markFocused() {
        // One-way, like markSelected.
        this.focusedFlag = true;
    }

    /**
     * 设置Y轴偏移量
     */
    public final void setOffsetY(float offsetY) {
        // Unlike text and icon, this does not call updateTab, so a tab already in the layout is
        // not redrawn by this call.
        this.offsetY = offsetY;
    }

    /**
     * 设置X轴偏移量
     */
    public final void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    /**
     * 自定义数据
     */
    @NonNull
    public final void setTag(@Nullable Object tag) {
        // Only stored; never read by this class.
        this.tag = tag;
    }

    /** The tab's name, as a home tab layout gives it. */
    @Nullable
    public String name;

    /**
     * Only stored; no redraw is requested.
     */
    public final void setName(@Nullable String name) {
        this.name = name;
    }

    @Nullable
    public final String getName() {
        return name;
    }


    /** Set for the tabs of a "pick" strip, whose major tabs have their own text size. */
    public boolean tabPickFlag;
    /**
     * Meaningful together with tabPickFlag; marks a tab that uses tabPickMajorSize instead of
     * tabPickSize.
     */
    public boolean tabPickMajor;
    public float tabPickMajorSize;
    public float tabPickSize;

    /**
     * Only stores the flag; like the other pick setters, it triggers no redraw.
     */
    public final void setTabPickFalg(boolean pick) {
        this.tabPickFlag = pick;
    }

    public final boolean isTabPickFalg() {
        return tabPickFlag;
    }

    public final void setTabPickMajor(boolean major) {
        this.tabPickMajor = major;
    }

    public final boolean isTabPickMajor() {
        return tabPickMajor;
    }

    /** Text size of a major pick tab, in sp. */
    public final void setTabPickMajorSize(float size) {
        this.tabPickMajorSize = size;
    }

    public final float getTabPickMajorSize() {
        return tabPickMajorSize;
    }

    /** Text size of a pick tab, in sp. */
    public final void setTabPickSize(float size) {
        this.tabPickSize = size;
    }

    public final float getTabPickSize() {
        return tabPickSize;
    }
}
