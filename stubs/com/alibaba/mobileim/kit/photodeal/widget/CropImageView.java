// Stand-in for the IM SDK interface CropImageView (com.alibaba.mobileim.kit.photodeal.widget.CropImageView): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.kit.photodeal.widget;

public interface CropImageView {
    public interface CropActiveListener {
    }

    default void setmCropActiveListener(Object p0) {
    }

    default void getVisibility() {
    }

    default boolean isActived() {
        return false;
    }

    default android.graphics.RectF getCropRect() {
        return null;
    }

    default void unActive() {
    }

    default void setRatioCropRect(android.graphics.RectF p0, int p1) {
    }

    default void setVisibility(int p0) {
    }
}
