package com.alibaba.wireless.mellerel.mtop.index.model.base.shop;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Holds a dataType label and the WNStatus content, and combines the two status fields into a
 * single enabled flag.
 */
public class WNStatusResult implements IMTOPDataObject {

    private static transient ISurgeon $surgeonFlag;

    private String dataType;
    private WNStatus content;

    public String getDataType() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
        }
        return dataType;
    }

    public void setDataType(String dataType) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this,dataType});
            return;
        }
        this.dataType = dataType;
    }

    public WNStatus getContent() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (WNStatus) $surgeonFlag.surgeon$dispatch("3",new Object[]{this});
        }
        return content;
    }

    public void setContent(WNStatus content) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4",new Object[]{this,content});
            return;
        }
        this.content = content;
    }

    /**
     * The mellerel counts as enabled only when content is present, hasMellerel is true and
     * mellerelStatus equals "enable". If any one of these fails the result is false.
     */
    public boolean isWNEnable() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("5",new Object[]{this});
        }
        // The local variable shadows the field. It reads through getContent, so a dispatched
        // override of that getter applies here too.
        WNStatus content = getContent();
        // If the payload lacks content, report disabled instead of throwing.
        if (content == null) {
            return false;
        }
        // TextUtils.equals treats a null mellerelStatus as not equal, so a null status gives false.
        return content.isHasMellerel() && TextUtils.equals(WNStatus.WN_STATUS_ENABLE, content.getMellerelStatus());
    }
}
