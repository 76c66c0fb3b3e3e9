// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) interface ALBiometricsEventListener: the calls the app makes on it or implements; nothing behind it here.
package com.alibaba.security.biometrics;

import android.os.Bundle;

import com.alibaba.security.biometrics.service.listener.OnRetryListener;
import com.alibaba.security.common.track.model.TrackLog;

public interface ALBiometricsEventListener {
    void onError(int reasonCode, Bundle extData);

    void onOldLogRecord(Bundle logInfo);

    void onSuccess(Bundle bundle);

    void onSensorStart();

    void onSensorStop();

    void onSensorReset();

    void onBiometricsStart();

    void onCancel(int actionType);

    void onBiometricsFinish(int reason);

    void onFinish(int reason, boolean success);

    void onBeforeRetry(OnRetryListener retry);

    void onLogTrack(TrackLog log);

    String getAppKey();

    String sign(String plainText);
}
