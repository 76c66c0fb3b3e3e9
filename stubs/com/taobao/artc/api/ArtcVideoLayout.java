// Stand-in for the class com.taobao.artc.api.ArtcVideoLayout of the ARTC real-time call SDK (com.taobao.artc): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.artc.api;

public class ArtcVideoLayout {
    public int bg_color;
    public java.util.ArrayList<com.taobao.artc.api.ArtcVideoLayout.ArtcVideoRect> bg_height;
    public java.util.ArrayList<com.taobao.artc.api.ArtcVideoLayout.ArtcVideoRect> bg_width;
    public java.util.ArrayList<com.taobao.artc.api.ArtcVideoLayout.ArtcVideoRect> desc;
    public int sub_height;
    public int sub_width;

    public ArtcVideoLayout() {
    }

    public static class ArtcVideoRect {
        public int height;
        public int width;
        public int x;
        public int y;
        public int z;

        public ArtcVideoRect() {
        }
    }
}
