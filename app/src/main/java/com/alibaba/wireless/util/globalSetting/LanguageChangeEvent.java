/*
 * Carries a language code fixed at construction; getLanguageCode returns it unless the
 * $surgeonFlag hook accepts id "1", in which case the dispatched result is returned.
 */
package com.alibaba.wireless.util.globalSetting;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class LanguageChangeEvent {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Package-private, so code in this package can read it directly.
     */
    String languageCode;

    public LanguageChangeEvent(String _languageCode) {
        this.languageCode = _languageCode;
    }

    public String getLanguageCode() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (java.lang.String)
                    iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }

        return languageCode;
    }
}
