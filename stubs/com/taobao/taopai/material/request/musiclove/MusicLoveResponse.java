// Stand-in for the Taopai short-video SDK class com.taobao.taopai.material.request.musiclove.MusicLoveResponse (not in the tree): the reply to a "like" of a track; nothing of it is read, its type marks success.
package com.taobao.taopai.material.request.musiclove;

public class MusicLoveResponse extends mtopsdk.mtop.domain.BaseOutDo {
}
