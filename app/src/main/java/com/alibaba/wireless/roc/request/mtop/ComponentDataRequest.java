/*
 * Request data object for a component-data call. It carries public API name, version and flag
 * fields, plus the page, component and parameter strings sent with the call. It meets
 * AliEtagRequest by keeping the ETag string passed to setAliETag and returning it from getAliETag.
 * Both accessors first offer the call to the patch dispatcher.
 */
package com.alibaba.wireless.roc.request.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.support.etag.AliEtagRequest;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ComponentDataRequest implements IMTOPDataObject, AliEtagRequest {
    // hot-patch hook: when a patch supports a method id, the call is dispatched to it
    private static transient ISurgeon $surgeonFlag;

    /**
     * The upper-case fields follow the same API_NAME, VERSION, NEED_ECODE and NEED_SESSION pattern
     * as the other request classes in this package.
     */
    public String API_NAME = "mtop.ali.smartui.getComponentData";

    public String VERSION = "1.0";

    public boolean NEED_ECODE = false;

    public boolean NEED_SESSION = false;

    public String param = null;
    public String pageId = null;

    public String componentIds = null;
    /**
     * Starts null; only setAliETag changes it.
     */
    private String aliETag = null;

    public boolean isGray = false;

	public String componentParams = null;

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
