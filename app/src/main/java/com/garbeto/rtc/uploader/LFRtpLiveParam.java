/*
 * Plain holder for one live upload session's parameters: context, identity and auth strings,
 * endpoint, target video bit rate, log level and extra options, in package-private fields set once
 * with no checks.
 */
package com.garbeto.rtc.uploader;

import android.content.Context;

public class LFRtpLiveParam {

    public LFRtpLiveParam(Context context, String appId, String token, String alias, String lapiUrl, String uid, int videoBps, int logLevel, String extraParam, int lapiVersion) {
        this.context = context;
        this.appId = appId;
        this.token = token;
        this.alias = alias;
        this.lapiUrl = lapiUrl;
        this.uid = uid;
        this.videoBps = videoBps;
        this.logLevel = logLevel;
        this.extraParam = extraParam;
        this.lapiVersion = lapiVersion;
    }

    Context context;
    String appId;
    String token;
    String alias;
    String lapiUrl;
    String uid;
    int videoBps;
    int logLevel;
    String extraParam;

    int lapiVersion;
}
