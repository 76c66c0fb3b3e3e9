/*
 * Plays a local video in a loop, builds a cover frame for it in the background, and on confirm
 * returns the video path and cover to the caller. onViewCreated resolves the video list, starts
 * playback, then runs GenerateCoverTask, which writes a JPEG into a cache directory and stores its
 * path in mCoverImagePath. The confirm button does nothing until that path is set. Content-URI
 * videos are first copied to a file by CopyVideoTask; onNext may upload the cover, then sendResult
 * hands everything to the activity and TPControllerManager. Both tasks hold the fragment weakly
 * and stop once it is gone or detached.
 */
package com.taobao.taopai.business.degrade.edit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.bizrouter.TPControllerManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.ut.UTLabStatHelper;
import com.taobao.taopai.business.util.CustomClickListener;
import com.taobao.taopai.business.util.MediaUtil;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.utils.TPFileUtils;
import com.taobao.taopai.workspace.DirectoryLayout;
import com.uploader.export.ITaskResult;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DegradeVideoEditFragment extends Fragment implements MediaPlayer.OnCompletionListener {

    /**
     * Read from "taopai_enter_param" in onCreateView; onNext reads syncUploadVideoCover and writes
     * coverImageCdnUrl, which sendResult then forwards as "coverUrl".
     */
    public TaopaiParams mTaopaiParams;
    private Toolbar mToolbar;
    private VideoView mVideoView;
    /**
     * Only element 0 is played, used for the cover and returned; a null or empty list means no
     * playback and no cover.
     */
    private List<VideoInfo> mVideoInfos;
    /**
     * Stays null until GenerateCoverTask finishes, and the confirm click is dropped while it is
     * empty, so this field gates the whole confirm flow.
     */
    private String mCoverImagePath;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // getArguments() is dereferenced directly, so this fragment must be created with an
        // arguments bundle.
        mTaopaiParams = (TaopaiParams) arguments.getSerializable("taopai_enter_param");
        return inflater.inflate(R.layout.taopai_degrade_video_edit_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        setupToolbar(view);
        initVideoView(view);
        // initVideoView leaves the list null or empty when there is no source; the check keeps the
        // cover task from reading a missing element 0.
        if (mVideoInfos != null && !mVideoInfos.isEmpty()) {
            generateVideoCover();
        }
    }

    private void generateVideoCover() {
        new GenerateCoverTask(this).execute();
    }

    private void setupToolbar(View view) {
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mToolbar.setTitleTextColor(Color.WHITE);
        mToolbar.setNavigationIcon(R.drawable.taorecorder_back);
        // Finishes the activity without setting any result.
        mToolbar.setNavigationOnClickListener(v -> {
            getActivity().finish();
        });
        View ensure = view.findViewById(R.id.ensure);
        ensure.setOnClickListener(nextClickListener);
    }

    private void initVideoView(View view) {
        Bundle arguments = getArguments();
        // A non-empty VIDEO_PATH argument wins over the serialized list in the activity's intent.
        String videoPath = arguments.getString("VIDEO_PATH");
        if (!TextUtils.isEmpty(videoPath)) {
            mVideoInfos = new ArrayList<>();
            VideoInfo videoInfo = new VideoInfo(videoPath);
            mVideoInfos.add(videoInfo);
        } else {
            Activity activity = getActivity();
            mVideoInfos = (List<VideoInfo>) activity.getIntent().getSerializableExtra("taopai_clip_local_video_info");
        }
        // Returning here leaves mVideoView null and registers no completion listener.
        if (mVideoInfos == null || mVideoInfos.isEmpty()) {
            return;
        }
        mVideoView = (VideoView) view.findViewById(R.id.video_view);
        // A content URI is preferred over the raw path; the cover task and the confirm handler
        // branch on the same test.
        Uri uri = mVideoInfos.get(0).getContentUri();
        if (uri != null) {
            mVideoView.setVideoURI(uri);
        } else {
            mVideoView.setVideoPath(mVideoInfos.get(0).getPath());
        }
        mVideoView.setOnCompletionListener(this);
        mVideoView.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Restarting on each completion makes playback loop.
        mVideoView.start();
    }

    /**
     * onFastClick is left empty, so clicks routed there do nothing.
     */
    private final CustomClickListener nextClickListener = new CustomClickListener() {
        @Override
        protected void onSingleClick() {
            // The cover is not ready yet, so the click is ignored rather than queued.
            if (TextUtils.isEmpty(mCoverImagePath)) {
                return;
            }

            // A content-URI video is first copied into the cache so the result carries a file
            // path; path-based videos go straight to onNext.
            if (mVideoInfos.get(0).getContentUri() != null) {
                new CopyVideoTask(DegradeVideoEditFragment.this).execute();
            } else {
                onNext(mVideoInfos.get(0).getPath());
            }
        }

        @Override
        protected void onFastClick() {
        }
    };

    private void onNext(final String videoPath) {
        // With syncUploadVideoCover set, sendResult runs from the upload callback on success and
        // on error alike, so a failed upload still returns the video, just without a fresh CDN
        // URL.
        if (mTaopaiParams.syncUploadVideoCover) {
            DataService.newInstance().sendImage(mCoverImagePath, null).subscribe(new Consumer<ITaskResult>() {
                @Override
                public void accept(ITaskResult result) throws Exception {
                    String coverCdnUrl = result.getFileUrl();
                    // An empty URL keeps whatever coverImageCdnUrl the params already held.
                    if (!TextUtils.isEmpty(coverCdnUrl)) {
                        mTaopaiParams.coverImageCdnUrl = coverCdnUrl;
                    }
                    sendResult(videoPath);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Log.e("TaoPai", "error upload cover:" + throwable.toString());
                    sendResult(videoPath);
                }
            });
            UTLabStatHelper.statImageUploadUsage(mTaopaiParams.bizScene, mTaopaiParams.bizLine, "m_tb_svideo_preimg", DegradeVideoEditFragment.this.getClass().getSimpleName());
        } else {
            sendResult(videoPath);
        }
    }

    private void sendResult(final String videoPath) {
        final Activity activity = getActivity();
        // The upload callback can arrive after the fragment has left its activity; then nothing is
        // sent.
        if (activity == null) {
            return;
        }
        Intent result = new Intent();
        result.putExtra("videoURL", videoPath);
        result.putExtra("coverImage", mCoverImagePath);
        // "coverUrl" is added only when a CDN URL is known, so receivers must treat it as
        // optional.
        if (!TextUtils.isEmpty(mTaopaiParams.coverImageCdnUrl)) {
            result.putExtra("coverUrl", mTaopaiParams.coverImageCdnUrl);
        }
        activity.setResult(Activity.RESULT_OK, result);

        // The same intent is set as the activity result and passed to popAll; with no manager,
        // only the activity result is set.
        TPControllerManager manager = TPControllerManager.getInstance(activity);
        if(manager != null) {
            manager.popAll(result);
        }
    }

    private static class GenerateCoverTask extends AsyncTask<Void, Void, String> {
        private final WeakReference<DegradeVideoEditFragment> weakFragment;
        File cacheDir;

        GenerateCoverTask(DegradeVideoEditFragment fragment) {
            this.weakFragment = new WeakReference<>(fragment);
            // The cache directory is resolved here, on the calling thread while the fragment still
            // has a context.
            this.cacheDir = DirectoryLayout.getProcessCacheDirByType(fragment.getContext(), "poster");
        }

        @Override
        protected String doInBackground(Void... params) {
            DegradeVideoEditFragment fragment = weakFragment.get();
            // The weak reference lets the fragment be collected during extraction; a cleared or
            // detached fragment aborts the work.
            if (fragment == null || fragment.isDetached()) {
                return null;
            }

            cacheDir.mkdirs();
            // The name comes from the first VideoInfo's hashCode, e.g. 12345 gives
            // "cover12345.jpg" and -12345 gives "cover-12345.jpg".
            File coverImage = new File(cacheDir, "cover" + fragment.mVideoInfos.get(0).hashCode() + ".jpg");
            String coverImagePath = coverImage.getAbsolutePath();
            Bitmap b;
            Uri uri = fragment.mVideoInfos.get(0).getContentUri();
            if (uri != null) {
                b = MediaUtil.getKeyFrame(fragment.getContext(), uri, -1L, -1, 2);
            } else {
                b = MediaUtil.getKeyFrame(fragment.mVideoInfos.get(0).getPath(), -1L, -1, 2);
            }
            MediaUtil.saveToFile(coverImage, b);
            return coverImagePath;
        }

        @Override
        protected void onPostExecute(String coverImage) {
            super.onPostExecute(coverImage);

            DegradeVideoEditFragment fragment = weakFragment.get();
            if (fragment == null || fragment.isDetached()) {
                return;
            }
            // The only place mCoverImagePath is set, which unlocks the confirm button.
            fragment.mCoverImagePath = coverImage;
        }
    }

    private static class CopyVideoTask extends AsyncTask<Void, Void, String> {
        private final WeakReference<DegradeVideoEditFragment> weakFragment;
        File cacheDir;

        CopyVideoTask(DegradeVideoEditFragment fragment) {
            this.weakFragment = new WeakReference<>(fragment);
            // Copies go to the "video" cache type, separate from "poster" used for covers.
            this.cacheDir = DirectoryLayout.getProcessCacheDirByType(fragment.getContext(), "video");
        }

        @Override
        protected String doInBackground(Void... params) {
            DegradeVideoEditFragment fragment = weakFragment.get();
            if (fragment == null || fragment.isDetached()) {
                return null;
            }

            cacheDir.mkdirs();
            // Same naming as the cover, e.g. hashCode 12345 gives "video12345.mp4".
            File videoFile = new File(cacheDir, "video" + fragment.mVideoInfos.get(0).hashCode() + ".mp4");
            String videoPath = videoFile.getAbsolutePath();
            TPFileUtils.copyFile(fragment.getContext(), fragment.mVideoInfos.get(0).getContentUri(), videoFile);
            return videoPath;
        }

        @Override
        protected void onPostExecute(String video) {
            super.onPostExecute(video);

            DegradeVideoEditFragment fragment = weakFragment.get();
            if (fragment == null || fragment.isDetached()) {
                return;
            }

            // Resumes the confirm flow with the copied file's path in place of the content URI.
            fragment.onNext(video);
        }
    }
}
