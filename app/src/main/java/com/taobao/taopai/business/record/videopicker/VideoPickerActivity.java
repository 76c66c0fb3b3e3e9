/*
 * Lists the device's local videos in a three-column grid and hands the picked ones on to the clip
 * or edit page. init builds the views and adapters, then customFunction calls localScanner, which
 * starts scanVideos right away only if the import permissions already pass; the other route into
 * scanVideos is onRequestPermissionsResult. The LocalVideoScanner runs on the AsyncTask thread
 * pool and its onPostExecute fills mVideoInfoses and refreshes the grid. Picks arrive through
 * checked, itemclicked, delete and moved, all of which edit mPickedVideoInfos, the list shared by
 * VideoPickeredAdapter and openClipLocalActivity. With checkClipSingle returning true, the picked
 * strip is hidden, maxPickedVideo is 1, and one tap replaces the pick and navigates on.
 */
package com.taobao.taopai.business.record.videopicker;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.ut.VideoImportPageTracker;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.util.PermissionUtil;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.embed.NavSupport;
import com.taobao.taopai.thread.UIPoster;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 视频选择器
 */
public class VideoPickerActivity extends BaseActivity implements VideoPickeredInterface, VideoPickerInterface {

    public interface OnPermissionResultListener {

        public void onPermissionGrant();

        public void onPermissionDenied();

    }

    private OnPermissionResultListener mOnPermissionResultListener;

    private static final String TAG = "VideoPickeredActivity";


    private ImageView imgCamera;
    private ImageView imgBack;
    private RecyclerView mGvLocalVideo;


    private LocalVideoScanner mVideoScanner;
    private VideoPickerAdapterV2 mAdapter;
    private List<VideoInfo> mVideoInfoses;
    private TextView mtvPickerTip;

    private RelativeLayout mChooseLayout;
    private List<VideoInfo> mPickedVideoInfos = new ArrayList<>();

    private RecyclerView mPickedRecycleView;

    private VideoPickeredAdapter mVideoPickeredAdapter;

    private TextView mPickedTotalTimeTextView;

    private Button mPickedNextStepButton;

    private TextView mPickedEmptyTipTextView;

    private TextView tvTopBar;

    private int mTotalVideoCount;
    /**
     * Upper bound on picked videos checked by caluteCanCheck; init lowers it to 1 when
     * checkClipSingle is true.
     */
    private int maxPickedVideo = 5;


    /**
     * The onion biz type gets its own layout; init and finish branch on the same flag for theme,
     * toolbar and exit animation.
     */
    public int getLayoutId() {
        return mTaopaiParams.isOnionBizType() ? R.layout.taopai_activity_onion_video_picker : R.layout.taopai_activity_video_picker;
    }

    @Override
    protected void init() {

        if (mTaopaiParams.isOnionBizType()) {
            // The theme must be set before setContentView so that it applies to the views inflated
            // from the layout.
            setTheme(R.style.Theme_AppBase_Light);
        }

        setContentView(getLayoutId());
        imgCamera = (ImageView) findViewById(R.id.img_picker_camera);
        // Coming from the record page, the camera shortcut is hidden so the user cannot open
        // another recorder from here.
        if (getIntent().getBooleanExtra("from_record_page", false)) {
            imgCamera.setVisibility(View.GONE);
        }
        imgCamera.setOnClickListener(new CameraClickImpl());
        imgBack = (ImageView) findViewById(R.id.img_picker_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mGvLocalVideo = (RecyclerView) findViewById(R.id.gv_taopai_video_picker_videos);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mGvLocalVideo.setLayoutManager(gridLayoutManager);
        mGvLocalVideo.addItemDecoration(new VideoPickerItemDecoration(this));
        mtvPickerTip = (TextView) findViewById(R.id.tv_taopai_video_picker_video_tip);
        tvTopBar = (TextView) findViewById(R.id.tv_topbar_text);
        tvTopBar.setText(mTaopaiParams.getPickerTopbarTips());

        mPickedRecycleView = (RecyclerView) findViewById(R.id.gv_taopai_picked_video_recycleview);

        mPickedTotalTimeTextView = (TextView) findViewById(R.id.gv_taopai_video_total_time_textview);

        mPickedNextStepButton = (Button) findViewById(R.id.gv_taopai_video_nextstep_textview);

        mPickedEmptyTipTextView = (TextView) findViewById(R.id.gv_taopai_picked_empty_textview);

        mVideoPickeredAdapter = new VideoPickeredAdapter(VideoPickerActivity.this, mPickedVideoInfos);

        mPickedRecycleView.addItemDecoration(new VideoPickedItemDeraction(this));

        mPickedRecycleView.setAdapter(mVideoPickeredAdapter);

        // Lets the user drag items in the picked strip; the callback is built on the picked
        // adapter, and moved keeps mPickedVideoInfos in the same order.
        ItemTouchHelper.Callback callback = new VideoPickedItemTouchHelperCallback(mVideoPickeredAdapter);

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);

        itemTouchHelper.attachToRecyclerView(mPickedRecycleView);

        mPickedNextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //如果没有选择视频，则不进行路由跳转
                if (mPickedVideoInfos.size() > 0) {
                    TPUTUtil.VideoImport.onImportNext(mTaopaiParams);
                    // Only the first pick is passed as an argument, but openClipLocalActivity
                    // bundles the whole picked list.
                    VideoPickerActivity.this.openClipLocalActivity(mPickedVideoInfos.get(0));
                }

            }
        });


        mChooseLayout = (RelativeLayout) findViewById(R.id.gv_taopai_video_choose_layout);

        // Hides the picked strip and its total-time and next-step controls, since only one video
        // can be picked at a time.
        if (checkClipSingle()) {
            mChooseLayout.setVisibility(View.GONE);
            maxPickedVideo = 1;
        }


        // The onion layout has a Toolbar that becomes the action bar; its up arrow reaches
        // onOptionsItemSelected as android.R.id.home.
        if (mTaopaiParams.isOnionBizType()) {
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            ViewCompat.setElevation(toolbar, 2.0F);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setTitle(getString(R.string.taopai_pissarro_uploade_video));
        }

        customFunction();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar up arrow closes the picker, just like the back image.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        super.finish();
        // The transition is overridden after super.finish so the onion flow leaves with a fade-in
        // and a slide down; other flows keep the default animation.
        if (mTaopaiParams != null && mTaopaiParams.isOnionBizType()) {
            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_slide_out_bottom);
        }
    }

    @Override
    public boolean isParamsAvailable(Intent intent) {
        // Accepts every intent, so the base activity never rejects this page because of its
        // extras.
        return true;
    }


    /**
     * Hook that subclasses can override to replace the default scan.
     */
    protected void customFunction() {
        localScanner();
    }

    /**
     * 本地扫描
     */
    protected void localScanner() {
        if (PermissionUtil.checkTaoPaiImportPermissions(this)) {
            scanVideos();
        }

        // The scan runs on a background thread and onPostExecute is delivered on the main thread,
        // which is still busy inside init, so this list and adapter exist before results arrive.
        mVideoInfoses = new ArrayList<>();
        mAdapter = new VideoPickerAdapterV2(this, mVideoInfoses, mTaopaiParams.isOnionBizType() ? 0 : 6);
        mGvLocalVideo.setAdapter(mAdapter);
    }

    private void openClipLocalActivity(VideoInfo videoInfo) {
        // Runs on the video passed in, which is always the first pick, before the list is bundled.
        LocalVideoScanner.getVideoInfoExtend(videoInfo);
        mTaopaiParams.srcScene = "localVideo";

        Bundle bundle = new Bundle();

        // The cast works because mPickedVideoInfos is always an ArrayList; the receiving page gets
        // the picks in strip order.
        bundle.putSerializable("taopai_clip_local_video_info", (Serializable) mPickedVideoInfos);

        bundle.putSerializable("taopai_enter_param", mTaopaiParams);
        bundle.putBoolean("from_qn_templete_record_page", getIntent().getBooleanExtra("from_qn_templete_record_page", false));
        String uri = PageUrlConstants.VIDEO_CLIP_PAGE_URL;
        // The degraded flow opens the edit page for a result with request code 110; otherwise the
        // controller routes to the clip page.
        if (mTaopaiParams.isDegradeTaopai) {
            uri = PageUrlConstants.DEGRADE_VIDEO_EDIT_URL;
            NavSupport.navigation(this).forResult(110).putExtra(bundle).start(uri);
        } else {
            TPControllerInstance.getInstance(this).nextTo(uri, bundle, "");
        }
    }

    /**
     * 执行扫描操作
     */
    private void scanVideos() {
        //过滤黑名单
        if (OrangeUtil.isInImportBlackList()) {
            // A blacklisted device gets no progress, no scan and no filter tip, so the grid stays
            // empty.
            return;
        }
        showProgress();
        // The scanner reports only once, when it is done; per-video progress updates are ignored
        // by the empty override.
        mVideoScanner = new LocalVideoScanner(VideoPickerActivity.this) {
            @Override
            protected void onPostExecute(List<VideoInfo> videoInfos) {
                super.onPostExecute(videoInfos);
                onVideoScannerFinish(videoInfos, this.getTotalVideoCount());
            }

            @Override
            protected void onProgressUpdate(VideoInfo... values) {
            }

        };
        int minDuration;
        // In the template flow, the value stored as minDuration comes from the template's maximum
        // duration; it becomes the scanner's minimum and appears in the tip.
        if (getIntent().getBooleanExtra("from_qn_templete_record_page", false)) {
            //模板流程取导入参数模板限制的最长视频
            minDuration = mTaopaiParams.getMaxDurationS();
        }else{
            //获取最小导入时长
            minDuration = mTaopaiParams.getVideoImportMinDurationS();
        }

        // Seconds are turned into milliseconds for the scanner, e.g. 3 s becomes 3000 ms.
        mVideoScanner.setMinDuration(TimeUnit.SECONDS.toMillis(minDuration));
        //降级流程限制最长导入时长
        if (mTaopaiParams.isDegradeTaopai) {
            // Only the degraded flow sets a maximum, and only its tip shows both bounds.
            mVideoScanner.setMaxDuration(TimeUnit.SECONDS.toMillis(mTaopaiParams.getMaxDurationS()));
        }
        mVideoScanner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        //修改底部说明
        String filterTip;
        if (mTaopaiParams.isDegradeTaopai){
            // The tip is written while the scan is still running, using the same seconds values
            // given to the scanner.
            filterTip = getString(R.string.taopai_video_picker_filter_pattern_degrade, minDuration,mTaopaiParams.getMaxDurationS());
        }else {
            filterTip = getString(R.string.taopai_video_picker_filter_pattern, minDuration);
        }
        mtvPickerTip.setText(filterTip);
    }

    /**
     * 扫描完毕回调
     *
     */
    private void onVideoScannerFinish(List<VideoInfo> result, int mCount) {
        // Stores the total the scanner reports, which may differ from the number of videos that
        // passed the filters; it goes only to tracking.
        this.mTotalVideoCount = mCount;
        if (result == null || result.isEmpty()) {
            mtvPickerTip.setText("亲，您的相册没有符合要求的视频哦~");
        }
        mVideoInfoses.addAll(result);
        mAdapter.notifyDataSetChanged();
        dismissProgress();
        TPUTUtil.VideoSelect.onVideoScannerFinish(this, mTotalVideoCount, mVideoInfoses);
    }

    /**
     * Opens the record page for a result with request code 110, flagging that it came from the
     * picker.
     */
    private class CameraClickImpl implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            Bundle bundle = new Bundle();
            bundle.putSerializable("taopai_enter_param", mTaopaiParams);
            bundle.putBoolean("from_pick_page" ,true);
            NavSupport.navigation(VideoPickerActivity.this).forResult(110).putExtra(bundle).start(PageUrlConstants.VIDEO_TP_RECORD_PAGE_URL);

            TPUTUtil.VideoSelect.onNavToRecord();

        }
    }

    /**
     * Returns true only if every permission is granted. Otherwise it stores the listener and
     * returns false. If the package lookup fails, the target SDK falls back to LOLLIPOP, which
     * forces the legacy PermissionChecker path.
     */
    public boolean checkSelfPermission(String[] permissions, OnPermissionResultListener listener) {

        int targetSdkVersion = Build.VERSION_CODES.LOLLIPOP;

        try {
            targetSdkVersion = getPackageManager().getPackageInfo(getPackageName(), 0).applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {

        }

        boolean hasAllPermissions = true;
        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && targetSdkVersion >= Build.VERSION_CODES.M) {
                hasAllPermissions &= ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
            } else {
                hasAllPermissions &= PermissionChecker.checkSelfPermission(this, permission) == PermissionChecker.PERMISSION_GRANTED;
            }
            // Stops at the first missing permission; the rest are not checked.
            if (!hasAllPermissions) {
                break;
            }
        }

        if (!hasAllPermissions) {
            mOnPermissionResultListener = listener;
            // Runtime requests, with request code 0, happen only when both the device and the
            // target SDK are at least M; otherwise the listener is told at once that permission
            // was denied.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && targetSdkVersion >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(this, permissions, 0);
            } else {
                mOnPermissionResultListener.onPermissionDenied();
            }
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        VideoImportPageTracker.TRACKER.onActivityResume(this, mTaopaiParams);
    }

    @Override
    protected void onPause() {
        super.onPause();
        VideoImportPageTracker.TRACKER.onActivityPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling means onPostExecute, which touches views and adapters, is not delivered after
        // the activity is gone.
        if (mVideoScanner != null) {
            mVideoScanner.cancel(true);
            mVideoScanner = null;
        }
    }

    @Override
    public void checked(int defaultindex, boolean checked) {

        // Single mode drops any earlier pick, takes the tapped grid video, and goes straight to
        // the clip page without touching check marks or the strip.
        if (checkClipSingle()) {
            mPickedVideoInfos.clear();
            mPickedVideoInfos.add(mVideoInfoses.get(defaultindex));
            //如果没有选择视频，则不进行路由跳转
            if (mPickedVideoInfos.size() > 0) {
                TPUTUtil.VideoImport.onImportNext(mTaopaiParams);
                VideoPickerActivity.this.openClipLocalActivity(mPickedVideoInfos.get(0));
            }
        } else {
            if (checked) {
                // Count is checked before duration, so a full list reports -1 even if the duration
                // would also overflow.
                int result = caluteCanCheck(mVideoInfoses.get(defaultindex));
                if (result == -2) {
                    Toast.makeText(this, "总时长不能超过180秒", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (result == -1) {
                    Toast.makeText(this, "最多可选" + maxPickedVideo + "个视频文件", Toast.LENGTH_SHORT).show();
                    return;
                }

                mVideoInfoses.get(defaultindex).checked = checked;
                // Recording the grid index lets getPosition and delete map a pick back to its grid
                // cell.
                mVideoInfoses.get(defaultindex).defaultindex = defaultindex;

                mPickedVideoInfos.add(mVideoInfoses.get(defaultindex));
                mVideoPickeredAdapter.notifyItemInserted(mPickedVideoInfos.size());
            } else {
                mVideoInfoses.get(defaultindex).checked = checked;
                int position = getPosition(mVideoInfoses.get(defaultindex));
                if (position != -1) {
                    mPickedVideoInfos.remove(mVideoInfoses.get(defaultindex));
                    notifyItemRemoved(position);
                }

            }

            // The first pick's ratio type is passed to the grid adapter; -1 clears it once nothing
            // is picked.
            if (mPickedVideoInfos.size() >= 1) {
                mAdapter.setRatioType(mPickedVideoInfos.get(0).getRatioType());
            } else {
                mAdapter.setRatioType(-1);
            }

            mAdapter.notifyDataSetChanged();

            caluteDration();

            caluteEmptyTipShow();
        }

    }

    @Override
    public void delete(int position) {
        TPUTUtil.VideoImport.onImportDelete(mTaopaiParams);
        //更新选中状态
        mVideoInfoses.get(mPickedVideoInfos.get(position).defaultindex).checked = false;
        mAdapter.notifyDataSetChanged();
        mPickedVideoInfos.remove(position);
        notifyItemRemoved(position);
        caluteDration();
        caluteEmptyTipShow();
    }

    @Override
    public void moved(int from, int to) {
        // Swaps one step at a time, matching how the drag callback reports adjacent moves.
        Collections.swap(mPickedVideoInfos, from, to);
        mVideoPickeredAdapter.notifyItemMoved(from, to);
    }

    @Override
    public void itemclicked(int position) {
        // Toggles the grid item at this position by sending the opposite of its current check
        // state to checked.
        boolean checked = mAdapter.getVideoInfoByPosition(position).checked;
        checked(position, !checked);
    }

    /**
     * Matches on the grid index rather than object identity; returns -1 when the video is not in
     * the picked list.
     */
    private int getPosition(VideoInfo videoInfo) {
        for (int i = 0; i < mPickedVideoInfos.size(); i++) {
            if (mPickedVideoInfos.get(i).defaultindex == videoInfo.defaultindex) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Must run after the item is removed. When the removed item was not last, the items after it
     * are rebound so their shown positions refresh; e.g. removing index 1 from five leaves four,
     * giving range (1, 3).
     */
    private void notifyItemRemoved(int position) {
        mVideoPickeredAdapter.notifyItemRemoved(position);
        //刷新完成删除后的列表位置
        if (position != mPickedVideoInfos.size()) {
            mVideoPickeredAdapter.notifyItemRangeChanged(position, mPickedVideoInfos.size() - position);
        }
    }

    /**
     * Returns -1 when the count limit is reached, -2 when the new total would reach 180 000 ms,
     * and 0 otherwise; e.g. 100 s picked plus an 80 s video hits exactly 180 s and is rejected.
     */
    private int caluteCanCheck(VideoInfo videoInfo) {
        if (mPickedVideoInfos.size() >= maxPickedVideo) {
            return -1;
        }
        long haveDuration = 0;
        for (VideoInfo pickedVideoInfo : mPickedVideoInfos) {
            haveDuration += pickedVideoInfo.getDuration();
        }

        if (haveDuration + videoInfo.getDuration() >= 180 * 1000) {
            return -2;
        }
        return 0;
    }

    private void caluteDration() {
        long haveDuration = 0;
        for (VideoInfo pickedVideoInfo : mPickedVideoInfos) {
            haveDuration += pickedVideoInfo.getDuration();
        }


        // Splits the picked total into minutes and leftover seconds; e.g. 125 400 ms gives 2 and
        // 5, shown as " 2:05", since %2d pads minutes with a space and seconds get a leading zero.
        long minutes = TimeUnit.MILLISECONDS.toMinutes(haveDuration);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(haveDuration) - TimeUnit.MINUTES.toSeconds(minutes);

        mPickedTotalTimeTextView.setText("总时长 " + String.format("%2d", + minutes) + ":" + (seconds < 10 ? "0" + seconds : seconds));

    }

    /**
     * An empty strip shows its tip and also clears the ratio type, so every grid item can be
     * picked again.
     */
    private void caluteEmptyTipShow() {
        if (mPickedVideoInfos.size() > 0) {
            mPickedEmptyTipTextView.setVisibility(View.GONE);
        } else {
            mPickedEmptyTipTextView.setVisibility(View.VISIBLE);
            //重置分辨率判断
            mAdapter.setRatioType(-1);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // A scan starts only when PermissionUtil reports the request as granted; scanVideos
        // touches views, so a call off the main thread is posted to it.
        if(PermissionUtil.onRequestPermissionsResult(this,requestCode,permissions,grantResults)){
            if(!isMainThread()) {
                UIPoster.post(() -> scanVideos());
            } else {
                scanVideos();
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Drives single-pick mode in both init and checked.
     */
    private boolean checkClipSingle() {
        return true;
    }


}
