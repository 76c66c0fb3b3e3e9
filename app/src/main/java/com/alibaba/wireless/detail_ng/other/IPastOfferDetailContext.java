/*
 * Contract for reading the current offer id and its spm string.
 */
package com.alibaba.wireless.detail_ng.other;

public interface IPastOfferDetailContext {
    String getCurrentOfferId();

    String getSpm();
}
