// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.beautysticker.json.RectObject: a rectangle of a
// sprite sheet (x, y, w, h in pixels), as its JSON gives it.
package com.taobao.taopai.business.beautysticker.json;

public class RectObject implements java.io.Serializable {
    public int x;
    public int y;
    public int w;
    public int h;
}
