/*
 * Builds the request object for the recommendation MTOP call: a fixed API name, version and flags,
 * plus the parameter model.
 */
package com.alibaba.wireless.guess.cyberv2.repo;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RecommendRequest implements IMTOPDataObject {

    private static transient ISurgeon $surgeonFlag;

    public RecParamsModel params;

    public String API_NAME = "mtop.relationrecommend.WirelessRecommend.recommend";

    public String VERSION = "2.0";

    public boolean NEED_ECODE = false;

    public boolean NEED_SESSION = false;

    public boolean MOCK_DATA = false;

    public String RESPONSE_DATA_KEY = "";

    /**
     * Private, so instances come only from build.
     */
    private RecommendRequest() {

    }

    /**
     * Stores the given model reference as-is, so later changes to that model show up in the
     * request; a null model leaves params null.
     */
    public static RecommendRequest build(RecParamsModel model) {
        final ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (RecommendRequest) iSurgeon.surgeon$dispatch("1", new Object[]{model});
        }
        RecommendRequest result = new RecommendRequest();
        result.params = model;
        return result;
    }

    /**
     * Fixed identifier string carried with every request.
     */
    public final String appId = "RECOMMEND_APP_ID";
}
