/*
 * Upgrade state for a user grade: an upgrade flag, a grade condition number, a trade type string
 * to show, the current and next WNPrivilegeModel, and an auto-grade status number. Every accessor
 * checks InstrumentAPI.support with its own key against the static $surgeonFlag. When supported,
 * it forwards to surgeon$dispatch; otherwise it uses the field. Setters write the field only in an
 * else branch, so a dispatched call never writes it.
 */
package com.alibaba.wireless.mellerel.mtop.index.model.base.customer;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Getters use the odd keys "1" to "11" and setters the even keys "2" to "12", each setter taking
 * the key after its getter's; a new accessor must pick a key outside that range.
 */
public class WNPrivateUpgrade implements IMTOPDataObject {

    public boolean isUpgrade() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // The dispatched value is cast to Boolean and unboxed, so it must not be null.
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this})).booleanValue();
        }
        return isUpgrade;
    }

    public void setUpgrade(boolean upgrade) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            // Boxed because dispatch arguments travel in an Object array.
            surgeon.surgeon$dispatch("2", new Object[]{this, Boolean.valueOf(upgrade)});
        } else isUpgrade = upgrade;
    }

    public int getGradeCondiction() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            // This getter and getAutoGradeStatus need a non-null Integer from the dispatch, or the
            // unboxing throws NullPointerException.
            return ((Integer) surgeon.surgeon$dispatch("3", new Object[]{this})).intValue();
        }
        return gradeCondiction;
    }

    public void setGradeCondiction(int gradeCondiction) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, Integer.valueOf(gradeCondiction)});
        } else this.gradeCondiction = gradeCondiction;
    }

    public String getShowTradeType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return showTradeType;
    }

    public void setShowTradeType(String showTradeType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, showTradeType});
        } else this.showTradeType = showTradeType;
    }

    public WNPrivilegeModel getCurrentPrivilegeModel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            // Reference results are only cast, so a null from the dispatch, or an unset field,
            // reaches the caller as null.
            return (WNPrivilegeModel) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return currentPrivilegeModel;
    }

    public void setCurrentPrivilegeModel(WNPrivilegeModel currentPrivilegeModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, currentPrivilegeModel});
        } else this.currentPrivilegeModel = currentPrivilegeModel;
    }

    public WNPrivilegeModel getNextPrivilegeModel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (WNPrivilegeModel) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return nextPrivilegeModel;
    }

    public void setNextPrivilegeModel(WNPrivilegeModel nextPrivilegeModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, nextPrivilegeModel});
        } else this.nextPrivilegeModel = nextPrivilegeModel;
    }

    public int getAutoGradeStatus() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return ((Integer) surgeon.surgeon$dispatch("11", new Object[]{this})).intValue();
        }
        return autoGradeStatus;
    }

    public void setAutoGradeStatus(int autoGradeStatus) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, Integer.valueOf(autoGradeStatus)});
        } else this.autoGradeStatus = autoGradeStatus;
    }

    private static transient ISurgeon $surgeonFlag;
    private boolean isUpgrade;
    private int gradeCondiction;
    private String showTradeType;
    /**
     * Both privilege models start null and are replaced as whole references by their setters; this
     * class stores the given object, not a copy.
     */
    private WNPrivilegeModel currentPrivilegeModel;
    private WNPrivilegeModel nextPrivilegeModel;
    /**
     * Zero until set, as is gradeCondiction.
     */
    private int autoGradeStatus;
}
