// Stand-in for the outside class DDMediaMessage (com.android.dingtalk.share.ddsharemodule.message, not served): the members that the app calls, with plain default answers.
package com.android.dingtalk.share.ddsharemodule.message;

public class DDMediaMessage {
    public DDMediaMessage() {
    }

    public Object mContent;

    public Object mMediaObject;

    public Object mThumbUrl;

    public Object mTitle;
}
