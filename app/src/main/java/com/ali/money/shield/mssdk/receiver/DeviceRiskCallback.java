package com.ali.money.shield.mssdk.receiver;

import com.ali.money.shield.mssdk.api.CheckResult;
import com.ali.money.shield.mssdk.api.ISecurityCheckCallBack;
import com.ali.money.shield.mssdk.util.SdkLog;

/**
 * Hears the device risk check that a package install starts; the receiver acts on nothing in
 * the result, so it is only logged.
 */
class DeviceRiskCallback extends ISecurityCheckCallBack {

    private final PackageReceiver receiver;

    DeviceRiskCallback(PackageReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onCheckResult(CheckResult result) {
        SdkLog.logError("MS-SDK", "-----device risk check after package add: " + (result == null ? "no result" : "done") + "-----");
    }
}
