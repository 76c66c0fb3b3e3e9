package com.alibaba.wireless.mellerel.mtop.index.model.base.shop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Shows whether the shop has a mellerel opened and in what state. The keys given to
 * surgeon$dispatch are unique only within this class.
 */
public class WNStatus implements IMTOPDataObject {

    private static transient ISurgeon $surgeonFlag;

    /**
     * Compared case-sensitively against mellerelStatus by WNStatusResult.isWNEnable, so only the
     * exact lowercase "enable" counts as open.
     */
    public static final String WN_STATUS_ENABLE = "enable";

    /**
     * 是否已开通无名小站
     */
    private boolean hasMellerel;

    /**
     * 授权来源
     */
    private String openMellerelFrom;

    /**
     * 无名小站的开通状态，开通时为enable
     */
    private String mellerelStatus;

    public String getOpenMellerelFrom() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
        }
        return openMellerelFrom;
    }

    public String getMellerelStatus() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (String) $surgeonFlag.surgeon$dispatch("5",new Object[]{this});
        }
        return mellerelStatus;
    }

    public boolean isHasMellerel() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("3",new Object[]{this});
        }
        return hasMellerel;
    }

    public void setHasMellerel(boolean hasMellerel) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4",new Object[]{this,hasMellerel});
            return;
        }
        this.hasMellerel = hasMellerel;
    }

    public void setOpenMellerelFrom(String openMellerelFrom) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this,openMellerelFrom});
            return;
        }
        this.openMellerelFrom = openMellerelFrom;
    }

    /**
     * The parameter is spelled winportstatus, but it is stored in mellerelStatus.
     */
    public void setMellerelStatus(String winportstatus) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6",new Object[]{this,winportstatus});
            return;
        }
        this.mellerelStatus = winportstatus;
    }
}
