/*
 * Callback reporting a like-button click on a music track, with its position.
 */
package com.taobao.taopai.business.music2.adapter;

import com.taobao.taopai.business.music2.request.list.MusicInfo;

/**
 * Desc 点赞按钮被点击的监听器
 */
public interface OnLikeClickListener {
    void onLikeClick(int position, MusicInfo info);
}
