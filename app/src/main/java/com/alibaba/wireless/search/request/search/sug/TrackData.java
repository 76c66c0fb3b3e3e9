/*
 * Holds tracking strings sent with suggestion results, arranged as click and exposure pairs: one
 * unprefixed pair plus pairs under the sp, sw and qp prefixes. Every field is a plain string that
 * stays null until set, and each has a matching getter and setter that neither checks nor parses
 * it.
 */
package com.alibaba.wireless.search.request.search.sug;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class TrackData {

    /**
     * clickInfo and exposeInfo form the unprefixed pair; each prefixed field below follows the
     * same click/expose split, though they are declared in mixed order.
     */
    private String clickInfo;

    private String exposeInfo;


    private String spClickInfo;

    private String swExposeInfo;

    private String qpClickInfo;

    private String qpExposeInfo;

    private String swClickInfo;

    private String spExposeInfo;

    static {
        ReportUtil.addClassCallTime(-1363590085);
    }

    public String getSpClickInfo() {
        return spClickInfo;
    }

    public void setSpClickInfo(String spClickInfo) {
        this.spClickInfo = spClickInfo;
    }

    public String getSwExposeInfo() {
        return swExposeInfo;
    }

    public void setSwExposeInfo(String swExposeInfo) {
        this.swExposeInfo = swExposeInfo;
    }

    public String getQpClickInfo() {
        return qpClickInfo;
    }

    public void setQpClickInfo(String qpClickInfo) {
        this.qpClickInfo = qpClickInfo;
    }

    public String getExposeInfo() {
        return exposeInfo;
    }

    public void setExposeInfo(String exposeInfo) {
        this.exposeInfo = exposeInfo;
    }

    public String getClickInfo() {
        return clickInfo;
    }

    public void setClickInfo(String clickInfo) {
        this.clickInfo = clickInfo;
    }

    public String getSwClickInfo() {
        return swClickInfo;
    }

    public void setSwClickInfo(String swClickInfo) {
        this.swClickInfo = swClickInfo;
    }

    public String getSpExposeInfo() {
        return spExposeInfo;
    }

    public void setSpExposeInfo(String spExposeInfo) {
        this.spExposeInfo = spExposeInfo;
    }

    public String getQpExposeInfo() {
        return qpExposeInfo;
    }

    public void setQpExposeInfo(String qpExposeInfo) {
        this.qpExposeInfo = qpExposeInfo;
    }
}
