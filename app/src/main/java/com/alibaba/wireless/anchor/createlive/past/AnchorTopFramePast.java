/*
 * Runs the top bar of the anchor's live-room screen. It shows the room number, viewer count, like
 * count, live status, elapsed live time and network quality. onCreateView binds the views,
 * registers with EventBus and reads the push-reminder limits; event 40000 then sets the start time
 * and begins a one-second timer on mTimerHandler. Each timer tick redraws the duration and checks
 * the server's live-time limit. Room messages and events update the counters. The close and more
 * buttons either end the live or open a settings popup with beauty, camera, share and fan-push
 * actions.
 */
package com.alibaba.wireless.anchor.createlive.past;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.PushNetSignalEvent;
import com.alibaba.wireless.anchor.core.LiveDataManager;
import com.alibaba.wireless.anchor.mtop.AliLiveDetailExtraResponse;
import com.alibaba.wireless.anchor.mtop.detail.AliLiveAnchorDetailData;
import com.alibaba.wireless.anchor.util.AnchorAnalytics;
import com.alibaba.wireless.anchor.util.AnchorPreferences;
import com.alibaba.wireless.anchor.util.LiveAnchorLogManager;
import com.alibaba.wireless.anchor.util.LiveUtil;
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

/**
 * Acts as its own Handler callback, so the timer messages sent through mTimerHandler come back to
 * handleMessage(Message) on the thread that created the handler.
 */
public class AnchorTopFramePast extends AnchorBaseFramePast implements Handler.Callback, View.OnClickListener {
    /**
     * Message codes for mTimerHandler: one redraws the duration and re-posts itself, the other
     * hides the push-info tip.
     */
    private static final int MSG_UPDATE_TIME = 0;
    private static final int MSG_HIDE_TIP = 1;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    /**
     * The "#.##" pattern keeps at most two decimals and drops trailing zeros, so 12.3456 gives
     * "12.35" and 25.0 gives "25".
     */
    private static DecimalFormat ONLINE_FORMAT = new DecimalFormat("#.##");
    private TextView mFavorCount;
    private TextView mCurrentCount;
    private TextView mRoomNumView;
    private TextView mLiveType;
    private ImageView more;
    private ImageView close;

    private AnchorSettingPopupWindow mSettingPopup;
    /**
     * Last viewer count passed to updateCount; kept alongside the text shown in mCurrentCount.
     */
    private long curCount;
    private Handler mTimerHandler;
    private SimpleDateFormat formatter;
    /**
     * Server-time start of the live in milliseconds; stays -1 until event 40000 arrives, and the
     * duration timer is only started from there.
     */
    private long mStartTime = -1;
    /**
     * One-shot flags for the time-limit checks: hasNotify guards the 15-minute dialog, hasNotify2
     * the 5-minute dialog and hasShowEnd the forced end. Each is set once and never cleared here.
     */
    private boolean hasNotify = false;
    private boolean hasNotify2 = false;
    private boolean hasShowEnd = false;

    private TextView mDurationTv;

    private ImageView netIcon;
    private TextView netStatus;

    /** 发推送消息入口 */
    private TextView pushInfoTipTv;
    /** 推送给新粉丝信息采纳 */
    public interface PushInfoListener {
        /** true：发送成功；false：发送失败 */
        void onSendStatus(boolean b);
    }

    /**
     * These fan-push fields are only written in this class; usedFanPushInfo is volatile because it
     * is set from the push dialog's callback.
     */
    private boolean showedPushInfoTip5 = false;
    private boolean showedPushInfoTip15 = false;
    private volatile boolean usedFanPushInfo = false;
    /** 推送消息疲劳控制 */
    private long pushInfoFatigueTime1 = 5; // 5分钟
    private long pushInfoFatigueTime2 = 15; // 15分钟
    private long pushInfoFatigueNumOfViews = 100; // 100粉丝

    public AnchorTopFramePast(Context context, boolean bBind) {
        super(context, bBind);
    }

    @Override
    public void onCreateView(ViewGroup rootView) {
        super.onCreateView(rootView);
        // Inflated with a null parent, so the layout's root params are dropped; full width and
        // wrapped height are set after the view is added.
        RelativeLayout mTopView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.live_anchor_frame_top, null);
        rootView.addView(mTopView);
        mTopView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        mCurrentCount = (TextView) mTopView.findViewById(R.id.live_person_current_count);
        mFavorCount = (TextView) mTopView.findViewById(R.id.live_fav_count);
        mRoomNumView = (TextView) mTopView.findViewById(R.id.taolive_room_num);

        mLiveType = (TextView)mTopView.findViewById(R.id.taolive_top_type);
        mDurationTv = (TextView)mTopView.findViewById(R.id.tv_live_duration);
        netIcon = (ImageView) mTopView.findViewById(R.id.tv_net_icon);
        netStatus = (TextView) mTopView.findViewById(R.id.tv_live_net_status);

        more = (ImageView) mTopView.findViewById(R.id.bt_more);
        more.setOnClickListener(this);
        close = (ImageView) mTopView.findViewById(R.id.bt_close);
        close.setOnClickListener(this);
        pushInfoTipTv = (TextView) mTopView.findViewById(R.id.top_push_info_tip_tv);

        // The check keeps a second onCreateView from registering the same subscriber twice;
        // onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mTimerHandler = new Handler(this);
        // The formatter gets the GMT zone so an elapsed time in milliseconds is printed as-is,
        // without the local offset; 3725000 ms prints as "01:02:05". HH wraps after 24 hours.
        formatter = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));

        // The fatigue defaults declared on the fields are replaced here by the values LiveUtil
        // returns.
        pushInfoFatigueTime1 = LiveUtil.pushInfoFatigueTime1();
        pushInfoFatigueTime2 = LiveUtil.pushInfoFatigueTime2();
        pushInfoFatigueNumOfViews = LiveUtil.pushInfoFatigueNumOfViews();

        // The room number comes from the activity's launch params, and the viewer count from
        // cached extra data if it has already loaded. Event 40000 later overwrites the room number
        // from the live data.
        updateRoomNum(getArtcActivity().getLiveParams().houseNo);
        AliLiveDetailExtraResponse.AliLiveDetailExtraData extraData = LiveDataManager.getInstance().getExtraData();
        if(extraData != null){
            updateCount(extraData.viewNum);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_UPDATE_TIME: {
                // Elapsed time is measured on the server clock against mStartTime, so changing the
                // device clock does not change it.
                long duration = TimeStampManager.getServerTime() -mStartTime;
                Date date=new Date(duration);
                String str=formatter.format(date);
                mDurationTv.setText(str);
                // Re-posting on every tick keeps the timer running until onDestroy removes all
                // messages from the handler.
                mTimerHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, 1000);

                // 直播时长限制提醒
                AliLiveAnchorDetailData data = LiveDataManager.getInstance().getLiveData();
                // The limit checks run only when the live data has an open limitTime.
                // totalLiveTime is compared directly with the duration in milliseconds.
                if(data != null && data.limitTime != null && data.limitTime.isOpen){
                    long liveTime = data.limitTime.totalLiveTime;
                    // Going past the limit sets all three flags, so neither warning dialog can
                    // appear after the end view. Each branch then fires at most once. If the
                    // 15-minute dialog has already shown, a later tick falls through to the
                    // 5-minute check. With a 3600000 ms limit, 2800000 ms elapsed shows the
                    // 15-minute dialog, and 3400000 ms shows the 5-minute one.
                    if(duration > liveTime && !hasShowEnd){
                        // The end view is opened with true here, while the close button passes
                        // false.
                        hasShowEnd = hasNotify = hasNotify2 = true;
                        getArtcActivity().showEndView(true);
                        ToastUtil.showToast("您好，直播已超过时长限制，直播间将直接关闭");
                        AnchorAnalytics.pageButtonClick("live_host_endCheckTimer");
                        HLog.e("live_host_endCheckTimer","超过最长播放时间");
                    }else if(duration+1000*60*15 > liveTime && !hasNotify){
                        hasNotify = true;
                        AlertDialog.Builder aDbBuilder = new AlertDialog.Builder(getArtcActivity());
                        aDbBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        aDbBuilder.setMessage("您好，本次直播专场仅剩15分钟请注意劳逸结合，直播间将于15分钟后关闭。");
                        AlertDialog aDialog = aDbBuilder.create();
                        // The dialog has no title and closes on the OK button or on a touch
                        // outside; it only informs and does not change the live.
                        aDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        aDialog.setCanceledOnTouchOutside(true);
                        aDialog.show();
                    }else if(duration+1000*60*5 > liveTime && !hasNotify2){
                        hasNotify2 = true;
                        AlertDialog.Builder aDbBuilder = new AlertDialog.Builder(getArtcActivity());
                        aDbBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        aDbBuilder.setMessage("您好，本次直播专场仅剩5分钟请注意劳逸结合，直播间将于5分钟后关闭。");
                        AlertDialog aDialog = aDbBuilder.create();
                        aDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        aDialog.setCanceledOnTouchOutside(true);
                        aDialog.show();
                    }
                }
            }
            break;
            case MSG_HIDE_TIP: {
                // Hides the push-info tip whenever a MSG_HIDE_TIP message is delivered to the
                // handler.
                pushInfoTipTv.setVisibility(View.GONE);
            }
        }

        return false;
    }

    private void updateRoomNum(String num) {
        String sb = "房间号 " + num;
        mRoomNumView.setText(sb);
    }

    /**
     * Public so that event 50005 and onCreateView can both push viewer counts. NumberUtils decides
     * the compact display form.
     */
    public void updateCount(long curCount) {
        this.curCount = curCount;
        mCurrentCount.setText(NumberUtils.formatOverTenMillionNumber(curCount));
    }

    private void updateFavorCount(long count) {
        // Like counts share the "万" formatting of formatOnLineNumber below and get the "赞" prefix.
        mFavorCount.setText("赞" + formatOnLineNumber(count));
    }

    private String formatOnLineNumber(long onLine) {
        // Counts below 100000 are shown raw. At or above that, the count is divided by 10000 and
        // given up to two decimals plus "万": 250000 gives "25万".
        return onLine < 100000 ? String.valueOf(onLine)
                : (ONLINE_FORMAT.format(1.0 * onLine / 10000)
                + "万");
    }

    @Override
    public void onEvent(InteractiveEvent interactiveEvent) {
        // Event 40000 marks the start of the live. It sets mStartTime, starts the duration timer,
        // and switches the status label to its live style.
        if(interactiveEvent.getType() == 40000) {
            AliLiveAnchorDetailData liveData = LiveDataManager.getInstance().getLiveData();
            // Taking the minimum of the current server time and the reported start time means a
            // start time in the future counts as now. The first tick therefore never shows a
            // negative duration.
            mStartTime = Math.min(TimeStampManager.getServerTime(), liveData.liveVideoDO.startTime);
            mTimerHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, 1000);

            updateFavorCount(liveData.liveVideoDO.praiseCount);
            updateRoomNum(liveData.liveVideoDO.houseNo);
            mLiveType.setBackgroundResource(R.drawable.anchor_live_top_type_start);
            mLiveType.setText("直播中");
        } else if (interactiveEvent.getType() == 50005) {
            // The event data is cast to Integer and unboxed, then widened to long for updateCount.
            int liveCount = (Integer) interactiveEvent.getData();
            updateCount(liveCount);
        }
    }

    @Override
    public void handleMessage(int type, Object message) {
        // Room message 1002 carries the new like total as a Long. Message 102 is a join notice
        // whose total is stored in the shared live data rather than shown.
        if (type == 1002) {
            updateFavorCount((Long)message);
        } else if (type == 102) {
            TBLiveMessage.JoinNotify joinNotify = (TBLiveMessage.JoinNotify)message;
            AliLiveAnchorDetailData director = LiveDataManager.getInstance().getLiveData();
            // This writes into the object held by LiveDataManager, so anyone else reading
            // liveVideoDO sees the updated join count.
            director.liveVideoDO.totalJoinCount = joinNotify.totalCount;
        }
    }

    @Override
    public boolean acceptMessage(int type) {
        return type == 1002
                || type == 102;
    }

    @Override
    public void onDataArrive(int type) {

    }

    @Override
    public void reset() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing all callbacks and messages stops the self-reposting timer; the handler is then
        // nulled so no new tick is scheduled through it.
        if(mTimerHandler != null){
            mTimerHandler.removeCallbacksAndMessages(null);
            mTimerHandler = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_close) {
            //是否显示结束页面
            LiveAnchorLogManager.getInstance().activeTrackAction("6000", "closeLiveRoom");
            // With live data loaded, closing goes through the end view. Without it, nothing has
            // started, and the activity simply finishes.
            if(LiveDataManager.getInstance().getLiveData()!=null) {
                AnchorAnalytics.pageButtonClick("LiveAnchorRoomCloseClick");
                getArtcActivity().showEndView(false);
            } else {
                getArtcActivity().finish();
            }
        } else if (v.getId() == R.id.bt_more) {
            //更多操作
            LiveAnchorLogManager.getInstance().activeTrackAction("5000", "moreOption");
            showOrHideSettingPopup();
        }
    }

    private void showOrHideSettingPopup() {
        // The popup and its listener are built once and reused; each click on "more" toggles it
        // between shown and dismissed.
        if (mSettingPopup == null) {
            mSettingPopup = new AnchorSettingPopupWindow(mContext,
                    LayoutInflater.from(mContext).inflate(R.layout.live_anchor_setting_popup, null, false),
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            mSettingPopup.setListener(new AnchorSettingPopupWindow.SettingPopupListener() {
                @Override
                public void onMagicClicked(boolean b) {
                    getArtcActivity().getPushInstance().enableBeauty(b);
                    AnchorAnalytics.pageButtonClick("LiveAnchorRoomBeautyClick");
                }

                @Override
                public void onCameraClicked() {
                    getArtcActivity().getPushInstance().switchCamera();
                    AnchorAnalytics.pageButtonClick("LiveAnchorRoomCameraClick");
                }

                @Override
                public void onShareClicked() {
                    ShareModel shareModel = new ShareModel();
                    AliLiveDetailExtraResponse.AliLiveDetailExtraData extraData = LiveDataManager.getInstance().getExtraData();
                    // Each share field starts empty and is filled from extra data when it exists.
                    // Missing values stay empty strings rather than null.
                    String shareUrl="";
                    String shareTemplate="";
                    String shareTemplateUrl="";
                    String miniappOriginalId="";
                    String miniappPagePath = "";

                    if(extraData != null){
                        shareUrl = extraData.shareUrl;
                        shareTemplate = extraData.shareTemplate;
                        if(extraData.miniAppConfig != null){
                            miniappOriginalId = extraData.miniAppConfig.miniappOriginalId;
                            miniappPagePath = extraData.miniAppConfig.miniappPagePath;
                        }
                    }
                    String shareContent;
                    String shareTitle;
                    String shareImageUrl;
                    AliLiveAnchorDetailData data = LiveDataManager.getInstance().getLiveData();
                    String fromWhere;
                    // Two share paths: with live data, the text and image describe the running
                    // live; otherwise they come from the login account and the launch params and
                    // describe an upcoming one.
                    if(data != null && data.liveVideoDO != null){
                        String company = data.liveVideoDO.broadCaster.accountName;
                        JSONObject jsonObject = new JSONObject();
                        // The template URL carries liveId, feedId and the company name as JSON in
                        // a URI-encoded sharedInfo parameter. It is only built when feed,
                        // broadcaster and mini-app config are all present.
                        if(data != null && data.feedModel != null && data.liveVideoDO != null && data.liveVideoDO.broadCaster != null){
                            jsonObject.put("liveId", data.liveVideoDO.liveId);
                            jsonObject.put("feedId", data.feedModel.feedId);
                            jsonObject.put("streamerCompanyName", data.liveVideoDO.broadCaster.accountName);

                            if(extraData != null && extraData.miniAppConfig != null)
                                shareTemplateUrl = extraData.miniAppConfig.shareTemplateUrl + "?sharedInfo=" + Uri.encode(jsonObject.toString());
                        }
                        // A server-supplied share URL wins; the built URL is only a fallback when
                        // it is empty.
                        if(TextUtils.isEmpty(shareUrl)) {
                            shareUrl = "https://view.1688.com/cms/mobile/live.html?userId=" + data.liveVideoDO.broadCaster.accountId + "&feedId=" + data.liveVideoDO.liveId + "&rpg_link=sh_lv." + data.liveVideoDO.liveId;
                        }
                        shareContent = "用手机阿里或支付宝观看," + company + "正在直播，"+data.liveVideoDO.title+"，快来围观";
                        shareTitle = data.liveVideoDO.broadCaster.accountName;
                        shareImageUrl = data.liveVideoDO.coverImg;
                        fromWhere = "1688live_living";
                    }else{
                        try {
                            // The login id is passed through URLEncoder four times in a row. If
                            // encoding throws, the catch block below builds the same URL with the
                            // raw login id.
                            String loginId = URLEncoder.encode(URLEncoder.encode(URLEncoder.encode(URLEncoder.encode(LoginStorage.getInstance().getLoginId(), "UTF-8"), "UTF-8"), "UTF-8"), "UTF-8");
                            if(TextUtils.isEmpty(shareUrl)) {
                                shareUrl = "https://cui.m.1688.com/weex/page/7150.html?__positionId__=live&__pageId__=7150&__weex__=true&loginId=" + loginId;
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            if(TextUtils.isEmpty(shareUrl)) {
                                shareUrl = "https://cui.m.1688.com/weex/page/7150.html?__positionId__=live&__pageId__=7150&__weex__=true&loginId=" + LoginStorage.getInstance().getLoginId();
                            }
                        }

                        String company = LoginStorage.getInstance().getCompany();
                        // An empty company name falls back to the login id, so the title and text
                        // still name the sharer.
                        if(TextUtils.isEmpty(company)){
                            company = LoginStorage.getInstance().getLoginId();
                        }

                        shareContent = "用手机阿里或支付宝观看," + company + "即将开始直播，"+
                                getArtcActivity().getLiveParams().title + "，快来围观";
                        shareTitle = company;
                        shareImageUrl = getArtcActivity().getLiveParams().coverImg;
                        fromWhere = "1688live_advance";
                    }

                    shareModel.setTemplateUrl(shareTemplateUrl);
                    shareModel.setMiniAppId(miniappOriginalId);
                    shareModel.setPath(miniappPagePath);

                    shareModel.setShareContent(shareTitle);
                    shareModel.setShareTitle(shareContent);
                    shareModel.setSharePicUrl(shareImageUrl);
                    shareModel.setTypeQr("imgtext");
                    shareModel.setShareUrl(shareUrl);
                    shareModel.setFromWhere(fromWhere);

                    // A share template is only set when the server sent a non-empty one; otherwise
                    // ShareModel keeps its own value.
                    if(!TextUtils.isEmpty(shareTemplate))
                        shareModel.setShareTemplate(shareTemplate);
                    shareModel.setUseToken(true);
                    shareModel.setCopyTokenEnable(true);

                    // The share screen is started by action name, limited to this app's own
                    // package, with the model passed as an extra.
                    Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
                    intent.putExtra("shareModel",shareModel);
                    intent.setPackage(mContext.getPackageName());
                    mContext.startActivity(intent);

                    if (mSettingPopup != null) {
                        mSettingPopup.dismiss();
                    }
                    AnchorAnalytics.pageButtonClick("LiveAnchorRoomShareClick");
                }

                @Override
                public void onPushInfoClicked() {
                    // The push dialog needs an Activity, so a non-Activity context ignores the
                    // click.
                    if (!(mContext instanceof Activity)) {
                        return;
                    }
                    AnchorAnalytics.pageButtonClick("LiveRoomPushFans");
                    PushInfoPromptDialogHelper.showPast((Activity) mContext, new PushInfoListener() {
                        @Override
                        public void onSendStatus(boolean b) {
                            // Only a successful send marks the fan push as used and saves the
                            // server time of the send to preferences.
                            if (b) {
                                usedFanPushInfo = true;
                                AnchorPreferences.getInstance().setPushInfoTime(TimeStampManager.getServerTime());
                            }
                        }
                    });
                }
            });
            mSettingPopup.setOutsideTouchable(true);
            mSettingPopup.setFocusable(true);
            mSettingPopup.setTouchable(true);
            // The popup is set as focusable and outside-touchable, with a fully transparent
            // background. A touch outside it then dismisses it.
            mSettingPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
        if (mSettingPopup.isShowing()) {
            mSettingPopup.dismiss();
        } else {
            // Beauty is marked enabled before each show, and update() applies the current settings
            // to the popup. The popup drops down from the more button, offset by 54 dp to the left
            // and 5 dp down.
            mSettingPopup.isMagicEnable(true);
            mSettingPopup.update();
            mSettingPopup.showAsDropDown(more, -DisplayUtil.dipToPixel(54), DisplayUtil.dipToPixel(5));
        }
    }

    /**
     * Runs on the main thread, so the net views can be changed directly from whatever thread
     * posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void OnEvent(PushNetSignalEvent event) {
        // Levels 0, 1 and 2 mean good, fair and poor network. Any other level leaves the text and
        // icon as they were.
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
        }
    }
}
