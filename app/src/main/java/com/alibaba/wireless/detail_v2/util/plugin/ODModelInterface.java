/*
 * Lets an implementer expose the OfferModel it holds.
 */
package com.alibaba.wireless.detail_v2.util.plugin;

import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;

public interface ODModelInterface {
    OfferModel getOfferModel();
}
