/*
 * Describes one call to the gateway API. Passed to MtopParamUtil.buildMtopRequest, the four
 * upper-case fields configure the request, with the private NEED_SESSION still read by reflection,
 * and the other non-null fields become data params.
 */
package com.alibaba.wireless.newdetail.model;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.IMTOPDataObject;

@SuppressWarnings({"checkstyle:MemberName", "checkstyle:JavadocVariable"})
public class NewDetailDataRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.mbox.fc.common.gateway";
    public String VERSION = "2.0";
    public boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    public JSONObject params;
    public final String fcGroup = "cbu-content-sev";
    public final String fcName = "new-miniod";
    public final String serviceName = "NewDetailService";
    /**
     * 是否使用灰度代码
     */
    public boolean isGray = false;
}
