/*
 * Serializable holder of three lists of ChannelSetting, one each for card, image and link shares,
 * exposed through plain getters and setters.
 */
package com.alibaba.wireless.share.model;

import java.io.Serializable;
import java.util.List;

public class ChannelConfig implements Serializable {

    private static final long serialVersionUID = -2666377631698751322L;
    /**
     * Lists are null until set, and the getters hand back the stored list itself, so a caller that
     * changes it changes this object.
     */
    private List<ChannelSetting> shareCard;
    private List<ChannelSetting> shareImage;
    private List<ChannelSetting> shareLink;

    public List<ChannelSetting> getShareCard() {
        return shareCard;
    }

    public List<ChannelSetting> getShareImage() {
        return shareImage;
    }

    public List<ChannelSetting> getShareLink() {
        return shareLink;
    }

    public void setShareCard(List<ChannelSetting> shareCard) {
        this.shareCard = shareCard;
    }

    public void setShareImage(List<ChannelSetting> shareImage) {
        this.shareImage = shareImage;
    }

    public void setShareLink(List<ChannelSetting> shareLink) {
        this.shareLink = shareLink;
    }

}
