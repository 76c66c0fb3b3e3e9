// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.beautysticker.json.RectObject: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.beautysticker.json;

public class RectObject {
    public int h;
    public int w;
    public RectObject() { }
}
