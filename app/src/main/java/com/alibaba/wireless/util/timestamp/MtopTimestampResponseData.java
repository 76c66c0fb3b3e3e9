/*
 * Mtop data object carrying the single long field t, read and written through its getter and
 * setter.
 */
package com.alibaba.wireless.util.timestamp;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTimestampResponseData implements IMTOPDataObject {
    private long t;

    static {
        ReportUtil.addClassCallTime(66485187);
        ReportUtil.addClassCallTime(-350052935);
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }
}
