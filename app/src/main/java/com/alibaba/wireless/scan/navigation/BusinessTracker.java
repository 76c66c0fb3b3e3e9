package com.alibaba.wireless.scan.navigation;

import android.content.Intent;

import com.alibaba.wireless.ma.QrCodeLoginActivity;
import com.alibaba.wireless.ma.mtop.ComTaobaoMtopLoginScanDiscernResponseData;
import com.alibaba.wireless.util.V5RequestListener;

/**
 * Answer to a scanned sign-in code: the token it was recognised under goes to the sign-in
 * confirmation page, which the scan page starts for its result.
 */
public final class BusinessTracker extends V5RequestListener<ComTaobaoMtopLoginScanDiscernResponseData> {
    private final ScanResultNavigator navigator;

    public BusinessTracker(ScanResultNavigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public void onUIProgress(Object request, String key, int got, int total) {
    }

    @Override
    public void onUIDataArrive(Object request, ComTaobaoMtopLoginScanDiscernResponseData data) {
        Intent intent = new Intent(navigator.context, QrCodeLoginActivity.class);
        intent.putExtra("token", data.getToken());
        navigator.activityBridge.startActivityForResult(intent, 0);
    }
}
