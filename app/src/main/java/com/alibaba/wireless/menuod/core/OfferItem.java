/*
 * Pairs an offer id with optional tracking info for paging.
 */
package com.alibaba.wireless.menuod.core;

import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;

public class OfferItem {
    public String offerId;

    public TrackInfoDo trackInfoDo;
}
