/*
 * Holds a list of credit installment options as a serializable MTOP data object: the
 * SkuCreditInstallmentInfo entries, a selected index into them, and flags for whether installment
 * is open and whether an error tip shows. The fields are independent, and nothing here ties
 * selectedIndex to the list's size or to each entry's selectStatus. Every accessor first checks
 * InstrumentAPI.support for its id on the static $surgeonFlag and dispatches when that id is
 * supported.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet.sku;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SkuCreditInstallmentModel implements IMTOPDataObject, Serializable {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Defaults to 0, which points at the first entry even when the list is null or empty, so
     * callers must check bounds before indexing with it.
     */
    private int selectedIndex;

    private boolean isOpenCreditInstallment;

    private boolean isShowErrorTip;

    /**
     * Stored and returned by reference, so edits made through the getter change this model's list;
     * the field is null until it is set.
     */
    private List<SkuCreditInstallmentInfo> creditInstallmentInfo;

    public List<SkuCreditInstallmentInfo> getCreditInstallmentInfo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (List)surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return creditInstallmentInfo;
    }

    public int getSelectedIndex() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (int)surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return selectedIndex;
    }

    public boolean isOpenCreditInstallment() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (boolean)surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return isOpenCreditInstallment;
    }

    public boolean isShowErrorTip() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (boolean)surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return isShowErrorTip;
    }

    public void setCreditInstallmentInfo(List<SkuCreditInstallmentInfo> creditInstallmentInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, creditInstallmentInfo});
            return;
        }
        this.creditInstallmentInfo = creditInstallmentInfo;
    }

    public void setOpenCreditInstallment(boolean openCreditInstallment) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, openCreditInstallment});
            return;
        }
        isOpenCreditInstallment = openCreditInstallment;
    }

    /**
     * Accepts any int, negatives included, with no check against creditInstallmentInfo.
     */
    public void setSelectedIndex(int selectedIndex) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, selectedIndex});
            return;
        }
        this.selectedIndex = selectedIndex;
    }

    public void setShowErrorTip(boolean showErrorTip) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, showErrorTip});
            return;
        }
        isShowErrorTip = showErrorTip;
    }
}
