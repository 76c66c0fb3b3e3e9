/*
 * Holds one credit installment option as a serializable bean: string fields for content,
 * promotion, interest amounts, error message, pay channel and installment code, plus an
 * availability flag and a select status. setAvaliable keeps the two coupled by resetting
 * selectStatus to STATUS_UN_SELECT or STATUS_UN_AVAILABLE, so a status set earlier through
 * setSelectStatus is lost. Each accessor first asks InstrumentAPI whether the static $surgeonFlag
 * supports its id and, if so, dispatches instead of running its own body.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet.sku;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

public class SkuCreditInstallmentInfo implements Serializable {
    /**
     * Static hook checked by every accessor; each of the ids 1 to 19 names one method here, with 5
     * belonging to setAvaliable.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Select status values: 1 selected, 0 not selected, -1 unavailable. setAvaliable only writes 0
     * or -1, so a status of 1 can only come from setSelectStatus.
     */
    public static final int STATUS_SELECT = 1;
    public static final int STATUS_UN_SELECT = 0;
    public static final int STATUS_UN_AVAILABLE = -1;

    private String creditInstallmentContent;
    private String promotionName;
    /**
     * The interest amounts are stored and returned as strings, and nothing here parses them.
     */
    private String actualAmountInterest;
    /**
     * Defaults to 0 (STATUS_UN_SELECT) before any setter runs, so a fresh instance reads as
     * unselected even though avaliable starts false.
     */
    private int selectStatus;
    private String originAmountInterest;

    private String promotionDesc;

    /**
     * Its value reaches callers only through getSelectStatus, which setAvaliable updates together
     * with this field.
     */
    private boolean avaliable;
    private String errorMessage;

    private String payChannel;
    private String installmentCode;

    public String getActualAmountInterest() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String)surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return actualAmountInterest;
    }

    public String getCreditInstallmentContent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String)surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return creditInstallmentContent;
    }

    public String getErrorMessage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (String)surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        return errorMessage;
    }

    public String getInstallmentCode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            return (String)surgeon.surgeon$dispatch("18", new Object[]{this});
        }
        return installmentCode;
    }

    public String getOriginAmountInterest() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (String)surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return originAmountInterest;
    }

    public String getPayChannel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return (String)surgeon.surgeon$dispatch("16", new Object[]{this});
        }
        return payChannel;
    }

    public String getPromotionDesc() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (String)surgeon.surgeon$dispatch("12", new Object[]{this});
        }
        return promotionDesc;
    }

    public String getPromotionName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (String)surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        return promotionName;
    }

    /**
     * Returns -1, 0 or 1 when the status comes from setAvaliable or the constants, but
     * setSelectStatus stores any int unchecked.
     */
    public int getSelectStatus() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (int)surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return selectStatus;
    }

    public void setActualAmountInterest(String actualAmountInterest) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, actualAmountInterest});
            return;
        }
        this.actualAmountInterest = actualAmountInterest;
    }

    public void setAvaliable(boolean avaliable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            // On the dispatched path, neither avaliable nor selectStatus is changed here.
            surgeon.surgeon$dispatch("5", new Object[]{this, avaliable});
            return;
        }
        this.avaliable = avaliable;
        // Availability overrides any earlier selection: for example, status 1 followed by
        // setAvaliable(true) becomes 0, and setAvaliable(false) gives -1. When both are set,
        // setAvaliable must run before setSelectStatus for a selected status of 1 to survive.
        if (avaliable) {
            selectStatus = STATUS_UN_SELECT;
        } else {
            selectStatus = STATUS_UN_AVAILABLE;
        }
    }

    public void setCreditInstallmentContent(String creditInstallmentContent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, creditInstallmentContent});
            return;
        }
        this.creditInstallmentContent = creditInstallmentContent;
    }

    public void setErrorMessage(String errorMessage) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, errorMessage});
            return;
        }
        this.errorMessage = errorMessage;
    }

    public void setInstallmentCode(String installmentCode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this, installmentCode});
            return;
        }
        this.installmentCode = installmentCode;
    }

    public void setOriginAmountInterest(String originAmountInterest) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, originAmountInterest});
            return;
        }
        this.originAmountInterest = originAmountInterest;
    }

    public void setPayChannel(String payChannel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this, payChannel});
            return;
        }
        this.payChannel = payChannel;
    }

    public void setPromotionDesc(String promotionDesc) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, promotionDesc});
            return;
        }
        this.promotionDesc = promotionDesc;
    }

    public void setPromotionName(String promotionName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, promotionName});
            return;
        }
        this.promotionName = promotionName;
    }

    /**
     * No range check and no update to avaliable, so a status of 1 can coexist with avaliable set
     * to false.
     */
    public void setSelectStatus(int selectStatus) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, selectStatus});
            return;
        }
        this.selectStatus = selectStatus;
    }
}
