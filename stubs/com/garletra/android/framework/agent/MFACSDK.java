// Stand-in for the FIDO client SDK class com.garletra.android.framework.agent.MFACSDK: the authenticator client that
// MFACSDKChromium exposes to page scripts. No authenticator is here: it is never ready, nothing is registered, a request
// is not processed (null) and there is no last error or version range.
package com.garletra.android.framework.agent;

import android.content.Context;

public class MFACSDK {

    public MFACSDK(Context context, RequestParams request) {
    }

    public String process(String ostpRequest, String requestParams, String serverAddr, String schemaExtensions) {
        return null;
    }

    public String getLastError() {
        return "";
    }

    public boolean getNoMatch() {
        return false;
    }

    public boolean isReady() {
        return false;
    }

    public boolean isReged(String server) {
        return false;
    }

    public String getVerRangeStart() {
        return "";
    }

    public String getVerRangeHigh() {
        return "";
    }
}
