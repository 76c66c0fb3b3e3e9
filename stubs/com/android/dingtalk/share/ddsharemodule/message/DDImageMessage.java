// Stand-in for the outside class DDImageMessage (com.android.dingtalk.share.ddsharemodule.message, not served): the members that the app calls, with plain default answers.
package com.android.dingtalk.share.ddsharemodule.message;

public class DDImageMessage {
    public DDImageMessage() {
    }

    public Object mImageData;

    public Object mImagePath;
}
