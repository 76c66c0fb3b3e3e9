// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.extend.playvideo.attrs.PlayableAttrs (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.view.extend.playvideo.attrs;

public class PlayableAttrs {
    public Object UTParams;
    public CharSequence aspectRatio;
    public CharSequence bizCode;
    public Object cover;
    public boolean hidenMiniProgressBar;
    public CharSequence interactiveId;
    public boolean isContinuePlay;
    public Object mode;
    public boolean needScreenButton;
    public boolean showBackCover;
    public Object showCloseButton;
    public CharSequence userId;
    public CharSequence videoId;
    public CharSequence videoSource;
    public String videoURL;
    public PlayableAttrs() {
    }
    public PlayableAttrs(Object p0) {
    }
    public static class UTParams {
    }
}
