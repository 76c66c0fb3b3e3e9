// Stand-in for the outside class IUTAdapter (com.taobao.mira.core.adapter.ut, not served): the members that the app calls, with plain default answers.
package com.taobao.mira.core.adapter.ut;

public class IUTAdapter {
    public IUTAdapter() {
    }

    public void track4Click(String a0, String a1, Object a2) {
    }
}
