/*
 * Holds a result page button's label, type and link as plain fields with no defaults or checks, so
 * each getter may return null. TYPE_LINK is a button type value that callers can compare with
 * btnType.
 */
package com.alibaba.wireless.v5.detail.netdata.offerdatanet;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * <pre>
 * Support detail result page {MTOP_API_NEW_DETAIL_DX button information.
 * </pre>
 */

public class OfferResultButtonModel implements Serializable, IMTOPDataObject {
    public static final String TYPE_LINK = "href";
    private String btnContent;
    private String btnType;
    private String btnLink;

    public String getBtnContent() {
        return btnContent;
    }

    public void setBtnContent(String btnContent) {
        this.btnContent = btnContent;
    }

    public String getBtnType() {
        return btnType;
    }

    public void setBtnType(String btnType) {
        this.btnType = btnType;
    }

    public String getBtnLink() {
        return btnLink;
    }

    public void setBtnLink(String btnLink) {
        this.btnLink = btnLink;
    }
}
