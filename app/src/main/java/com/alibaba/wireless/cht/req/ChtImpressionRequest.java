/*
 * Request object for an mtop call, whose fields hold the API name, version, component id, method
 * name, raw params string, and ecode and session flags that start off.
 */
package com.alibaba.wireless.cht.req;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ChtImpressionRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.taobao.widgetService.getJsonComponent";

    public String VERSION = "1.0";

    public String cid = "queryChtPointViews:queryChtPointViews";
    // ecode 是否入参
    public boolean NEED_ECODE = false;

    // 原始入参
    public String params;
    // 是否需要自动登录
    private boolean NEED_SESSION = false;

    // 自定义入参
    public String methodName = "execute";


}
