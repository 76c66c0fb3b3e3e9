// Stand-in for the Taopai SDK interface com.taobao.taopai.business.music.model.IMusicRequest: the music page's
// requests (music lists by category, liked list, like/unlike, a track's url, categories) and their end.
package com.taobao.taopai.business.music.model;

import com.taobao.taopai.business.music.request.like.MusicLikeModel;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.request.base.MtopRequestListener;
import com.taobao.taopai.material.request.musicurl.IMusicUrlListener;

public interface IMusicRequest {

    boolean isListRequesting();

    void requestNormalMusicList(int pageSize, int pageIndex, int categoryId, ITPMusicListListener listener);

    void requestLikeList(int pageIndex, ITPMusicLikeListListener listener);

    void unLikeMusic(MusicInfo musicInfo, MtopRequestListener<MusicLikeModel> listener);

    void likeMusic(MusicInfo musicInfo, MtopRequestListener<MusicLikeModel> listener);

    void loadMusicUrl(MusicInfo musicInfo, IMusicUrlListener listener);

    void requestCategoryData(ITPMusicCategoryListListener listener);

    void onDestroy();
}
