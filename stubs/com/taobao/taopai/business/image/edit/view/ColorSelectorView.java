// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.business.image.edit.view.ColorSelectorView: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.image.edit.view;

public interface ColorSelectorView {
    default void setOnColorCheckedListener(java.lang.Object p0) {  }
    public static class OnColorCheckedListener {
        public OnColorCheckedListener() { }
        public void onColorChecked(int p0) {  }
    }
}
