/*
 * Holds one error entry, a code and a message, as an MTOP data object. Each accessor first asks
 * InstrumentAPI whether the class-wide hook in $surgeonFlag handles that accessor's key. If it
 * does, the call is routed there; otherwise the method reads or writes the plain field.
 */
package com.alibaba.wireless.detail.netdata.cartdata;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AddCartErrorModel implements IMTOPDataObject {
    /**
     * The field is static, so one hook serves every instance, and transient keeps it out of Java
     * serialization.
     */
    private static transient ISurgeon $surgeonFlag;
    private String code;
    private String msg;

    public String getCode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // Keys are unique per method within this class: code uses 1 and 2, and msg uses 3 and
            // 4.
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return code;
    }

    public String getMsg() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return msg;
    }

    public void setCode(String code) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, code});
            return;
        }
        this.code = code;
    }

    public void setMsg(String msg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, msg});
            return;
        }
        this.msg = msg;
    }
}
