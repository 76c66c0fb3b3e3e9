// Stand-in for the IM SDK interface CustomChattingReplyBarAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingReplyBarAdvice): only the members that the app calls.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomChattingReplyBarAdvice {
    default <T> T needHideChattingReplyBar() {
        return null;
    }

    default <T> T needHideFaceView() {
        return null;
    }

    default <T> T needHideVoiceView() {
        return null;
    }

    default <T> T needHideChattingReplyBar(Object p0) {
        return null;
    }

    default <T> T getCustomChattingReplyBarHeight() {
        return null;
    }

    default <T> T getCustomChattingInputEditTextHeight() {
        return null;
    }

    default <T> T getGoneViewWhenSendBtnVisible() {
        return null;
    }

    default <T> T getFaceViewBgResId() {
        return null;
    }

    default <T> T getExpandViewCheckedBgResId() {
        return null;
    }

    default <T> T getExpandViewUnCheckedBgResId() {
        return null;
    }

    default <T> T getSendButtonBgId() {
        return null;
    }

    default <T> T getVoiceViewBgResId() {
        return null;
    }

    default <T> T getKeyboardViewBgResId() {
        return null;
    }

    default <T> T onlySupportAudio() {
        return null;
    }

    default void onCustomDrawRecordButton(android.graphics.Canvas p0, Object p1) {
    }

    default void onSetAudioContentImage(android.widget.ImageView p0, int p1, int p2) {
    }

    default <T> T needAlignReplyBar() {
        return null;
    }
}
