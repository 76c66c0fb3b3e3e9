/*
 * MTOP request data object that fixes its API name, version and flags, and carries an offer id and
 * URL parameters the caller fills in.
 */
package com.alibaba.wireless.detail_dx.bizserviceimp.commission;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CommissionRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.alibaba.wireless.microsupply.applets.create.cyrelation";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    public String offerId;
    public String urlParams;

}
