/*
 * Screen contract for face recognition. It takes the session's token, event listener, encryption
 * and track logging from DetectSession. On top of these, it receives progress steps, errors,
 * action dialogs, the final result, raw camera frames with their size and generic events, and is
 * told when to close.
 */
package app.biometrics.ui;

import android.os.Bundle;

import app.detect.config.DetectSession;
import detect.callback.ProgressCallback;

import com.alibaba.security.realidentity.algo.wrapper.entity.result.ALBiometricsResult;

public interface BiometricsView extends DetectSession {

    /**
     * 展示进度
     */
    void showStep(int current);

    /**
     * 出错信息
     */
    void showError(int errorCode, String title, String subTitle);

    /**
     * 隐藏loading
     */
    void hideLoading();

    /**
     * 展示动作的描述文案
     */
    void showDialog(ProgressCallback resultCallback, String title, String subTitle);

    /**
     * 展示结果
     */
    void showResult(ALBiometricsResult result);

    /**
     * 帧数据回调
     */
    void onFrame(byte[] data, int width, int height);
    
    /**
     * 回调事件
     */
    void onEvent(int eventId, Bundle bundle);

    /**
     * 结束页面
     */
    void onFinish();
}
