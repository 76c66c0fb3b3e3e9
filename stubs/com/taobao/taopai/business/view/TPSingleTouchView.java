// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.business.view.TPSingleTouchView: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.view;

public interface TPSingleTouchView {
    default int getBottom() { return 0; }
    default java.lang.Object getControlHeight() { return null; }
    default java.lang.Object getControlWidth() { return null; }
    default int getLeft() { return 0; }
    default java.lang.Object getParent() { return null; }
    default int getRight() { return 0; }
    default int getTop() { return 0; }
    default boolean isEditable() { return false; }
    default void setCenterPoint(android.graphics.PointF p0) {  }
    default void setEditable(boolean p0) {  }
    default void setImageBitmap(android.graphics.Bitmap p0) {  }
    default void setImageScale(float p0) {  }
    default void setOnClickListener(java.lang.Object p0) {  }
    default void setOnDeleteListener(java.lang.Object p0) {  }
    default void setVisibility(int p0) {  }
    public static class OnDeleteListener {
        public OnDeleteListener() { }
        public void onDelete() {  }
    }
}
