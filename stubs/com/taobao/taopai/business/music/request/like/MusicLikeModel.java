// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.music.request.like.MusicLikeModel: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.music.request.like;

public class MusicLikeModel {
    public boolean result;
    public MusicLikeModel() { }
}
