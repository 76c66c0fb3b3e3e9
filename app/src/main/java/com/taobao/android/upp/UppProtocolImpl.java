// Stand-in for the outside class UppProtocolImpl (com.taobao.android.upp, not served): the members that the app calls.
// It sits here, beside the tree's UppStore that it hands out: the one UPP protocol instance, which keeps the UPP
// plan store (made on first use).
package com.taobao.android.upp;

public class UppProtocolImpl {
    private static final UppProtocolImpl INSTANCE = new UppProtocolImpl();

    private volatile UppStore uppStore;

    public UppProtocolImpl() {
    }

    public static com.taobao.android.upp.UppProtocolImpl getInstance() {
        return INSTANCE;
    }

    /** The UPP store of plans and policies, made on first use. */
    public UppStore getUppStore() {
        UppStore store = uppStore;
        if (store == null) {
            synchronized (this) {
                store = uppStore;
                if (store == null) {
                    store = new UppStore();
                    uppStore = store;
                }
            }
        }
        return store;
    }
}
