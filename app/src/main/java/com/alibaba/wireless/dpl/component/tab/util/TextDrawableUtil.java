/*
 * Thin wrappers over TextView's relative compound-drawable setters, where start and end follow the
 * layout direction and swap sides in right-to-left layouts.
 */
package com.alibaba.wireless.dpl.component.tab.util;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class TextDrawableUtil {

    /**
     * Uses each drawable's existing bounds, so their bounds must already be set or they will not
     * show.
     */
    public static void setCompoundDrawables(@NonNull TextView textView, @Nullable Drawable start, @Nullable Drawable top, @Nullable Drawable end, @Nullable Drawable bottom) {
        textView.setCompoundDrawablesRelative(start, top, end, bottom);
    }

    /**
     * Sets each drawable's bounds to its intrinsic size before attaching it.
     */
    public static void setCompoundDrawablesWithIntrinsicBounds(@NonNull TextView textView, @Nullable Drawable start, @Nullable Drawable top, @Nullable Drawable end, @Nullable Drawable bottom) {
        // 强制, 在drawable设置size
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
    }

    /**
     * Takes resource ids; an id of 0 leaves that side empty.
     */
    public static void setCompoundDrawablesFromResIds(@NonNull TextView textView, int start, int top, int end, int bottom) {
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
    }

}
