/*
 * Holds three string values, an access token, a refresh token and a secret key, as a simple bean
 * with one getter and one setter each. Setters store whatever they receive, including null, with
 * no checks, and getters return the stored reference. Every accessor first offers the call to the
 * static $surgeonFlag hook and returns early when it takes over.
 */
package com.alibaba.wireless.plugin.bridge.netchannel.secret;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class Sd {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Null until setAccessToken is called; the other two fields likewise stay null until their
     * setters run.
     */
    private String accessToken;

    private String refreshToken;

    private String secretKey;

    public String getAccessToken() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return accessToken;
    }

    public String getRefreshToken() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return refreshToken;
    }

    public String getSecretKey() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return secretKey;
    }

    public void setAccessToken(String accessToken) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, accessToken});
            return;
        }
        this.accessToken = accessToken;
    }

    public void setRefreshToken(String refreshToken) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, refreshToken});
            return;
        }
        this.refreshToken = refreshToken;
    }

    public void setSecretKey(String secretKey) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, secretKey});
            return;
        }
        this.secretKey = secretKey;
    }


}
