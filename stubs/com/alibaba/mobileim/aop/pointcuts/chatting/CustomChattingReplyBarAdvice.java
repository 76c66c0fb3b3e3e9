// Stand-in for the IM SDK interface CustomChattingReplyBarAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingReplyBarAdvice): an advice (customization) that the app gives to one of the IM kit's pointcuts; the kit asks it through these methods (only the members that the app calls).
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomChattingReplyBarAdvice {
    boolean needHideChattingReplyBar();

    boolean needHideFaceView();

    boolean needHideVoiceView();

    default <T> T needHideChattingReplyBar(Object p0) {
        return null;
    }

    int getCustomChattingReplyBarHeight();

    int getCustomChattingInputEditTextHeight();

    int getGoneViewWhenSendBtnVisible();

    int getFaceViewBgResId();

    int getExpandViewCheckedBgResId();

    int getExpandViewUnCheckedBgResId();

    int getSendButtonBgId();

    int getVoiceViewBgResId();

    int getKeyboardViewBgResId();

    boolean onlySupportAudio();

    default void onCustomDrawRecordButton(android.graphics.Canvas p0, Object p1) {
    }

    void onSetAudioContentImage(android.widget.ImageView p0, int p1, int p2);

    boolean needAlignReplyBar();
}
