// Stand-in for the outside class IUTAdapter (com.taobao.mira.core.adapter.ut, not served): the members that the app calls, with plain default answers.
package com.taobao.mira.core.adapter.ut;

import co.nstant.in.cbor.model.Map;

public class IUTAdapter {
    public IUTAdapter() {
    }

    public void track4Click(Object a0, Object a1, Map a2) {
    }
}
