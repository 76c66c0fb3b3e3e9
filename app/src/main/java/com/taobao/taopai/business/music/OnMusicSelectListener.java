// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.business.music.OnMusicSelectListener, beside the
// tree's MusicInfo that it takes: a music row reports a tap on the row (itemClicked) and on its choose button
// (musicSelected).
package com.taobao.taopai.business.music;

import com.taobao.taopai.business.music2.request.list.MusicInfo;

public interface OnMusicSelectListener {
    void itemClicked(int position, MusicInfo info);
    void musicSelected(int position, MusicInfo info);
}
