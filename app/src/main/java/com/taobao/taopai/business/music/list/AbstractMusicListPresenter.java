/*
 * Drives a paged music list and one playing track. The constructor builds the list view and
 * adapter, and subclasses fetch pages through loadData. Results come back in onSuccess or onFail
 * and fill the adapter or switch between the loading, empty and error states. Tapping a row
 * selects it. The row plays through the shared MusicPlayManager when its file is already on disk;
 * otherwise the presenter fetches a listen URL (cached per musicId), downloads the file and plays
 * it in onDownloadSuccess. Selection lives in mSelectMusic and mSelectPosition plus each item's
 * selected and state flags, which the adapter redraws. Like toggles go through MusicModel and
 * notify another tab's listener, and choosing a track returns it to the hosting Activity.
 */
package com.taobao.taopai.business.music.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.taopai.base.BasePresenter;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music.MusicDownloadHelper;
import com.taobao.taopai.business.music2.adapter.OnLikeClickListener;
import com.taobao.taopai.business.music.OnMusicSelectListener;
import com.taobao.taopai.business.music.model.ITPMusicLikeListListener;
import com.taobao.taopai.business.music.model.ITPMusicListListener;
import com.taobao.taopai.business.music.model.MusicModel;
import com.taobao.taopai.business.music.play.IAudioPlayListener;
import com.taobao.taopai.business.music.play.MusicPlayManager;
import com.taobao.taopai.business.music.request.like.MusicLikeModel;
import com.taobao.taopai.business.music.stat.MusicStat;
import com.taobao.taopai.business.music.tab.IMusicLikeListener;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.request.base.MtopRequestListener;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.business.view.ExposureDetectRecyclerView;
import com.taobao.taopai.material.request.musicurl.IMusicUrlListener;
import com.taobao.taopai.thread.UIPoster;
import com.taobao.taopai2.material.business.musicdetail.MusicItemBean;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

@SuppressWarnings("all")
public abstract class AbstractMusicListPresenter extends BasePresenter implements ITPMusicListListener, ITPMusicLikeListListener,
        MusicDownloadHelper.IMusicDownloadCallback, ExposureDetectRecyclerView.OnItemExposureListener, IMusicLikeListener {

    public static final int PAGE_SIZE = 20;

    protected TaopaiParams mParams;

    protected IMusicListView mMusicListView;

    protected MusicListAdapter mMusicAdapter;

    protected MusicModel mModel;

    /**
     * One-based page number. onSuccess replaces the adapter data when it is 1 and appends
     * otherwise.
     */
    protected int mCurrentPage = 1;

    /**
     * Stays -1 until the first non-empty page arrives, so onScrollToBottom cannot advance before
     * then (for example 1 < -1 is false).
     */
    protected int mTotalPage = -1;

    private MusicDownloadHelper mDownloadHelper;

    /**
     * Maps musicId to listen URL, so selecting a track again skips the URL request and goes
     * straight to the download.
     */
    private final HashMap<String, String> mMusicUrlMap = new HashMap<>();

    /**
     * Set together with mSelectPosition in updateSelectMusic and cleared together. A null value or
     * -1 means nothing is selected, and the download and URL callbacks check this to drop late
     * results.
     */
    private MusicInfo mSelectMusic;

    private int mSelectPosition = -1;

    /**
     * Set once any like response reaches onSuccess, and passed into the result intent when a track
     * is chosen.
     */
    private boolean mIsLikeChanged = false;

    /**
     * Told about a confirmed like change so that another tab can mirror it through its own
     * onMusicLikeChanged.
     */
    private IMusicLikeListener mMusicLikeListener;

    /**
     * initView runs before initData. The adapter listener fields are already set here because
     * field initializers run before the constructor body, but an override of initView would see
     * subclass fields not yet initialized.
     */
    public AbstractMusicListPresenter(Context context, TaopaiParams params) {
        super(context);
        initView();
        initData(params);
    }

    /**
     * Returns no extra statistics parameters by default. Subclasses can override it to add theirs
     * to every stat call below.
     */
    protected Map<String, String> getStatExtra() {
        return Collections.emptyMap();
    }

    public void setMusicLikeListener(IMusicLikeListener musicLikeListener) {
        this.mMusicLikeListener = musicLikeListener;
    }

    public boolean isLikeChanged() {
        return mIsLikeChanged;
    }

    /**
     * 如果其他Tab中如果喜欢改变，当前Tab也要刷新
     */
    @Override
    public void onMusicLikeChanged(String musicId, boolean hasLike) {
        // Scans the adapter linearly and redraws only the first row whose musicId matches. If the
        // track is not in this list, nothing changes.
        for (int i = 0; i < mMusicAdapter.getItemCount(); i ++) {
            MusicInfo info = mMusicAdapter.getItem(i);
            if(TextUtils.equals(info.musicId, musicId)) {
                info.hasLike = hasLike;
                mMusicAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void performCreate() {
        super.performCreate();
        // The first page is requested with the loading state already shown, and onSuccess or
        // onFail replaces that state.
        mMusicListView.showLoading();
        loadData();
    }

    public void onScrollToBottom() {
        // Skipped while a list request is in flight, so fast scrolling cannot request the same
        // page twice.
        if (mModel.isListRequesting()) {
            return;
        }

        // The page is incremented before loadData so the subclass reads the new value. For
        // example, at page 2 of 5 page 3 is requested; at page 5 of 5 nothing happens.
        if(mCurrentPage < mTotalPage) {
            ++mCurrentPage;
            loadData();
        }
    }

    public void reset(){
        // Only the adapter rows are cleared; the page counters and the current selection are left
        // as they are.
        mMusicAdapter.setDataList(Collections.emptyList());
    }

    @Override
    public void performEnterScope() {
        super.performEnterScope();
        mMusicListView.checkExposure();
    }

    @Override
    public void performDestroy() {
        super.performDestroy();
        // The listener is cleared after release so that player callbacks no longer reach this
        // presenter's selection state.
        MusicPlayManager.getInstance().release();
        MusicPlayManager.getInstance().setAudioPlayListener(null);
    }

    @Override
    public void performExitScope() {
        super.performExitScope();
        mMusicListView.cancelCheckExposure();
        // The selection flags are cleared and the row redrawn before playback is stopped, so the
        // list shows no playing row on return.
        resetPlayState();
        stopPlayer();
    }

    @Override
    public View getView() {
        return (View) mMusicListView;
    }

    protected IMusicListView initView() {
        mMusicAdapter = new MusicListAdapter(mOnMusicSelectListener, mLikeClickListener);
        mMusicListView = new MusicListView(mContext, mMusicAdapter, this);
        // A retry reloads whatever page mCurrentPage currently holds.
        mMusicListView.setErrorRetryListener(() -> {
            mMusicListView.showLoading();
            loadData();
        });
        mMusicListView.setScrollToBottomListener(this::onScrollToBottom);
        return mMusicListView;
    }

    @Override
    public void onSuccess(int currentPage, int totalPage, List<MusicInfo> dataList) {
        // A null or empty result shows the empty state for any page and leaves the page counters
        // unchanged.
        if (null == dataList || dataList.isEmpty()) {
            mMusicListView.showEmpty();
        } else {
            mMusicListView.showContent();
            this.mCurrentPage = currentPage;
            this.mTotalPage = totalPage;
            if (mCurrentPage == 1) {
                mMusicAdapter.setDataList(dataList);
            } else {
                appendData(dataList);
            }
        }
    }

    @Override
    public void onFail(String errorMsg) {
        // The full error view replaces the list only when nothing is shown yet. With rows already
        // loaded, a toast keeps them visible.
        if (mMusicAdapter.getItemCount() == 0) {
            mMusicListView.showError();
        } else {
            ToastUtil.toastShow(mContext, mContext.getResources().getString(R.string.taopai_music_error_retry));
        }
    }

    @Override
    public void onDownloadFail(MusicInfo info) {
        // This is a reference comparison. A failed download for a track that is no longer selected
        // produces no message.
        if(info == mSelectMusic) {
            Toast.makeText(mContext, R.string.tp_loaddata_error_tip, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemVisible(RecyclerView recyclerView, int adapterPosition) {
        // Positions outside the adapter's current range are ignored before getItem is called.
        if (adapterPosition >= 0 && adapterPosition < mMusicAdapter.getItemCount()) {
            MusicInfo item = mMusicAdapter.getItem(adapterPosition);
            MusicStat.musicScrollExposure(getUtPageName(), item, getStatExtra(), mParams);
        }
    }


    /**
     * 下载完成后延迟刷新条目，并开始播放已下载的音乐
     */
    @Override
    public void onDownloadSuccess(MusicInfo info) {
        // The selection may have been cancelled while the download ran, and in that case the
        // finished file is not played.
        if(null == mSelectMusic || -1 == mSelectPosition) {
            return;
        }

        if(info == mSelectMusic) {
            mSelectMusic.filePath = info.filePath;
            // The row is redrawn after 200 ms. The lambda reads mSelectPosition when it runs, not
            // when it is posted.
            UIPoster.postDelayed(() -> mMusicAdapter.notifyItemChanged(mSelectPosition), 200);

            MusicPlayManager.getInstance().setAudioPlayListener(mMusicPlayListener);
            // State 2 makes MusicItemView show the pause icon. Selected together with a filePath
            // shows the use button.
            mSelectMusic.state = 2;
            mSelectMusic.selected = true;
            MusicPlayManager.getInstance().playAudio(mSelectMusic.filePath, false, mSelectPosition);

        }
    }

    /**
     * Hook for later pages. By default it appends to the adapter.
     */
    protected void appendData(List<MusicInfo> dataList) {
        mMusicAdapter.addDataList(dataList);
    }

    /**
     * Called only after the server confirms a like or unlike with result true, with the position
     * and item captured at click time.
     */
    protected abstract void onLikeClick(int pos, MusicInfo info);

    protected abstract void loadData();

    protected abstract String getUtPageName();

    /**
     * Default category name placed in the result intent by onMusicSelected.
     */
    protected String getMusicCategoryName() {
        return "no_category";
    }

    private void stopPlayer() {
        if(MusicPlayManager.getInstance().isPlaying()) {
            MusicPlayManager.getInstance().resetVideo();
        }
    }


    /**
     * Does nothing without a selection. A cached URL reuses only the URL; the refrain fields are
     * filled only from a fresh response in onMusicUrlResponse.
     */
    private void getMusicUrl() {
        if (null == mSelectMusic) {
            return;
        }

        if (mMusicUrlMap.containsKey(mSelectMusic.musicId)) {
            mSelectMusic.url = mMusicUrlMap.get(mSelectMusic.musicId);
            downLoadMp3File();
        } else {
            // Captures the track that was current when the request was made, so the success
            // callback can compare it with the selection at response time.
            final MusicInfo requested = mSelectMusic;
            IMusicUrlListener listener = new IMusicUrlListener() {
                @Override
                public void onFail(String type, String msg) {
                    onRequestFailure();
                }

                @Override
                public void onSuccess(MusicItemBean bean) {
                    // A response for a track that is no longer selected is dropped.
                    if (requested == mSelectMusic) {
                        onMusicUrlResponse(bean);
                    }
                }
            };
            mModel.loadMusicUrl(mSelectMusic, listener);
        }
    }

    public void checkExposure() {
        mMusicListView.checkExposure();
    }


    private void downLoadMp3File() {
        mDownloadHelper.download(mSelectMusic);
    }

    private void onRequestFailure() {
        Toast.makeText(mContext, R.string.tp_loaddata_error_tip, Toast.LENGTH_SHORT).show();
    }

    private void onMusicUrlResponse(MusicItemBean result) {
        // The selection may have been cancelled before the URL response arrived.
        if (null == mSelectMusic || -1 == mSelectPosition) {
            return;
        }

        // Both listenUrl and the selected musicId must be non-empty. Otherwise the user sees a
        // load-error toast and nothing is cached or downloaded.
        if (!TextUtils.isEmpty(result.listenUrl)
                && !TextUtils.isEmpty(mSelectMusic.musicId)) {
            mSelectMusic.url = result.listenUrl;
            // These refrain fields drive the seek and loop logic in mMusicPlayListener.
            mSelectMusic.directUseRefrain = result.directUseRefrain;
            mSelectMusic.refrainEndTime = result.refrainEndTime;
            mSelectMusic.refrainStartTime = result.refrainStartTime;
            mSelectMusic.refrainSource = result.refrainSource;
            mMusicUrlMap.put(mSelectMusic.musicId, result.listenUrl);
            downLoadMp3File();
        } else {
            Toast.makeText(mContext, R.string.tp_loaddata_error_tip, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Acts only while the item is still flagged selected, then clears both selection fields.
     */
    private void resetPlayState() {
        if (null != mSelectMusic && -1 != mSelectPosition && mSelectMusic.selected) {
            mSelectMusic.selected = false;
            mSelectMusic.state = 0;
            mMusicAdapter.notifyItemChanged(mSelectPosition);
            mSelectPosition = -1;
            mSelectMusic = null;
        }
    }

    private void initData(TaopaiParams params) {
        mParams = params;
        mModel = new MusicModel();
        mDownloadHelper = new MusicDownloadHelper(this);
    }


    /**
     * The previous row is unmarked first. The new row then plays at once (state 2) when its file
     * exists, or enters loading (state 1) and fetches a URL, and it is redrawn at the end.
     */
    private void updateSelectMusic(int currentPosition, MusicInfo musicInfo) {

        if(mSelectPosition != -1 && mMusicAdapter.getItem(mSelectPosition) != null) {
            mMusicAdapter.getItem(mSelectPosition).selected = false;
            mMusicAdapter.getItem(mSelectPosition).state = 0;
            mMusicAdapter.notifyItemChanged(mSelectPosition);
        }

        musicInfo.selected = true;
        mSelectPosition = currentPosition;
        mSelectMusic = musicInfo;

        // A non-empty filePath is not enough; the file must still exist on disk, or it is
        // downloaded again.
        if (!TextUtils.isEmpty(mSelectMusic.filePath) && new File(mSelectMusic.filePath).exists()) {
            MusicPlayManager.getInstance().setAudioPlayListener(mMusicPlayListener);
            musicInfo.selected = true;
            musicInfo.state = 2;
            MusicPlayManager.getInstance().playAudio(mSelectMusic.filePath, false, mSelectPosition);
        } else {
            musicInfo.state = 1;
            getMusicUrl();
        }
        mMusicAdapter.notifyItemChanged(currentPosition);
    }

    /**
     * Tapping the row that is already selected deselects it. stopPlayer has already run in
     * onItemClicked.
     */
    private void cancelSelectCurrent(int position, MusicInfo musicInfo) {
        mSelectPosition = -1;
        mSelectMusic = null;
        musicInfo.selected = false;
        musicInfo.state = 0;
        mMusicAdapter.notifyItemChanged(position);
    }

    /**
     * Keeps playback inside the refrain when directUseRefrain is set: prepare seeks to the start,
     * and progress past the end seeks back. For example, with start 10000 and end 40000, progress
     * 40001 jumps to 10000. A start of 0 or less disables both seeks.
     */
    private IAudioPlayListener mMusicPlayListener = new IAudioPlayListener() {
        @Override
        public void audioPrepared(int position) {
            if (null != mSelectMusic && mSelectMusic.directUseRefrain
                    && mSelectMusic.refrainStartTime > 0) {
                MusicPlayManager.getInstance().seekTo(mSelectMusic.refrainStartTime);
            }
        }

        @Override
        public void audioPlay(int position) {

        }

        @Override
        public void audioPause(int position) {

        }

        @Override
        public void audioReset(int position) {
            // Uses the position the player reports, which is the mSelectPosition given to
            // playAudio.
            if(null != mSelectMusic) {
                mSelectMusic.selected = false;
                mSelectMusic.state = 0;
                mMusicAdapter.notifyItemChanged(position);
            }
        }

        @Override
        public void audioReleased(int position) {

        }

        @Override
        public void audioProgress(int position, long currentPosition) {
            if (null != mSelectMusic && mSelectMusic.directUseRefrain
                    && mSelectMusic.refrainStartTime > 0
                    && mSelectMusic.refrainEndTime > 0
                    && mSelectMusic.refrainEndTime < currentPosition) {
                MusicPlayManager.getInstance().seekTo(mSelectMusic.refrainStartTime);
            }
        }

        @Override
        public void audioComplete(int position) {

        }
    };

    /**
     * Bridges the adapter rows to the presenter: a row tap toggles selection and playback, and the
     * use button returns the track.
     */
    protected final OnMusicSelectListener mOnMusicSelectListener = new OnMusicSelectListener() {
        @Override
        public void itemClicked(int position, MusicInfo info) {
            onItemClicked(position, info);
        }

        @Override
        public void musicSelected(int position, MusicInfo info) {
            onMusicSelected(info);
        }
    };

    private void onItemClicked(int position, MusicInfo musicInfo) {
        // Any playing track is stopped before selection changes, so at most one track plays.
        stopPlayer();

        if (mSelectPosition == position) {
            cancelSelectCurrent(position, musicInfo);
        } else {
            updateSelectMusic(position, musicInfo);
        }
        MusicStat.onMusicItemClicked(getUtPageName(), musicInfo, getStatExtra(), mParams);
    }

    /**
     * Passed to the adapter in initView for each row's like icon.
     */
    protected final OnLikeClickListener mLikeClickListener = (pos, info) -> onItemLikeClicked(pos, info);

    private void onItemLikeClicked(int pos, MusicInfo musicInfo) {
        // The listener keeps the item and position from the click, because the response arrives
        // later.
        LikeRequestListener listener = new LikeRequestListener(musicInfo, pos);
        if (musicInfo.hasLike) {
            mModel.unLikeMusic(musicInfo, listener);
        } else {
            mModel.likeMusic(musicInfo, listener);
        }
        // The stat value comes from the state before the request: a liked track reports "0"
        // (unlike) and an unliked one reports "1".
        MusicStat.musicFavorClicked(getUtPageName(), musicInfo.musicId, "recommend",
                musicInfo.hasLike ? "0" : "1", mParams, getStatExtra());
    }

    private void onMusicSelected(MusicInfo musicInfo) {
        // mContext must be an Activity. The track goes back as the OK result with the category
        // name and like-changed flag, and the Activity finishes.
        Intent intent = MusicResultHelper.getSelectMusicIntent(musicInfo, getMusicCategoryName(), mIsLikeChanged);
        ((Activity)mContext).setResult(Activity.RESULT_OK, intent);
        ((Activity)mContext).finish();
        MusicStat.specificMusicSelected(getUtPageName(), musicInfo, getStatExtra(), mParams);
    }

    private class LikeRequestListener implements MtopRequestListener<MusicLikeModel> {

        private final MusicInfo musicInfo;
        private final int position;

        public LikeRequestListener(MusicInfo musicInfo, int position) {
            this.musicInfo = musicInfo;
            this.position = position;
        }

        @Override
        public void onSuccess(MusicLikeModel musicLikeModel) {
            // A false result shows the failure toast, and the like state is left to onLikeClick,
            // which runs only on true.
            if (musicLikeModel.result) {
                onLikeClick(position, musicInfo);
                if(mMusicLikeListener != null) {
                    mMusicLikeListener.onMusicLikeChanged(musicInfo.musicId, musicInfo.hasLike);
                }
            } else {
                onRequestFailure();
            }
            // Set even when the result is false.
            mIsLikeChanged = true;
        }

        @Override
        public void onFailure(MtopResponse mtopResponse) {
            onRequestFailure();
        }

        @Override
        public void onSystemFailure(MtopResponse mtopResponse) {
            onRequestFailure();
        }

    }

}
