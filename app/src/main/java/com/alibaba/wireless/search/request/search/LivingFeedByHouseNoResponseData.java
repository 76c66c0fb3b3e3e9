/*
 * Data object for an MTOP response whose only field is the returned target URL string.
 */
package com.alibaba.wireless.search.request.search;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LivingFeedByHouseNoResponseData implements IMTOPDataObject {
    public String targetUrl;
}
