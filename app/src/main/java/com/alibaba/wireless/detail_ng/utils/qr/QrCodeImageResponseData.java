/*
 * Holds the payload of a QR-code reply, a success flag and a code URL, each behind a getter and
 * setter. Each accessor hands off to the shared $surgeonFlag dispatcher when InstrumentAPI.support
 * accepts its id: "1" and "2" for the flag, "3" and "4" for the URL.
 */
package com.alibaba.wireless.detail_ng.utils.qr;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QrCodeImageResponseData implements IMTOPDataObject {
    // 是否生成成功
    private boolean generateResult;
    /**
     * Defaults to null, and generateResult defaults to false, so an object with neither field set
     * reads as a failed generation without a URL.
     */
    private String codeUrl;

    /**
     * @return generateResult
     */
    public boolean isGenerateResult() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            // The dispatcher's boxed Boolean is unboxed here, so a null return would throw
            // NullPointerException.
            return ((Boolean)$surgeonFlag.surgeon$dispatch("1", new Object[]{this})).booleanValue();
        }
        return generateResult;
    }

    public String getCodeUrl() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String)$surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return codeUrl;
    }

    /**
     * @param generateResult generateResult
     */
    public void setGenerateResult(boolean generateResult) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, Boolean.valueOf(generateResult)});
            return;
        }
        this.generateResult = generateResult;
    }

    public void setCodeUrl(String codeUrl) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, codeUrl});
            return;
        }
        this.codeUrl = codeUrl;
    }
    private static transient ISurgeon $surgeonFlag;
}
