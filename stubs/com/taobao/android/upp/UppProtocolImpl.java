// Stand-in for the outside class UppProtocolImpl (com.taobao.android.upp, not served): the members that the app calls, with plain default answers.
package com.taobao.android.upp;

public class UppProtocolImpl {
    public UppProtocolImpl() {
    }

    private static final UppProtocolImpl INSTANCE = new UppProtocolImpl();

    public static com.taobao.android.upp.UppProtocolImpl getInstance() {
        return INSTANCE;
    }

    public <T> T getUppStore() {
        return null;
    }
}
