// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.business.music.model.ITPMusicLikeListListener,
// beside the tree's MusicInfo it takes: the answer to a liked-music list request, a page of musics with the page
// numbers, or the error code.
package com.taobao.taopai.business.music.model;

import com.taobao.taopai.business.music2.request.list.MusicInfo;

import java.util.List;

public interface ITPMusicLikeListListener {
    void onSuccess(int currentPage, int totalPage, List<MusicInfo> dataList);

    void onFail(String errorCode);
}
