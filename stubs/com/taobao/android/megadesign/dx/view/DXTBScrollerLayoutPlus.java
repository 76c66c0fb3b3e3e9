// Stand-in for the outside class DXTBScrollerLayoutPlus (com.taobao.android.megadesign.dx.view, not served): the members that the app calls, with plain default answers.
package com.taobao.android.megadesign.dx.view;

public class DXTBScrollerLayoutPlus {
    public DXTBScrollerLayoutPlus() {
    }

    public static class Builder {
        public Builder() {
        }
    }
}
