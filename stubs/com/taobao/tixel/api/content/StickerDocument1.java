// Stand-in for the Tixel media SDK interface com.taobao.tixel.api.content.StickerDocument1: a parsed sticker package
// (the app's StickerRes1, or an empty document when there is none).
package com.taobao.tixel.api.content;

public interface StickerDocument1 {
}
