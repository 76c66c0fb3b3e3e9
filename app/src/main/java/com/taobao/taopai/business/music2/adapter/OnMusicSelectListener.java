/*
 * Callback with two distinct notifications, each passing a list position and the music track
 * involved.
 */
package com.taobao.taopai.business.music2.adapter;

import com.taobao.taopai.business.music2.request.list.MusicInfo;

/**
 * Desc 音乐被选中的监听器
 */
public interface OnMusicSelectListener {
    void itemSelected(int position, MusicInfo info);
    void musicSelected(int position, MusicInfo info);
}
