// Stand-in for the outside class AMPPictureMessage (com.taobao.wireless.amp.im.api.model, not served): an AMP IM SDK message of this kind, keeping its fields.
package com.taobao.wireless.amp.im.api.model;

public class AMPPictureMessage extends AMPMessage {
    private String gifUrl;
    private Integer height;
    private boolean isEmoticon;
    private String url;
    private Integer width;

    public AMPPictureMessage() {
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean getIsEmoticon() {
        return isEmoticon;
    }

    public String getUrl() {
        return url;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
