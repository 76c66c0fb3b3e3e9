// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.image.album.view.AnimationPopupWindow: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.image.album.view;

public class AnimationPopupWindow extends android.widget.PopupWindow {
    public AnimationPopupWindow() { }
    public AnimationPopupWindow(android.app.Activity p0) { }
}
