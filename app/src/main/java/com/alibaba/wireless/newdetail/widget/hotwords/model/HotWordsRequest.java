/*
 * MTOP data object that describes the hot-words recommend request. It carries the API name and
 * version, and sets the authentication, session and mock flags all to false. The params field
 * holds the per-offer HotWordsParam.
 */
package com.alibaba.wireless.newdetail.widget.hotwords.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 热词请求
 */
public class HotWordsRequest implements IMTOPDataObject {


    /**
     * 接口地址
     */
    public String API_NAME = "mtop.relationrecommend.WirelessRecommend.recommend";

    /**
     * 接口版本
     */
    public String VERSION = "2.0";

    /**
     * 是否需要鉴权
     */
    public boolean NEED_ECODE = false;

    /**
     * 是否需要登录
     */
    public boolean NEED_SESSION = false;

    /**
     * 是否使用mock请求
     */
    public boolean MOCK_DATA = false;

    /**
     * 接口返回中用户数据字段的key
     */
    public String RESPONSE_DATA_KEY = "";

    public final String appId = "YOUR_APP_ID";

    /**
     * 请求参数，见 {@link HotWordsParam}
     */
    public HotWordsParam params;
}
