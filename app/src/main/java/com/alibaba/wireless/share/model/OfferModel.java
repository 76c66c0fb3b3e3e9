/*
 * Holds an offer id and a member id in private fields.
 */
package com.alibaba.wireless.share.model;

public class OfferModel {
    private String offerId;
    private String memberId;
}
