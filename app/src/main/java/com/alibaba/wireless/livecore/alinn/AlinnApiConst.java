/*
 * Holds mtop API names for the live demand lookups and result posts, and builds MtopApi
 * descriptors from a name, a version and two flags.
 */
package com.alibaba.wireless.livecore.alinn;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;

public class AlinnApiConst {

    public static String GET_DEMAND_OFFER_INFO_BY_LIVE_ID = "mtop.alibaba.wireless.live.demand.getDemandOfferInfoByLiveId";
    public static String GET_DEMAND_OFFER_INFO_BY_OFFER_ID = "mtop.alibaba.wireless.live.demand.getDemandOfferInfoByOfferId";
    public static String GET_DEMAND_OFFER_INFO_BATCH = "mtop.alibaba.wireless.live.demand.getDemandOfferInfoBatch";
    public static String POST_INTELLIGENT_RESULT = "mtop.alibaba.wireless.live.demand.postIntelligentResult";
    public static String LOG_INTELLIGENT_RESULT = "mtop.alibaba.wireless.live.demand.logIntelligentResult";
    public static String OPSIN_RESULT = "mtop.alibaba.cbu.wprc.content.record";

    /**
     * Defaults to version "1.0" with ecode and session both false.
     */
    public static MtopApi apiDefine(String name) {
        return apiDefine(name, "1.0", false, false);
    }

    /**
     * Fixes the version at "1.0" and passes the caller's flags on.
     */
    public static MtopApi apiDefine(String name, boolean ecode, boolean session) {
        return apiDefine(name, "1.0", ecode, session);
    }


    /**
     * Copies the arguments straight into the descriptor fields with no checks, so a null name or
     * version is stored as given.
     */
    public static MtopApi apiDefine(String name, String version, boolean ecode, boolean session) {
        MtopApi apiRequest = new MtopApi();
        apiRequest.API_NAME = name;
        apiRequest.VERSION = version;
        apiRequest.NEED_ECODE = ecode;
        apiRequest.NEED_SESSION = session;
        return apiRequest;
    }
}
