/*
 * Switches between the recommend tab and the liked tab, keeping one presenter for each and a
 * MusicTabView that holds both of their views. mType records which tab is active.
 * Scroll-to-bottom, exposure checks and enter-scope are routed only to the active tab, while
 * create and exit-scope go to both. The recommend presenter is set as the liked tab's like
 * listener, so it can hear about like changes made there.
 */
package com.taobao.taopai.business.music.tab;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.taobao.taopai.base.BasePresenter;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.view.ObservableNestedScrollView;

/**
 * 管理我喜欢Tab和推荐Tab
 *
 */
public class MusicListTabPresenter extends BasePresenter implements IMusicTabClickListener {
    private static final int TYPE_RECOMMEND = 0;
    private static final int TYPE_LIKE = 1;
    private MusicTabView mMusicTabsView;
    private MusicRecommendTabPresenter mRecommendPresenter;
    private MusicLikeTabPresenter mLikePresenter;
    /**
     * Starts as TYPE_RECOMMEND to match the showRecommend call at the end of initData; each tab
     * click updates it before any routing.
     */
    private int mType = TYPE_RECOMMEND;

    public MusicListTabPresenter(Context context, TaopaiParams taopaiParams, Intent intent) {
        super(context);
        initData(taopaiParams, intent);
    }

    @Override
    public View getView() {
        return mMusicTabsView;
    }

    private void initData(TaopaiParams taopaiParams, Intent intent) {
        mLikePresenter = new MusicLikeTabPresenter(mContext, taopaiParams);
        mRecommendPresenter = new MusicRecommendTabPresenter(mContext, taopaiParams,
                intent);
        // The recommend presenter implements IMusicLikeListener, and its onMusicLikeChanged
        // forwards each change to its own lists.
        mLikePresenter.setMusicLikeListener(mRecommendPresenter);
        mMusicTabsView = new MusicTabView(mContext, mRecommendPresenter.getView(), mLikePresenter.getView());
        mMusicTabsView.setOnScrollListener(new ObservableNestedScrollView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(NestedScrollView v, int scrollState) {
                // 滚动停止
                if (scrollState == 0) {
                    checkExposure();
                }
            }

            @Override
            public void onScroll(NestedScrollView v, int l, int t, int oldl, int oldt) {
                // 滚动到底部
                if (t == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    onScrollToBottom();
                }
            }
        });
        mMusicTabsView.showRecommend();
    }

    @Override
    public void performCreate() {
        mRecommendPresenter.performCreate();
        mLikePresenter.performCreate();
    }

    @Override
    public void performEnterScope() {
        super.performEnterScope();
        // Only the visible tab enters scope. The hidden one is exited explicitly so that it stays
        // inactive after the page comes back.
        if (mType == TYPE_LIKE) {
            mLikePresenter.performEnterScope();
            mRecommendPresenter.performExitScope();
        } else {
            mRecommendPresenter.performEnterScope();
            mLikePresenter.performExitScope();
        }
    }

    @Override
    public void performExitScope() {
        super.performExitScope();
        mRecommendPresenter.performExitScope();
        mLikePresenter.performExitScope();
    }

    @Override
    public void onLikeClick() {
        mType = TYPE_LIKE;
        mMusicTabsView.showLike();
        // Each switch to the liked tab reloads it from page 1. onRecommendClick shows the
        // recommend tab without reloading it.
        mLikePresenter.onTabClick();
        mLikePresenter.performEnterScope();
        // 推荐tab切走
        mRecommendPresenter.performExitScope();
    }

    @Override
    public void onRecommendClick() {
        mType = TYPE_RECOMMEND;
        mMusicTabsView.showRecommend();
        mRecommendPresenter.performEnterScope();
        mLikePresenter.performExitScope();
    }

    /**
     * 收藏是否变化了
     */
    public boolean isLikeChanged() {
        // True if either tab reports a change, so a like changed on either side counts.
        return mLikePresenter.isLikeChanged() || mRecommendPresenter.isLikeChanged();
    }

    /**
     * 滚动到列表底部
     */
    private void onScrollToBottom() {
        // Any value other than TYPE_LIKE is routed to the recommend tab.
        if (mType == TYPE_LIKE) {
            mLikePresenter.onScrollToBottom();
        } else {
            mRecommendPresenter.onScrollToBottom();
        }
    }

    /**
     * 监测view有无全部滑过
     */
    private void checkExposure() {
        if (mType == TYPE_LIKE) {
            mLikePresenter.checkExposure();
        } else {
            mRecommendPresenter.checkExposure();
        }
    }
}
