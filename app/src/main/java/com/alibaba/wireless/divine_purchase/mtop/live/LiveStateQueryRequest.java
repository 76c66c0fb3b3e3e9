/*
 * Request parameters for the batch live-state query: offerIds holds the comma-joined cargo
 * identities, and the other fields name the API, its version and its flags.
 */
package com.alibaba.wireless.divine_purchase.mtop.live;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveStateQueryRequest implements IMTOPDataObject {
    public String offerIds;

    public String API_NAME = "mtop.alibaba.wireless.live.batchQueryLiveOrVideoByOfferIda";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
}
