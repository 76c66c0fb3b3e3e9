// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.beautysticker.json.SpriteSheet1: a sticker's
// sprite sheet index as read from its JSON: the frames, and the sheet's size in meta.
package com.taobao.taopai.business.beautysticker.json;

public class SpriteSheet1 implements java.io.Serializable {
    public static final SpriteSheet1[] ARRAY = {};

    public FrameInfo1[] frames;
    public Meta meta;

    public static class Meta implements java.io.Serializable {
        public RectObject size;
    }
}
