// Stand-in for the IM SDK interface CustomChattingReplyBarAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingReplyBarAdvice): an advice (customization) that the app gives to one of the IM kit's pointcuts; the kit asks it through these methods (only the members that the app calls).
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomChattingReplyBarAdvice {
    boolean needHideChattingReplyBar();

    boolean needHideFaceView();

    boolean needHideVoiceView();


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

    void onCustomDrawRecordButton(android.graphics.Canvas c, com.alibaba.mobileim.fundamental.widget.RecordButton recordButton);

    void onSetAudioContentImage(android.widget.ImageView p0, int p1, int p2);

    boolean needAlignReplyBar();

    boolean needHideExpandView(androidx.fragment.app.Fragment fragment,com.alibaba.mobileim.conversation.YWConversation ywConversation);

    android.view.View getCustomReplyBarView(androidx.fragment.app.Fragment fragment,com.alibaba.mobileim.conversation.YWConversation conversation);

    java.util.List<com.alibaba.mobileim.aop.model.YWInputViewPlugin> adjustCustomInputViewPlugins(androidx.fragment.app.Fragment fragment,com.alibaba.mobileim.conversation.YWConversation conversation,java.util.List<com.alibaba.mobileim.aop.model.YWInputViewPlugin> toBeAdjustCustomInputViewPluginlist);

    boolean needHideSelfHelpMenu(androidx.fragment.app.Fragment fragment, com.alibaba.mobileim.conversation.YWConversation conversation);

    boolean needHideChattingReplyBar(com.alibaba.mobileim.conversation.YWConversation conversation);
}
