package com.ali.money.shield.mssdk.report;

// Stand-in for the money-shield security SDK interface com.ali.money.shield.mssdk.report.MtopInitListener (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public interface MtopInitListener {
    void onInitialized(mtopsdk.mtop.intf.Mtop p0);
}
