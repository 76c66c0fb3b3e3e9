/*
 * Coordinates the music search screen. It builds a search-result list presenter, a category list
 * presenter and the MusicSearchView that hosts both views, and it acts as that view's callback.
 * showSearchView reveals the view, resets the list and starts page tracking. onSearch forwards new
 * non-empty keys to the list presenter, and onCancelSearch hides the view, pauses tracking and
 * notifies the close listener. Scope enter and exit are passed on to the list presenter, and exit
 * also hides the keyboard.
 */
package com.taobao.taopai.business.music.search;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.taobao.taopai.base.BasePresenter;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music.list.MusicListView;
import com.taobao.taopai.business.music.stat.MusicStat;
import com.taobao.taopai.business.music.type.MusicCategoryListPresenter;
import com.taobao.taopai.business.ut.MusicPageTracker;

/**
 * 描述：搜索Presenter
 */
public class MusicSearchPresenter extends BasePresenter implements MusicSearchView.IMusicSearchCallback {

    private TaopaiParams                mParams;
    private MusicSearchView             mMusicSearchView;
    /**
     * This is the last key submitted from the input box; it is used to drop repeated submissions
     * before they reach the list presenter.
     */
    private String                      mLastSearchKey;
    private MusicSearchListPresenter    mListPresenter;
    private MusicCategoryListPresenter mCategoryListPresenter;
    private ISearchWindowCloseListener  mCloseListener;
    private MusicPageTracker            mTracker;

    public MusicSearchPresenter(Context context, TaopaiParams taopaiParams, ISearchWindowCloseListener closeListener) {
        super(context);
        init(taopaiParams, closeListener);
    }

    @Override
    public void performEnterScope() {
        super.performEnterScope();
        mListPresenter.performEnterScope();
    }

    @Override
    public void performExitScope() {
        super.performExitScope();
        mListPresenter.performExitScope();
        mMusicSearchView.hideKeyBoard();
    }

    private void init(TaopaiParams taopaiParams, ISearchWindowCloseListener closeListener) {
        this.mParams = taopaiParams;
        mListPresenter = new MusicSearchListPresenter(mContext, taopaiParams);
        mCategoryListPresenter = new MusicCategoryListPresenter(
                mContext,
                mParams,
                true,
                "VideoMusicSearch"
        );
        mCloseListener = closeListener;
        // The list presenter's view is cast to MusicListView, so that presenter must produce one.
        // The whole search view starts hidden until showSearchView.
        mMusicSearchView = new MusicSearchView(mContext, mCategoryListPresenter.getView(), (MusicListView) mListPresenter.getView(), this);
        mMusicSearchView.setVisibility(View.GONE);
        mTracker = new MusicPageTracker("Page_VideoMusicSearch", "new", "a211fk.musicsearch");
    }

    @Override
    public void onScrollToBottom() {
        mListPresenter.onScrollToBottom();
    }

    @Override
    public View getView() {
        return mMusicSearchView;
    }

    public void showSearchView() {
        mMusicSearchView.setVisibility(View.VISIBLE);
        mMusicSearchView.showKeyBoard();
        mListPresenter.reset();
        // Forgetting the last key lets the same query run again after the view is reopened, e.g.
        // "rock" before closing and "rock" again after.
        mLastSearchKey = null;
        // The tracker resumes on show and pauses on cancel, so mContext must be an Activity or the
        // cast fails.
        mTracker.onActivityResume((Activity) mContext, mParams);
    }

    @Override
    public void onClearButton() {
        mMusicSearchView.showKeyBoard();
        mListPresenter.reset();
        // This matches showSearchView except for visibility and tracking, so clearing returns to
        // the same empty starting state.
        mLastSearchKey = null;
    }

    @Override
    public void onCancelSearch() {
        mMusicSearchView.setVisibility(View.GONE);
        mMusicSearchView.hideKeyBoard();
        mTracker.onActivityPause((Activity) mContext);
        // The owner is told last, after the keyboard is closed and tracking is paused.
        mCloseListener.onSearchClose();
    }

    @Override
    public void onSearch(String key) {
        // A repeated key returns here, before the stat, so it is neither searched nor logged
        // twice.
        if (TextUtils.equals(key, mLastSearchKey)) {
            return;
        }
        mLastSearchKey = key;
        // An empty key resets the list instead of searching. The search stat below is still logged
        // for both empty and non-empty new keys.
        if (TextUtils.isEmpty(key)) {
            mListPresenter.reset();
        } else {
            // The loading state is shown before the request starts, which hides the category view
            // at once.
            mMusicSearchView.showLoading();
            mListPresenter.doSearch(key);
        }
        MusicStat.onMusicSearched("Page_VideoMusicSearch", key, mParams);
    }

    public boolean isLikeChanged() {
        return mListPresenter.isLikeChanged();
    }

    public interface ISearchWindowCloseListener {
        void onSearchClose();
    }

}
