/*
 * Builds and drives the live room's top bar: the broadcaster's avatar, name, location, room
 * number, online count and follow button. createView inflates the layout and fills it from the
 * engine's current live data model through setUpTopBar. It also subscribes to join messages and to
 * interactive events. bindData later applies the component data, which picks the backgrounds and
 * the follow button image and may raise the count. Clicks open the broadcaster's info page or send
 * a follow request, plain or with a gift, as chosen by the followWithGift flag that setStyle sets.
 * Follow state lives in the static hasFollow, shared by every instance and updated by setStyle,
 * event 5004 and follow results.
 */
package com.alibaba.wireless.livecore.component;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.security.MD5;
import com.alibaba.wireless.bobo.monitor.BoBoTrace;
import com.alibaba.wireless.common.NotchUtils;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.event.callback.IEventCallback;
import com.alibaba.wireless.event.core.EventCenter;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.livecore.bean.StyleData;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.core.RelationBusiness;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.livecore.mtop.follow.FollowGiftData;
import com.alibaba.wireless.livecore.mtop.realtimereport.RealTimeReportHelper;
import com.alibaba.wireless.livecore.util.AndroidUtils;
import com.alibaba.wireless.livecore.util.LiveVideoConstant;
import com.alibaba.wireless.livecore.util.NumberUtils;
import com.alibaba.wireless.livecore.view.popwindow.FollowGiftPopupWindow;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.weex.data.utils.RocUtils;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.message.TBLiveMessage;

import java.util.HashMap;

public class TopComponent extends BaseComponent implements View.OnClickListener {


    public static final String LIVE_SCENE_NAME = "LIVING";
    public static final String REPLAY_SCENE_NAME = "REPLAY";

    private static final int INIT_TOP_VIEW = 20000;

    private View mContentView;
    private AlibabaImageView mAvatarView;
    private AlibabaImageView mCompanyTag;
    private TextView mNickNameView;
    private TextView mLocationView;
    private TextView mRoomNumView;
    private TextView mCurrentCount;
    private AlibabaImageView mFollowView;
    private View mInfoView;
    private IEventCallback mEventCallback;
    private EventCenter mEventCenter;
    /**
     * Static, so one value is shared across all TopComponent instances and readable by other
     * classes; it is written by setStyle, by event 5004 and by doFollowCallback.
     */
    public static boolean hasFollow = false;
    private final ImageService imageService = ServiceManager.get(ImageService.class);
    /**
     * Kept from bindData so onClick can read the info-page URL; it stays null until data is bound.
     */
    private TopComponentData topComponentData;
    /**
     * Created lazily on the first successful gift follow and reused for later ones.
     */
    private FollowGiftPopupWindow mFollowGiftPopupWindow;
    /**
     * Highest online count shown so far; it starts at 0 so the first positive count is displayed,
     * and updateCount ignores anything not larger.
     */
    private long visitorCount;

    /**
     * Set by setStyle from hasAttentionAwards and read by onClick to choose between the gift
     * follow request and the plain one.
     */
    private boolean followWithGift = false;

    public TopComponent(Context context) {
        super(context);
        // Starts a BoBoTrace trace keyed by a LiveVideoConstant as soon as the component is
        // constructed.
        BoBoTrace.INSTANCE.startTrace(LiveVideoConstant.LIVEROOM_CYBERTLAYER_LAYOUT_PROTOCOLDATA_COST);
    }

    @Override
    protected View createView() {
        super.createView();
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.live_frame_top_component, null);
        // On devices with a notch, adds 5 dp of top padding, except for the one model excluded by
        // its model string.
        if (NotchUtils.hasNotch(mContext) && !"ANA-AN00".equals(Build.getMODEL())) {
            mContentView.setPadding(0, Tools.dip2px(5.0F), 0, 0);
        }
        mInfoView = mContentView.findViewById(R.id.taolive_info);
        mCurrentCount = (TextView) mContentView.findViewById(R.id.taolive_person_current_count);
        mAvatarView = (AlibabaImageView) mContentView.findViewById(R.id.taolive_avatar_view);
        mCompanyTag = (AlibabaImageView) mContentView.findViewById(R.id.company_tag);
        mNickNameView = (TextView) mContentView.findViewById(R.id.taolive_nickname_view);
        mLocationView = (TextView) mContentView.findViewById(R.id.taolive_location_view);
        mRoomNumView = (TextView) mContentView.findViewById(R.id.taolive_room_num);

        mFollowView = (AlibabaImageView) mContentView.findViewById(R.id.taolive_follow);
        // When AndroidUtils.isCyb is true the follow button stays hidden, and onEvent likewise
        // ignores 5004 in that case so the button is not shown again.
        if(AndroidUtils.isCyb()){
            mFollowView.setVisibility(View.GONE);
        }
        mFollowView.setOnClickListener(this);

        View userInfoView = mContentView.findViewById(R.id.taolive_user_info);
        userInfoView.setOnClickListener(this);
        mRocComponent.mVisible = true;
        // Fills the bar right away from whatever model the engine already holds; if that model has
        // no broadcaster yet, nothing is set, and event 5034 can supply a model later.
        setUpTopBar(TBLiveVideoEngine.getInstance().getLiveDataModel());

        // 102: join notification carrying the online count
        addMsgHandler(102, new IFrame.IMessageHandler() {

            @Override
            public void onMessage(int type, Object obj) {
                TopComponent.this.handleMessage(type, obj);
            }

        });
        // Subscribes to the interactive events that onEvent handles: 5004 carries a Boolean follow
        // state and 5040 triggers a follow click.
        acceptInteractiveEventType(5004);
        acceptInteractiveEventType(5040);
        return mContentView;
    }

    private void handleMessage(int type, Object data) {
        if (102 == type) {
            // The cast expects every type-102 message to carry a JoinNotify; the count then goes
            // through updateCount, so a count smaller than the one already shown is dropped.
            TBLiveMessage.JoinNotify joinNotify = (TBLiveMessage.JoinNotify) data;
            long liveCnt = NumberUtils.getLiveCnt(joinNotify);
            updateCount(liveCnt);
        }
    }

    @Override
    public Class getTransferClass() {
        return TopComponentData.class;
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);
        // A null payload leaves the previous data and UI untouched.
        if (data == null) {
            return;
        }
        topComponentData = (TopComponentData) data;
        setStyle(topComponentData);
        // Only a positive viewNum is applied; for example, viewNum 0 keeps the count that came
        // from setUpTopBar or from join messages.
        if (topComponentData != null && topComponentData.getUserAttentionResult != null && topComponentData.getUserAttentionResult.viewNum > 0) {
            updateCount(topComponentData.getUserAttentionResult.viewNum);
        }

    }

    /**
     * Chooses the info background and company tag by room type (isPM or isPMPlus, factory or
     * exhibition, otherwise normal), then sets up the follow button. The button is hidden when the
     * user already follows; otherwise it shows a gift image or a type-specific image, which the
     * roomInfo atmosphere config may override with followGif or followImg. A remote bgImg, when
     * configured, replaces the background once it has downloaded. Finally it reports
     * live_hasAttentionAwards with 1 or 0, or with no such key when the user already follows.
     */
    private void setStyle(TopComponentData componentData) {
        //添加埋点
        HashMap<String, String> properties = new HashMap<>();
        //设置背景
        JSONObject styleData = LiveDataManager.getInstance().getAtmosphereConfigByKey("roomInfo");

        if (LiveDataManager.getInstance().isPM() || LiveDataManager.getInstance().isPMPlus()) {
            // The company tag is shown only when attention data exists; otherwise its visibility
            // is left unchanged.
            if(componentData.getUserAttentionResult != null){
                mCompanyTag.setVisibility(View.VISIBLE);
                imageService.bindImage(mCompanyTag, componentData.getUserAttentionResult.pmIcon);
            }
            mInfoView.setBackgroundResource(R.drawable.bg_top_frame_pm_type);
        } else if (LiveDataManager.getInstance().isFactoryType() || LiveDataManager.getInstance().isExhibitionType()) {
            mCompanyTag.setVisibility(View.GONE);

            mInfoView.setBackgroundResource(R.drawable.bg_top_frame_b_type);
        } else {
            mCompanyTag.setVisibility(View.GONE);
            mInfoView.setBackgroundResource(R.drawable.bg_top_frame_normal_type);
        }


        //如果已经关注则隐藏关注按钮
        if (componentData.getUserAttentionResult != null && componentData.getUserAttentionResult.hasFollow) {
            mFollowView.setVisibility(View.GONE);
            hasFollow = true;
        } else {
            if (componentData.getUserAttentionResult != null && componentData.getUserAttentionResult.hasAttentionAwards) {
                followWithGift = true;
                properties.put("hasAttentionAwards", "1");
                // The packaged gift image URL is set first, so a followGif from the config, when
                // present, replaces it.
                mFollowView.setImageUrl(mContext.getString(R.string.url_factory_top_guanzhu_gift));
                if (styleData != null && !TextUtils.isEmpty(styleData.getString("followGif"))) {
                    imageService.bindImage(mFollowView, styleData.getString("followGif"));
                }
            } else {
                followWithGift = false;
                properties.put("hasAttentionAwards", "0");
                if (LiveDataManager.getInstance().isPM()) {
                    mFollowView.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/" + R.drawable.top_follow_pm_type));
                } else if (LiveDataManager.getInstance().isFactoryType() || LiveDataManager.getInstance().isExhibitionType()) {
                    mFollowView.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/" + R.drawable.top_follow_b_type));
                } else {
                    mFollowView.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/" + R.drawable.top_follow_normal_type));
                }
                if (styleData != null && !TextUtils.isEmpty(styleData.getString("followImg"))) {
                    imageService.bindImage(mFollowView, styleData.getString("followImg"));
                }
            }
            mFollowView.setVisibility(View.VISIBLE);
            hasFollow = false;
        }

        if (styleData != null && !TextUtils.isEmpty(styleData.getString("bgImg"))) {
            // The download callback decodes the bytes into a bitmap, then posts the background
            // change through Handler_ so the view is updated from that handler rather than from
            // the callback.
            imageService.asynDownloadImageData(styleData.getString("bgImg"), new ImageDataListener() {
                @Override
                public void onResponse(byte[] data, boolean success) {
                    final BitmapDrawable image = new BitmapDrawable(mContext.getResources(), BitmapFactory.decodeByteArray(data, 0, data.length));
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            mInfoView.setBackground(image);

                        }
                    });
                }
            });
        }
        // The common tracking args are merged after hasAttentionAwards, so a key of the same name
        // among them would overwrite it.
        properties.putAll(UTCoreTypes.getUtArgs());
        DataTrack.getInstance().customEvent("", "live_hasAttentionAwards", properties);

    }

    /**
     * Handles three views: the info area, whose listener is set in setUpTopBar, the user-info area
     * and the follow button.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.taolive_info || v.getId() == R.id.taolive_user_info) {
            // With an info-page URL, posts event 5022 with a StyleData describing the page. Its
            // tagName is the Base64 MD5 of the URL, so the same URL always yields the same tag.
            // Without a URL, it falls back to navigating to a fixed page keyed by the
            // broadcaster's loginId.
            if (topComponentData != null && topComponentData.getUserAttentionResult != null && !TextUtils.isEmpty(topComponentData.getUserAttentionResult.infoPageUrl)) {
                StyleData styleData = new StyleData();
                styleData.url = topComponentData.getUserAttentionResult.infoPageUrl;
                // RocUtils.isWeex decides the render type, and any other URL is rendered as h5.
                if (RocUtils.isWeex(styleData.url)) {
                    styleData.renderType = StyleData.RENDER_TYPE_WEEX;
                } else {
                    styleData.renderType = "h5";
                }
                styleData.tagName = MD5.getMD5ByBase64(styleData.url.getBytes());
                LiveEventCenter.getDefault().post(new InteractiveEvent<>(5022, styleData));
            } else {
                TBLiveDataModel liveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
                if (liveDataModel != null && liveDataModel.mVideoInfo instanceof AliLiveDetailData.LiveDetailData) {
                    Nav.from(mContext).to(Uri.parse("https://m.shop.example/weex/page/7150.html?__positionId__=live&__pageId__=7150&__weex__=true&loginId=" + ((AliLiveDetailData.LiveDetailData) liveDataModel.mVideoInfo).loginId));

                }
            }
            // Logged on both paths, even when no navigation happens because the model is not a
            // LiveDetailData.
            UTLog.pageButtonClickExt("Live_LiveRoomAnchorLogoClick", UTCoreTypes.getUtArgs());
        } else if (v.getId() == R.id.taolive_follow) {
            TBLiveDataModel liveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
            // Without a live model there is no id to follow, so the click does nothing; a model
            // whose video info is not LiveDetailData is also ignored below.
            if (liveDataModel == null || liveDataModel.mVideoInfo == null) {
                return;
            }

            if (liveDataModel.mVideoInfo instanceof AliLiveDetailData.LiveDetailData) {
                final AliLiveDetailData.LiveDetailData liveDetailData = (AliLiveDetailData.LiveDetailData) liveDataModel.mVideoInfo;
                HashMap<String, String> properties = new HashMap<>();
                properties.put("action", "attention");
                properties.putAll(UTCoreTypes.getUtArgs());
                // The gift request is keyed by the feed model's userId, while the plain follow
                // uses loginId.
                if (followWithGift) {
                    RelationBusiness.followGift(liveDetailData.feedModel.userId, liveDetailData.liveId, new RelationBusiness.FollowGiftCallBack() {
                        @Override
                        public void success(FollowGiftData followGiftData) {
                            // On success the button is hidden, the gift popup gets the returned
                            // data, and doFollowCallback runs; on failure the button is shown
                            // again.
                            mFollowView.setVisibility(View.GONE);
                            if (mFollowGiftPopupWindow == null) {
                                mFollowGiftPopupWindow = new FollowGiftPopupWindow(mContext);
                            }
                            mFollowGiftPopupWindow.setData(followGiftData);
                            doFollowCallback(true);
                        }

                        @Override
                        public void fail() {
                            mFollowView.setVisibility(View.VISIBLE);
                            doFollowCallback(false);
                        }
                    });
                    // Click tracking is sent right after the request is issued, before its result
                    // arrives.
                    UTLog.pageButtonClickExt("Live_LiveRoomGuanzhuGift", properties);
                } else {
                    RelationBusiness.follow(liveDetailData.loginId, liveDetailData.liveId, new RelationBusiness.RelationCallBack() {
                        @Override
                        public void success() {
                            mFollowView.setVisibility(View.GONE);
                            doFollowCallback(true);
                        }

                        @Override
                        public void fail() {
                            mFollowView.setVisibility(View.VISIBLE);
                            doFollowCallback(false);
                        }
                    });
                    UTLog.pageButtonClickExt("Live_LiveRoomGuanzhu", properties);
                }
            }
        }

    }

    @Override
    public void bindLayout() {
        super.bindLayout();
        // Zeroes the top margin only when the content view has margin layout params; other param
        // types are left alone.
        ViewGroup.LayoutParams contentEntityLayoutParams = mContentView.getLayoutParams();
        if (contentEntityLayoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) contentEntityLayoutParams).topMargin = 0;
        }
    }

    @Override
    public void onEvent(InteractiveEvent event) {
        // 5034 carries a fresh TBLiveDataModel and refills the bar. 5040 clicks the follow button
        // only while it is visible, so a hidden button means no repeated request.
        if (event.getType() == 5034) {
            setUpTopBar((TBLiveDataModel) event.getData());
        } else if (event.getType() == 5040) {
            if(mFollowView != null && mFollowView.getVisibility() == View.VISIBLE) {
                mFollowView.performClick();
            }
        } else if (event.getType() == 5004) {
            if(AndroidUtils.isCyb()){
                return;
            }
            // The Boolean payload is the follow state: true hides the button, false shows it, and
            // hasFollow mirrors it.
            if ((Boolean) event.getData()) {

                mFollowView.setVisibility(View.GONE);
                hasFollow = true;
            } else {
                mFollowView.setVisibility(View.VISIBLE);
                hasFollow = false;
            }
        }
    }

    /**
     * Does nothing unless the model has video info with a broadcaster. It also attaches the
     * info-area click listener, so that area responds only after a usable model has arrived.
     * Location, count and room number are read only from LiveDetailData.
     */
    private void setUpTopBar(TBLiveDataModel model) {

        if (model != null && model.mVideoInfo != null && model.mVideoInfo.broadCaster != null) {

            ImageService imageService = ServiceManager.get(ImageService.class);
            imageService.bindImage(mAvatarView, model.mVideoInfo.broadCaster.headImg);

            mNickNameView.setText(model.mVideoInfo.broadCaster.accountName);

            mInfoView.setOnClickListener(this);
            if (model.mVideoInfo instanceof AliLiveDetailData.LiveDetailData) {
                AliLiveDetailData.LiveDetailData data = (AliLiveDetailData.LiveDetailData) model.mVideoInfo;
                // Location is set before updateCount because updateCount picks the separator
                // suffix by whether the location text is non-empty.
                if (!TextUtils.isEmpty(data.location)) {
                    mLocationView.setText(data.location);
                }
                //设置在线人数
                long liveCnt = NumberUtils.getLiveCnt(model.mVideoInfo);
                updateCount(liveCnt);
                updateRoomNum(data.houseNo);

            }
        }


    }


    private void updateRoomNum(String roomNum) {
        mRoomNumView.setText(roomNum);
    }

    /**
     * Only raises the count. With visitorCount at 800, a call with 500 changes nothing, while 1200
     * stores 1200 and shows the formatted number with the watch label, followed by a " | "
     * separator when a location is shown.
     */
    public void updateCount(long count) {
        if (count > visitorCount) {
            visitorCount = count;
            if(mLocationView.getText() != null && mLocationView.getText().length() > 0){
                mCurrentCount.setText(NumberUtils.formatOnLineNumber(count) + " 观看  |  ");
            }else{
                mCurrentCount.setText(NumberUtils.formatOnLineNumber(count) + " 观看");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns an unstarted animator that sets the view's layout width to each animated integer
     * from start to end; the caller must start it and set its duration.
     */
    private ValueAnimator createShrinkAnimator(final View v, int start, int end) {
        ValueAnimator widthAnimator = ValueAnimator.ofInt(start, end);
        widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int w = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = v.getLayoutParams();
                params.width = w;
                v.setLayoutParams(params);
            }
        });
        return widthAnimator;
    }

    /**
     * Records the outcome in hasFollow; on success it also reports the attention in real time and
     * posts event 5039 with a text message. A pending mEventCallback gets the success or failure
     * once and is then cleared, so later results do not reach it.
     */
    private void doFollowCallback(boolean success) {
        hasFollow = success;
        if (success) {
            RealTimeReportHelper.reportAttention();
            LiveEventCenter.getDefault().post(new InteractiveEvent<String>(5039, "关注了商家"));
        }
        if (mEventCallback != null) {
            if (success) {
                mEventCallback.callSuccess(null);
            } else {
                mEventCallback.callFailed(null);
            }
            mEventCallback = null;
        }
    }

}
