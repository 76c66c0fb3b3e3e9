// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.beautysticker.json.SpriteSheet1: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.beautysticker.json;

public class SpriteSheet1 {
    public java.lang.Object frames;
    public int meta;
    public SpriteSheet1() { }
}
