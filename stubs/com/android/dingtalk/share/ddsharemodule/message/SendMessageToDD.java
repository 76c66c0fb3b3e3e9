// Stand-in for the outside class SendMessageToDD (com.android.dingtalk.share.ddsharemodule.message, not served): the members that the app calls, with plain default answers.
package com.android.dingtalk.share.ddsharemodule.message;

public class SendMessageToDD {
    public SendMessageToDD() {
    }

    public static class Req {
        public Req() {
        }

        public Object mMediaMessage;
    }
}
