/*
 * Request data object for a page-data call, whose public API, version, flag, gray, param and url
 * fields are set directly by callers. It stores the ETag string required by AliEtagRequest. Both
 * ETag accessors first offer the call to the patch dispatcher.
 */
package com.alibaba.wireless.roc.request.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.support.etag.AliEtagRequest;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PageDataRequest implements IMTOPDataObject, AliEtagRequest {
    // hot-patch hook: when a patch supports a method id, the call is dispatched to it
    private static transient ISurgeon $surgeonFlag;

    public String API_NAME = "mtop.ali.1688.smartui.geturldata";

    public String VERSION = "1.0";

    public boolean NEED_ECODE = false;

    public boolean NEED_SESSION = false;

    public boolean isGray = false;

    /**
     * Starts as an empty string, while url below starts as null.
     */
    public String param = "";

    public String url;

    /**
     * Null until setAliETag runs; changed only through that setter.
     */
    private String aliETag = null;

    public String getAliETag() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return aliETag;
    }

    @Override
    public void setAliETag(String eTagJson) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, eTagJson});
            return;
        }
        this.aliETag = eTagJson;
    }

}
