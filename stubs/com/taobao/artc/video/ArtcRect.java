// Stand-in for the class com.taobao.artc.video.ArtcRect of the ARTC real-time call SDK (com.taobao.artc): only the members that the app calls.
// Values set are kept; the rest answers defaults. A position (relative x, y) is made from a rect (rect.new ArtcPosition).
package com.taobao.artc.video;

public class ArtcRect {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();
    public int height;
    public int width;
    public int x;
    public int y;

    public ArtcRect() {
    }

    public void setRect(int p0, int p1, int p2, int p3) {
        x = p0;
        y = p1;
        width = p2;
        height = p3;
    }

    public class ArtcPosition {
        public float x;
        public float y;

        public ArtcPosition() {
        }

        public ArtcPosition(float p0, float p1) {
            x = p0;
            y = p1;
        }
    }
}
