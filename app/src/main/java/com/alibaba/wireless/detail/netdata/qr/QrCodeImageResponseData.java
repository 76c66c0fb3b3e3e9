/*
 * Result payload holding a generateResult flag and a codeUrl string, both filled through setters;
 * the flag stays false and the string null until they are set.
 */
package com.alibaba.wireless.detail.netdata.qr;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QrCodeImageResponseData implements IMTOPDataObject {

    private boolean generateResult;
    private String codeUrl;


    public boolean isGenerateResult() {
        return generateResult;
    }

    public void setGenerateResult(boolean generateResult) {
        this.generateResult = generateResult;
    }

    public String getCodeUrl() {
        return codeUrl;
    }

    public void setCodeUrl(String codeUrl) {
        this.codeUrl = codeUrl;
    }
}
