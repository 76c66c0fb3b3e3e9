/*
 * Shows a grid of local videos for the user to pick from and opens the clip editor on a choice.
 * init inflates the picker layout, wires the grid, the picked-items strip, the next-step button
 * and the camera button, then starts scanning local videos. The scanner runs as an AsyncTask; its
 * results are appended to mVideoInfoses on the main thread and the grid adapter is refreshed.
 * checkClipSingle returns true, so a tap replaces the single picked video and goes straight to the
 * clip page, carrying the picked list in a Bundle. The camera button opens the recorder instead.
 * Both navigations use request code 110.
 */
package com.alibaba.wireless.video.tool.practice.business.pickvideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.taopai.base.BasePresenter;
import com.alibaba.wireless.video.tool.practice.business.offer.OfferStore;
import com.alibaba.wireless.video.tool.practice.common.ui.ResourceUtil;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.record.videopicker.LocalVideoScanner;
import com.taobao.taopai.business.record.videopicker.VideoPickedItemDeraction;
import com.taobao.taopai.business.record.videopicker.VideoPickedItemTouchHelperCallback;
import com.taobao.taopai.business.record.videopicker.VideoPickerActivity;
import com.taobao.taopai.business.record.videopicker.VideoPickerInterface;
import com.taobao.taopai.business.record.videopicker.VideoPickerItemDecoration;
import com.taobao.taopai.business.record.videopicker.VideoPickeredAdapter;
import com.taobao.taopai.business.record.videopicker.VideoPickeredInterface;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.util.PermissionUtil;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.embed.NavSupport;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class VideoPickPresenter extends BasePresenter implements VideoPickeredInterface, VideoPickerInterface {

    private final static String TAG = "VideoPickeredActivity";
    /**
     * Backing list of the grid adapter. It is created in localScanner and filled when the scan
     * finishes.
     */
    private List<VideoInfo> mVideoInfoses;
    /**
     * Videos chosen by the user, in display order. Its ArrayList type is what lets
     * openClipLocalActivity cast it to Serializable.
     */
    private List<VideoInfo> mPickedVideoInfos = new ArrayList<>();
    private RecyclerView mGvLocalVideo;
    private VideoPickerAdapterV4 mAdapter;
    private TextView mtvPickerTip;
    private RecyclerView mPickedRecycleView;
    private VideoPickeredAdapter mVideoPickeredAdapter;
    private TextView mPickedTotalTimeTextView;
    private Button mPickedNextStepButton;
    private TextView mPickedEmptyTipTextView;
    private RelativeLayout mChooseLayout;
    /**
     * Set to 1 in init because checkClipSingle is true.
     */
    private int maxPickedVideo = 5;
    private ImageView imgCamera;
    private int mTotalVideoCount;

    private TextView tvTopBar;
    private RelativeLayout toolbarLayout;
    private FrameLayout mVideoPickView;

    // 扫描本地视频列表异步任务
    private LocalVideoScanner mVideoScanner;
    private ImageView imgBack;

    private VideoPickerActivity.OnPermissionResultListener mOnPermissionResultListener;

    /**
     * 检查权限回调接口
     */
    public interface OnPermissionResultListener {
        void onPermissionGrant();

        void onPermissionDenied();
    }

    public VideoPickPresenter(Context context) {
        super(context);
        mVideoPickView = new FrameLayout(mContext);
        init();
    }

    public int getLayoutId() {
        return R.layout.shortvideo_activity_video_picker;
    }


    /**
     * 本地扫描
     */
    protected void localScanner() {
        Activity parent = (Activity) mContext;
        // Without the import permission no scan starts and the grid stays empty. The list and
        // adapter below are still created, so later calls do not meet null.
        if (PermissionUtil.checkTaoPaiImportPermissions(parent)) {
            scanVideos();
        }
        // The scan started above reports through onPostExecute, which runs on the main thread
        // after this method returns. The list and adapter created here therefore exist before the
        // callback adds to them.
        mVideoInfoses = new ArrayList<VideoInfo>();
        // The adapter is given this presenter as its callback, which is how taps come back as
        // itemclicked and checked.
        mAdapter = new VideoPickerAdapterV4(mContext, mVideoInfoses, 6, this);
        mGvLocalVideo.setAdapter(mAdapter);
    }

    protected void init() {

        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(getLayoutId(), null, false);

        imgCamera = (ImageView) view.findViewById(R.id.img_picker_camera);
        imgCamera.setOnClickListener(new CameraClickImpl());

        // 本地视频列表
        mGvLocalVideo = (RecyclerView) view.findViewById(R.id.gv_taopai_video_picker_videos);
        // Three columns.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(mContext,3);

        mGvLocalVideo.setLayoutManager(gridLayoutManager);
        mGvLocalVideo.addItemDecoration(new VideoPickerItemDecoration(mContext));

        mtvPickerTip = (TextView) view.findViewById(R.id.tv_taopai_video_picker_video_tip);

        tvTopBar = (TextView) view.findViewById(R.id.tv_topbar_text);

        toolbarLayout = (RelativeLayout) view.findViewById(R.id.taopai_toolbar_layout);
        toolbarLayout.setVisibility(View.GONE);

        mPickedRecycleView = (RecyclerView) view.findViewById(R.id.gv_taopai_picked_video_recycleview);
        mPickedTotalTimeTextView = (TextView) view.findViewById(R.id.gv_taopai_video_total_time_textview);
        mPickedNextStepButton = (Button) view.findViewById(R.id.gv_taopai_video_nextstep_textview);
        mPickedEmptyTipTextView = (TextView) view.findViewById(R.id.gv_taopai_picked_empty_textview);
        mVideoPickeredAdapter = new VideoPickeredAdapter(mContext, mPickedVideoInfos);
        mPickedRecycleView.addItemDecoration(new VideoPickedItemDeraction(mContext));
        mPickedRecycleView.setAdapter(mVideoPickeredAdapter);
        // The touch helper lets the user drag items in the picked strip. moved keeps
        // mPickedVideoInfos in the same order as the strip.
        final VideoPickedItemTouchHelperCallback callback = new VideoPickedItemTouchHelperCallback(mVideoPickeredAdapter);
        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mPickedRecycleView);
        mPickedNextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing picked, the button does nothing.
                if (mPickedVideoInfos.size() > 0) {
                    openClipLocalActivity(mPickedVideoInfos.get(0));
                }
            }
        });
        mChooseLayout = (RelativeLayout) view.findViewById(R.id.gv_taopai_video_choose_layout);
        // Single-select mode hides the picked-videos panel and limits the selection to one video.
        if (checkClipSingle()) {
            mChooseLayout.setVisibility(View.GONE);
            maxPickedVideo = 1;
        }
        customFunction();

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mVideoPickView.addView(view, lp);
    }

    protected void customFunction() {
        // 本地视频扫描
        localScanner();
    }

    private boolean checkClipSingle() {
        // 始终为单选模式
        return true;
    }


    /**
     * Fills in extra details for the first picked video, then sends the whole picked list under
     * the clip-local key. The clip page limits, 15 to 300 seconds, match the scanner's filter.
     */
    private void openClipLocalActivity(VideoInfo info) {
        LocalVideoScanner.getVideoInfoExtend(info);
        Bundle bundle = new Bundle();
        bundle.putSerializable("taopai_clip_local_video_info", (Serializable) mPickedVideoInfos);
        bundle.putBoolean("from_qn_templete_record_page", false);
        String videoClipPageUrl = PageUrlConstants.VIDEO_CLIP_PAGE_URL;

        Uri uri = new Uri.Builder()
                .scheme("http")
                .authority("h5.m.taobao.com")
                .path("/taopai/clip.html")
                .appendQueryParameter("biz_scene", "community")
                .appendQueryParameter("biz_line", "community")
                .appendQueryParameter("max_clip_duration", "300")
                .appendQueryParameter("min_duration", "15")
                .appendQueryParameter("max_duration", "300")
                .appendQueryParameter("forbid_music_entry", "1")
                .appendQueryParameter("edit_cover_off", "1")
                .build();
        NavSupport.navigation(mContext)
                .forResult(110)
                .putExtra(bundle)
                .start(uri.toString());
    }

    /**
     * 扫描本地视频
     */
    public void scanVideos() {
        // When the import blacklist check is true, nothing is scanned and the tip text is left
        // unchanged.
        if (OrangeUtil.isInImportBlackList()) {
            return;
        }
        mVideoScanner = new LocalVideoScanner(mContext) {

            @Override
            protected void onPostExecute(List<VideoInfo> videoInfos) {
                super.onPostExecute(videoInfos);
                // The total count reported by the scanner is passed along with the filtered list,
                // so the statistics see both.
                onVideoScannerFinish(videoInfos, getTotalVideoCount());
            }

            @Override
            protected void onProgressUpdate(VideoInfo... values) {
            }

        };
        // Only videos from 15 to 300 seconds long are kept. For example, a 10-second clip or a
        // 6-minute clip is left out of the list.
        mVideoScanner.setMinDuration(TimeUnit.SECONDS.toMillis(15));
        mVideoScanner.setMaxDuration(TimeUnit.SECONDS.toMillis(300));
        mVideoScanner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        String text = ResourceUtil.getString(R.string.taopai_video_picker_filter_pattern_degrade, 15, 300);
        // The duration tip is shown only when OfferStore holds offer info. Otherwise the tip view
        // keeps whatever visibility the layout gives it.
        if (OfferStore.getInstance() != null && OfferStore.getInstance().getOfferInfo() != null) {
            mtvPickerTip.setVisibility(View.VISIBLE);
            mtvPickerTip.setText(text);
        }
    }


    private void onVideoScannerFinish(List<VideoInfo> videoInfos, int totalVideoCount) {
        mTotalVideoCount = totalVideoCount;
        // A null or empty result replaces the tip with a no-matching-videos message. The grid is
        // still refreshed and the statistics still reported.
        if (videoInfos == null || videoInfos.isEmpty()) {
            mtvPickerTip.setText("亲，您的相册没有符合要求的视频哦~");
        }
        if (videoInfos != null) {
            mVideoInfoses.addAll(videoInfos);
        }
        mAdapter.notifyDataSetChanged();
        // 统计视频初始化数量
        TPUTUtil.VideoSelect.onVideoScannerFinish((Activity) mContext, mTotalVideoCount, mVideoInfoses);
    }

    @Override
    public void performDestroy() {
        super.performDestroy();
        if (mVideoScanner != null) {
            // Cancelling the AsyncTask stops onPostExecute from running, so a late result cannot
            // touch views or lists of a destroyed presenter.
            mVideoScanner.cancel(true);
            mVideoScanner = null;
        }
    }

    @Override
    public void checked(final int position, boolean checked) {
        if (checkClipSingle()) {
            // In single-select mode the previous pick is discarded, and the tapped video becomes
            // the only entry before the clip page opens.
            mPickedVideoInfos.clear();
            mPickedVideoInfos.add(mVideoInfoses.get(position));
            if (mPickedVideoInfos.size() > 0) {
                openClipLocalActivity(mPickedVideoInfos.get(0));
            }
        } else {
            // 判断能否选择
            if (checked) {
                int canCheck = caluteCanCheck(mVideoInfoses.get(position));
                if (canCheck == -2) {
                    Toast.makeText(mContext, "总时长不能超过180秒", Toast.LENGTH_SHORT).show();
                    return;
                } else if (canCheck == -1) {
                    Toast.makeText(mContext, "最多可选" + maxPickedVideo + "个视频文件", Toast.LENGTH_SHORT).show();
                    return;
                }
                mVideoInfoses.get(position).checked = true;
                mVideoInfoses.get(position).defaultindex = position;
                mPickedVideoInfos.add(mVideoInfoses.get(position));
                mVideoPickeredAdapter.notifyItemInserted(mPickedVideoInfos.size());
            } else {
                mVideoInfoses.get(position).checked = false;
                int removePosition = getPosition(mVideoInfoses.get(position));
                if (removePosition != -1) {
                    mPickedVideoInfos.remove(mVideoInfoses.get(position));
                    notifyItemRemoved(removePosition);
                }
            }
            // 显示正确的图标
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
            // The grid entry is unchecked through the picked item's defaultindex before the item
            // is removed. After the removal, position would refer to a different entry.
            mVideoInfoses.get(mPickedVideoInfos.get(position).defaultindex).checked = false;
            mAdapter.notifyDataSetChanged();

            mPickedVideoInfos.remove(position);
            notifyItemRemoved(position);

            caluteDration();
            caluteEmptyTipShow();

    }

    @Override
    public void moved(int from, int to) {
            // Swapping the two entries mirrors the move shown by the adapter, so the order sent to
            // the clip page matches the strip.
            Collections.swap(mPickedVideoInfos, from, to);
            mVideoPickeredAdapter.notifyItemMoved(from, to);
    }


    @Override
    public void itemclicked(int position) {
        // The video's current checked flag is inverted, so a tap on a checked video asks to
        // uncheck it.
        checked(position, !mAdapter.getVideoInfoByPosition(position).checked);
    }


    /**
     * Matches on defaultindex, not on object identity. It returns -1 when the video is not in the
     * picked list.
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
     * Called after the entry has already been removed from the list. If the removed item was not
     * the last one, the items that shifted up are rebound. For example, removing index 1 of 4
     * leaves a size of 3, and items 1 and 2 are rebound.
     */
    private void notifyItemRemoved(int removePosition) {
        mVideoPickeredAdapter.notifyItemRemoved(removePosition);
        if (removePosition != mPickedVideoInfos.size()) {
            mVideoPickeredAdapter.notifyItemRangeChanged(removePosition, mPickedVideoInfos.size() - removePosition);
        }
    }

    private int caluteCanCheck(VideoInfo videoInfo) {
        // 判断总数量
        if (mPickedVideoInfos.size() >= maxPickedVideo) {
            return -1;
        }
        // 判断总时长
        long pickedCount = 0;
        for (VideoInfo info : mPickedVideoInfos) {
            pickedCount = pickedCount + info.getDuration();
        }
        if (pickedCount + videoInfo.getDuration() >= 180000) {
            return -2;
        }
        return 0;
    }

    /**
     * Sums the picked durations in milliseconds and shows them as minutes and zero-padded seconds.
     * For example, 125000 ms gives min 2 and sec 125 - 120 = 5, which displays as "总时长  2:05";
     * "%2d" pads the minutes with a space.
     */
    private void caluteDration() {
        long pickedCount = 0;
        for (VideoInfo info : mPickedVideoInfos) {
            pickedCount = pickedCount + info.getDuration();
        }
        long min = TimeUnit.MILLISECONDS.toMinutes(pickedCount);
        long sec = TimeUnit.MILLISECONDS.toSeconds(pickedCount) - TimeUnit.MINUTES.toSeconds(min);
        mPickedTotalTimeTextView.setText("总时长 " + String.format("%2d", min) + ":" + (sec < 10 ? ("0" + sec) : sec));
    }

    private void caluteEmptyTipShow() {
        // An empty picked list shows the empty tip and resets the grid's ratio type to -1.
        if (mPickedVideoInfos.size() > 0) {
            mPickedEmptyTipTextView.setVisibility(View.GONE);
        } else {
            mPickedEmptyTipTextView.setVisibility(View.VISIBLE);
            mAdapter.setRatioType(-1);
        }
    }

    @Override
    public View getView() {
        return mVideoPickView;
    }

    private class CameraClickImpl implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Opens the recorder with the same parameters that ShootVideoPresenter builds. It also
            // flags that the request comes from the pick page, then records a statistics event.
            Uri uri = new Uri.Builder()
                    .scheme("http")
                    .authority("h5.m.taobao.com")
                    .path("/taopai/tprecord.html")
                    .appendQueryParameter("biz_line", "community")
                    .appendQueryParameter("biz_scene", "community")
                    .appendQueryParameter("record_decals_off", "1") //1 不展示道具选择
                    .appendQueryParameter("media_type", "video")
                    .appendQueryParameter("show_video_pick", "1")
                    .appendQueryParameter("high_res_photo", "1")
                    .appendQueryParameter("forbid_music_entry", "1")
                    .appendQueryParameter("record_music_entry_off", "1") //背景音乐展示控制
                    .appendQueryParameter("speed_change_off", "1") //录制速率选择
                    .appendQueryParameter("record_timer_off", "1") //定时录制控制
                    .appendQueryParameter("record_music_off", "1") //录制背景音乐
                    .appendQueryParameter("min_duration", "15")
                    .appendQueryParameter("max_duration", "300")
                    .appendQueryParameter("back_camera", "1")
                    .build();

            Bundle bundle = new Bundle();
            bundle.putBoolean("from_pick_page", true);
            NavSupport.navigation(mContext)
                    .forResult(110)
                    .putExtra(bundle)
                    .start(uri.toString());

            TPUTUtil.VideoSelect.onNavToRecord();
        }
    }


    public boolean isParamsAvailable(Intent intent) {
        return true;
    }
}
