/*
 * Serializable holder for the link URL of a card's landing page. Equality and hash depend only on
 * linkUrl.
 */
package com.alibaba.wireless.im.feature.system.model;

import java.io.Serializable;

/**
 * 消息内容卡片的落地页
 */
public final class CardLandingPage implements Serializable {
    /**
     * 消息落地页链接
     */
    public String linkUrl;

    public CardLandingPage() {
    }



    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CardLandingPage)) {
            return false;
        }
        CardLandingPage other = (CardLandingPage)o;
        // Two pages are equal when their links match by String.equals.
        return this.linkUrl.equals(other.linkUrl);
    }

    @Override
    public int hashCode() {
        int hash = 17;
        // The result is 527 plus the link's own String hash, since 17 * 31 = 527.
        hash = hash * 31 + this.linkUrl.hashCode();
        return hash;
    }

    @Override
    public String toString() {
        return "CardLandingPage{" +
                "linkUrl=" + linkUrl +
                "}";
    }






    public CardLandingPage(
        String _linkUrl
    ) {
        this.linkUrl = _linkUrl;
    }

    public String getLinkUrl() {
        return this.linkUrl;
    }
}
