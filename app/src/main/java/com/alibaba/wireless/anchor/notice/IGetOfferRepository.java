/*
 * Implemented by a host activity so ChooseOfferDialog can reach its OfferRepository.
 */
package com.alibaba.wireless.anchor.notice;

public interface IGetOfferRepository {
    public OfferRepository getOfferRepository();
}
