/*
 * Drives the form for creating a live session right away, reusing the CreateBaseActivity views but
 * without the time and video steps. On create it reads a token and a numeric live id from the
 * launching URI, and with an id present it checks the existing live. onCheckInfo turns a returned
 * status into a dialog, a toast, a resume or a finish. A single mToastDialog field holds whichever
 * dialog is current, and every button handler and onDestroy dismiss and clear it. checkUse720 asks
 * whether to stream in high definition when remote config allows, before handing off.
 */
package com.alibaba.wireless.anchor.create;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Toast;

import com.alibaba.wireless.util.security.MD5;
import com.taobao.login4android.Login;
import com.taobao.orange.OrangeConfig;

@Deprecated
public class CreateLiveActivity extends CreateBaseActivity{

    /**
     * One fewer than the notice flow, because the time view is hidden here and not counted in
     * getRestStep.
     */
    private static final int ALL_STEP_COUNT = 7;

    private Dialog mToastDialog;
    private String mMainAccountUserId;
    private String mLiveAccountID;
    private String mToken;
    private String mLiveID;
    /**
     * Separates the logged-in account's own live from someone else's; status handling changes its
     * text and outcome on this flag.
     */
    private boolean mIsSelfLive = true;

    @Override
    public String getTitleName() {
        return "创建直播";
    }

    @Override
    public int getStepCount() {
        return ALL_STEP_COUNT;
    }

    @Override
    public int getRestStep() {
        return getStepCount() - (isComplete(mAchorPhotos[0]) + isComplete(mAchorPhotos[1])
                + mTypeView.isComplete() + mTitleView.isComplete()
                + mIntroView.isComplete() + mChannelView.isComplete() + mLocationView.isComplete());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first, since it fills the mLiveID that the check below depends on.
        initData();
        if(!TextUtils.isEmpty(mLiveID)){
            checkInfo();
        }
        hideTimeView();
        hideVideoSelectView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from outliving the activity.
        if (mToastDialog != null) {
            mToastDialog.dismiss();
            mToastDialog = null;
        }
    }

    @Override
    public void onClickStart() {
        onStartLive();
    }

    private void initData(){
        Uri uri = getIntent().getData();
        if(uri != null){
            mToken = uri.getQueryParameter("token");
            String liveId = uri.getQueryParameter("id");
            // Only an all-digit id is kept: "12345" is stored, while "12a" is dropped, leaving
            // mLiveID null so onCreate skips the check.
            if(!TextUtils.isEmpty(liveId) && TextUtils.isDigitsOnly(liveId)){
                mLiveID = liveId;
            }
        }
    }

    private void checkInfo(){
    }

    /**
     * Status 0 offers to end the running live, 1 and 4 act without a dialog, 3 offers to resume or
     * verifies the token, and any other code shows nothing.
     */
    private void onCheckInfo(int status, final String liveID){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String message = "";
        // The dialog is still built and stored in mToastDialog when this is false, but it is shown
        // only when true.
        boolean isDialog = true;
        switch (status){
            case 0:
                if(mIsSelfLive){
                    message = "您的账号[" + Login.getNick() + "]有正在进行中的直播，请勿重复创建直播间。如果您必须要终止当前的直播请点击[终止]，否则点击[取消]";
                }else{
                    message = "当前直播间已有用户在直播";
                }
                builder.setPositiveButton("结束直播", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mToastDialog.dismiss();
                        mToastDialog = null;
                        if (!mIsSelfLive) {
                            finish();
                        } else if (TextUtils.isDigitsOnly(liveID)) {
                            endLive(liveID);
                        }
                    }
                });
                break;
            case 1:
                isDialog = false;
                if(!mIsSelfLive){
                    Toast.makeText(CreateLiveActivity.this, "直播已结束", Toast.LENGTH_LONG).show();
                    finish();
                }
                break;
            case 4:
                isDialog = false;
                if(!mIsSelfLive){
                    Toast.makeText(CreateLiveActivity.this, "请让主账号开始直播后再次扫码！", Toast.LENGTH_LONG).show();
                    finish();
                }else{
                    continueLive(liveID);
                }
                break;
            case 3:
                if(mIsSelfLive){
                    message = "您的账号[" + Login.getNick() + "]有正在进行中的直播，现在恢复吗？";
                    builder.setPositiveButton("恢复", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mToastDialog.dismiss();
                            mToastDialog = null;
                            continueLive(liveID);
                        }
                    });
                }else{
                    isDialog = false;
                    // For someone else's live, the MD5 of mLiveAccountID joined with the fixed
                    // suffix must equal the token from the URI; a mismatch shows a toast and ends
                    // the screen.
                    String md5 = MD5.getNewMD5(mLiveAccountID + "+YOUR_TOKEN_SALT");
                    if(!md5.equals(mToken)){
                        Toast.makeText(CreateLiveActivity.this, "二维码错误，退出直播！", Toast.LENGTH_LONG).show();
                        finish();
                    }else{
                        continueLive(liveID);
                    }
                }
                break;
            default:
                isDialog = false;
                break;
        }
        // Cancel is added in every case, so declining always closes the screen.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mToastDialog.dismiss();
                mToastDialog = null;
                 finish();
            }
        });

        builder.setMessage(message);
        mToastDialog = builder.create();
        mToastDialog.setCanceledOnTouchOutside(false);
        // Requested before show, since window features must be set before the content is added.
        mToastDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(isDialog)
            mToastDialog.show();
    }

    public void onStartLive(){
        // Ignores repeat taps once a start is under way.
        if(mStartRequest)
            return;
        mStartRequest = true;
    }

    /**
     * Packs the live id, stream URL, high-definition choice and own-live flag under fixed keys,
     * then finishes this activity.
     */
    private void gotoArtcActivity(String liveId, String streamUrl, boolean is720){
        Bundle bundle = new Bundle();
        bundle.putString("live_id", liveId);
        bundle.putString("input_stream_url", streamUrl);
        bundle.putBoolean("use_720", is720);
        bundle.putBoolean("is_self_live", mIsSelfLive);
        finish();
    }

    private void endLive(String liveId){

    }

    private void continueLive(final String liveId){
    }

    private void checkUse720(final String liveId, final String streamUrl){
        // Reads key is720 from namespace taolive with default "false"; only the exact string
        // "true" brings up the prompt, so "TRUE" or a missing key goes straight to normal quality.
        String is720 = OrangeConfig.getInstance().getConfig("taolive", "is720", "false");
        if("true".equals(is720)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setPositiveButton("是，我要开高清", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Each choice clears mToastDialog before moving on, so onDestroy finds nothing
                    // left to dismiss.
                    mToastDialog.dismiss();
                    mToastDialog = null;
                    gotoArtcActivity(liveId, streamUrl, true);
                }
            });
            builder.setNegativeButton("否，普通直播", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mToastDialog.dismiss();
                    mToastDialog = null;
                    gotoArtcActivity(liveId, streamUrl, false);
                }
            });
            builder.setMessage("是否开启高清直播？\n1）户外直播网络不稳定，请勿开启高清直播\n2）直播过程中可以通过重启app切换为普通直播，但切换行为将导致本场直播回放无法播放，请慎重选择。");
            mToastDialog = builder.create();
            mToastDialog.setCanceledOnTouchOutside(false);
            mToastDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mToastDialog.show();
        }else{
            gotoArtcActivity(liveId, streamUrl, false);
        }
    }

}
