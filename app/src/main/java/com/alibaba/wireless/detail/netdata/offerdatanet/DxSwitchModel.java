/*
 * Holds a content text and a button text as an MTOP data object. Each getter and setter first asks
 * InstrumentAPI.support whether the shared static ISurgeon handles its id, "1" to "4". If it does,
 * the call is returned or forwarded through surgeon$dispatch; otherwise it reads or writes the
 * field directly.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DxSwitchModel implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    private String btnText;
    private String content;

    public String getContent() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.content;
    }

    public void setContent(String content) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, content});
            return;
        }
        this.content = content;
    }

    /**
     * Returns null when no button text was set; the model itself supplies no default.
     */
    public String getBtnText() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (String) iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.btnText;
    }

    public void setBtnText(String btnText) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, btnText});
            return;
        }
        this.btnText = btnText;
    }
}
