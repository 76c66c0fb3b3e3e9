// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.image.external.Config: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.image.external;

public class Config {
    public Config() { }
    public com.taobao.taopai.business.image.external.AspectRatio getAspectRatio() { return null; }
    public java.lang.Object getBizSence() { return null; }
    public java.lang.Object getBizType() { return null; }
    public boolean getDefinitionMode() { return false; }
    public int getMaxSelectCount() { return 0; }
    public java.lang.Object getMaxStickerCount() { return null; }
    public java.lang.Object getMinSelectCount() { return null; }
    public java.lang.Object getStickerIds() { return null; }
    public boolean isEnableClip() { return false; }
    public boolean isEnableCut() { return false; }
    public boolean isEnableEdit() { return false; }
    public boolean isEnableFilter() { return false; }
    public boolean isEnableGoods() { return false; }
    public boolean isEnableGraffiti() { return false; }
    public boolean isEnableMosaic() { return false; }
    public boolean isEnableSticker() { return false; }
    public boolean isMultiple() { return false; }
    public boolean isSupportGif() { return false; }
    public static class Builder {
        private boolean mEnableClip;
        public Builder() { }
        public com.taobao.taopai.business.image.external.Config build() { return null; }
        public void setEnableClip(boolean p0) { this.mEnableClip = p0; }
    }
}
