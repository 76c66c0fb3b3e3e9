/*
 * Wraps a MaterialCenter to fetch paged music lists, liked lists, search results, categories and
 * track details, and to like or unlike a track, turning each material callback into this module's
 * listener types. Paged results pass through MusicBeanHelper to become MusicInfo lists, delivered
 * with current and total page numbers. Normal and liked list requests each have a busy flag that
 * silently drops repeat calls until the pending one answers, while a new search cancels the
 * pending one. Listeners for lists, URLs and categories live in fields read at callback time, and
 * onDestroy clears the material center.
 */
package com.taobao.taopai.business.music.model;

import com.taobao.taopai.business.music.request.like.MusicLikeModel;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.request.base.MtopRequestListener;
import com.taobao.taopai.material.MaterialCenter;
import com.taobao.taopai.material.bean.MusicCategoryBean;
import com.taobao.taopai.material.bean.MusicListBean;
import com.taobao.taopai.material.request.musicetype.IMusicTypeListListener;
import com.taobao.taopai.material.request.musicetype.MusicTypeListParams;
import com.taobao.taopai.material.request.musiclist.IMusicListListener;
import com.taobao.taopai.material.request.musiclist.MusicListParams;
import com.taobao.taopai.material.request.musiclove.IMusicLoveListListener;
import com.taobao.taopai.material.request.musiclove.IMusicLoveListener;
import com.taobao.taopai.material.request.musiclove.MusicLoveParams;
import com.taobao.taopai.material.request.musiclovelist.MusicLoveListParams;
import com.taobao.taopai.material.request.musicunlove.IMusicUnLoveListener;
import com.taobao.taopai.material.request.musicunlove.MusicUnLoveParams;
import com.taobao.taopai.material.request.musicurl.IMusicUrlListener;
import com.taobao.taopai.material.request.musicurl.MusicUrlParams;
import com.taobao.taopai2.material.business.musicdetail.MusicItemBean;

import java.util.List;

public class MusicModel implements IMusicRequest {

    /**
     * The single material center owned by this model; every request and the cleanup in onDestroy
     * go through it.
     */
    private MaterialCenter mMaterialCenter = new MaterialCenter();
    /**
     * Set when a normal list request starts and cleared in both of its callbacks; while it is set,
     * requestNormalMusicList does nothing.
     */
    private boolean mIsListRequesting;
    /**
     * Guard for requestLikeList, set and cleared the same way as the normal list flag.
     */
    private boolean mIsLikeListRequesting;
    /**
     * Marks a pending search; a new search that sees it set cancels the material list before
     * starting.
     */
    private boolean mIsSearchRequesting;
    private ITPMusicListListener mListListener;
    private ITPMusicLikeListListener mLikeListListener;
    private IMusicUrlListener mMusicUrlListener;
    /**
     * Read when a category answer arrives, so the answer reaches the listener of the latest
     * requestCategory call.
     */
    private ITPMusicCategoryListListener mCategoryListListener;

    public MusicModel() {
    }

    @Override
    public boolean isListRequesting() {
        return mIsListRequesting;
    }

    @Override
    public void requestNormalMusicList(int pageSize, int pageIndex, int categoryId, final ITPMusicListListener listener) {
        // A call made while another request is pending returns without ever invoking its listener.
        if (mIsListRequesting) {
            return;
        }
        mIsListRequesting = true;
        // Stored in a field; the busy guard above keeps it from changing until the pending request
        // answers.
        mListListener = listener;
        MusicListParams params = new MusicListParams(pageIndex, pageSize);
        // Caching is disabled for paged lists, unlike the parameterless category request.
        params.setUseCache(false);
        mMaterialCenter.getMusicList(params, new IMusicListListener() {
            @Override
            public void onSuccess(MusicListBean musicListBean) {

                mIsListRequesting = false;
                mListListener.onSuccess(musicListBean.mPageInfo.currentPage, musicListBean.mPageInfo.totalPage, MusicBeanHelper.covert(musicListBean.module));
            }

            @Override
            public void onFail(String code, String msg) {
                mIsListRequesting = false;
                // Only the code reaches the caller; the message is dropped.
                mListListener.onFail(code);
            }
        });
    }

    @Override
    public void requestLikeList(int pageIndex, final ITPMusicLikeListListener listener) {
        if (mIsLikeListRequesting) {
            return;
        }
        mIsLikeListRequesting = true;
        mLikeListListener = listener;
        // Liked lists are paged by index only; no page size is passed.
        MusicLoveListParams params = new MusicLoveListParams(pageIndex);
        params.setUseCache(false);
        mMaterialCenter.getMusicLoveList(params, new IMusicLoveListListener() {
            @Override
            public void onSuccess(MusicListBean musicListBean) {
                mIsLikeListRequesting = false;
                mLikeListListener.onSuccess(musicListBean.mPageInfo.currentPage, musicListBean.mPageInfo.totalPage, MusicBeanHelper.covert(musicListBean.module));
            }

            @Override
            public void onFail(String code, String msg) {
                mIsLikeListRequesting = false;
                mLikeListListener.onFail(code);
            }
        });
    }

    @Override
    public void unLikeMusic(MusicInfo musicInfo, final MtopRequestListener<MusicLikeModel> listener) {
        MusicUnLoveParams params = new MusicUnLoveParams(musicInfo.musicId, musicInfo.vendorType);
        mMaterialCenter.unLoveMusic(params, new IMusicUnLoveListener() {
            @Override
            public void onSuccess() {
                MusicLikeModel likeModel = new MusicLikeModel();
                likeModel.result = true;
                listener.onSuccess(likeModel);
            }

            @Override
            public void onFail(String code, String msg) {
                listener.onFailure(null);
            }
        });
    }

    @Override
    public void likeMusic(MusicInfo musicInfo, final MtopRequestListener<MusicLikeModel> listener) {
        // Mirrors unLikeMusic with the love request: the same true-result success and null
        // failure.
        MusicLoveParams params = new MusicLoveParams(musicInfo.musicId, musicInfo.vendorType);
        mMaterialCenter.loveMusic(params, new IMusicLoveListener() {
            @Override
            public void onSuccess() {
                MusicLikeModel likeModel = new MusicLikeModel();
                likeModel.result = true;
                listener.onSuccess(likeModel);
            }

            @Override
            public void onFail(String code, String msg) {
                listener.onFailure(null);
            }
        });
    }

    @Override
    public void loadMusicUrl(MusicInfo musicInfo, IMusicUrlListener listener) {
        // The listener is stored before the request, so a later call supersedes an earlier
        // request that is still pending, and that request's answer is dropped.
        mMusicUrlListener = listener;
        MusicUrlParams params = new MusicUrlParams(musicInfo.musicId, musicInfo.vendorType);
        mMaterialCenter.getMusicInfo(params, new IMusicUrlListener() {
            @Override
            public void onSuccess(MusicItemBean musicItemBean) {
                if (mMusicUrlListener == listener) {
                    mMusicUrlListener.onSuccess(musicItemBean);
                }
            }

            @Override
            public void onFail(String code, String msg) {
                if (mMusicUrlListener == listener) {
                    mMusicUrlListener.onFail(code, msg);
                }
            }
        });
    }

    @Override
    public void requestCategoryData(ITPMusicCategoryListListener listener) {
        MusicTypeListParams params = new MusicTypeListParams();
        // The parameterless category request turns the cache on, while the template overload sets
        // a cache time instead.
        params.setUseCache(true);
        requestCategory(listener, params);
    }

    public void search(String key, int pageId, int pageSize, final ITPMusicListListener listListener) {
        if (mIsSearchRequesting) {
            // A pending search is cancelled through cancelMaterialList before the new one starts.
            // Each search keeps its listener in the closure rather than in a field.
            mMaterialCenter.cancelMaterialList();
        }
        mIsSearchRequesting = true;
        MusicListParams params = new MusicListParams(0, pageSize, pageId, key);
        params.setUseCache(false);
        mMaterialCenter.searchMusic(params, new IMusicListListener() {
            @Override
            public void onSuccess(MusicListBean musicListBean) {
                mIsSearchRequesting = false;
                listListener.onSuccess(musicListBean.mPageInfo.currentPage, musicListBean.mPageInfo.totalPage, MusicBeanHelper.covert(musicListBean.module));
            }

            @Override
            public void onFail(String code, String msg) {
                mIsSearchRequesting = false;
                listListener.onFail(code);
            }
        });

    }

    public void requestCategoryData(int templateId, ITPMusicCategoryListListener listener) {
        MusicTypeListParams params = new MusicTypeListParams(templateId);
        // The cache time is 24 * 60 * 60 = 86400 units.
        params.setCacheTime(24 * 60 * 60);
        requestCategory(listener, params);
    }

    private void requestCategory(ITPMusicCategoryListListener listener, MusicTypeListParams params) {
        mCategoryListListener = listener;
        mMaterialCenter.getMusicTypeList(params, new IMusicTypeListListener() {
            @Override
            public void onSuccess(List<MusicCategoryBean> bean) {
                // An empty category list is reported as a failure, the same way as a request
                // error, and onFail carries no code.
                if (bean.size() > 0) {
                    mCategoryListListener.onSuccess(bean);
                } else {
                    mCategoryListListener.onFail();
                }

            }

            @Override
            public void onFail(String code, String message) {
                mCategoryListListener.onFail();
            }
        });
    }


    @Override
    public void onDestroy() {
        mMaterialCenter.clear();
    }


}
