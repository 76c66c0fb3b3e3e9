/*
 * Request data object for a call that lists template URLs. It carries only the API name, version
 * and two flags, with no parameters of its own. Its ETag field is filled by setAliETag and read
 * back by getAliETag, and each accessor first offers the call to the patch dispatcher.
 */
package com.alibaba.wireless.roc.request.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.support.etag.AliEtagRequest;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TemplateUrlsRequest implements IMTOPDataObject, AliEtagRequest {
    // hot-patch hook: when a patch supports a method id, the call is dispatched to it
    private static transient ISurgeon $surgeonFlag;

    public String API_NAME = "mtop.ali.1688.smartui.listcdnurl";

    public String VERSION = "1.0";

    public boolean NEED_ECODE = false;

    public boolean NEED_SESSION = false;
    /**
     * Null until setAliETag runs, so getAliETag can return null.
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
