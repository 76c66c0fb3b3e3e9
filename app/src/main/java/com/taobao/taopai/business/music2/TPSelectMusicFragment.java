/*
 * A paged music picker showing either the user's liked tracks (mIsLike) or one category's tracks,
 * loaded through DataService a page at a time. requestMusicList allows one request in flight via
 * mIsRequesting. A page-1 response replaces the list and clears the selection, and later pages are
 * appended when the list comes to rest at its last row. Tapping a row selects it, resolves its URL
 * (cached in mMusicUrlMap), downloads the file through the injected catalog and plays it with
 * MusicPlayManager. Each async step checks that its track is still mSelectMusic. onCreate must
 * inject catalog and lazyInitView must set up the adapter and data service before any request.
 */
package com.taobao.taopai.business.music2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.DaggerDownloadableContentComponent;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music.MusicPlayManager;
import com.taobao.taopai.business.music2.adapter.MusicListAdapter;
import com.taobao.taopai.business.music2.adapter.OnLikeClickListener;
import com.taobao.taopai.business.music2.adapter.OnMusicSelectListener;
import com.taobao.taopai.business.music2.fragment.LazyFragment;
import com.taobao.taopai.business.music2.request.like.MusicLikeModel;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.music2.request.list.MusicListLikeModel;
import com.taobao.taopai.business.music2.request.list.MusicListTagModel;
import com.taobao.taopai.business.music2.request.url.MusicUrlModel;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.base.MtopRequestListener;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.TrackRecyclerViewHelper;
import com.taobao.taopai.dlc.DownloadableContentCatalog;

import java.io.File;
import java.util.HashMap;

import javax.inject.Inject;

import mtopsdk.mtop.domain.MtopResponse;

public class TPSelectMusicFragment extends LazyFragment {

    private MusicListAdapter mMusicAdapter;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mListLayoutManager;
    /**
     * True shows the liked-tracks list; otherwise the list for mCategoryId is shown. This is read
     * on every request, so set it before initData runs.
     */
    private boolean mIsLike = false;
    /**
     * Set once initData has run; before that, setCategory and refreshData only store state or do
     * nothing.
     */
    private boolean mIsInit = false;
    /**
     * -1 means no category chosen yet, and while it is -1 a non-liked fragment never loads.
     */
    private int mCategoryId = -1;
    /**
     * Cleared on every success and failure path so the next page or a reload can go out.
     */
    private boolean mIsRequesting = false;

    private DataService mDataService;
    /**
     * Paging state from the last response; both stay -1 until one arrives, so the scroll check
     * mCurrentPage < mTotalPage stays false until then.
     */
    private int mCurrentPage = -1;
    private int mTotalPage = -1;
    /**
     * The selected track and its adapter row; both are null/-1 together when nothing is selected.
     */
    private MusicInfo mSelectMusic;
    private int mSelectPosition = -1;
    /**
     * Sent with the chosen track and with like tracking events; nothing in this class changes it.
     */
    private String categoryName = "推荐";

    private View mEmptyView;
    private TrackRecyclerViewHelper helper;
    private TaopaiParams params;
    @Inject
    DownloadableContentCatalog catalog;

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This component is built from a fresh TaopaiParams rather than the arguments' params; it
        // fills catalog, which downLoadMp3File needs.
        DaggerDownloadableContentComponent.builder()
                .setContext(getContext())
                .setParams(new TaopaiParams())
                .get()
                .inject(this);
    }

    public void setLike(boolean isLike) {
        mIsLike = isLike;
    }

    /**
     * Before init this only stores the id, which initData then uses. After init it reloads from
     * page 1, unless a request is already in flight.
     */
    public void setCategory(int category) {
        mCategoryId = category;
        if (mIsInit) {
            requestMusicList(1);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.taopai_music_page;
    }

    @Override
    protected void initData() {
        // Both branches request page 1; the only case skipped is a category list with no category
        // set yet.
        if (mIsLike) {
            requestMusicList(1);
        } else if (mCategoryId != -1) {
            requestMusicList(1);
        }
        // Set after the request so a later setCategory or refreshData knows views and the data
        // service exist.
        mIsInit = true;
    }

    /**
     * Reloads page 1 under the same rules as initData, but only once initialized.
     */
    public void refreshData() {
        if (!mIsInit) {
            return;
        }
        if (mIsLike) {
            requestMusicList(1);
        } else if (mCategoryId != -1) {
            requestMusicList(1);
        }
    }

    @Override
    public void lazyInitView(View rootView, Bundle savedInstanceState) {
        // Assumes the arguments carry the enter params under this key; they feed the adapter,
        // channel id, workflow choice and tracking.
        params = (TaopaiParams) getArguments().getSerializable("taopai_enter_param");
        mRecyclerView = rootView.findViewById(R.id.music_page_recycleview);
        mEmptyView = rootView.findViewById(R.id.empty_view);
        mMusicAdapter = new MusicListAdapter(params, MusicListAdapter.TYPE_MUSIC);
        mMusicAdapter.setSelectedListener(mMusicSelectListener);
        mMusicAdapter.setOnLikeListener(mLikeClickListener);
        // The cast assumes the layout declares a LinearLayoutManager; the scroll listener needs it
        // for findLastVisibleItemPosition.
        mListLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        mRecyclerView.setAdapter(mMusicAdapter);
        mRecyclerView.addOnScrollListener(mScrollListener);
        // Turns off item animations, so the many notifyItemChanged calls redraw rows in place.
        mRecyclerView.setItemAnimator(null);
        mDataService = DataService.newInstance(getContext());
        helper = new TrackRecyclerViewHelper(mMusicAdapter, mListLayoutManager, mRecyclerView);
    }

    /**
     * Returns at once while a request is pending, so duplicate scroll or refresh triggers are
     * dropped, not queued.
     */
    private void requestMusicList(int pageNo) {
        if (mIsRequesting) {
            return;
        }
        mIsRequesting = true;
        if (mIsLike) {
            // The liked list answers through a callback listener, while the category list below
            // answers through subscribe; both paths must reset mIsRequesting.
            mDataService.getMusicLikeItemList(mLikeListRequestListener, pageNo, 1);
        } else {
            mDataService.getMusic2ItemList(mCategoryId, pageNo, ChannelCodeUtil.getMusicChannelId(params))
                    .subscribe(it -> onMusicListResponse(it), error -> onMusicListFailure(error));
        }
    }

    private void onMusicListResponse(MusicListTagModel result) {
        mCurrentPage = result.currentPage;
        mTotalPage = result.totalPage;
        // Page 1 means a fresh list: playback stops, the selection is dropped because old
        // positions no longer match, and the list scrolls to the top before its items are
        // replaced.
        if (mCurrentPage == 1) {
            stopPlayer();
            mSelectMusic = null;
            mSelectPosition = -1;
            mRecyclerView.scrollToPosition(0);
            mMusicAdapter.updateMusics(result.module);
        } else {
            mMusicAdapter.addMusics(result.module);
        }
        mIsRequesting = false;
    }

    private void onMusicListFailure(Throwable error) {
        onRequestFailure();
        mIsRequesting = false;
    }

    /**
     * getContext() is null once the fragment is detached, so the toast is skipped then; the empty
     * view is still updated from the adapter's count.
     */
    private void onRequestFailure() {
        Context context = getContext();
        if (context != null) {
            Toast.makeText(context, R.string.tp_loaddata_error_tip, Toast.LENGTH_SHORT).show();
        }
        refreshEmptyView();
    }

    /**
     * Mirrors onMusicListResponse for the liked list, reading pageNo/maxPage/model instead, and
     * also refreshes the empty view after each page.
     */
    private MtopRequestListener<MusicListLikeModel> mLikeListRequestListener
            = new MtopRequestListener<MusicListLikeModel>() {

        @Override
        public void onSystemFailure(final MtopResponse response) {
            onRequestFailure();
            mIsRequesting = false;
        }

        @Override
        public void onSuccess(final MusicListLikeModel data) {
            mCurrentPage = data.pageNo;
            mTotalPage = data.maxPage;
            if (mCurrentPage == 1) {
                stopPlayer();
                mSelectMusic = null;
                mSelectPosition = -1;
                mRecyclerView.scrollToPosition(0);
                mMusicAdapter.updateMusics(data.model);
            } else {
                mMusicAdapter.addMusics(data.model);
            }
            mIsRequesting = false;
            refreshEmptyView();
        }

        @Override
        public void onFailure(final MtopResponse response) {
            onRequestFailure();
            mIsRequesting = false;
        }

    };

    private OnMusicSelectListener mMusicSelectListener = new OnMusicSelectListener() {
        @Override
        public void itemSelected(int position, MusicInfo musicInfo) {
            stopPlayer();
            if (mSelectPosition == position) {
                mSelectPosition = -1;
                mSelectMusic = null;
                musicInfo.selected = false;
                musicInfo.state = 0;
                mMusicAdapter.notifyItemChanged(position);
            } else {
                if (mSelectPosition != -1) {
                    // The old row is read by position, which relies on mSelectPosition being reset
                    // whenever page 1 replaces the list.
                    mMusicAdapter.getItem(mSelectPosition).selected = false;
                    mMusicAdapter.getItem(mSelectPosition).state = 0;
                    mMusicAdapter.notifyItemChanged(mSelectPosition);
                }
                musicInfo.selected = true;
                musicInfo.state = 1;
                mMusicAdapter.notifyItemChanged(position);
                mSelectPosition = position;
                mSelectMusic = musicInfo;
                getMusicUrl();
            }
        }

        @Override
        public void musicSelected(int position, MusicInfo musicInfo) {
            if (OrangeUtil.useNewWorkflow(params.bizScene, getContext().getApplicationContext())
                    && TPControllerInstance.getInstance(getActivity()).hasScene()) {
                //新流程
                Bundle bundle = new Bundle();
                bundle.putSerializable("music_info", musicInfo);
                bundle.putString("selected_category_name", categoryName);
                TPControllerInstance.getInstance(getActivity()).next(bundle, "musicRecord");
            } else {
                //旧流程
                Intent intent = new Intent();
                intent.putExtra("music_info", musicInfo);
                intent.putExtra("selected_category_name", categoryName);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
    };

    /**
     * Keeps the row a like/unlike call was made for. A false result counts as failure; on success
     * hasLike is flipped only then, not optimistically.
     */
    private class LikeRequestListener implements MtopRequestListener<MusicLikeModel> {
        private MusicInfo musicInfo;
        private int position;

        static {
            Dog.watch(144, "com.taobao.android:taopai_lab");
            Dog.watch(143, "com.taobao.android:taopai_business");
        }

        public LikeRequestListener(MusicInfo musicInfo, int position) {
            this.musicInfo = musicInfo;
            this.position = position;
        }

        @Override
        public void onSuccess(MusicLikeModel musicLikeModel) {
            if (musicLikeModel.result) {
                musicInfo.hasLike = !musicInfo.hasLike;
                // In the liked list, an unliked track is removed instead of redrawn, and
                // refreshEmptyView then shows the empty view if it was the last one.
                if (!mIsLike) {
                    mMusicAdapter.notifyItemChanged(position);
                } else {
                    if (!musicInfo.hasLike) {
                        mMusicAdapter.removeMusic(musicInfo);
                    }
                }
            } else {
                onRequestFailure();
            }
            refreshEmptyView();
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

    private OnLikeClickListener mLikeClickListener = new OnLikeClickListener() {
        @Override
        public void onLikeClick(final int position, final MusicInfo musicInfo) {
            LikeRequestListener listener = new LikeRequestListener(musicInfo, position);
            if (musicInfo.hasLike) {
                mDataService.doMusicUnlike(listener, musicInfo.musicId, musicInfo.type);
            } else {
                mDataService.doMusicLike(listener, musicInfo.musicId, musicInfo.type);
            }
            TPUTUtil.SelectMusic.musicFavorClicked(musicInfo.musicId, categoryName, musicInfo.hasLike ? "0" : "1", params);
        }
    };

    /**
     * Tracks item exposure and loads the next page once the list rests at its last item.
     */
    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    if (helper != null) {
                        helper.trackExposureOfItemWhenIDLE();
                    }
                    int lastVisibleItem = mListLayoutManager.findLastVisibleItemPosition();
                    // Example: with 20 rows loaded, the list has come to rest at its end when the
                    // last visible index is 19.
                    if (lastVisibleItem == (mListLayoutManager.getItemCount() - 1)) {
                        if (mIsRequesting) {
                            return;
                        }
                        // Example: after page 2 of 3 the next call asks for page 3; once
                        // mCurrentPage reaches mTotalPage, nothing more is requested.
                        if (mCurrentPage < mTotalPage) {
                            requestMusicList(mCurrentPage + 1);
                        }
                    }
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                default:
                    break;
            }
        }
    };

    /**
     * A cached URL skips the network and goes straight to the download.
     */
    private void getMusicUrl() {
        if (mSelectMusic == null) {
            return;
        }
        if (mMusicUrlMap.containsKey(mSelectMusic.musicId)) {
            mSelectMusic.url = mMusicUrlMap.get(mSelectMusic.musicId);
            downLoadMp3File();
        } else {
            // Captured so the reply can be matched against the selection current when it lands.
            final MusicInfo requested = mSelectMusic;
            mDataService.getMusicUrl(requested.musicId, requested.type).subscribe(it -> {
                // A response for a track that is no longer selected is dropped.
                if (requested == mSelectMusic) {
                    onMusicUrlResponse(it);
                }
            }, error -> onMusicUrlFailure(error));
        }
    }

    /**
     * Maps musicId to its resolved URL for the fragment's lifetime, so reselecting a track costs
     * no URL request.
     */
    private HashMap<String,String> mMusicUrlMap = new HashMap<>();
    private void onMusicUrlResponse(MusicUrlModel result) {
        // Drops a reply that arrives after the selection was cleared, for example by onPause or a
        // page-1 reload.
        if (mSelectMusic == null || mSelectPosition == -1) {
            return;
        }
        // An empty URL or id is reported but not cached, so selecting the track again retries the
        // lookup.
        if (TextUtils.isEmpty(result.url) || TextUtils.isEmpty(mSelectMusic.musicId)) {
            Toast.makeText(getContext(), R.string.tp_loaddata_error_tip, Toast.LENGTH_SHORT).show();
            return;
        }
        mSelectMusic.url = result.url;
        mMusicUrlMap.put(mSelectMusic.musicId,result.url);

        downLoadMp3File();
    }

    private void onMusicUrlFailure(Throwable error) {
        onRequestFailure();
    }

    private void refreshEmptyView() {
        if (mMusicAdapter.getItemCount() == 0) {
            showEmptyView();
        } else {
            hideEmptyView();
        }
    }

    private void showEmptyView() {
        mEmptyView.setVisibility(View.VISIBLE);
    }

    private void hideEmptyView() {
        mEmptyView.setVisibility(View.GONE);
    }

    private void downLoadMp3File() {
        // Captures the track at call time; the callback gets either a file or an error and passes
        // the captured track on for the staleness checks.
        final MusicInfo musicInfo = mSelectMusic;
        catalog.getCache().addFileToCache(7, musicInfo.musicId, musicInfo.url)
                .subscribe((file, error) -> {
                    if (file != null) {
                        onMusicDownloadSuccess(musicInfo, file);
                    } else {
                        onMusicDownloadFailure(musicInfo, error);
                    }
                });
    }

    /**
     * Only the still-selected track is marked state 2, given its file path and played at
     * mSelectPosition; a download that finishes after the user moved on is ignored.
     */
    private void onMusicDownloadSuccess(final MusicInfo musicInfo, File file) {
        if (mSelectMusic == null || mSelectPosition == -1) {
            return;
        }

        if (musicInfo == mSelectMusic) {
            musicInfo.state = 2;
            musicInfo.filePath = file.getAbsolutePath();
            mMusicAdapter.notifyItemChanged(mSelectPosition);
            MusicPlayManager.getInstance().playAudio(musicInfo.filePath, false, mSelectPosition);
        }
    }

    /**
     * Failures for tracks no longer selected are silent, so switching tracks does not show stale
     * errors.
     */
    private void onMusicDownloadFailure(final MusicInfo musicInfo, Throwable error) {
        if (musicInfo == mSelectMusic) {
            Toast.makeText(getContext(), R.string.tp_loaddata_error_tip, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clears the selection and redraws its row only while the track is still flagged selected;
     * playback itself is stopped by stopPlayer.
     */
    public void resetPlayState() {
        if (mSelectMusic != null && mSelectPosition != -1) {
            if (mSelectMusic.selected) {
                mSelectMusic.selected = false;
                mSelectMusic.state = 0;
                mMusicAdapter.notifyItemChanged(mSelectPosition);
                mSelectPosition = -1;
                mSelectMusic = null;
            }
        }
    }

    private void stopPlayer() {
        if (MusicPlayManager.getInstance().isPlaying()) {
            MusicPlayManager.getInstance().resetVideo();
        }
    }

    /**
     * Drops the selection before stopping audio, so when the user returns no row is left marked as
     * selected or playing.
     */
    @Override
    public void onPause() {
        resetPlayState();
        stopPlayer();
        super.onPause();
    }
}
