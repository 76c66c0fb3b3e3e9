/*
 * Describes the request for offer data: the service name and version in API_NAME and VERSION, two
 * false flags, and the caller-set dataType and argString values. Only the last two have accessors,
 * and each accessor is routed through surgeon$dispatch when its key is supported.
 */
package com.alibaba.wireless.mellerel.mtop.offer.request;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WNOfferMTopRequest implements IMTOPDataObject {

    /**
     * These four are private instance fields with fixed initial values and no accessors, so each
     * request object carries its own copy of the same name, version and flags.
     */
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    private String API_NAME = "mtop.1688.shop.data.get";
    private String VERSION = "1.0";

    private String dataType;
    private String argString;





    public String getDataType() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return dataType;
    }

    public String getArgString() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (String) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        return argString;
    }

    public void setDataType(String dataType) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, dataType});
            return;
        }
        this.dataType = dataType;
    }

    public void setArgString(String argString) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, argString});
            return;
        }
        this.argString = argString;
    }
    private static transient ISurgeon $surgeonFlag;
}
