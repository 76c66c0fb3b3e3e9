// Stand-in for the outside class IDxViewCreatorCallback (com.taobao.android.megadesign.inject, not served): the members that the app calls, with plain default answers.
package com.taobao.android.megadesign.inject;

public class IDxViewCreatorCallback {
    public IDxViewCreatorCallback() {
    }

    public void onError(Object a0) {
    }

    public void onCreateView(android.view.View view) {
    }
}
