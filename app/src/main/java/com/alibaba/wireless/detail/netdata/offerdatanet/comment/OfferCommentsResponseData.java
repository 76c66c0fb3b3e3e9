/*
 * Payload of the comments response, wrapping a single OfferCommentModel; implementing
 * IMTOPDataObject marks it as an MTOP data object.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet.comment;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferCommentsResponseData implements IMTOPDataObject {

    /**
     * Stays null until setModel is called.
     */
    private OfferCommentModel model;

    public OfferCommentModel getModel() {
        return model;
    }

    public void setModel(OfferCommentModel model) {
        this.model = model;
    }

}
