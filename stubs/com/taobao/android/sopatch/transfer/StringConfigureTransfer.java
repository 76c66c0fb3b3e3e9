// Stand-in for the outside class StringConfigureTransfer (com.taobao.android.sopatch.transfer, not served): the members that the app calls, with plain default answers.
package com.taobao.android.sopatch.transfer;

public class StringConfigureTransfer {
    public StringConfigureTransfer() {
    }

    public <T> T antiTransfer(Object a0) {
        return null;
    }

    public <T> T transfer(Object a0) {
        return null;
    }
}
