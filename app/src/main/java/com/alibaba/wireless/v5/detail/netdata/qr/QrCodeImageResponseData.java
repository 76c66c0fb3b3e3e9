/*
 * Result of a QR code request: a success flag and the address of the generated image.
 */
package com.alibaba.wireless.v5.detail.netdata.qr;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QrCodeImageResponseData implements IMTOPDataObject{

    /**
     * Defaults to false, so a missing value reads as a failed generation.
     */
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
