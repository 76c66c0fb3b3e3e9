// Stand-in for the Tixel media SDK class com.taobao.tixel.api.content.StickerDocument1: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.tixel.api.content;

public class StickerDocument1 extends com.taobao.taopai.business.beautysticker.json.StickerRes1 {
    public StickerDocument1() { }
}
