// Stand-in for the outside class DXMarqueeTextViewWidgetNode (com.taobao.android.megadesign.dx.view, not served): the members that the app calls, with plain default answers.
package com.taobao.android.megadesign.dx.view;

public class DXMarqueeTextViewWidgetNode {
    public DXMarqueeTextViewWidgetNode() {
    }

    public static class Builder {
        public Builder() {
        }
    }
}
