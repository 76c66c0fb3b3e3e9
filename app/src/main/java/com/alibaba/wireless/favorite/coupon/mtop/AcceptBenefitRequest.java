/*
 * Request data object for the MTOP SDK naming the accept-benefit API, version 1.0, with one
 * invitation id as payload.
 */
package com.alibaba.wireless.favorite.coupon.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AcceptBenefitRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.1688.buyertools.favorite.acceptBenefit";
    public String VERSION = "1.0";

    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    /**
     * Stays 0 unless a caller assigns the invitation id.
     */
    public long invitationId = 0;
}
