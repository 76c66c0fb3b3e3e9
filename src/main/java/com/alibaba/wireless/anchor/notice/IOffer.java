package com.alibaba.wireless.anchor.notice;

/**
 * An offer that the anchor can pick for a live or a notice, whichever list it comes from (the
 * shop's online offers, the gold offers, the favorites).
 */
public interface IOffer {

    String getId();

    String getOfferName();

    String getOfferPrice();

    String getImageUrl();

    /** Whether the offer may be picked now. */
    boolean isValid();

    /** Whether the offer is marked for the live's featured explanation. */
    boolean isZdzb();

    /** The icon shown on the offer's tag; empty when it has none. */
    String getTagIconUrl();
}
