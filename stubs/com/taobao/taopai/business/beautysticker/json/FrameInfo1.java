// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.beautysticker.json.FrameInfo1: one frame of a
// sticker's sprite sheet: where it sits in the sheet and how long it shows (ms).
package com.taobao.taopai.business.beautysticker.json;

public class FrameInfo1 implements java.io.Serializable {
    public RectObject frame;
    public int duration;
}
