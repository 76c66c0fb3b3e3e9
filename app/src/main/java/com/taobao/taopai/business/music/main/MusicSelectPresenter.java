/*
 * Coordinates the music selection screen. It owns a list-tab presenter and a search presenter,
 * builds the MusicSelectView from their views, and routes tab, search, close and cancel-use clicks
 * between them. Create, destroy and enter/exit-scope calls are passed on to both child presenters,
 * and page tracking pauses and resumes on scope changes. Closing packs the collected like-change
 * flag and the return action type into the activity result.
 */
package com.taobao.taopai.business.music.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.taobao.taopai.base.BasePresenter;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music.play.MusicPlayManager;
import com.taobao.taopai.business.music.search.MusicSearchPresenter;
import com.taobao.taopai.business.music.tab.IMusicTabClickListener;
import com.taobao.taopai.business.music.tab.MusicListTabPresenter;
import com.taobao.taopai.business.ut.MusicPageTracker;
import com.taobao.taopai.material.MaterialCenter;

public class MusicSelectPresenter extends BasePresenter
        implements MusicSelectView.IViewCallback, MusicSearchPresenter.ISearchWindowCloseListener, IMusicTabClickListener {
    private MusicSelectView mSelectView;
    private MusicListTabPresenter mListPresenter;
    private MusicSearchPresenter mSearchPresenter;
    /**
     * Starts as "none" and is set to "clear" only by cancel-use. It decides the result code and
     * whether the using-music bar may reappear.
     */
    private String mReturnActionType = "none";
    /**
     * Only ever OR-ed with new values, so once true it stays true.
     */
    private boolean mIsLikeChanged;
    private final TaopaiParams mParams;
    private MusicPageTracker mTracker;

    public MusicSelectPresenter(Context context, TaopaiParams params, Intent intent) {
        super(context);
        mParams = params;
        // init must run before checkUsingMusic, because checkUsingMusic uses mSelectView, which
        // init creates.
        init(intent);
        checkUsingMusic();
    }

    private void init(Intent intent) {
        // MaterialCenter is initialised with the business line and scene before any child
        // presenter is built.
        MaterialCenter.init(mContext, mParams.bizLine, mParams.bizScene);
        mTracker = new MusicPageTracker("Page_VideoMusic", "new", "a211fk.10471557");

        mListPresenter = new MusicListTabPresenter(mContext, mParams, intent);
        mSearchPresenter = new MusicSearchPresenter(mContext, mParams, this);
        // Both child presenters must exist first, because the view embeds their views.
        mSelectView = new MusicSelectView(mContext, mListPresenter.getView(), mSearchPresenter.getView(), this);
    }

    @Override
    public View getView() {
        return mSelectView;
    }

    @Override
    public void onSearchClose() {
        mSelectView.showMusicSearchButton();
        // The using-music bar comes back only if a current music name exists and the user has not
        // chosen to clear it.
        if (!TextUtils.isEmpty(mParams.mUsingMusicName) && mReturnActionType == "none") {
            mSelectView.showUsingMusic();
        }
    }

    @Override
    public void performCreate() {
        super.performCreate();

        mListPresenter.performCreate();
        mSearchPresenter.performCreate();
    }

    @Override
    public void performDestroy() {
        super.performDestroy();

        mListPresenter.performDestroy();
        mSearchPresenter.performDestroy();

        // The shared play manager's listener is cleared before the manager is released.
        MusicPlayManager.getInstance().setAudioPlayListener(null);
        MusicPlayManager.getInstance().release();
    }

    @Override
    public void onRecommendClick() {
        mListPresenter.onRecommendClick();
    }

    @Override
    public void onLikeClick() {
        mListPresenter.onLikeClick();
    }

    @Override
    public void onCloseBtnClick() {

        // Merges the flag from sub-screen results with the list and search flags. For example,
        // false, true and false give true.
        mIsLikeChanged = mIsLikeChanged || mListPresenter.isLikeChanged() || mSearchPresenter.isLikeChanged();

        Intent intent = new Intent();
        intent.putExtra("action_type", mReturnActionType);

        intent.putExtra("like_change", mIsLikeChanged);

        ((Activity) mContext).setResult(mReturnActionType == "none" ? Activity.RESULT_CANCELED : Activity.RESULT_OK, intent);
        ((Activity) mContext).finish();
    }

    @Override
    public void onSearchBtnClick() {
        // Entering search hides the search button, the home page and the using-music bar;
        // onSearchClose restores them.
        mSearchPresenter.showSearchView();
        mSelectView.hideUsingMusic();
        mSelectView.hideMusicSearchButton();
    }

    @Override
    public void performExitScope() {
        super.performExitScope();
        mListPresenter.performExitScope();
        mSearchPresenter.performExitScope();

        // The tracker's pause here pairs with the resume in performEnterScope.
        mTracker.onActivityPause((Activity) mContext);
    }

    @Override
    public void performEnterScope() {
        super.performEnterScope();
        mListPresenter.performEnterScope();
        mSearchPresenter.performEnterScope();

        mTracker.onActivityResume((Activity) mContext, mParams);
    }

    @Override
    public void onCancelUseBtnClick() {
        // onSearchClose reads this value, so the bar stays hidden after search closes.
        mReturnActionType = "clear";
        mSelectView.hideUsingMusic();
    }

    public void setLikeChanged(boolean likeChanged) {
        // OR-merging means a false input can never reset an earlier true.
        mIsLikeChanged = mIsLikeChanged || likeChanged;
    }

    private void checkUsingMusic() {
        // With a null or empty name, the bar is hidden from the start.
        if (!TextUtils.isEmpty(mParams.mUsingMusicName)) {
            mSelectView.setUsingMusic(mParams.mUsingMusicName);
        } else {
            mSelectView.hideUsingMusic();
        }
    }
}
