/*
 * Groups a title with a list of CouponModel entries as an MTOP data object. Each CouponModel in
 * turn holds its own CouponDisplayInfo list, giving a three-level nesting of title, coupon and
 * display entry. The accessors use the same dispatch check as the other models, with ids "1" to
 * "4".
 */
package com.alibaba.wireless.detail.netdata.offerdatanet;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CouponListModel implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    private List<CouponModel> couponList;
    private String title;

    public String getTitle() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.title;
    }

    public void setTitle(String title) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, title});
            return;
        }
        this.title = title;
    }

    /**
     * Returns the stored list reference itself, or null if it was never set. Callers should check
     * for null before iterating, and changes made to the returned list show up in this model.
     */
    public List<CouponModel> getCouponList() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (List) iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.couponList;
    }

    public void setCouponList(List<CouponModel> couponList) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, couponList});
            return;
        }
        this.couponList = couponList;
    }
}
