/*
 * Previews a recorded video, then publishes it through TBAVRecorderManager with upload progress
 * shown in a dialog. The video path comes from the launching intent; the player lives only while
 * the SurfaceView's surface exists, and tapping rl_center toggles play and pause. Tapping
 * tv_previewok checks the network, asks for confirmation off Wi-Fi, and then calls publish(),
 * which first requires a valid login session. The IPublishFeedListener callbacks then drive the
 * shared flags mUploading and mPubSuccess. Those flags decide whether the dialog shows upload
 * progress or the success state, and whether finish() returns RESULT_OK or RESULT_CANCELED with
 * the typed title.
 */
package com.taobao;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.wireless.video.shortvideo.R;
import com.taobao.av.common.IPublishFeedListener;
import com.taobao.av.logic.manage.TBAVRecorderManager;
import com.taobao.av.ui.view.NewDialog;
import com.taobao.av.util.NetWorkUtil;
import com.taobao.av.util.SystemUtil;
import com.taobao.login4android.Login;

import java.io.IOException;

import mtopsdk.mtop.upload.domain.UploadFileInfo;

import org.json.JSONObject;

/**
 * 视频播放及发布页面
 */
public class TaoPlayRecordVideoActivity extends Activity implements OnClickListener, IPublishFeedListener {

    private static final String TAG = "PublishFeed";
    private SurfaceView sv_video;
    private View rl_center;
    private SurfaceHolder mSurfaceHolder;
    private MediaPlayer mMediaPlayer;
    private ImageView iv_playbutton;
    private ImageView iv_back;
    private TextView tv_previewok;
    private String mTempVideoPath;
    private Animation anim_playbutton;
    private EditText mEdtTitle;
    private ImageView mImgCover;
    private TextView mTvTopic;
    private Handler mSafeHandler;
    private NewDialog mNewDialog;
    private JSONObject mResultObj;
    private String mTopic;
    /**
     * Set when prepare throws or the player reports an error. Once set, this class never clears
     * it, and it blocks both playback and publishing.
     */
    private boolean isErrorVideo = false;
    private LinearLayout mLinearPreview;
    /**
     * Set only by onPublishFeedSuccess; finish() reads it to choose the result code.
     */
    private boolean mPubSuccess;
    private Bitmap mCoverBitmap;
    private TBAVRecorderManager mRecorderManager;

    /**
     * True from onCoverUploadStart until publish succeeds or the user cancels. It switches the
     * shared dialog between progress and cancel mode and success and share mode.
     */
    public boolean mUploading = false;
    private boolean isSaving = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.taorecorder_activity_taoplayvideo);
        sv_video = (SurfaceView) this.findViewById(R.id.sv_video);
        mSurfaceHolder = sv_video.getHolder();
        mSurfaceHolder.addCallback(surfaceCallback);
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        rl_center = this.findViewById(R.id.rl_center);
        rl_center.setOnClickListener(this);
        mSafeHandler = new Handler();
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        iv_playbutton = (ImageView) findViewById(R.id.iv_playbutton);
        tv_previewok = (TextView) findViewById(R.id.tv_previewok);
        tv_previewok.setOnClickListener(this);
        mEdtTitle = (EditText) findViewById(R.id.et_title);
        // Enter only hides the soft keyboard. Both branches return false, so the key event is
        // never consumed and still reaches the EditText.
        mEdtTitle.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(TaoPlayRecordVideoActivity.this.getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    return false;
                }
                return false;
            }
        });
        // limit the title length and toast when the limit is reached
        InputFilter[] filters = {
                new InputFilter.LengthFilter(140) {
                    // Throttles the limit toast: a new toast appears only when more than interval
                    // milliseconds (1) have passed since the last one.
                    private long toastTime;
                    private int interval = 1;

                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                            int dstart, int dend) {
                        // Toasts only when text is being inserted (deletions pass an empty source)
                        // into a field already holding exactly 140 chars. The LengthFilter parent
                        // then trims the insert. For example, typing "a" at 140 shows the toast
                        // and inserts nothing, while pasting 5 chars at 139 keeps 1 char and shows
                        // no toast.
                        if (source.length() > 0 && dest.length() == 140) {
                            if (System.currentTimeMillis() - toastTime > interval) {
                                toastTime = System.currentTimeMillis();
                                String text = TaoPlayRecordVideoActivity.this
                                        .getString(R.string.taorecorder_pub_reach_limit);
                                Toast.makeText(TaoPlayRecordVideoActivity.this, text, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                        return super.filter(source, start, end, dest, dstart, dend);
                    }
                } };
        mEdtTitle.setFilters(filters);
        mImgCover = (ImageView) findViewById(R.id.img_cover);
        mTvTopic = (TextView) findViewById(R.id.tv_topic);
        setTopic();

        // A missing extras bundle throws here and the exception is swallowed. mTempVideoPath then
        // stays null and the check below closes the page.
        try {
            Bundle bundle = getIntent().getExtras();
            mTempVideoPath = bundle.getString("tempVideoPath");

            // finish() writes the current title back under this same key when the page is
            // cancelled.
            String title = bundle.getString("pub_title_key");
            if (!TextUtils.isEmpty(title)) {
                mEdtTitle.setText(title);
                mEdtTitle.setSelection(title.length());
            }

        } catch (Exception e) {

        }

        // Without a video path there is nothing to preview or publish, so the activity closes at
        // once.
        if (TextUtils.isEmpty(mTempVideoPath)) {
            finish();
        } else {
            // The thumbnail covers the surface until playback starts and comes back whenever
            // playback ends. onDestroy recycles it.
            mCoverBitmap =
                    ThumbnailUtils.createVideoThumbnail(mTempVideoPath,
                            MediaStore.Images.Thumbnails.MINI_KIND);
            mImgCover.setImageBitmap(mCoverBitmap);
            mLinearPreview = (LinearLayout) findViewById(R.id.ll_previewok);

            findViewById(R.id.tv_back_to_topic).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    TaoPlayRecordVideoActivity.this.finish();
                }
            });
            findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });

        }
    }

    /**
     * Shows fixed topic text.
     */
    private void setTopic() {
        mTvTopic.setText("测试");
    }

    /**
     * Runs on every surfaceCreated, so each return to the page builds a fresh player; a prepare
     * failure marks the video as broken.
     */
    private void initVideo() {
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // The listener resets the cover and button, then releases the player, leaving mMediaPlayer
        // null. It also marks the video broken, so later taps on rl_center or tv_previewok only
        // toast the error.
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                finishVideo();
                stopVideo();
                isErrorVideo = true;
                Toast.makeText(TaoPlayRecordVideoActivity.this,
                        TaoPlayRecordVideoActivity.this.getString(R.string.taorecorder_videoerror),
                        Toast.LENGTH_SHORT).show();
                return false;
            }
        });
        // Completion only restores the cover and play button. The player stays prepared, so the
        // next tap on rl_center starts it again from the beginning.
        mMediaPlayer.setOnCompletionListener(new OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                finishVideo();
            }
        });

        // The display must be attached before prepare so frames render onto this surface.
        mMediaPlayer.setDisplay(mSurfaceHolder);
        // Any of the four exceptions marks the video broken while leaving the player non-null.
        // onClick checks isErrorVideo before it touches the player.
        try {
            mMediaPlayer.setDataSource(mTempVideoPath);
            mMediaPlayer.prepare();
        } catch (IllegalArgumentException e) {
            isErrorVideo = true;
            e.printStackTrace();
        } catch (SecurityException e) {
            isErrorVideo = true;
            e.printStackTrace();
        } catch (IllegalStateException e) {
            isErrorVideo = true;
            e.printStackTrace();
        } catch (IOException e) {
            isErrorVideo = true;
            e.printStackTrace();
        }

        // The animation is loaded once and reused across surface recreations. Its end hides the
        // play button only if no error has occurred in the meantime.
        if (anim_playbutton == null) {
            anim_playbutton =
                    AnimationUtils.loadAnimation(getApplicationContext(), R.anim.taorecorder_alpha_hide);
            anim_playbutton.setAnimationListener(new AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (!isErrorVideo) {
                        iv_playbutton.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Assumes a prepared, non-null player. The only caller, onClick, checks isErrorVideo and null
     * before calling this.
     */
    public void startVideo() {
        mMediaPlayer.start();
        iv_playbutton.setVisibility(View.GONE);
        mImgCover.setVisibility(View.GONE);
        iv_playbutton.startAnimation(anim_playbutton);
    }

    /**
     * Guards against the player having been released by surface destruction or an error.
     */
    public void pauseVideo() {
        if (mMediaPlayer != null && iv_playbutton != null) {
            mMediaPlayer.pause();
            iv_playbutton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restores the cover image and play button without touching the player, so it is safe to call
     * after the player is released.
     */
    public void finishVideo() {
        mImgCover.setVisibility(View.VISIBLE);
        iv_playbutton.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Ties the player's lifetime to the surface. Leaving the page destroys the surface and
     * releases the player, and returning builds a new player that starts from the beginning.
     */
    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            mSurfaceHolder = holder;
            initVideo();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // The holder is dropped before release so no later code renders to a dead surface.
            mSurfaceHolder = null;
            stopVideo();
        }
    };

    /**
     * stop() throws IllegalStateException when the player was never prepared, as after a failed
     * prepare. Catching it lets release() still run. A second call finds mMediaPlayer null and
     * only shows the play button.
     */
    private void stopVideo() {
        // 停止播放
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        if (iv_playbutton != null) {
            iv_playbutton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {

        // Is a no-op for the player if surfaceDestroyed already released it. After that it tears
        // down any running publish and frees the cover bitmap.
        stopVideo();

        if (mRecorderManager != null) {
            mRecorderManager.destroy();
        }

        if (mCoverBitmap != null && !mCoverBitmap.isRecycled()) {
            mCoverBitmap.recycle();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        // Clicks on tv_previewok go through these steps: broken video, then a toast; otherwise
        // playback pauses. Next, no network gives a toast, a non-Wi-Fi connection opens the
        // confirmation dialog, and Wi-Fi publishes directly.
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();

        } else if (id == R.id.tv_previewok) {
            if (isErrorVideo) {
                Toast.makeText(this, this.getString(R.string.taorecorder_videoerror), Toast.LENGTH_SHORT).show();
                return;
            }
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                pauseVideo();
            }
            if (!NetWorkUtil.isNetworkAvailable(this)) {
                Toast.makeText(this, this.getString(R.string.taorecorder_no_network), Toast.LENGTH_LONG)
                        .show();
            } else if (!NetWorkUtil.isWiFiActive(this)) {
                showComfirmDialog();
            } else {
                publish();
            }

        } else if (id == R.id.rl_center) {
            // isErrorVideo is checked first, so a broken video toasts even while the player object
            // still exists.
            if (isErrorVideo || mMediaPlayer == null) {
                Toast.makeText(this, this.getString(R.string.taorecorder_videoerror), Toast.LENGTH_SHORT)
                        .show();
            } else if (mMediaPlayer.isPlaying()) {
                pauseVideo();
            } else {
                startVideo();
            }

        }

    }

    /**
     * Closes the progress dialog. The toast appears only for a non-empty message.
     */
    private void uploadFailed(String errMsg) {
        dismissDialog();
        if (!TextUtils.isEmpty(errMsg)) {
            Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The dialog is built once, lazily. Its listeners read mUploading at click time, so the same
     * dialog serves both the upload and the success states.
     */
    private void showDialog() {
        if (mNewDialog == null) {
            mNewDialog = new NewDialog(this);

            // The left button is visible only in the success state. It closes the dialog and the
            // page, returning RESULT_OK because mPubSuccess is set by then.
            mNewDialog.setLeftMsgListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismissDialog();
                    TaoPlayRecordVideoActivity.this.finish();
                }
            });

            mNewDialog.setRightMsgListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // During upload the right button cancels by destroying the manager. After
                    // success it acts as share, revealing ll_previewok and hiding the publish
                    // button 500 ms after the dialog closes.
                    if (mUploading) {
                        dismissDialog();
                        if (mRecorderManager != null) {
                            mRecorderManager.destroy();
                        }
                        mUploading = false;
                    } else {
                        dismissDialog();
                        mSafeHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                mLinearPreview.setVisibility(View.VISIBLE);
                                tv_previewok.setVisibility(View.GONE);
                            }
                        }, 500);
                    }
                }
            });
        }
        resetDialogState();
        mNewDialog.show();

    }

    /**
     * Upload mode shows "0%" progress, hides the left button and labels the right one cancel.
     * Otherwise the dialog shows the success message, the left button and a share label.
     */
    private void resetDialogState() {
        if (mUploading) {
            mNewDialog.setMsg(String.format(getString(R.string.taorecorder_video_uploading), "0%"));
            mNewDialog.setLeftMsgVisible(View.GONE);
            mNewDialog.setRightMsg(getString(R.string.taorecorder_video_cancel_upload));
        } else {
            mNewDialog.setMsg(getString(R.string.taorecorder_video_publish_success));
            mNewDialog.setLeftMsgVisible(View.VISIBLE);
            mNewDialog.setRightMsg(this.getString(R.string.taorecorder_share));
        }
    }

    /**
     * Resets after dismissing so the dialog's texts match mUploading the next time it is shown.
     */
    private void dismissDialog() {
        if (mNewDialog != null && mNewDialog.isShowing()) {
            mNewDialog.dismiss();
            resetDialogState();
        }
    }

    /**
     * Only logs; the dialog changes state in onPublishFeedSuccess.
     */
    @Override
    public void onCoverUploadSuccess(UploadFileInfo uploadFileInfo, String url) {
        if (SystemUtil.isApkDebugable()) {
            Log.d(TAG, "onCoverUploadSuccess>>>>uploadFileInfo:" + uploadFileInfo.toString() + ",url:"
                    + url);
        }
    }

    @Override
    public void onCoverUploadError(String errorCode, String errorMessage, String errorDetail) {
        if (SystemUtil.isApkDebugable()) {
            Log.d(TAG, "onCoverUploadError>>>>:" + errorCode + errorMessage + errorDetail);
        }
        // A cover failure ends the attempt through the same path as a video failure.
        uploadFailed(this.getString(R.string.taorecorder_video_upload_failed));

    }

    @Override
    public void onCoverUploadProgress(int percent) {
        if (SystemUtil.isApkDebugable()) {
            Log.d(TAG, "onCoverUploadProgress>>>>:" + percent);
        }

    }

    /**
     * The cover upload start is the event that opens the progress dialog. onVideoUploadStart only
     * logs.
     */
    @Override
    public void onCoverUploadStart() {
        mUploading = true;
        showDialog();
        if (SystemUtil.isApkDebugable()) {
            Log.d(TAG, "onCoverUploadStart>>>>");
        }
    }

    @Override
    public void onVideoUploadSuccess(UploadFileInfo uploadFileInfo, String url) {
        if (SystemUtil.isApkDebugable()) {
            Log.d(TAG, "onVideoUploadSuccess>>>>uploadFileInfo:" + uploadFileInfo.toString() + ",url:"
                    + url);
        }
    }

    @Override
    public void onVideoUploadError(String errorCode, String errorMessage, String errorDetail) {
        if (SystemUtil.isApkDebugable()) {
            Log.d(TAG, "onVideoUploadError>>>>:" + errorCode + errorMessage + errorDetail);
        }
        uploadFailed(this.getString(R.string.taorecorder_video_upload_failed));

    }

    /**
     * Updates the text only while the dialog is open. Progress is capped at 99, so a report of 100
     * shows "99%", and only onPublishFeedSuccess replaces the text with the success message.
     */
    @Override
    public void onVideoUploadProgress(int percent) {
        if (SystemUtil.isApkDebugable()) {
            Log.d(TAG, "onVideoUploadProgress>>>>:" + percent);
        }
        if (mNewDialog != null && mNewDialog.isShowing()) {
            mNewDialog.setMsg(String.format(getString(R.string.taorecorder_video_uploading), (percent >= 100 ? 99
                    : percent) + "%"));
        }
    }

    @Override
    public void onVideoUploadStart() {
        if (SystemUtil.isApkDebugable()) {
            Log.d(TAG, "onVideoUploadStart>>>>");
        }
    }

    /**
     * Stores the server result and changes the back icon to a close icon. Setting mPubSuccess
     * makes finish() return RESULT_OK, and clearing mUploading lets resetDialogState switch an
     * open dialog to the success layout.
     */
    @Override
    public void onPublishFeedSuccess(JSONObject result) {

        mResultObj = result;
        iv_back.setImageResource(R.drawable.taorecorder_recorder_close);
        mPubSuccess = true;
        mUploading = false;
        if (mNewDialog != null && mNewDialog.isShowing()) {
            mNewDialog.setMsg(getResources().getString(R.string.taorecorder_video_publish_success));
            resetDialogState();
        }
    }

    /**
     * Falls back to the generic publish-failed text when the server message is empty.
     */
    @Override
    public void onPublishFeedError(String errMsg) {
        if (TextUtils.isEmpty(errMsg)) {
            uploadFailed(getResources().getString(R.string.taorecorder_video_publish_failed));
        } else {
            uploadFailed(errMsg);
        }
    }

    /**
     * On success the unchanged launching intent is returned as RESULT_OK. Otherwise the typed
     * title is stored under "pub_title_key" and returned as RESULT_CANCELED.
     */
    @Override
    public void finish() {
        if (mPubSuccess) {
            setResult(Activity.RESULT_OK, this.getIntent());
        } else {
            this.getIntent().putExtra("pub_title_key", mEdtTitle.getText().toString());
            setResult(Activity.RESULT_CANCELED, this.getIntent());
        }

        super.finish();
    }

    /**
     * Shown only when the connection is not Wi-Fi. A new dialog is built on each call, and the
     * local variable shadows the mNewDialog field, so the progress dialog is left untouched. Left
     * publishes and then dismisses, while right only dismisses.
     */
    public void showComfirmDialog() {
        final NewDialog dialog = new NewDialog(TaoPlayRecordVideoActivity.this);
        final NewDialog mNewDialog = dialog;
        mNewDialog.setLeftMsgListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                publish();
                mNewDialog.dismiss();
            }
        });
        mNewDialog.setRightMsgListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mNewDialog.dismiss();

            }
        });
        dialog.setMsg(this.getString(R.string.taorecorder_video_upload_failed));
        dialog.setLeftMsg(this.getString(R.string.taorecorder_upload_try_again));
        dialog.setRightMsg(this.getString(R.string.taorecorder_video_cancel_upload));
        mNewDialog.show();

    }

    /**
     * With no valid session, it starts login and returns without publishing, so the user must tap
     * again afterwards. With a session, it creates a new TBAVRecorderManager, with this activity
     * as both context and listener, replacing any earlier one, and reads the current title.
     */
    private void publish() {
        if (!Login.checkSessionValid()) {
            Login.login(true);
        } else {
            mRecorderManager = new TBAVRecorderManager(this, this);
            String title = mEdtTitle.getText().toString();
        }
    }
}
