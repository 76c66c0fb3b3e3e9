/*
 * Runs keyword searches for the music result list. doSearch stores a new key, restarts at page 1
 * and calls loadData, which passes the key, the current page, a count of 20 and this presenter
 * itself to the inherited model. On failure, the resource-not-found code is shown as an empty list
 * and any other code as an error.
 */
package com.taobao.taopai.business.music.search;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music.list.AbstractMusicListPresenter;
import com.taobao.taopai.business.music2.request.list.MusicInfo;

/**
 * 描述：搜索结果Presenter
 */
class MusicSearchListPresenter extends AbstractMusicListPresenter {

    private String mSearchKey;

    public MusicSearchListPresenter(Context context, TaopaiParams params) {
        super(context, params);
    }

    @Override
    protected void onLikeClick(int position, MusicInfo info) {
        // Only the local liked flag is flipped, and just that row is redrawn; this method sends no
        // request.
        info.hasLike = !info.hasLike;
        mMusicAdapter.notifyItemChanged(position);
    }

    @Override
    protected void loadData() {
        mModel.search(mSearchKey, mCurrentPage, 20, this);
    }

    void doSearch(String searchKey) {
        // Repeating the current key does nothing, so submitting "rock" twice loads once and keeps
        // the page counter as it is.
        if(TextUtils.equals(searchKey, mSearchKey)) return;
        this.mCurrentPage = 1;
        this.mSearchKey = searchKey;
        loadData();
    }

    private final static String SEARCH_NOT_FOUND = "FAIL_BIZ_RESOURCE_NOT_FOUND";

    @Override
    public void onFail(String error) {
        if(TextUtils.equals(error, SEARCH_NOT_FOUND)) {
            mMusicListView.showEmpty();
        } else {
            mMusicListView.showError();
        }

    }

    @Override
    protected String getUtPageName() {
        return "Page_VideoMusicSearch";
    }
}
