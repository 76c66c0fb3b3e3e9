package com.ali.money.shield.mssdk.report;

// Stand-in for the payment SDK interface com.ali.money.shield.mssdk.report.MtopInitListener (not served): the members that the app calls.

public interface MtopInitListener {
    void onInitialized(mtopsdk.mtop.intf.Mtop p0);
}
