// Stand-in for the outside class IZCacheCore (com.taobao.telvotec.core, not served): the members that the app calls, with plain default answers.
package com.taobao.telvotec.core;

public class IZCacheCore {
    public IZCacheCore() {
    }

    public boolean isResourceInstalled(Object request) {
        return false;
    }
}
