/*
 * Shows a full-screen grid of the device's MP4 videos, newest first, and broadcasts the one the
 * user taps. onCreate starts a background thread that queries MediaStore, builds a VideoInfo with
 * first frame and duration per row, and posts each row to the UI thread to append to the list
 * given to the GridViewAdapter. A tap reads the chosen file's metadata into a VideoModel,
 * broadcasts it with the caller's sequence id, then finishes. The destroyed flag set in onDestroy
 * makes rows that arrive late recycle their bitmap instead of being added, and onDestroy recycles
 * the bitmaps already listed.
 */
package com.alibaba.triver.embed.video.album;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.embed.video.video.VideoModel;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SelectVideoActivity extends Activity {

    private static final int REQUEST_AUDIO_PLAYER_PERMISSION_CODE = 34;
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    /**
     * Appended to only inside runnables posted to the UI thread, so the adapter and onDestroy
     * never see it change from the loader thread.
     */
    List<VideoInfo> videoInfos;
    private GridViewAdapter adapter;
    Activity activity;
    private static final String MIME_TYPE_MP4 = "video/mp4";
    private String seqId;
    private ImageView closeTiv;
    private BroadcastReceiver selectReceiver;
    /**
     * Written in onDestroy and read in the posted runnables, both on the UI thread.
     */
    private boolean destroyed;

    static {
        Dog.watch(122, "com.taobao.android:triver_video");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.triver_activity_select_video);
        videoInfos = new ArrayList<>();
        activity = this;
        // Copied into every result broadcast; null if the launcher did not supply it.
        seqId = this.getIntent().getStringExtra("VIDEO_SELECT_SEQ_ID");
        GridView mGridView = findViewById(R.id.trv_gridview);
        adapter = new GridViewAdapter(SelectVideoActivity.this, videoInfos);
        mGridView.setAdapter(adapter);
        // The MediaStore query and frame decoding run here so onCreate does not block on them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getLogcalVideoPath();
            }
        }).start();

        // This receiver only logs the selection, and it is unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            selectReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    System.out.println("-------->收到了选择信息的广播");
                    VideoInfo videoInfo = (VideoInfo) intent.getExtras().get("video_info");
                    System.out.println("----->" + videoInfo);
                }
            },
            new IntentFilter("select_video_info")
        );
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                VideoInfo vInfo = (VideoInfo) adapter.getItem(position);
                // The path is re-read for metadata in sendLocalBroadCast before the picker closes.
                sendLocalBroadCast("select_video_info", vInfo.path);
                finish();
            }
        });
        closeTiv = findViewById(R.id.trv_tiv_close);
        closeTiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 获取本地video路径
     */
    public void getLogcalVideoPath() {
        Uri mImageUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projImage = {MediaStore.Video.Media._ID
            , MediaStore.Video.Media.DATA
            , MediaStore.Video.Media.TITLE
            , MediaStore.Video.Media.MIME_TYPE
            , MediaStore.Video.Media.DISPLAY_NAME
            , MediaStore.Video.Media.SIZE
            , MediaStore.Video.Media.DATE_ADDED
            , MediaStore.Video.Media.DURATION
            , MediaStore.Video.Media.WIDTH
            , MediaStore.Video.Media.HEIGHT};

        // Only rows whose MIME type is exactly video/mp4 are returned, ordered by DATE_ADDED so
        // the newest video is first.
        String selection = MediaStore.Video.Media.MIME_TYPE + "=?";
        String[] selectionArgs = new String[]{MIME_TYPE_MP4};
        String sortOrder = MediaStore.Video.Media.DATE_ADDED + " DESC";
        Cursor cursor = getContentResolver().query(mImageUri, projImage, selection, selectionArgs, sortOrder);
        // A null cursor leaves the list empty and the grid blank.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            int index = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
            // 获取视频的路径
            String path = cursor.getString(index);
            // For a missing or zero-length file this returns a VideoInfo whose path is null.
            final VideoInfo videoInfo = getVideoInfo(path);
            // This runs on a background thread, so the list change and the adapter refresh are
            // posted to the UI thread once per row.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Rows with no path are not added, but the adapter is still refreshed.
                    if (!TextUtils.isEmpty(videoInfo.path)) {
                        if (destroyed) {
                            if (videoInfo.frame != null && !videoInfo.frame.isRecycled()) {
                                videoInfo.frame.recycle();
                            }
                            return;
                        }
                        videoInfos.add(videoInfo);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }
        // Each posted runnable captures its own VideoInfo, so closing the cursor here does not
        // affect rows still waiting to run.
        cursor.close();
    }

    /**
     * 读取视频的路径、时长和首帧
     */
    public VideoInfo getVideoInfo(String path) {
        // Fields are set only after extraction succeeds, so an exception leaves all three null;
        // the method returns null only if release itself throws.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        VideoInfo videoInfo = new VideoInfo();
        try {
            File videoFile = new File(path);
            if (videoFile.exists() && videoFile.length() > 0) {
                retriever.setDataSource(path);
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

                // The time is in microseconds, and the option picks the sync frame closest to the
                // start of the video.
                final Bitmap img = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                videoInfo.path = path;
                videoInfo.frame = img;
                videoInfo.duration = duration;
            }
        } catch (Exception ex) {
            // A failure here is logged and the empty VideoInfo is still returned.
            RVLogger.w(Log.getStackTraceString(ex));
        } finally {
            try {
                retriever.release();
            } catch (Exception ex) {
                return null;
            }
        }

        return videoInfo;
    }

    /**
     * itemInfo is a file path; the intent carries the sequence id and a VideoModel under the key
     * vedio_model.
     */
    public void sendLocalBroadCast(String action, String itemInfo) {
        Intent intent = new Intent(action);
        intent.putExtra("VIDEO_SELECT_SEQ_ID", seqId);

        //开始获取视频元数据
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(itemInfo);
        VideoModel videoModel = new VideoModel();
        videoModel.apFilePath = itemInfo;

        // Metadata duration is in milliseconds and is divided to whole seconds, so 90500 ms
        // becomes 90; a missing value makes parseLong throw, and that field and the ones after it
        // keep their defaults.
        try {
            videoModel.duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
            videoModel.height = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            videoModel.width = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        } catch (NumberFormatException e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        // Size is in whole KiB by integer division, so a 2,500,000-byte file gives 2441.
        videoModel.size = new File(videoModel.apFilePath).length() / 1024;
        intent.putExtra("vedio_model", videoModel);
        try {
            retriever.release();
        } catch (IOException e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        // The same intent goes first to in-process LocalBroadcastManager receivers and then out as
        // an app-wide broadcast.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        getApplication().sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before the recycle loop so any row still queued on the UI thread recycles its own
        // frame rather than joining the list.
        destroyed = true;
        // Matches the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(selectReceiver);
        for (VideoInfo videoInfo : videoInfos) {
            if (videoInfo != null && videoInfo.frame != null && !videoInfo.frame.isRecycled()) {
                videoInfo.frame.recycle();
                // Nulling the field keeps later code from drawing a recycled bitmap.
                videoInfo.frame = null;
            }
        }
    }

}
