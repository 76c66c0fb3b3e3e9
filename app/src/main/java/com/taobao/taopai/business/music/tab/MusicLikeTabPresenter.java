/*
 * Presents the liked-music tab as a paged list on top of AbstractMusicListPresenter. It asks
 * mModel.requestLikeList for a page and passes this presenter as the receiver, then appends each
 * returned batch to mMusicAdapter. Unliking an item removes it from the list at once, and the
 * empty view appears when nothing is left.
 */
package com.taobao.taopai.business.music.tab;

import android.content.Context;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music.list.AbstractMusicListPresenter;
import com.taobao.taopai.business.music2.request.list.MusicInfo;

import java.util.List;

/**
 * 我喜欢的Tab的管理类
 *
 */
class MusicLikeTabPresenter extends AbstractMusicListPresenter {

    public MusicLikeTabPresenter(Context context, TaopaiParams taopaiParams) {
        super(context, taopaiParams);
    }

    /**
     * 点击Tab时调用的方法
     */
    public void onTabClick() {
        // The loading view is shown only while the list is empty, so a reload on a later tab click
        // keeps the current items on screen.
        if (mMusicAdapter.getItemCount() == 0) {
            mMusicListView.showLoading();
        }
        // Each tab click restarts from the first page instead of continuing from mCurrentPage.
        reloadData();
    }

    @Override
    protected void loadData() {
        mModel.requestLikeList(mCurrentPage, this);
    }

    @Override
    protected void onLikeClick(int position, MusicInfo item) {
        // The flag is flipped locally first, so a false value here means the user has just unliked
        // the item.
        item.hasLike = !item.hasLike;
        if (!item.hasLike) {
            // 取消收藏了，从数据里移除
            mMusicAdapter.removeMusic(item);
            if (mMusicAdapter.getItemCount() == 0) {
                // 显示空view
                mMusicListView.showEmpty();
            }
        }
    }

    @Override
    protected void appendData(List<MusicInfo> musicData) {
        mMusicAdapter.addDataListWithSetChanged(musicData);
    }

    private void reloadData() {
        // Resetting to page 1 makes the request fetch the first page again, whatever page was
        // loaded before.
        mCurrentPage = 1;
        mModel.requestLikeList(mCurrentPage, this);
    }

    @Override
    protected String getUtPageName() {
        return "Page_VideoMusic";
    }
}
