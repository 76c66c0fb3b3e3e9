/*
 * Payload of the live-feed lookup: one public targetUrl field that starts null.
 */
package com.alibaba.wireless.v5.request.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LivingFeedByHouseNoResponseData implements IMTOPDataObject {

    public String targetUrl;

}
