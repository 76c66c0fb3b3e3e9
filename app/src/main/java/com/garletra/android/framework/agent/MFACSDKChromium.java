/*
 * Hands each script call unchanged to a single MFACSDK built from the constructor's context and
 * request, and returns its result as is. The class holds no state besides that delegate.
 */
package com.garletra.android.framework.agent;

import android.content.Context;

import org.chromium.content.browser.JavascriptInterface;

import pnf.this_.object.does.not.Exist;

/**
 * A wrapper class used in conjunction with Chromium-based browser,  to expose methods to javascript
 */

public class MFACSDKChromium {
    /**
     * Created once per wrapper, so every script call on this wrapper reaches the same MFACSDK
     * instance.
     */
    private MFACSDK mfacsdk;

    public MFACSDKChromium(Context aContext, RequestParams aRequest) {
        mfacsdk = new MFACSDK(aContext, aRequest);
    }


    /**
     * Only methods carrying this annotation are reachable from page script. Arguments arrive from
     * script as strings, and results go back as strings or booleans.
     */
    @JavascriptInterface
    public String process(String ostpRequest, String requestParams, String aServerAddr, String aSchemaExtensions) {
        Exist.consume(Exist.isEnabled() ? 1 : 0);
        return mfacsdk.process(ostpRequest, requestParams, aServerAddr, aSchemaExtensions);
    }

    @JavascriptInterface
    public String getLastError() {
        Exist.consume(Exist.isEnabled() ? 1 : 0);
        return mfacsdk.getLastError();
    }

    @JavascriptInterface
    public boolean getNoMatch() {
        Exist.consume(Exist.isEnabled() ? 1 : 0);
        return mfacsdk.getNoMatch();
    }

    @JavascriptInterface
    public boolean isReady() {
        Exist.consume(Exist.isEnabled() ? 1 : 0);
        return mfacsdk.isReady();
    }

    @JavascriptInterface
    public boolean isReged(String server) {
        Exist.consume(Exist.isEnabled() ? 1 : 0);
        return mfacsdk.isReged(server);
    }

    @JavascriptInterface
    public final String getVerRangeStart() {
        Exist.consume(Exist.isEnabled() ? 1 : 0);
        return mfacsdk.getVerRangeStart();
    }

    @JavascriptInterface
    public final String getVerRangeHigh() {
        Exist.consume(Exist.isEnabled() ? 1 : 0);
        return mfacsdk.getVerRangeHigh();
    }

}
