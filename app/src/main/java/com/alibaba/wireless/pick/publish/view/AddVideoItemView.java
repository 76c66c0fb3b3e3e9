/*
 * Lets the user attach one video to a publish form by chaining two activity results. onArrowClick
 * checks login and connectivity, then startVideoActivity opens the video service's picker under
 * REQ_VIDEO. The pick result reaching onActivityResult_2 is forwarded as an upload intent under
 * REQ_UPLOADER_VIDEO, whose result supplies mVideoId and mCoverUrl. updateVideo then expands the
 * item and shows the cover, or collapses it when either value is empty, and the delete badge
 * clears both values. getResult reports the id and cover only when both are set.
 */
package com.alibaba.wireless.pick.publish.view;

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
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.video.IVideo;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.ToastUtil;

public class AddVideoItemView extends BaseItemView {

    private static final String APP_SECKRET_DAILY = "abcdefg";
    private static final String APP_SECKRET_PRE = "YOUR_APP_SECRET";
    private static final String APP_SECKRET_ONLINE = "YOUR_APP_SECRET";
    private static final long APP_ID = 123;
    /**
     * Request codes that tell the pick step from the upload step in onActivityResult_2.
     */
    private static final int REQ_VIDEO = 0x3000;
    private static final int REQ_UPLOADER_VIDEO = 0x4000;

    private IVideo mVideoService;
    private ViewGroup mVideoRoot;
    private View mDelete;
    private AlibabaImageView mCover;
    private Result mResult;
    /**
     * Both this and mVideoId must be non-empty for canOpen, getResult and updateVideo to treat a
     * video as attached.
     */
    private String mCoverUrl;
    private String mVideoId;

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
        super.onCreate();

        setIcon(R.drawable.feed_header_add_video);
        setTitle("添加视频");
        setDesc("最多添加一个");
        setArrow(R.drawable.v5_arrow_right);
        setViewType(TYPE_VIDEO);

        mVideoRoot = (ViewGroup) addChild(R.layout.pick_add_video_item);
        mCover = (AlibabaImageView) mVideoRoot.findViewById(R.id.video_cover);
        mDelete = mVideoRoot.findViewById(R.id.img_del);
        // This view's own onClick handles the badge through its mDelete check.
        mDelete.setOnClickListener(this);
    }

    @Override
    protected void onDestory() {
        super.onDestory();
    }

    @Override
    protected boolean canOpen() {
        return !TextUtils.isEmpty(mCoverUrl) && !TextUtils.isEmpty(mVideoId);
    }

    @Override
    protected void onArrowClick() {
        super.onArrowClick();
        AliMemberService service = AliMemberHelper.getService();
        // A logged-out user is sent to login instead, and the pick is not started from here.
        if (service.isLogin()) {
            if(isNetOk()){
                startVideoActivity();
            }else{
                ToastUtil.showToast("亲,无网络无法上传视频");
            }

        } else {
            service.login(true);
        }
    }

    private void startVideoActivity() {
        Context ctx = getContext();
        // The picker result has to come back to an Activity, so a non-Activity context makes the
        // tap do nothing.
        if (ctx != null && ctx instanceof Activity) {
            // The service is looked up lazily and cached; if the lookup gives null, the tap does
            // nothing.
            if(mVideoService == null) {
                mVideoService = (IVideo) ApplicationBundleContext.getInstance().getService(IVideo.class);
            }

            if(mVideoService != null) {
                mVideoService.startTaopaiVideoPick((Activity)ctx, REQ_VIDEO, false, false, 10);
            }
        }
    }

    private void updateVideo(String videoId, String coverUrl) {
        // Either value empty resets the item to a collapsed look, using a different arrow drawable
        // from the one onCreate sets.
        if (TextUtils.isEmpty(videoId) || TextUtils.isEmpty(coverUrl)) {
            close();
            setDesc("最多添加一个");
            mCover.setImageDrawable(null);
            setArrow(R.drawable.feed_arrow_right);
        } else {
            expand();
            setDesc("已添加");
            ImageService is = (ImageService) ServiceManager.get(ImageService.class);
            is.bindImage(mCover, coverUrl);
        }
    }

    @Override
    public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) {
        boolean yes = false;

        // Only a successful pick is forwarded; a cancelled REQ_VIDEO reaches the base class
        // through the final else.
        if (requestCode == REQ_VIDEO && resultCode == Activity.RESULT_OK) {
          
            yes = true;
            // Connectivity is checked again because the upload comes next; the request still
            // counts as handled.
            if (!isNetOk()){
                    ToastUtil.showToast("亲,无网络无法上传视频");
            }else{
                if (data != null) {
                    String message = data.getStringExtra("message");
                    // A non-empty message marks a failed pick: it is shown in a toast and false is
                    // returned without starting the upload.
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtil.showToast("视频选择失败：" + message);
                        return false;
                    }
                    String filePath = data.getStringExtra("videoURL");
                    String coverImage = data.getStringExtra("coverImage");
                    int duration = data.getIntExtra("duration", 0);
                    String title = data.getStringExtra("title");

                    long app_id = APP_ID;
                    String app_seckret = APP_SECKRET_DAILY;
                    // The environment key picks the secret: 0 pre, 1 online, 2 daily. Any other
                    // key keeps the initial daily default, and the app id is the same in every
                    // case.
                    switch (AliConfig.getENV_KEY()) {
                        case 0:
                            app_id = APP_ID;
                            app_seckret = APP_SECKRET_PRE;
                            break;
                        case 1:
                            app_id = APP_ID;
                            app_seckret = APP_SECKRET_ONLINE;
                            break;
                        case 2:
                            app_id = APP_ID;
                            app_seckret = APP_SECKRET_DAILY;
                            break;
                    }

                    // The upload screen is resolved by action within this app's own package, and
                    // its result comes back as REQ_UPLOADER_VIDEO.
                    Intent intent = new Intent();
                    intent.setAction("android.alibaba.action.videoupload");
                    intent.setPackage(getContext().getPackageName());
                    intent.putExtra("filePath", filePath);
                    intent.putExtra("coverImage", coverImage);

                    intent.putExtra("duration", duration);
                    intent.putExtra("title", title);
                    intent.putExtra("appId", app_id);
                    intent.putExtra("appSeckret", app_seckret);

                    startActivityForResult(intent, REQ_UPLOADER_VIDEO);

                }}
        } else if (requestCode == REQ_UPLOADER_VIDEO) {
            // The result code is not checked. Null data leaves the current video unchanged, while
            // data without the extras gives nulls, so updateVideo collapses the item.
            if (data != null) {
                mVideoId = data.getStringExtra("mVideoId");
                mCoverUrl = data.getStringExtra("mCoverUrl");
                updateVideo(mVideoId,mCoverUrl);
            }
            yes = true;
        } else {
            // Unrecognised codes go to the base class, and its answer is returned.
            yes = super.onActivityResult_2(requestCode, resultCode, data);
        }
        return yes;
    }

    @Override
    public Result getResult() {
        if (mResult == null) {
            // A single instance is reset and refilled on each call.
            mResult = new Result();
        }
        mResult.reset();
        mResult.setType(getViewType());
        if (!TextUtils.isEmpty(mVideoId) && !TextUtils.isEmpty(mCoverUrl)) {
            mResult.setResult(true);
            mResult.setCoverImage(mCoverUrl);
            mResult.setFileId(mVideoId);
        }
        return mResult;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mDelete) {
            // Dropping mResult makes the next getResult build a fresh instance, and clearing both
            // ids makes canOpen return false.
            mResult = null;
            mVideoId = null;
            mCoverUrl = null;
            updateVideo(null, null);
        }
    }

    public boolean isNetOk() {
        // Stays false when there is no connectivity service or no active network.
        boolean isNetOK = false;
        ConnectivityManager conManager = (ConnectivityManager) getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conManager != null) {
            NetworkInfo netWorkInfo = conManager.getActiveNetworkInfo();
            if (netWorkInfo != null) {
                isNetOK =  netWorkInfo.isConnected();
            }
        }
        return isNetOK;
    }
}
