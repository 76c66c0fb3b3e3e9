/*
 * Holds a single long id as an MTOP data object, read and written through one getter and setter
 * pair.
 */
package com.alibaba.wireless.v5.detail.netdata.offerdatanet;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TempActivityModel implements IMTOPDataObject{

    /* * 津贴id*/
    private long jzCouponId;

    /**
     * Returns 0 when the id was never set, since a long field starts at zero.
     */
    public long getJzCouponId() {
        return jzCouponId;
    }

    public void setJzCouponId(long jzCouponId) {
        this.jzCouponId = jzCouponId;
    }
}
