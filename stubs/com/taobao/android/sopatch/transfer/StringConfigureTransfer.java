// Stand-in for the outside class StringConfigureTransfer (com.taobao.android.sopatch.transfer, not served): the members that the app calls, with plain default answers.
package com.taobao.android.sopatch.transfer;

public class StringConfigureTransfer {
    public StringConfigureTransfer() {
    }

    public String antiTransfer(Object a0) {
        return null;
    }

    public <T> T transfer(String a0) {
        return null;
    }
}
