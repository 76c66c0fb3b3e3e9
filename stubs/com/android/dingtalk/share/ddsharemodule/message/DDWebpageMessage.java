// Stand-in for the outside class DDWebpageMessage (com.android.dingtalk.share.ddsharemodule.message, not served): the members that the app calls, with plain default answers.
package com.android.dingtalk.share.ddsharemodule.message;

public class DDWebpageMessage {
    public DDWebpageMessage() {
    }

    public Object mUrl;
}
