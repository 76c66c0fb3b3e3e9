/*
 * Shows the live room's top information bar: host avatar, nickname, audience count, location, room
 * number, company tag and a follow button. It also opens a one-item report menu and the report
 * page. onCreateView inflates the bar and starts two independent network requests. The header-bar
 * response fills mUserAttentionResult and calls onDataArrive, which posts INIT_TOP_VIEW through
 * the weak handler, so handleMessage runs updateTopInfoStyle on the handler's thread. That method
 * merges the live detail data with the response and pushes the result into the views. The
 * functional-zone response only stores reportUrl, which report() reads later when a type-5038
 * event opens the menu. Follow clicks call the relation service, and doFollowCallback then updates
 * the shared follow flags and the views.
 */
package com.alibaba.wireless.livecore.frame;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.NotchUtils;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.cybertron.dialog.CTPopupWindow;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.component.ButtonsComponentData;
import com.alibaba.wireless.livecore.component.TopComponentData;
import com.alibaba.wireless.livecore.core.LiveCoreBusiness;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.core.RelationBusiness;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.livecore.mtop.follow.FollowGiftData;
import com.alibaba.wireless.livecore.mtop.realtimereport.RealTimeReportHelper;
import com.alibaba.wireless.livecore.util.AndroidUtils;
import com.alibaba.wireless.livecore.util.NumberUtils;
import com.alibaba.wireless.livecore.view.popwindow.FollowGiftPopupWindow;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.widget.pop.PopItem;
import com.alibaba.wireless.widget.pop.PopManager;
import com.taobao.mediaplay.MediaPlayViewProxy;
import com.taobao.taolive.sdk.core.TBLiveRuntime;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.ui.view.AliVideoViewManager;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;
import com.taobao.taolive.sdk.utils.IHandler;
import com.taobao.taolive.sdk.utils.WeakHandler;
import com.taobao.taolive.sdk.utils.abtest.LiveSDKABManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 顶部信息条
 */

public class TopFrame extends IFrame implements IHandler, View.OnClickListener {

    /**
     * The only message code handleMessage acts on; onDataArrive sends it so the whole bar refresh
     * runs on the handler's thread instead of in a network callback.
     */
    private static final int INIT_TOP_VIEW = 20000;
    public static final String REPLAY_SCENE_NAME = "REPLAY";
    public static final String LIVE_SCENE_NAME = "LIVING";

    private TextView mNickNameView;
    private TextView mAudienceNumView;
    private TextView mLocationView;
    private TextView mRoomNumView;
    private AlibabaImageView mAvatarView;
    private AlibabaImageView mCompanyTagView;
    private AlibabaImageView mFollowView;
    private View mContentView;
    private View mInfoView; // 信息整条

    /**
     * Display values rebuilt by initAttentionData on every refresh: first from the live detail
     * data, then partly overwritten by the header-bar response.
     */
    private String nickName;
    private String avatarImgUrl;
    private long viewNum;
    /**
     * Delivers INIT_TOP_VIEW back to this frame's handleMessage; onDestroy clears it and sets it
     * to null.
     */
    private WeakHandler mWeakHandler = new WeakHandler(this);
    /**
     * Null until the header-bar request succeeds with a non-empty model. While null, refreshes use
     * only the detail data, and a tap on the bar opens the fallback profile page instead of the
     * popup.
     */
    private TopComponentData.UserAttentionResult mUserAttentionResult;
    private String houseNo;
    private String location;
    /**
     * Created lazily on the first successful gift follow and reused for later ones.
     */
    private FollowGiftPopupWindow mFollowGiftPopupWindow;

    private String sceneName;
    /**
     * Follow and company-type flags taken from the header response; doFollowCallback later changes
     * hasFollow after a follow request.
     */
    private boolean hasFollow = false;
    private boolean followWithGift = false;
    private boolean mIsPM = false;
    private boolean mIsPMPlus = false;
    /**
     * Filled by fetchReportData. If it is still empty when report() runs, a built-in default
     * address is used instead.
     */
    private String reportUrl;

    public TopFrame(Context context, boolean isLandscape) {
        super(context, isLandscape);
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    @Override
    public void onCreateView(ViewGroup parent) {
        super.onCreateView(parent);
        if (parent != null) {
            mContentView = LayoutInflater.from(mContext).inflate(R.layout.live_frame_top, null);
            // Adds a 5dp top padding on notched screens so the bar sits below the cutout.
            if (NotchUtils.hasNotch(mContext)) {
                mContentView.setPadding(0, Tools.dip2px(5.0F), 0, 0);
            }
            parent.addView(mContentView);
            mInfoView = mContentView.findViewById(R.id.taolive_info);
            mAudienceNumView = (TextView) mContentView.findViewById(R.id.taolive_person_current_count);
            mAvatarView = (AlibabaImageView) mContentView.findViewById(R.id.taolive_avatar_view);
            mCompanyTagView = mContentView.findViewById(R.id.company_tag);
            mNickNameView = (TextView) mContentView.findViewById(R.id.taolive_nickname_view);
            mLocationView = (TextView) mContentView.findViewById(R.id.taolive_location_view);
            mRoomNumView = (TextView) mContentView.findViewById(R.id.taolive_room_num);
            mFollowView = (AlibabaImageView) mContentView.findViewById(R.id.follow_button_img);
            if (AndroidUtils.isCyb()) {
                mFollowView.setVisibility(View.GONE);
            }
            mInfoView.setOnClickListener(this);
            mFollowView.setOnClickListener(this);
            mAvatarView.setOnClickListener(this);
        }
        // The two requests are independent and their responses can arrive in any order: only the
        // first triggers a view refresh, the second only sets reportUrl.
        fetchData();
        fetchReportData();
    }

    private void fetchData() {
        // Sends nothing when the detail data or its feedId is missing. In that case
        // mUserAttentionResult stays null and no refresh is posted from here.
        AliLiveDetailData dataManager = LiveDataManager.getInstance().getLiveDetailData();
        if (dataManager != null) {
            if (dataManager.feedModel != null && !TextUtils.isEmpty(dataManager.feedModel.feedId)) {
                LiveCoreBusiness.getLiveRoomHeaderBarInfo(dataManager.feedModel.feedId, new NetDataListener() {
                    @Override
                    public void onProgress(String api, int progress, int total) {
                    }

                    @Override
                    public void onDataArrive(NetResult netResult) {
                        // Needs both transport and API success, a POJOResponse body, and a
                        // non-empty "model" object. Any other case silently leaves the previous
                        // state unchanged.
                        if (netResult.isSuccess() && netResult.isApiSuccess()) {
                            Object data = netResult.getData();
                            if (data instanceof POJOResponse) {
                                JSONObject responseData = ((POJOResponse) netResult.getData()).getData();
                                if (responseData != null && !responseData.isEmpty()) {
                                    JSONObject model = responseData.getJSONObject("model");
                                    if (model != null && !model.isEmpty()) {
                                        mUserAttentionResult = model.toJavaObject(TopComponentData.UserAttentionResult.class);
                                        // The type argument is ignored by onDataArrive; this only
                                        // schedules the refresh.
                                        TopFrame.this.onDataArrive(1);
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    private void fetchReportData() {
        AliLiveDetailData dataManager = LiveDataManager.getInstance().getLiveDetailData();
        if (dataManager != null) {
            if (dataManager.feedModel != null && !TextUtils.isEmpty(dataManager.feedModel.feedId)) {
                // Only reportUrl is stored from this response; it causes no view update.
                LiveCoreBusiness.getLiveRoomFunctionalZoneInfo(dataManager.feedModel.feedId, new NetDataListener() {
                    @Override
                    public void onProgress(String api, int progress, int total) {
                    }

                    @Override
                    public void onDataArrive(NetResult netResult) {
                        if (netResult.isSuccess() && netResult.isApiSuccess()) {
                            Object data = netResult.getData();
                            if (data instanceof POJOResponse) {
                                JSONObject responseData = ((POJOResponse) netResult.getData()).getData();
                                if (responseData != null && !responseData.isEmpty()) {
                                    JSONObject functionalZoneInfo = responseData.getJSONObject("functionalZoneInfo");
                                    if (functionalZoneInfo != null && !functionalZoneInfo.isEmpty()) {
                                        ButtonsComponentData.FunctionalZoneInfo functionalZoneInfoData = functionalZoneInfo.toJavaObject(ButtonsComponentData.FunctionalZoneInfo.class);
                                        // Can be null if the response lacks the field; report()
                                        // then falls back to its default address.
                                        reportUrl = functionalZoneInfoData.reportLiveFeedUrl;
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onDataArrive(final int type) {
        // Reads the field into a local so a concurrent onDestroy setting it to null cannot cause a
        // null dereference between the check and the send. After destroy, nothing is posted.
        WeakHandler handler = mWeakHandler;
        if (handler != null) {
            handler.obtainMessage(INIT_TOP_VIEW).sendToTarget();
        }
    }

    /**
     * Precedence rule: detail data gives the base values, and a non-null response overwrites
     * viewNum, location, houseNo and the avatar even with null or empty values. The nickname comes
     * only from the detail data. Example: detail location "A" and a response location of null
     * gives null, which updateLocation then shows as the placeholder.
     */
    private void initAttentionData() {
        AliLiveDetailData dataManager = LiveDataManager.getInstance().getLiveDetailData();
        if (dataManager != null) {
            if (dataManager.liveVideoDO != null && dataManager.liveVideoDO.broadCaster != null) {
                nickName = dataManager.liveVideoDO.broadCaster.accountName;
                avatarImgUrl = dataManager.liveVideoDO.broadCaster.headImg;
                viewNum = NumberUtils.getLiveCnt(dataManager.liveVideoDO);
                houseNo = dataManager.liveVideoDO.houseNo;
                location = dataManager.liveVideoDO.location;
            }
        }

        if (mUserAttentionResult != null) {
            hasFollow = mUserAttentionResult.hasFollow;
            mIsPM = mUserAttentionResult.pm;
            mIsPMPlus = mUserAttentionResult.pmPlus;
            followWithGift = mUserAttentionResult.hasAttentionAwards;
            viewNum = mUserAttentionResult.viewNum;
            location = mUserAttentionResult.location;
            houseNo = mUserAttentionResult.houseNo;
            avatarImgUrl = mUserAttentionResult.avatarImage;
        }
    }

    private void updateTopInfoStyle() {
        // Must run first so the fields passed to the view updaters below reflect the latest data.
        initAttentionData();
        updateNickName(nickName, hasFollow);
        updateViewNum(viewNum);
        updateLocation(location);
        initFollowView(hasFollow, followWithGift, mIsPM, mIsPMPlus);
        initCompanyTag(mIsPM, mIsPMPlus);
        updateInfoView(hasFollow, mIsPM, mIsPMPlus);
        updateRoomNum(houseNo);
        if (mAvatarView != null) {
            mAvatarView.setImageUrl(avatarImgUrl);
        }
    }

    /**
     * 设置昵称
     *
     * @param nickName     用户昵称
     * @param hasAttention 是否关注
     */
    private void updateNickName(String nickName, boolean hasAttention) {
        if (mNickNameView != null) {
            // When followed, initFollowView hides the follow button, so the name is allowed 12 ems
            // instead of 10.
            mNickNameView.setMaxEms(hasAttention ? 12 : 10);
            mNickNameView.setText(nickName);
        }
    }

    /**
     * 设置房间号
     *
     * @param houseNo 房间号
     */
    private void updateRoomNum(String houseNo) {
        if (mRoomNumView != null) {
            mRoomNumView.setText(houseNo);
        }
    }

    /**
     * 设置场景
     *
     * @param location 具体地址、户外直播等
     */
    private void updateLocation(String location) {
        if (mLocationView != null) {
            // A null or empty location is replaced with a fixed placeholder text, so the label is
            // never blank.
            if (TextUtils.isEmpty(location)) {
                location = "在火星";
            }
            mLocationView.setText(location);
        }
    }

    @Override
    public void onEvent(InteractiveEvent event) {
        // Only event type 5038 is handled. It builds a single report item (id 4567) and shows the
        // menu only when mContext is an Activity; other event types are ignored.
        if (event.getType() == 5038) {
            ArrayList<PopItem> list = new ArrayList<>();
            PopItem.Builder msgBuilder = new PopItem.Builder();
            msgBuilder.withItemId(4567).withName("举报").withIconDrawable(mContext.getResources().getDrawable(R.drawable.live_report_large)).withClickListener(new PopItem.PopClickListener() {
                @Override
                public void onClick(View view, int index) {
                    report();
                }
            });
            PopItem msgItem = msgBuilder.build();
            list.add(msgItem);
            if (mContext instanceof Activity) {
                PopManager manager = new PopManager((Activity) mContext, list);
                manager.show();
            }
        }
    }

    private void report() {
        // The report parameters are serialized as JSON into extParams: a fixed liveType, the
        // wall-clock time of the click, and the player position from getPlayerCurrentTime.
        HashMap<String, String> params = new HashMap<>(3);//举报参数
        params.put("liveType", "2");
        params.put("reportStartTime", String.valueOf(System.currentTimeMillis()));
        long playerCurrentTime = getPlayerCurrentTime();
        params.put("liveRecordTime", String.valueOf(playerCurrentTime));
        String reportUrl = this.reportUrl;
        if (TextUtils.isEmpty(reportUrl)) {
            reportUrl = "http://market.m.taobao.com/app/msd/buyer-aqcenter/index.html?source=811#/report/video/cbulive";
        }
        // Splits at '#' so the new query parameters go before the fragment. Example: "p?x=1#/r/v"
        // gives split[0] "p?x=1" and body "/r/v", and the result is
        // "p?x=1&liveId=..&subjectId=..&extParams={...}#/r/v". Without a '#', body is empty and
        // the URL ends in "#". Any fragment text after a second '#' is dropped.
        String[] split = reportUrl.split("#");
        String body = "";
        if (split.length > 1) {
            body = split[1];
        }

        // The parameters start with '&', so they extend a query string already present in the base
        // URL. liveId and subjectId both use the same live id.
        reportUrl = split[0] + "&liveId=" + LiveDataManager.getInstance().get1688LiveId() + "&subjectId=" + LiveDataManager.getInstance().get1688LiveId() + "&extParams=" + JSON.toJSONString(params) + "#" + body;

        Nav.from(null).to(Uri.parse(reportUrl));
        HashMap<String, String> utArgs = new HashMap<>();

        // The click is logged after navigation, with the shared UT arguments added.
        utArgs.put("action", "report");
        utArgs.putAll(UTCoreTypes.getUtArgs());
        UTLog.pageButtonClickExt("Live_LiveRoomReportBtnClick", utArgs);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this runs, onDataArrive can no longer trigger a refresh; the frame is expected not
        // to be used again.
        if (mWeakHandler != null) {
            // Drops pending INIT_TOP_VIEW messages so no refresh touches views after destroy.
            // Later onDataArrive calls find mWeakHandler null and post nothing.
            mWeakHandler.removeCallbacksAndMessages(null);
            mWeakHandler = null;
        }
    }

    @Override
    public void reset() {
        // Makes the bar visible and clears the audience count to 0. The other fields keep their
        // old values until the next refresh.
        if (mContentView != null) {
            mContentView.setVisibility(View.VISIBLE);
            updateViewNum(0);
        }
    }

    public void updateViewNum(long liveViewNum) {
        if (mAudienceNumView != null) {
            // The count formatted by NumberUtils for large values, followed by a fixed suffix text
            // and a " | " separator that precede the location label.
            mAudienceNumView.setText(NumberUtils.formatOverTenMillionNumber(liveViewNum) + "观看" + " | ");
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Any message code other than INIT_TOP_VIEW is ignored.
        switch (msg.what) {
            case INIT_TOP_VIEW:
                updateTopInfoStyle();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Taps on the info bar or avatar prefer the popup page from the header response. Without
        // it, they open a profile page built from the live data model's loginId, and do nothing if
        // that model is not LiveDetailData. The click is logged in both cases.
        if (v.getId() == R.id.taolive_info || v.getId() == R.id.taolive_user_info || v.getId() == R.id.taolive_avatar_view) {
            if (mUserAttentionResult != null && !TextUtils.isEmpty(mUserAttentionResult.infoPageUrl)) {
                if (mContext instanceof Activity) {
                    CTPopupWindow popupWindow = CTPopupWindow.newInstance((Activity) mContext, mUserAttentionResult.infoPageUrl);
                    popupWindow.startShow();
                }
            } else {
                TBLiveDataModel liveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
                if (liveDataModel != null) {
                    if (liveDataModel.mVideoInfo instanceof AliLiveDetailData.LiveDetailData) {
                        AliLiveDetailData.LiveDetailData videoInfo = (AliLiveDetailData.LiveDetailData) liveDataModel.mVideoInfo;
                        Nav.from(mContext).to(Uri.parse("https://cui.m.1688.com/weex/page/7150.html?__positionId__=live&__pageId__=7150&__weex__=true&loginId=" + videoInfo.loginId));
                    }
                }
            }
            UTLog.pageButtonClickExt("Live_LiveRoomAnchorLogoClick", UTCoreTypes.getUtArgs());
        } else if (v.getId() == R.id.follow_button_img) {
            // Following requires a live data model whose video info is LiveDetailData; otherwise
            // the tap does nothing and is not logged.
            TBLiveDataModel liveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
            if (liveDataModel == null) {
                return;
            }
            if (liveDataModel.mVideoInfo == null) {
                return;
            }
            if (liveDataModel.mVideoInfo instanceof AliLiveDetailData.LiveDetailData) {
                final AliLiveDetailData.LiveDetailData videoInfo = (AliLiveDetailData.LiveDetailData) liveDataModel.mVideoInfo;
                HashMap<String, String> utArgs = new HashMap<String, String>();
                utArgs.put("action", "attention");
                utArgs.putAll(UTCoreTypes.getUtArgs());
                // The gift variant uses feedModel.userId and returns gift data, while the plain
                // variant uses loginId. Each branch logs its own click event right after sending
                // the request.
                if (followWithGift) {
                    RelationBusiness.followGift(videoInfo.feedModel.userId, videoInfo.liveId, new RelationBusiness.FollowGiftCallBack() {
                        @Override
                        public void fail() {
                            // On failure the follow button is shown again in its unfollowed style
                            // and hasFollow is set to false.
                            initFollowView(false, followWithGift, mIsPM, mIsPMPlus);
                            doFollowCallback(false);
                        }

                        @Override
                        public void success(FollowGiftData data) {
                            // On success the button is hidden, the gift data is handed to the
                            // reused popup window, and the shared follow state is then updated.
                            initFollowView(true, followWithGift, mIsPM, mIsPMPlus);
                            if (mFollowGiftPopupWindow == null) {
                                mFollowGiftPopupWindow = new FollowGiftPopupWindow(mContext);
                            }
                            mFollowGiftPopupWindow.setData(data);
                            doFollowCallback(true);
                        }
                    });

                    UTLog.pageButtonClickExt("Live_LiveRoomGuanzhuGift", utArgs);
                } else {
                    RelationBusiness.follow(videoInfo.loginId, videoInfo.liveId, new RelationBusiness.RelationCallBack() {
                        @Override
                        public void success() {
                            // The plain follow passes false for the gift flag, so a retry after
                            // failure shows the plain follow icon.
                            initFollowView(true, false, mIsPM, mIsPMPlus);
                            doFollowCallback(true);
                        }

                        @Override
                        public void fail() {
                            initFollowView(false, false, mIsPM, mIsPMPlus);
                            doFollowCallback(false);
                        }
                    });
                    UTLog.pageButtonClickExt("Live_LiveRoomGuanzhu", utArgs);
                }
            }
        }
    }

    /**
     * Keeps hasFollow, the info-bar width and background, and the nickname width consistent with
     * the latest follow result. Only a success reports the attention and posts event 5039 for
     * other listeners on the event center.
     */
    private void doFollowCallback(boolean success) {
        hasFollow = success;
        updateInfoView(success, mIsPM, mIsPMPlus);
        updateNickName(nickName, hasFollow);

        if (success) {
            RealTimeReportHelper.reportAttention();
            InteractiveEvent event = new InteractiveEvent(5039, "关注了商家");
            LiveEventCenter.getDefault().post(event);
        }
    }

    private void updateInfoView(boolean hasAttention, boolean isPM, boolean isPMPlus) {
        if (mInfoView == null) {
            return;
        }

        // 191dp only for a followed, ordinary host; every other combination stays 217dp. Example:
        // followed and not PM gives 191, followed PM gives 217, and any unfollowed host gives 217.
        int widthDp = 217;
        if (hasAttention) {
            widthDp = (isPM || isPMPlus) ? 217 : 191;
        }
        int width = DisplayUtil.dipToPixel(widthDp);
        // PMPlus takes precedence over PM when choosing the remote background, and the followed
        // state picks the matching variant. Ordinary hosts use a local drawable.
        if ((isPM || isPMPlus) && mContext != null) {
            int bgUrlResId = R.string.url_top_info_bg_pm;
            if (isPMPlus) {
                if (hasAttention) {
                    bgUrlResId = R.string.url_top_info_bg_factory_followed;
                } else {
                    bgUrlResId = R.string.url_top_info_bg_factory;
                }
            } else {
                if (hasAttention) {
                    bgUrlResId = R.string.url_top_info_bg_pm_followed;
                } else {
                    bgUrlResId = R.string.url_top_info_bg_pm;
                }
            }
            ImageService imageService = ServiceManager.get(ImageService.class);
            imageService.asynDownloadImageData(mContext.getString(bgUrlResId), new ImageDataListener() {
                @Override
                public void onResponse(byte[] imgData, final boolean isImmediate) {
                    // The download callback decodes the bytes, and the drawable is applied through
                    // Handler_'s post so the view is changed from the posted Runnable.
                    final Drawable image = new BitmapDrawable(mContext.getResources(), BitmapFactory.decodeByteArray(imgData, 0, imgData.length));
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            mInfoView.setBackground(image);
                        }
                    });
                }
            });
        } else {
            mInfoView.setBackgroundResource(R.drawable.bg_top_frame_normal_type_v2);
        }
        if (mInfoView != null) {
            // The width is applied after the background is chosen, so the remote image, when it
            // arrives, fills the resized bar.
            ViewGroup.LayoutParams params = mInfoView.getLayoutParams();
            params.width = width;
            mInfoView.setLayoutParams(params);
        }
    }

    private void initFollowView(boolean hasAttention, boolean hasAttentionAwards, boolean proCompany, boolean factory) {
        // A tracking event is always sent. When the button is missing it carries no arguments;
        // otherwise it records hasAttentionAwards only for the unfollowed state, plus the shared
        // UT arguments.
        HashMap<String, String> mArgsMap = new HashMap<>();
        if (mFollowView == null) {
            DataTrack.getInstance().customEvent("", "live_hasAttentionAwards", mArgsMap);
            return;
        }

        int followDrawableResId = R.drawable.top_follow_normal_type_v2;
        int imgUrlResId = R.string.url_top_follow_with_gift_normal;
        // PM or factory hosts use the PM-style local icon and gift image; all others use the
        // normal style.
        if (proCompany || factory) {
            followDrawableResId = R.drawable.top_follow_pm_type_v2;
            imgUrlResId = R.string.url_top_follow_with_gift_pm;
        }

        // A followed host hides the button. Otherwise the gift image is loaded from a remote URL
        // when awards exist, or the local icon is set.
        if (hasAttention) {
            mFollowView.setVisibility(View.GONE);
        } else {
            mFollowView.setVisibility(View.VISIBLE);
            if (hasAttentionAwards) {
                mArgsMap.put("hasAttentionAwards", "1");
                if (mContext != null) {
                    ImageService imageService = ServiceManager.get(ImageService.class);
                    imageService.bindImage(mFollowView, mContext.getString(imgUrlResId));
                }
            } else {
                mArgsMap.put("hasAttentionAwards", "0");
                mFollowView.setImageResource(followDrawableResId);
            }
        }

        mArgsMap.putAll(UTCoreTypes.getUtArgs());
        DataTrack.getInstance().customEvent("", "live_hasAttentionAwards", mArgsMap);
    }

    private void initCompanyTag(boolean proCompany, boolean factory) {
        if (mCompanyTagView != null) {
            // The factory tag takes precedence over the PM tag, and with neither flag the tag is
            // hidden.
            if (factory) {
                mCompanyTagView.setVisibility(View.VISIBLE);
                mCompanyTagView.setImageResource(R.drawable.top_avatar_tag_factory_type);
            } else if (proCompany) {
                mCompanyTagView.setVisibility(View.VISIBLE);
                mCompanyTagView.setImageResource(R.drawable.top_avatat_tag_pm_type);
            } else {
                mCompanyTagView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the current position of the active player, or 0 when none is found. When the SDK
     * upgrade experiment is hit, VideoViewManager is skipped. A null view from it falls back to
     * the runtime's current video view manager. The int position is widened to long.
     */
    private long getPlayerCurrentTime() {
        int currentPosition = 0;
        MediaPlayViewProxy taoVideoView = null;
        if (!LiveSDKABManager.getInstance().hitUpgrade()) {
            taoVideoView = VideoViewManager.getInstance().getTaoVideoView();
        }
        if (taoVideoView != null) {
            currentPosition = taoVideoView.getCurrentPosition();
        } else {
            AliVideoViewManager videoViewManager = TBLiveRuntime.getInstance().getCurVideoViewManager();
            if (videoViewManager != null) {
                MediaPlayViewProxy videoView = videoViewManager.getTaoVideoView();
                if (videoView != null) {
                    currentPosition = videoView.getCurrentPosition();
                }
            } else {
                // No current video view manager at all: report 0 as the recorded time.
                return 0;
            }
        }
        return currentPosition;
    }
}
