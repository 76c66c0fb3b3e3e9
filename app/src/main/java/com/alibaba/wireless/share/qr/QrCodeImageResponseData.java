/*
 * Carries the payload of a QR code response: a URL string for the generated image and a result
 * flag. The two fields are read and written only through the four accessors, and each accessor can
 * be rerouted through its own $surgeonFlag key.
 */
package com.alibaba.wireless.share.qr;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QrCodeImageResponseData implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Until a setter runs, codeUrl is null and generateResult is false.
     */
    private String codeUrl;//生成的二维码图片地址
    private boolean generateResult;//成功与否

    public String getCodeUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return codeUrl;
    }

    public boolean isGenerateResult() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return generateResult;
    }

    public void setCodeUrl(String codeUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, codeUrl});
            return;
        }
        this.codeUrl = codeUrl;
    }

    public void setGenerateResult(boolean generateResult) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, generateResult});
            return;
        }
        this.generateResult = generateResult;
    }
}
