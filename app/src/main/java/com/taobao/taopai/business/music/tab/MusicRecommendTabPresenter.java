/*
 * Builds the recommend tab from four child presenters: recommended music, song lists, categories
 * and a bottom music list. Their views are stacked in a MusicRecommendView. A RecommendTabModel
 * fetches the category data as soon as the presenter is built. On success, the result is split
 * among the first three children; on failure, an error view is shown with a retry that loads
 * again. Lifecycle calls go to all four children, while scrolling, exposure and like events go
 * only to the children that handle them.
 */
package com.taobao.taopai.business.music.tab;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.taobao.taopai.base.BasePresenter;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music.tab.more.MusicMoreListPresenter;
import com.taobao.taopai.business.music.tab.recommend.MusicVideoRecommendPresenter;
import com.taobao.taopai.business.music.tab.songlist.MusicSongListPresenter;
import com.taobao.taopai.business.music.type.MusicCategoryListPresenter;
import com.taobao.taopai.material.bean.MusicCategoryBean;

import java.util.List;

/**
 * 推荐Tab的管理类
 *
 */
public class MusicRecommendTabPresenter extends BasePresenter implements RecommendTabModel.Callback, IMusicLikeListener {
    private RecommendTabModel mRecommendTabModel;
    private MusicRecommendView mRecommendView;
    private MusicVideoRecommendPresenter mRecommendPresenter;
    private MusicSongListPresenter mSongListPresenter;
    private MusicCategoryListPresenter mCategoryListPresenter;
    private MusicMoreListPresenter mMusicMoreListPresenter;
    /**
     * Kept so that a retry from the error view can reload with the same bizScene.
     */
    private TaopaiParams mTaopaiParams;

    public MusicRecommendTabPresenter(Context context, TaopaiParams taopaiParams, Intent intent) {
        super(context);
        initView(taopaiParams, intent);
    }

    private void initView(TaopaiParams taopaiParams, Intent intent) {
        mTaopaiParams = taopaiParams;
        // The model reports back through this presenter's onSuccess and onFail.
        mRecommendTabModel = new RecommendTabModel(this);
        mRecommendPresenter = new MusicVideoRecommendPresenter(mContext, taopaiParams,
                intent);
        mSongListPresenter = new MusicSongListPresenter(mContext, taopaiParams);
        mCategoryListPresenter = new MusicCategoryListPresenter(mContext, taopaiParams);
        mMusicMoreListPresenter = new MusicMoreListPresenter(mContext, taopaiParams);
        // The views are passed in this order, and MusicRecommendView stacks them top to bottom in
        // that order.
        mRecommendView = new MusicRecommendView(mContext, mRecommendPresenter.getView(),
                mSongListPresenter.getView(), mCategoryListPresenter.getView(), mMusicMoreListPresenter.getView());
        // Loading starts inside the constructor, before the parent makes any lifecycle call.
        mRecommendTabModel.loadData(taopaiParams.bizScene);
    }

    @Override
    public void onSuccess(int stickyId, List<MusicCategoryBean> songListData, List<MusicCategoryBean> categoryListData) {
        // stickyId is -1 when the response had no sticky item or was empty, and it is still
        // forwarded. The bottom music list gets no data from this response.
        mRecommendView.showContentView();
        // 推荐配乐数据
        mRecommendPresenter.loadRecommendStickyData(stickyId);
        // 热门歌单
        mSongListPresenter.setData(songListData);
        // 分类
        mCategoryListPresenter.setData(categoryListData);

    }

    @Override
    public void onFail(String code, String msg) {
        // The retry listener calls loadData again with the stored bizScene, which leads back to
        // onSuccess or onFail.
        mRecommendView.showErrorView(view -> mRecommendTabModel.loadData(mTaopaiParams.bizScene));
    }

    @Override
    public View getView() {
        return mRecommendView;
    }

    @Override
    public void performCreate() {
        // Each lifecycle call is forwarded to all four children in the same order.
        mMusicMoreListPresenter.performCreate();
        mRecommendPresenter.performCreate();
        mSongListPresenter.performCreate();
        mCategoryListPresenter.performCreate();
    }

    @Override
    public void performDestroy() {
        mMusicMoreListPresenter.performDestroy();
        mRecommendPresenter.performDestroy();
        mSongListPresenter.performDestroy();
        mCategoryListPresenter.performDestroy();
    }

    @Override
    public void performExitScope() {
        mMusicMoreListPresenter.performExitScope();
        mRecommendPresenter.performExitScope();
        mSongListPresenter.performExitScope();
        mCategoryListPresenter.performExitScope();
    }

    @Override
    public void performEnterScope() {
        mMusicMoreListPresenter.performEnterScope();
        mRecommendPresenter.performEnterScope();
        mSongListPresenter.performEnterScope();
        mCategoryListPresenter.performEnterScope();
    }

    /**
     * 滚动到列表底部
     */
    public void onScrollToBottom() {
        // Only the bottom music list reacts to reaching the end of the page, since the sections
        // above it are fixed.
        mMusicMoreListPresenter.onScrollToBottom();
    }

    /**
     * 监测view有无全部滑过
     */
    public void checkExposure() {
        mMusicMoreListPresenter.checkExposure();
    }

    /**
     * 收藏是否变化了
     */
    public boolean isLikeChanged() {
        // Only the bottom list and the recommended-music section are checked; the song list and
        // category sections are not asked.
        return mMusicMoreListPresenter.isLikeChanged() || mRecommendPresenter.isLikeChanged();
    }

    @Override
    public void onMusicLikeChanged(String musicId, boolean toLike) {
        // The same change goes to both lists so that each can update any matching musicId.
        mMusicMoreListPresenter.onMusicLikeChanged(musicId, toLike);
        mRecommendPresenter.onMusicLikeChanged(musicId, toLike);
    }
}
