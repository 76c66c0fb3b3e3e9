/*
 * Payload holder for a token refresh response: one map from string keys to Sd values, read and
 * written through getData and setData, each of which first offers the call to $surgeonFlag.
 */
package com.alibaba.wireless.plugin.pkg.net;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.plugin.bridge.netchannel.secret.Sd;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TokenRefreshData implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Package-private with no initializer, so it is null until setData runs or code in this
     * package fills it directly.
     */
    Map<String, Sd> data;

    public Map<String, Sd> getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Map) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return data;
    }

    public void setData(Map<String, Sd> data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }
        this.data = data;
    }
}
