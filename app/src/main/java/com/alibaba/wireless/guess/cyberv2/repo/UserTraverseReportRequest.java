/*
 * Declares a request object for the same recommend API and version as RecommendRequest, but with a
 * string map as params and its own fixed appId.
 */
package com.alibaba.wireless.guess.cyberv2.repo;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 用户遍历上报
 */
public class UserTraverseReportRequest implements IMTOPDataObject {

    /** 接口名称 */
    public String API_NAME = "mtop.relationrecommend.WirelessRecommend.recommend";

    /** 版本号 */
    public String VERSION = "2.0";

    /** 是否需要登录 */
    public boolean NEED_ECODE = false;

    /** 是否需要sid */
    public boolean NEED_SESSION = false;

    /** 是否使用mock数据 */
    public boolean MOCK_DATA = false;

    /** 结果的key */
    public String RESPONSE_DATA_KEY = "";

    /** 参数 */
    public Map<String, String> params;

    /**
     * The appId is the only constant that differs from the recommendation request.
     */
    public final String appId = "TRAVERSE_REPORT_APP_ID";
}
