// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.image.edit.view.MosaicSizeView: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.image.edit.view;

public class MosaicSizeView {
    private com.taobao.taopai.business.image.edit.view.MosaicSizeView.OnCheckChangedListener mOnCheckChangedListener;
    public MosaicSizeView() { }
    public void setOnCheckChangedListener(com.taobao.taopai.business.image.edit.view.MosaicSizeView.OnCheckChangedListener p0) { this.mOnCheckChangedListener = p0; }
    public static class OnCheckChangedListener {
        public OnCheckChangedListener() { }
        public void onCheckChanged(int p0) {  }
    }
}
