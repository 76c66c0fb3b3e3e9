// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.image.external.Config: the settings of the
// image pick/edit flow (which tools are on, how many images, business scene and type, crop ratio), made by its
// Builder; keeps what it is given.
package com.taobao.taopai.business.image.external;

public class Config {
    private boolean enableClip, enableCut, enableEdit, enableFilter, enableGoods, enableGraffiti, enableMosaic,
            enableSticker, enablePosture, multiple, supportGif;
    private int maxSelectCount;
    private int minSelectCount;
    private int maxStickerCount;
    private int definitionMode;
    private String bizSence;
    private String bizType;
    private String stickerIds;
    private AspectRatio aspectRatio;

    public Config() { }

    public boolean isEnableClip() { return enableClip; }
    public boolean isEnableCut() { return enableCut; }
    public boolean isEnableEdit() { return enableEdit; }
    public boolean isEnableFilter() { return enableFilter; }
    public boolean isEnableGoods() { return enableGoods; }
    public boolean isEnableGraffiti() { return enableGraffiti; }
    public boolean isEnableMosaic() { return enableMosaic; }
    public boolean isEnableSticker() { return enableSticker; }
    public boolean isEnablePosture() { return enablePosture; }
    public boolean isMultiple() { return multiple; }
    public boolean isSupportGif() { return supportGif; }
    public int getMaxSelectCount() { return maxSelectCount; }
    public int getMinSelectCount() { return minSelectCount; }
    public int getMaxStickerCount() { return maxStickerCount; }
    public int getDefinitionMode() { return definitionMode; }
    public String getBizSence() { return bizSence; }
    public String getBizType() { return bizType; }
    public String getStickerIds() { return stickerIds; }
    public AspectRatio getAspectRatio() { return aspectRatio; }

    public static class Builder {
        private final Config c = new Config();

        public Builder() { }

        public Builder setEnableClip(boolean v) { c.enableClip = v; return this; }
        public Builder setEnableCut(boolean v) { c.enableCut = v; return this; }
        public Builder setEnableEdit(boolean v) { c.enableEdit = v; return this; }
        public Builder setEnableFilter(boolean v) { c.enableFilter = v; return this; }
        public Builder setEnableGoods(boolean v) { c.enableGoods = v; return this; }
        public Builder setEnableGraffiti(boolean v) { c.enableGraffiti = v; return this; }
        public Builder setEnableMosaic(boolean v) { c.enableMosaic = v; return this; }
        public Builder setEnableSticker(boolean v) { c.enableSticker = v; return this; }
        public Builder setEnablePosture(boolean v) { c.enablePosture = v; return this; }
        public Builder setMultiple(boolean v) { c.multiple = v; return this; }
        public Builder setSupportGif(boolean v) { c.supportGif = v; return this; }
        public Builder setMaxSelectCount(int v) { c.maxSelectCount = v; return this; }
        public Builder setMinSelectCount(int v) { c.minSelectCount = v; return this; }
        public Builder setMaxStickerCount(int v) { c.maxStickerCount = v; return this; }
        public Builder setDefinitionMode(int v) { c.definitionMode = v; return this; }
        public Builder setBizSence(String v) { c.bizSence = v; return this; }
        public Builder setBizType(String v) { c.bizType = v; return this; }
        public Builder setStickerIds(String v) { c.stickerIds = v; return this; }
        public Builder setAspectRatio(AspectRatio v) { c.aspectRatio = v; return this; }

        /** A copy, so later builder calls do not change a config already handed out. */
        public Config build() {
            Config out = new Config();
            out.enableClip = c.enableClip; out.enableCut = c.enableCut; out.enableEdit = c.enableEdit;
            out.enableFilter = c.enableFilter; out.enableGoods = c.enableGoods; out.enableGraffiti = c.enableGraffiti;
            out.enableMosaic = c.enableMosaic; out.enableSticker = c.enableSticker; out.enablePosture = c.enablePosture;
            out.multiple = c.multiple; out.supportGif = c.supportGif;
            out.maxSelectCount = c.maxSelectCount; out.minSelectCount = c.minSelectCount;
            out.maxStickerCount = c.maxStickerCount; out.definitionMode = c.definitionMode;
            out.bizSence = c.bizSence; out.bizType = c.bizType; out.stickerIds = c.stickerIds;
            out.aspectRatio = c.aspectRatio;
            return out;
        }
    }
}
