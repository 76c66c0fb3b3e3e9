// Stand-in for the motu crash-reporter SDK enum CrashReportField: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.motu.crashreporter.global;

public enum CrashReportField {
    ACCESS, ACCESS_SUBTYPE, APP_KEY, APP_VERSION, CARRIER, CHANNEL, COUNTRY, DEVICE_MODEL, IMEI, IMSI, LANGUAGE, RESOLUTION, USER_NICK, UTDID;
}
