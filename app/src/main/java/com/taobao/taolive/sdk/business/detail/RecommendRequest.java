package com.taobao.taolive.sdk.business.detail;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request for up to count recommendations of a live room (topic). The answer is a
 * RecommendResponse.
 */
public class RecommendRequest implements IMTOPDataObject {

    private String API_NAME = "mtop.mediaplatform.live.recommend";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    public long count;
    public String topic;
}
