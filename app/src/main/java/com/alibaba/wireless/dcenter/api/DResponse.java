/*
 * Response envelope usable as an MTOP data object; its defaults describe a successful empty reply,
 * with success true, code 200, blank error fields and data set to an empty JSON object.
 */
package com.alibaba.wireless.dcenter.api;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DResponse implements IMTOPDataObject {
    /**
     * 一般有错误码时有值
     */
    public String[] ret;
    public String api;
    public String v;
    /**
     * 是否成功
     */
    public boolean success = true;
    /**
     * http status code. 304,200
     */
    public int responseCode = 200;
    /**
     * 错误码
     */
    public String errCode = "";
    /**
     * 错误消息，可直接给用户看
     */
    public String errMsg = "";

    /**
     * json 内容，可转 JSONObject
     */
    public String data = "{}";
}
