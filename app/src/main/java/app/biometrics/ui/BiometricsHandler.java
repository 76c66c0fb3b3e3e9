/*
 * Callbacks a face-recognition flow implements to be reset, take a collect result with its token
 * and follow progress.
 */
package app.biometrics.ui;

import detect.callback.ProgressCallback;

/**
 * 人脸识别流程的控制类
 */
public interface BiometricsHandler {

    /**
     * 初始化
     */
    void reset();
    
    void onCollectResult(ProgressCallback resultCallback, String token);

    /**
     * 人脸识别进度更新
     */
    void updateProgress(int percent, int sBarValue, int current);
}
