/*
 * MTOP request data object: the uppercase fields hold the API name, version and ECODE/session
 * flags, and urls carries the request's input.
 */
package com.alibaba.wireless.roc.request.mtop;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 组件Rx.js加载请求
 *
 */
public class ComponentRxRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.ali.1688.smartui.geturlcontent";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;

    /**
     * Null until a caller assigns the list of URLs.
     */
    public List<String> urls = null;
}
