// Stand-in for the outside class MegaFlowLayout (com.taobao.android.megadesign.FlowLayout, not served): the members that the app calls, with plain default answers.
package com.taobao.android.megadesign.FlowLayout;

public class MegaFlowLayout {
    public MegaFlowLayout() {
    }
}
