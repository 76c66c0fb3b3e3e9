// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.beautysticker.json.StickerRes1: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.beautysticker.json;

public class StickerRes1 {
    public java.lang.Object action;
    public java.lang.Object dir;
    public java.lang.Object res;
    public StickerRes1() { }
}
