/*
 * Exposes one offer's id, name, image and tag icon URLs, its price as text, and two flags.
 */
package com.alibaba.wireless.anchor.notice;

public interface IOffer {
    public String getId();
    public String getOfferName();
    public String getImageUrl();
    public String getTagIconUrl();
    public String getOfferPrice();
    public boolean isValid();
    public boolean isZdzb();
}
