/*
 * Map-based request holding an API name, version and two flags, and keeping the ETag passed in
 * through AliEtagRequest so getAliETag can return it.
 */
package com.alibaba.wireless.weex.module.stream;

import com.alibaba.wireless.net.support.etag.AliEtagRequest;

import java.util.HashMap;

public class AliWeexEtagMtopApi extends HashMap implements AliEtagRequest {
    public String API_NAME = "";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;

    @Override
    public void setAliETag(String s) {
        aliETag = s;
    }

    private String aliETag = null;

    public String getAliETag() {
        return this.aliETag;
    }
}
