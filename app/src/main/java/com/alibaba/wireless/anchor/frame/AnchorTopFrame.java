/*
 * Runs the top bar of the broadcaster's live screen, showing viewer and like counts, room number,
 * live status, network quality and elapsed air time, and offering close and "more" buttons.
 * onCreateView must run first: it inflates the views, registers with EventBus and creates the
 * timer Handler that every other path uses. Data arrives three ways: handleMessage(int, Object)
 * for IDs 1002 and 102, onEvent(InteractiveEvent) for types 40000 and 50005, and EventBus
 * subscriptions for network level and room number. Type 40000 starts a once-per-second Handler
 * loop that redraws the duration and enforces the live time limit. onDestroy stops that loop and
 * unregisters.
 */
package com.alibaba.wireless.anchor.frame;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.PushNetSignalEvent;
import com.alibaba.wireless.anchor.core.LiveDataManager;
import com.alibaba.wireless.anchor.createlive.support.bean.ShareBean;
import com.alibaba.wireless.anchor.createlive.support.bean.ShareBeforeLiveBean;
import com.alibaba.wireless.anchor.createlive.support.interfaces.IShareInfoCallback;
import com.alibaba.wireless.anchor.createlive.support.utils.LiveExtraUtil;
import com.alibaba.wireless.anchor.event.UpdateLiveRoomEvent;
import com.alibaba.wireless.anchor.live.ArtcLiveActivity;
import com.alibaba.wireless.anchor.mtop.AliLiveDetailExtraResponse;
import com.alibaba.wireless.anchor.mtop.detail.AliLiveAnchorDetailData;
import com.alibaba.wireless.anchor.util.AnchorAnalytics;
import com.alibaba.wireless.anchor.util.AnchorPreferences;
import com.alibaba.wireless.anchor.util.LiveAnchorLogManager;
import com.alibaba.wireless.anchor.util.LiveUtil;
import com.alibaba.wireless.anchor.util.ShareUtil;
import com.alibaba.wireless.anchor.view.AnchorSettingPopupWindow;
import com.alibaba.wireless.anchor.view.PushInfoPromptDialogHelper;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.util.HLog;
import com.alibaba.wireless.livecore.util.NumberUtils;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.taobao.taolive.sdk.model.message.TBLiveMessage;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class AnchorTopFrame extends AnchorBaseFrame implements Handler.Callback, View.OnClickListener {
    /**
     * Assigned in the static block with pattern "#.##"; formatOnLineNumber uses it to print at
     * most two decimal places for large like counts.
     */
    private static DecimalFormat ONLINE_FORMAT;

    private TextView mCurrentCount, mFavorCount, mRoomNumView, mLiveType;
    private TextView netStatus;
    private ImageView netIcon;
    private ImageView more, close;
    private TextView mDurationTv;
    private TextView pushInfoTipTv;
    private Handler mTimerHandler;
    private SimpleDateFormat formatter;
    /**
     * mStartTime stays -1 until InteractiveEvent 40000 sets it; curCount keeps the last viewer
     * count passed to updateCount.
     */
    private long mStartTime = -1, curCount;
    private AnchorSettingPopupWindow mSettingPopup;
    /**
     * hasNotify marks the 15-minute warning, hasNotify2 the 5-minute warning and hasShowEnd the
     * forced end; once true they are never reset, so each fires at most once per frame instance.
     */
    private boolean hasNotify = false;
    private boolean hasNotify2 = false;
    private boolean hasShowEnd = false;
    private boolean showedPushInfoTip5 = false;
    private boolean showedPushInfoTip15 = false;
    /**
     * Set to true from the push-info dialog callback after a successful send.
     */
    private volatile boolean usedFanPushInfo = false;
    /**
     * Defaults that onCreateView replaces with the values from LiveUtil.
     */
    private long pushInfoFatigueTime1 = 5;
    private long pushInfoFatigueTime2 = 15;
    private long pushInfoFatigueNumOfViews = 100;

    public AnchorTopFrame(Context context, boolean isLandscape) {
        super(context, isLandscape);
    }

    @Override
    public void onCreateView(ViewGroup parent) {
        super.onCreateView(parent);
        // Inflating with a null root ignores the layout's own root params, so explicit
        // MATCH_PARENT width and WRAP_CONTENT height are set after the view is added.
        RelativeLayout contain = (RelativeLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.live_anchor_frame_top, null);
        parent.addView(contain);
        contain.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        mCurrentCount = (TextView) contain.findViewById(R.id.live_person_current_count);
        mFavorCount = (TextView) contain.findViewById(R.id.live_fav_count);
        mRoomNumView = (TextView) contain.findViewById(R.id.taolive_room_num);
        mLiveType = (TextView) contain.findViewById(R.id.taolive_top_type);
        mDurationTv = (TextView) contain.findViewById(R.id.tv_live_duration);
        netIcon = (ImageView) contain.findViewById(R.id.tv_net_icon);
        netStatus = (TextView) contain.findViewById(R.id.tv_live_net_status);
        more = (ImageView) contain.findViewById(R.id.bt_more);
        more.setOnClickListener(this);
        close = (ImageView) contain.findViewById(R.id.bt_close);
        close.setOnClickListener(this);
        pushInfoTipTv = (TextView) contain.findViewById(R.id.top_push_info_tip_tv);
        // The guard keeps the frame registered only once, even if onCreateView runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Passing this as the callback routes every message to handleMessage(Message) on the
        // looper of the thread that runs onCreateView.
        mTimerHandler = new Handler(this);
        // GMT is needed because a duration in milliseconds is formatted as if it were a Date; with
        // a local zone the offset would be added. Example: 3,725,000 ms shows as 01:02:05. HH is
        // hour of day, so 24 hours or more wraps back to 00.
        formatter = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        pushInfoFatigueTime1 = LiveUtil.pushInfoFatigueTime1();
        pushInfoFatigueTime2 = LiveUtil.pushInfoFatigueTime2();
        pushInfoFatigueNumOfViews = LiveUtil.pushInfoFatigueNumOfViews();
        // Uses the room number from the launch params first; event 40000 and UpdateLiveRoomEvent
        // can overwrite it later.
        updateRoomNum(getArtcActivity().getLiveParams().houseNo);
        AliLiveDetailExtraResponse.AliLiveDetailExtraData d = LiveDataManager
                .getInstance().getExtraData();
        // Extra data may not be loaded yet; the viewer count then keeps the layout's default until
        // event 50005 arrives.
        if (d != null) {
            updateCount(d.viewNum);
        }
    }

    @Override
    public void handleMessage(int msgId, Object o) {
        // 1002 carries a Long like count that is displayed; 102 carries a JoinNotify whose
        // totalCount is only stored into the shared live data, not shown here.
        switch (msgId) {
            case 1002:
                updateFavorCount((Long) o);
                break;
            case 102:
                TBLiveMessage.JoinNotify notify = (TBLiveMessage.JoinNotify) o;
                AliLiveAnchorDetailData data = LiveDataManager.getInstance().getLiveData();
                data.liveVideoDO.totalJoinCount = notify.totalCount;
                break;
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 0: {
                // Elapsed milliseconds since the start time fixed in onEvent; e.g. server time
                // 1,000,000 and start 400,000 gives 600,000 ms, shown as 00:10:00.
                long duration = TimeStampManager.getServerTime() - mStartTime;
                Date date = new Date(duration);
                mDurationTv.setText(formatter.format(date));
                // The tick reschedules itself, so the loop keeps running until onDestroy removes
                // pending messages.
                mTimerHandler.sendEmptyMessageDelayed(0, 1000);
                AliLiveAnchorDetailData liveData = LiveDataManager.getInstance().getLiveData();

                // Limit checks run only when the live data carries an open limitTime;
                // totalLiveTime is compared directly with the millisecond duration. The branches
                // are else-if in order end, 15-minute, 5-minute, so at most one fires per tick.
                if (liveData != null && liveData.limitTime != null && liveData.limitTime.isOpen) {
                    // Example with totalLiveTime 3,600,000 (60 min): after 45 min the 15-minute
                    // dialog shows, after 55 min the 5-minute one, after 60 min the end view.
                    // Setting all three flags here keeps any warning from appearing after the end.
                    if (duration > liveData.limitTime.totalLiveTime && !hasShowEnd) {
                        hasShowEnd = hasNotify = hasNotify2 = true;
                        // Passes true here, while the close button passes false.
                        getArtcActivity().showEndView(true);
                        ToastUtil.showToast("您好，直播已超过时长限制，直播间将直接关闭");
                        AnchorAnalytics.pageButtonClick("live_host_endCheckTimer");
                        HLog.e("live_host_endCheckTimer", "超过最长播放时间");
                    } else if ((duration + 15 * 60 * 1000) > liveData.limitTime.totalLiveTime && !hasNotify) {
                        hasNotify = true;
                        AlertDialog.Builder builder = new AlertDialog.Builder(getArtcActivity());
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setMessage("您好，本次直播专场仅剩15分钟请注意劳逸结合，直播间将于15分钟后关闭。");
                        AlertDialog dialog = builder.create();
                        // Must be requested before show(); the dialog has no title and can be
                        // dismissed by touching outside.
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                    } else if ((duration + 5 * 60 * 1000) > liveData.limitTime.totalLiveTime && !hasNotify2) {
                        hasNotify2 = true;
                        AlertDialog.Builder builder = new AlertDialog.Builder(getArtcActivity());
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setMessage("您好，本次直播专场仅剩5分钟请注意劳逸结合，直播间将于5分钟后关闭。");
                        AlertDialog dialog = builder.create();
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                    }
                }
                break;
            }
            // Message 1 hides the push-info tip view.
            case 1:
                pushInfoTipTv.setVisibility(View.GONE);
                break;
        }
        // Returning false makes Handler also call its own handleMessage, which does nothing by
        // default.
        return false;
    }

    private void updateRoomNum(String roomNum) {
        String roomNumStr = "房间号 " + roomNum;
        mRoomNumView.setText(roomNumStr);
    }

    public void updateCount(long num) {
        curCount = num;
        mCurrentCount.setText(NumberUtils.formatOverTenMillionNumber(num));
    }

    private void updateFavorCount(long num) {
        mFavorCount.setText("赞" + formatOnLineNumber(num));
    }

    /**
     * Below 100,000 the raw number is shown; otherwise it is divided by 10,000 and suffixed with
     * 万, e.g. 123,456 becomes "12.35万" and 99,999 stays "99999".
     */
    private String formatOnLineNumber(long num) {
        return num < 100000 ? String.valueOf(num) : (ONLINE_FORMAT.format(
                ((double)num) * 1.0 / 10000.0) + "万");

    }

    @Override
    public boolean acceptMessage(int msgId) {
        // Declares the only two message IDs that handleMessage(int, Object) deals with.
        return msgId == 1002 ||
                msgId == 102;
    }

    @Override
    public void onEvent(InteractiveEvent event) {
        // Type 40000 marks the live start: it fixes the clock origin, starts the timer loop and
        // switches the status label to live.
        if (event.getType() == 40000) {
            AliLiveAnchorDetailData data = LiveDataManager.getInstance().getLiveData();
            // Taking the minimum keeps the start from lying ahead of server time, so the first
            // displayed duration is never negative.
            mStartTime = Math.min(TimeStampManager.getServerTime(), data.liveVideoDO.startTime);
            mTimerHandler.sendEmptyMessageDelayed(0, 1000);
            updateFavorCount(data.liveVideoDO.praiseCount);
            updateRoomNum(data.liveVideoDO.houseNo);
            mLiveType.setBackgroundResource(R.drawable.anchor_live_top_type_start);
            mLiveType.setText("直播中");
        } else if (event.getType() == 50005) {
            // Type 50005 carries the viewer total as an Integer, unboxed and widened for
            // updateCount.
            int total = (Integer) event.getData();
            updateCount(total);
        }
    }

    @Override
    public void onDataArrive(int state) {

    }

    @Override
    public void reset() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing all callbacks and messages ends the once-per-second loop; without it the
        // Handler would keep posting into destroyed views.
        if (mTimerHandler != null) {
            mTimerHandler.removeCallbacksAndMessages(null);
            mTimerHandler = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // With live data present the end flow is shown; with none, no live session exists, so the
        // activity simply finishes.
        if (v.getId() == R.id.bt_close) {
            LiveAnchorLogManager.getInstance().activeTrackAction("6000", "closeLiveRoom");
            if (LiveDataManager.getInstance().getLiveData() != null) {
                AnchorAnalytics.pageButtonClick("LiveAnchorRoomCloseClick");
                getArtcActivity().showEndView(false);
            } else {
                getArtcActivity().finish();
            }
        } else if (v.getId() == R.id.bt_more) {
            LiveAnchorLogManager.getInstance().activeTrackAction("5000", "moreOption");
            showOrHideSettingPopup();
        }
    }

    /**
     * The popup is built once and reused; its listener routes beauty, camera switch, share and
     * push-info actions.
     */
    private void showOrHideSettingPopup() {
        if (mSettingPopup == null) {
            mSettingPopup = new AnchorSettingPopupWindow(mContext, LayoutInflater.from(mContext).inflate(
                    R.layout.live_anchor_setting_popup, null, false), LinearLayout.LayoutParams
                    .WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mSettingPopup.setListener(new AnchorSettingPopupWindow.SettingPopupListener() {

                @Override
                public void onMagicClicked(boolean checked) {
                    getArtcActivity().getPushInstance().enableBeauty(checked);
                    AnchorAnalytics.pageButtonClick("LiveAnchorRoomBeautyClick");
                }

                @Override
                public void onCameraClicked() {
                    getArtcActivity().getPushInstance().switchCamera();
                    AnchorAnalytics.pageButtonClick("LiveAnchorRoomCameraClick");
                }

                @Override
                public void onShareClicked() {
                    sharePersonalAnchorNow();
                }

                @Override
                public void onPushInfoClicked() {
                    // The push-info dialog needs an Activity; on success the flag is set and the
                    // current server time is saved in preferences.
                    if (mContext instanceof Activity) {
                        AnchorAnalytics.pageButtonClick("LiveRoomPushFans");
                        PushInfoPromptDialogHelper.show((Activity) mContext, new PushInfoListener() {
                            @Override
                            public void onSendStatus(boolean success) {
                                if (success) {
                                    usedFanPushInfo = true;
                                    AnchorPreferences.getInstance()
                                                     .setPushInfoTime(TimeStampManager.getServerTime());
                                }
                            }
                        });
                    }
                }
            });
            // Outside touch, focus and a transparent background drawable let taps outside the
            // popup dismiss it.
            mSettingPopup.setOutsideTouchable(true);
            mSettingPopup.setFocusable(true);
            mSettingPopup.setTouchable(true);
            mSettingPopup.setBackgroundDrawable(new ColorDrawable(0));
        }
        // Each press of "more" toggles the popup: a showing popup is dismissed, otherwise it is
        // refreshed and shown.
        if (mSettingPopup.isShowing()) {
            mSettingPopup.dismiss();
        } else {
            mSettingPopup.isMagicEnable(true);
            mSettingPopup.update();
            // Anchored under the "more" button, shifted 54dp left and 5dp down.
            mSettingPopup.showAsDropDown(more, -DisplayUtil.dipToPixel(54), DisplayUtil.dipToPixel(5));
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void OnEvent(PushNetSignalEvent event) {
        // Level 0 is good, 1 is fair and 2 is poor; any other level leaves the label and icon
        // unchanged.
        switch (event.level) {
            case 0:
                netStatus.setText("网络良好");
                netIcon.setBackgroundResource(R.drawable.anchor_live_net_good_status);
                break;
            case 1:
                netStatus.setText("网络一般");
                netIcon.setBackgroundResource(R.drawable.anchor_live_net_error_status);
                break;
            case 2:
                netStatus.setText("网络较差");
                netIcon.setBackgroundResource(R.drawable.anchor_live_net_bad_status);
                break;
            default:
                break;
        }
    }

    /**
     * Sticky means an event posted before registration is delivered when onCreateView registers;
     * events with an empty roomNo are ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void onEvent(UpdateLiveRoomEvent event) {
        if (event != null && !TextUtils.isEmpty(event.roomNo)) {
            updateRoomNum(event.roomNo);
        }
    }

    public interface PushInfoListener {
        void onSendStatus(boolean success);
    }

    /**
     * Shares the running session: it requests share info for state "living" and the current live
     * id, then combines the returned bean, which may be null, with the activity's product list
     * before sharing.
     */
    public void sharePersonalAnchorNow() {
        final ArtcLiveActivity activity = getArtcActivity();
        if (activity == null) {
            return;
        }

        activity.requestShareBeforeLiveInfo(
                "living", LiveDataManager.getInstance().getId(), new IShareInfoCallback() {
                    @Override
                    public void onShareInfo(@Nullable ShareBeforeLiveBean shareBeforeLiveBean) {
                        ShareBean data = LiveExtraUtil.translateToShareBean(
                                activity.getProductSellBeans(), shareBeforeLiveBean);
                        ShareUtil.sharePersonalAnchorNewStyle(activity, data);
                    }
                });
    }

    /**
     * Builds a ShareModel from extra data and live data, choosing a pre-live branch when there is
     * no live video and a living branch otherwise, then opens the share activity.
     */
    public void sharePersonalAnchorPast() {
        ShareModel shareModel = new ShareModel();
        String shareUrl = "";
        String templateUrl = "";
        String miniAppId = "";
        String path = "";
        String shareTemplate = "";
        AliLiveDetailExtraResponse.AliLiveDetailExtraData data = LiveDataManager
                .getInstance().getExtraData();

        String shareTitle = "";
        String shareContent = "";
        String filePath = "";
        String fromWhere = "";

        if (data != null) {
            shareUrl = data.shareUrl;
            shareTemplate = data.shareTemplate;
            if (data.miniAppConfig != null) {
                miniAppId = data.miniAppConfig.miniappOriginalId;
                path = data.miniAppConfig.miniappPagePath;
            }
        }
        AliLiveAnchorDetailData liveData = LiveDataManager.getInstance().getLiveData();

        // Pre-live branch: the login id is URL-encoded four times, each pass escaping the previous
        // one's percent signs, e.g. "a b" becomes "a+b", "a%2Bb", "a%252Bb", then "a%25252Bb".
        if (liveData == null || liveData.liveVideoDO == null) { //直播未开播分享
            String accessToken = "";
            try {
                accessToken = LoginStorage.getInstance().getLoginId();
                accessToken = URLEncoder.encode(accessToken, "UTF-8");
                accessToken = URLEncoder.encode(accessToken, "UTF-8");
                accessToken = URLEncoder.encode(accessToken, "UTF-8");
                accessToken = URLEncoder.encode(accessToken, "UTF-8");

                // The default page URL is used only when extra data gave no share URL.
                if (TextUtils.isEmpty(shareUrl)) {
                    shareUrl = "https://cui.m.1688.com/weex/page/7150.html?__positionId__=live&__pageId__"
                            + "=7150&__weex__=true&loginId=" + accessToken;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // If encoding fails, the same default URL is built with the raw login id.
                if (TextUtils.isEmpty(shareUrl)) {
                    shareUrl = "https://cui.m.1688.com/weex/page/7150.html?__positionId__=live&__pageId__"
                            + "=7150&__weex__=true&loginId=" + LoginStorage.getInstance().getLoginId();
                }
            }

            // Falls back to the login id when no company name is stored.
            String accountName = LoginStorage.getInstance().getCompany();
            if (TextUtils.isEmpty(accountName)) {
                accountName = LoginStorage.getInstance().getLoginId();
            }
            shareTitle = "用手机阿里或支付宝观看," + accountName + "即将开始直播，" + getArtcActivity().getLiveParams().title + "，快来围观";
            shareContent = accountName;
            filePath = getArtcActivity().getLiveParams().coverImg;
            fromWhere = "1688live_advance";
        } else { // 直播中的分享
            // Living branch: liveId, feedId and streamer name go into a JSON object, which is
            // URI-encoded and appended as the sharedInfo query only when a mini-app config exists.
            JSONObject jsonObject = new JSONObject();
            if (liveData != null && liveData.feedModel != null && liveData.liveVideoDO != null
                    && liveData.liveVideoDO.broadCaster != null) {
                jsonObject.put("liveId", liveData.liveVideoDO.liveId);
                jsonObject.put("feedId", liveData.feedModel.feedId);
                jsonObject.put("streamerCompanyName", liveData.liveVideoDO.broadCaster.accountName);
                if (data != null && data.miniAppConfig != null) {
                    templateUrl = data.miniAppConfig.shareTemplateUrl + "?sharedInfo=" + Uri.encode(jsonObject.toString());
                }
            }

            // Without a configured share URL, a default is built from the broadcaster's accountId
            // and the liveId.
            if (TextUtils.isEmpty(shareUrl)) {
                shareUrl = "https://view.1688.com/cms/mobile/live.html?userId="
                        + liveData.liveVideoDO.broadCaster.accountId + "&feedId="
                        + liveData.liveVideoDO.liveId + "&rpg_link=sh_lv." + liveData.liveVideoDO.liveId;
            }

            shareTitle = "用手机阿里或支付宝观看," + liveData.liveVideoDO.broadCaster.accountName + "正在直播，" + liveData
                    .liveVideoDO.title + "，快来围观";
            shareContent = liveData.liveVideoDO.broadCaster.accountName;
            filePath = liveData.liveVideoDO.coverImg;
            fromWhere = "1688live_living";
        }

        shareModel.setTemplateUrl(templateUrl);
        shareModel.setMiniAppId(miniAppId);
        shareModel.setPath(path);
        shareModel.setShareContent(shareContent);
        shareModel.setShareTitle(shareTitle);
        shareModel.setSharePicUrl(filePath);
        shareModel.setShareUrl(shareUrl);
        shareModel.setFromWhere(fromWhere);
        // An empty template is not set, so the model keeps its own default.
        if (!TextUtils.isEmpty(shareTemplate)) {
            shareModel.setShareTemplate(shareTemplate);
        }
        shareModel.setUseToken(true);
        shareModel.setCopyTokenEnable(true);
        // The action is resolved only inside this app's package; afterward the popup is closed and
        // the click is logged.
        Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
        intent.putExtra("shareModel", shareModel);
        intent.setPackage(mContext.getPackageName());
        mContext.startActivity(intent);
        if (mSettingPopup != null) {
            mSettingPopup.dismiss();
        }
        AnchorAnalytics.pageButtonClick("LiveAnchorRoomShareClick");
    }

    static {
        // Runs once at class load, so ONLINE_FORMAT is ready before any instance can call
        // formatOnLineNumber.
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        ONLINE_FORMAT = new DecimalFormat("#.##");
    }
}
