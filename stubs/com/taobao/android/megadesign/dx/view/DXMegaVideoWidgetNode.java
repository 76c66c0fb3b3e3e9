// Stand-in for the outside class DXMegaVideoWidgetNode (com.taobao.android.megadesign.dx.view, not served): the members that the app calls, with plain default answers.
package com.taobao.android.megadesign.dx.view;

public class DXMegaVideoWidgetNode {
    public DXMegaVideoWidgetNode() {
    }

    public static final String DXMEGAVIDEOVIEW_MEGAVIDEOVIEW = "DXMEGAVIDEOVIEW_MEGAVIDEOVIEW";

    public static class Builder {
        public Builder() {
        }
    }
}
