// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.share.imgpicker.ImageConfig: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.share.imgpicker;

public class ImageConfig {
    public ImageConfig() { }
    public static class Builder {
        public Builder() { }
        public Builder(com.taobao.taopai.business.share.imgpicker.ImageLoader p0) { }
        public void crop(java.lang.Object p0, java.lang.Object p1, int p2, int p3) {  }
        public java.lang.Object singleSelect() { return null; }
    }
}
