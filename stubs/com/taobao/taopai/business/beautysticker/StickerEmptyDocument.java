// Stand-in for the Taopai SDK class com.taobao.taopai.business.beautysticker.StickerEmptyDocument:
// the empty sticker document that JsonParse hands on when a sticker package does not parse.
package com.taobao.taopai.business.beautysticker;

import com.taobao.tixel.api.content.StickerDocument1;

public class StickerEmptyDocument implements StickerDocument1 {
}
