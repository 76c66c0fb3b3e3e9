// Stand-in for the outside class h (com.taobao.telvotec.core, not served): the members that the app calls, with plain default answers.
package com.taobao.telvotec.core;

public class h {
    public h() {
    }

    public static com.taobao.telvotec.core.IZCacheCore b() {
        return null;
    }
}
