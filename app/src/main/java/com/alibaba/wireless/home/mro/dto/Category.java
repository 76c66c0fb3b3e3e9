/*
 * Plain data holders for one icon-grid category entry, with nested tracking payloads.
 * MroPageSwipeView.setData fills them from the "data" JSON array with fastjson and builds one
 * locally for its extra "other" entry. Display fields and tracking fields are carried side by side
 * so the same object can drive both rendering and exposure reporting. Icon width and height are
 * kept as strings, so callers must parse them before using them as numbers.
 */
package com.alibaba.wireless.home.mro.dto;

import com.alibaba.fastjson.JSONObject;

public class Category {
    private String cateId;
    private String cateShowName;
    private String iconHeight;
    private String iconPictUrl;
    private String iconWidth;
    private String linkUrl;
    private String type;
    /**
     * Public, but also reached through the isSelect() and setSelect() accessors below, so either
     * path reads and writes the same flag.
     */
    public boolean isSelect;
    /**
     * Source of the "spm" and "spm-cnt" values that MroPageSwipeView.dataExpose sends per
     * category; when it is null, that category's exposure event is sent with no tracking props.
     */
    public TrackInfoDTO trackInfo;
    public boolean isExpo;

    public String getCateId() {
        return cateId;
    }

    public String getCateShowName() {
        return cateShowName;
    }

    public String getIconHeight() {
        return iconHeight;
    }

    public String getIconPictUrl() {
        return iconPictUrl;
    }

    public String getIconWidth() {
        return iconWidth;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public TrackInfoDTO getTrackInfo() {
        return trackInfo;
    }

    public String getType() {
        return type;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public void setCateShowName(String cateShowName) {
        this.cateShowName = cateShowName;
    }

    public void setIconHeight(String iconHeight) {
        this.iconHeight = iconHeight;
    }

    public void setIconPictUrl(String iconPictUrl) {
        this.iconPictUrl = iconPictUrl;
    }

    public void setIconWidth(String iconWidth) {
        this.iconWidth = iconWidth;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setTrackInfo(TrackInfoDTO trackInfo) {
        this.trackInfo = trackInfo;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Tracking payload: expoData and spmd feed exposure events, and scm is a public field with no
     * accessor.
     */
    public static  class TrackInfoDTO {
        public String spmd;
        public String expoData;
        public String scm;
        /**
         * Reached through getExpoArgs and setExpoArgs, so bean-style access sees this field under
         * the name expoArgs.
         */
        public TrackInfoDTO.ExpoArgsDTO uiTrackInfo;

        public TrackInfoDTO.ExpoArgsDTO getExpoArgs() {
            return uiTrackInfo;
        }

        public String getExpoData() {
            return expoData;
        }

        public String getSpmd() {
            return spmd;
        }

        public void setExpoArgs(TrackInfoDTO.ExpoArgsDTO uiTrackInfo) {
            this.uiTrackInfo = uiTrackInfo;
        }

        public void setExpoData(String expoData) {
            this.expoData = expoData;
        }

        public void setSpmd(String spmd) {
            this.spmd = spmd;
        }

        /**
         * Wrapper whose only content is the click payload.
         */
        public static  class ExpoArgsDTO {
            private ClickDTO click;

            public ClickDTO getClick() {
                return click;
            }

            public void setClick(ClickDTO click) {
                this.click = click;
            }

            public static  class ClickDTO {
                /**
                 * Free-form click arguments, held as a raw JSONObject rather than a typed class.
                 */
                private JSONObject args;

                public JSONObject getArgs() {
                    return args;
                }

                public void setArgs(JSONObject args) {
                    this.args = args;
                }
            }
        }
    }
}
