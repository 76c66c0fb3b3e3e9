/*
 * Lets a logged-in user pick one video for a publish form, uploads it and shows its cover. A tap
 * on the arrow or description while the row is collapsed goes through BaseItemView.onClick and
 * canOpen to onArrowClick. That checks login and connectivity and then opens the picker under
 * REQ_VIDEO. The host must pass the picker's result to onActivityResult_2, which uploads the file
 * through VideoService with a secret chosen per environment. A successful upload stores the video
 * id and cover URL, and these drive updateVideo, canOpen and getResult; the delete icon clears
 * them again.
 */
package com.alibaba.wireless.v5.pick.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.pick.publish.videopicker.VideoPickActivity;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.sharelibrary.video.VideoUploadCallbackNew;
import upload.VideoUploadResult;
import com.alibaba.wireless.video.shortvideo.service.VideoService;
import com.alibaba.wireless.widget.dialog.LoadingDialog;

public class AddVideoItemView extends BaseItemView {
    private ViewGroup mVideoRoot;
    private AlibabaImageView mCover;
    private View mDelete;
    /**
     * onActivityResult_2 claims only results with this request code; any other code goes to the
     * base class, which returns false.
     */
    private static final int REQ_VIDEO = 0x3000;

    /**
     * mVideoId and mCoverUrl are set only by the upload success callback and cleared only by the
     * delete click; a video counts as attached only when both are non-empty.
     */
    private String mVideoId;
    private String mCoverUrl;
    /**
     * Created lazily and reused; getResult resets and refills this same instance on each call.
     */
    private BaseItemView.Result mResult;
    private LoadingDialog mLoadingDialog;
    private VideoService mVideoService;

    /**
     * onActivityResult_2 picks one of these secrets from AliConfig.getENV_KEY(); every environment
     * sends the same APP_ID.
     */
    private static final String APP_SECKRET_PRE = "YOUR_APP_SECRET";
    private static final String APP_SECKRET_DAILY = "YOUR_DAILY_APP_SECRET";
    private static final String APP_SECKRET_ONLINE = "YOUR_APP_SECRET";
    private static final long APP_ID = 123L;

    public AddVideoItemView(Context context) {
        super(context);
    }

    public AddVideoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddVideoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreate() {
        // The base onCreate inflates the header and content container, and it must run first:
        // addChild returns null while the container does not exist.
        super.onCreate();

        setIcon(R.drawable.feed_header_add_video);
        setTitle("添加视频");
        setDesc("最多添加一个");
        setArrow(R.drawable.v5_arrow_right);
        setViewType(TYPE_VIDEO);

        // addChild removes the container's children before adding, so running onCreate on each
        // attach still leaves a single copy of the video layout.
        mVideoRoot = (ViewGroup) addChild(R.layout.pick_add_video_item);
        mCover = (AlibabaImageView) mVideoRoot.findViewById(R.id.video_cover);
        mDelete = mVideoRoot.findViewById(R.id.img_del);
        // Clicks here reach onClick below; the base handler ignores them because this view is
        // neither the description nor the arrow.
        mDelete.setOnClickListener(this);
    }

    @Override
    protected void onDestory() {
        super.onDestory();
    }

    @Override
    protected boolean canOpen() {
        // Only a fully attached video lets a tap expand the row; otherwise the base onClick falls
        // through to onArrowClick and starts a new pick.
        return TextUtils.isEmpty(mCoverUrl) == false && TextUtils.isEmpty(mVideoId) == false;
    }

    @Override
    protected void onArrowClick() {
        // A logged-out user is only sent to login and must tap again afterwards; the picker is not
        // opened in that case.
        super.onArrowClick();

        AliMemberService aliMemberService = AliMemberHelper.getService();
        if (aliMemberService.isLogin()) {
            if (isNetOk()) {
                startVideoActivity();
            } else {
                ToastUtil.showToast("亲,无网络无法上传视频");
            }
        } else {
            aliMemberService.login(true);
        }
    }

    private void startVideoActivity() {
        Intent intent = new Intent(getContext(), VideoPickActivity.class);
        intent.putExtra("video_picker_mode", 1);
        // The base method starts the picker only when the context is an Activity, and the result
        // returns only if the host forwards it to onActivityResult_2.
        startActivityForResult(intent, REQ_VIDEO);
    }

    private void updateVideo(String videoId, String coverUrl) {
        // If either value is empty, the row counts as holding no video, so it collapses, shows the
        // default description and drops the cover image.
        if (TextUtils.isEmpty(videoId) || TextUtils.isEmpty(coverUrl) == true) {
            close();
            setDesc("最多添加一个");
            mCover.setImageDrawable(null);
            // This runs after close, so it replaces the down-arrow icon that close sets.
            setArrow(R.drawable.feed_arrow_right);
        } else {
            // expand does nothing when the row is already open, but the description and cover are
            // still refreshed.
            expand();
            setDesc("已添加");
            ImageService imageService = ServiceManager.get(ImageService.class);
            imageService.bindImage(mCover, coverUrl);
        }
    }

    @Override
    public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) {
        boolean result = false;
        // Every path for REQ_VIDEO returns true, including no network, null data and an empty
        // path, so the caller treats the result as consumed; resultCode is never checked.
        if (requestCode == REQ_VIDEO) {
            result = true;
            if (isNetOk() == false) {
                ToastUtil.showToast("亲,无网络无法上传视频");
                return true;
            }
            if (null == data) {
                return true;
            }
            String filePath = data.getStringExtra("filePath");
            String videoTitle = data.getStringExtra("title");
            int duration = data.getIntExtra("duration", 0);

            // With no file path the method returns before any dialog is shown or upload started.
            if (TextUtils.isEmpty(filePath)) {
                return true;
            }

            if (mVideoService == null) {
                mVideoService = ServiceManager.get(VideoService.class);
            }

            // The default title is the login nick, then the literal pick_feed_video_, then the
            // current millisecond time, so two uploads rarely share a title.
            if (TextUtils.isEmpty(videoTitle)) {
                videoTitle = LoginStorage.getInstance().getNick() + "pick_feed_video_" + System.currentTimeMillis();
            }

            long appId;
            String secret;
            // Key 0 selects the online secret and 1 the pre secret; 2 and any other value fall to
            // the daily secret.
            switch (AliConfig.getENV_KEY()) {
                case 0:
                    appId = APP_ID;
                    secret = APP_SECKRET_ONLINE;
                    break;
                case 1:
                    appId = APP_ID;
                    secret = APP_SECKRET_PRE;
                    break;
                case 2:
                    appId = APP_ID;
                    secret = APP_SECKRET_DAILY;
                    break;
                default:
                    appId = APP_ID;
                    secret = APP_SECKRET_DAILY;

                    break;
            }

            // The dialog is built on the first upload only when the context is an Activity, and
            // later uploads reshow that instance; with a non-Activity context no dialog appears.
            if (mLoadingDialog == null) {
                if (getContext() instanceof Activity) {
                    mLoadingDialog = LoadingDialog.show((Activity) getContext(), "视频上传中...", false);
                }
            } else {
                mLoadingDialog.show();
            }
            mVideoService.uploadVideoNew(filePath, videoTitle, appId, secret, new VideoUploadCallbackNew() {
                @Override
                public void onSuccess(final VideoUploadResult uploadVideoInfo) {
                    // Fields and views are updated inside a Runnable posted to Handler_, and the
                    // dialog is dismissed only after updateVideo has applied the new cover.
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            mVideoId = uploadVideoInfo.getVideoId();
                            mCoverUrl = uploadVideoInfo.getCoverImgUrl();
                            updateVideo(mVideoId, mCoverUrl);
                            if (mLoadingDialog != null) {
                                mLoadingDialog.dismiss();
                            }
                        }
                    });
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    // On failure the stored video is left as it was, so an earlier successful
                    // upload stays attached.
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                    ToastUtil.showToast("上传失败！" + errorMsg);
                }
            });
        } else {
            result = super.onActivityResult_2(requestCode, resultCode, data);
        }
        return result;
    }

    @Override
    public BaseItemView.Result getResult() {
        // The same object comes back on each call, so a caller holding an earlier result sees it
        // change. Type is always set, but hasResult and the video id, stored as the single path,
        // are set only when both id and cover URL are present.
        if (mResult == null) {
            mResult = new BaseItemView.Result();
        }
        mResult.reset();
        mResult.setType(getViewType());
        if (TextUtils.isEmpty(mVideoId) == false && TextUtils.isEmpty(mCoverUrl) == false) {
            mResult.setResult(true);
            mResult.addPath(mVideoId);
        }
        return mResult;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        // Clearing mResult makes the next getResult build a new instance. updateVideo with nulls
        // then collapses the row and restores the default description.
        if (view == mDelete) {
            mResult = null;
            mVideoId = null;
            mCoverUrl = null;

            updateVideo(mVideoId, mCoverUrl);
        }
    }

    /**
     * Returns true only when an active network exists and reports connected; a missing
     * ConnectivityManager or no active network counts as offline.
     */
    public boolean isNetOk() {
        boolean netState = false;
        ConnectivityManager mgr = (ConnectivityManager) getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mgr != null) {
            NetworkInfo nwInfo = mgr.getActiveNetworkInfo();
            if (nwInfo != null && nwInfo.isConnected()) {
                netState = true;
            }
        }
        return netState;
    }
}
