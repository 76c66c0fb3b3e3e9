// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.beautysticker.json.StickerRes1, beside the
// tree's StickerSubRes1 (its parts): a sticker package as read from its sticker.json, a StickerDocument1. It keeps the
// action tip, the parts, and the folder the package was read from (set after parsing).
package com.taobao.taopai.business.beautysticker.json;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.tixel.api.content.StickerDocument1;

import java.io.File;
import java.io.Serializable;

public class StickerRes1 implements StickerDocument1, Serializable {
    public int action = -1;

    public StickerSubRes1[] res = StickerSubRes1.ARRAY;

    @JSONField(serialize = false)
    public transient File dir;
}
