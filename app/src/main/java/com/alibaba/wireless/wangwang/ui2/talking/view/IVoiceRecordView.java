package com.alibaba.wireless.wangwang.ui2.talking.view;

/**
 * The view shown while a voice message is recorded: ready, recording with its progress, the last
 * seconds counting down, too short, release to cancel, an error, or gone.
 */
public interface IVoiceRecordView {

    void showInitRecordView();

    void showRecordingProgressView(int progress);

    void showRecordingCountDownView(int countnum);

    void showTooShortWarnView();

    void showCanCancleView();

    void dismissView();

    void showErrorView(String str);
}
