/*
 * Shows the live-room top bar: the anchor's avatar, company-name text, location, room number,
 * visitor count and a follow button. Content comes from three sources: the live data model read in
 * createView or delivered by event 5034, the TopComponentData passed to bindData, and live
 * messages routed to handleMessage. Follow state is kept in the static hasFollow flag together
 * with followWithGift, mIsPM and mIsPMPlus. setStyle, the follow callbacks and event 5004 each
 * update these fields and then redraw the follow button and the info background. A follow starts
 * either from a click on the follow button or from event 5040, and its result is passed on by
 * doFollowCallback.
 */
package com.alibaba.wireless.livecore.component.v2;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.bobo.monitor.BoBoTrace;
import com.alibaba.wireless.common.NotchUtils;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.cybertron.dialog.CTPopupWindow;
import com.alibaba.wireless.event.callback.IEventCallback;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.component.BaseComponent;
import com.alibaba.wireless.livecore.component.TopComponentData;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.core.RelationBusiness;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.livecore.mtop.detail_new.AliLiveNewDetailData;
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
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.message.TBLiveMessage;

import java.util.HashMap;

/**
 * Function：上头部模块
 */
public class TopComponentV2 extends BaseComponent implements View.OnClickListener {

    private static final int INIT_TOP_VIEW = 20000;

    private TextView mCurrentCount;
    private TextView mRoomNumView;
    private View mContentView;
    private AlibabaImageView mAvatarView;
    private AlibabaImageView mCompanyTag;
    private TextView mNickNameView;
    private TextView mLocationView;
    private AlibabaImageView mFollowView;
    //上头部点击部分布局
    private View mInfoView;
    private IEventCallback mEventCallback;
    /**
     * Static, so every instance of this component reads and writes the same follow flag; a later
     * instance starts from the value the previous one left.
     */
    public static boolean hasFollow;
    private FollowGiftPopupWindow mFollowGiftPopupWindow;
    //该主播是否有关注有礼活动
    private boolean followWithGift = false;


    public static final String LIVE_SCENE_NAME = "LIVING";
    public static final String REPLAY_SCENE_NAME = "REPLAY";
    /**
     * Captured once in setStyle and then reused by the follow callbacks, so a redraw after a
     * follow keeps the style chosen at bind time.
     */
    private boolean mIsPM = false;
    private boolean mIsPMPlus = false;
    private TopComponentData topComponentData;

    /**
     * Highest visitor count shown so far. updateCount only moves it upward, and it starts at 0, so
     * a count of 0 or less is never displayed.
     */
    private long visitorCount;
    protected final ImageService mImageService = ServiceManager.get(ImageService.class);

    /**
     * Starts a timing trace under the layout/protocol-data cost key as soon as the component is
     * constructed.
     */
    public TopComponentV2(Context context) {
        super(context);
        BoBoTrace.INSTANCE.startTrace(LiveVideoConstant.LIVEROOM_CYBERTLAYER_LAYOUT_PROTOCOLDATA_COST);
    }

    @Override
    protected View createView() {
        // Sets up the view tree, seeds it from the engine's current data model and registers
        // message and event listeners; it returns the root that bindLayout later adjusts.
        super.createView();
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.live_frame_top_component_v2, null);
        // Adds 5dp of top padding on devices that report a notch, except for the one device model
        // named here, which keeps zero padding.
        if (NotchUtils.hasNotch(mContext) && !"ANA-AN00".equals(Build.getMODEL())) {
            mContentView.setPadding(0, Tools.dip2px(5), 0, 0);
        }
        mInfoView = mContentView.findViewById(R.id.taolive_info);
        mCurrentCount = (TextView) mContentView.findViewById(R.id.taolive_person_current_count);
        mAvatarView = (AlibabaImageView) mContentView.findViewById(R.id.taolive_avatar_view);
        mCompanyTag = (AlibabaImageView) mContentView.findViewById(R.id.company_tag);

        mNickNameView = (TextView) mContentView.findViewById(R.id.taolive_nickname_view);
        mLocationView = (TextView) mContentView.findViewById(R.id.taolive_location_view);

        mRoomNumView = (TextView) mContentView.findViewById(R.id.taolive_room_num);
        mFollowView = (AlibabaImageView) mContentView.findViewById(R.id.follow_button_img);
        // In the isCyb mode the follow button is hidden here, and event 5004 is ignored later on,
        // so it stays hidden.
        if (AndroidUtils.isCyb()) {
            mFollowView.setVisibility(View.GONE);
        }
        mFollowView.setOnClickListener(this);
        mContentView.findViewById(R.id.taolive_user_info).setOnClickListener(this);
        mRocComponent.mVisible = true;
        // Fills avatar, name, location, count and room number from whatever model the engine
        // already holds; bindData may override follow state and count afterwards.
        setUpTopBar(TBLiveVideoEngine.getInstance().getLiveDataModel());
        // One handler serves both message ids below and forwards each to handleMessage, where the
        // id selects the cast of msg.
        IFrame.IMessageHandler handler = new IFrame.IMessageHandler() {
            @Override
            public void onMessage(int id, Object msg) {
                handleMessage(id, msg);
            }
        };
        // 102: join notify, 50001: view count message
        addMsgHandler(102, handler);
        addMsgHandler(50001, handler);

        // 5004: follow status, 5040: request to follow
        acceptInteractiveEventType(5004);
        acceptInteractiveEventType(5040);

        return mContentView;
    }

    /**
     * Turns either message type into a viewer count for updateCount. Because updateCount ignores
     * values that are not larger, stale or out-of-order messages cannot lower the number shown.
     */
    private void handleMessage(int id, Object msg) {
        switch (id) {
            case 102:
                TBLiveMessage.JoinNotify joinNotify = (TBLiveMessage.JoinNotify) msg;
                updateCount(NumberUtils.getLiveCnt(joinNotify));
                break;
            case 50001:
                PowerMessage pm = (PowerMessage) msg;
                if (pm != null) {
                    // The payload bytes are decoded with the platform default charset and parsed
                    // as a JSON object; a missing totalCount becomes 0 through getIntValue, which
                    // updateCount then ignores.
                    JSONObject jsonObject = JSON.parseObject(new String(pm.data));
                    if (jsonObject != null) {
                        updateCount(jsonObject.getIntValue("totalCount"));
                    }
                }
                break;
        }
    }

    @Override
    public Class getTransferClass() {
        return TopComponentData.class;
    }

    @Override
    public void bindData(Object data) {
        // The base class runs first even for null data; after that, null returns early and leaves
        // the current view unchanged.
        super.bindData(data);
        if (data == null) {
            return;
        }
        topComponentData = (TopComponentData) data;
        setStyle(topComponentData);
        // The count from the bind data is applied only when positive; it still has to exceed
        // visitorCount to show, e.g. a bound 800 after a live 1200 keeps 1200.
        if (topComponentData != null && topComponentData.getUserAttentionResult != null && topComponentData.getUserAttentionResult.viewNum > 0) {
            updateCount(topComponentData.getUserAttentionResult.viewNum);
        }

    }

    /**
     * Reads the two style flags and the follow flags, then draws the company tag, follow button
     * and info area in that order, all from the same values.
     */
    private void setStyle(TopComponentData data) {
        mIsPM = LiveDataManager.getInstance().isPM();
        mIsPMPlus = LiveDataManager.getInstance().isPMPlus();
        // When the result is missing, hasFollow and followWithGift keep whatever values they
        // already had, including a hasFollow set by another instance.
        if (data.getUserAttentionResult != null) {
            hasFollow = data.getUserAttentionResult.hasFollow;
            followWithGift = data.getUserAttentionResult.hasAttentionAwards;
        }
        initCompanyTag(mIsPM, mIsPMPlus);
        initFollowView(hasFollow, followWithGift, mIsPM, mIsPMPlus);
        updateInfoView(hasFollow, mIsPM, mIsPMPlus);
    }

    /**
     * Tag priority: isPMPlus wins over isPM, so when both are true the factory-type drawable is
     * shown; when neither is true the tag is removed from layout.
     */
    private void initCompanyTag(boolean isPM, boolean isPMPlus) {
        if (mCompanyTag != null) {
            if (isPMPlus) {
                mCompanyTag.setVisibility(View.VISIBLE);
                mCompanyTag.setImageResource(R.drawable.top_avatar_tag_factory_type);
            } else if (isPM) {
                mCompanyTag.setVisibility(View.VISIBLE);
                mCompanyTag.setImageResource(R.drawable.top_avatat_tag_pm_type);
            } else {
                mCompanyTag.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Picks the button image by style (isPM or isPMPlus selects the second pair of resources),
     * shows or hides the button by follow state, and reports whether a gift offer is shown. The
     * gift image is a remote URL taken from string resources, while the plain image is a local
     * drawable.
     */
    private void initFollowView(boolean pFollowed, boolean pFollowWithGift, boolean isPM, boolean isPMPlus) {
        int defaultResId = R.drawable.top_follow_normal_type_v2;
        int resId = R.string.url_top_follow_with_gift_normal;
        //pm返回不同的图片样式
        if (isPM || isPMPlus) {
            defaultResId = R.drawable.top_follow_pm_type_v2;
            resId = R.string.url_top_follow_with_gift_pm;
        }
        HashMap<String, String> args = new HashMap<>();
        // Without a button view the tracking event is still sent, but with empty args and without
        // the common UT args.
        if (mFollowView == null) {
            DataTrack.getInstance().customEvent("", LIVE_HAS_ATTENTION_AWARDS, args);
            return;
        }
        // A followed user sees no button, and in that case no hasAttentionAwards key is added to
        // the tracking args.
        if (pFollowed) {
            //关注了
            mFollowView.setVisibility(View.GONE);
        } else {
            mFollowView.setVisibility(View.VISIBLE);
            //没关注，有关注有礼，显示有关注有礼图标
            if (pFollowWithGift) {
                args.put("hasAttentionAwards", "1");
                if (mContext != null) {
                    mImageService.bindImage(mFollowView, mContext.getString(resId));
                }
            } else {
                args.put("hasAttentionAwards", "0");
                mFollowView.setImageResource(defaultResId);
            }
        }

        // The common UT args are added after hasAttentionAwards, so a key of the same name in them
        // would replace it.
        args.putAll(UTCoreTypes.getUtArgs());
        DataTrack.getInstance().customEvent("", LIVE_HAS_ATTENTION_AWARDS, args);
    }


    private final String LIVE_HAS_ATTENTION_AWARDS = "live_hasAttentionAwards";

    @Override
    public void onClick(View v) {
        // Both the info area and the user-info view lead here. A non-empty infoPageUrl opens in a
        // popup, which also needs a live activity; otherwise the code falls back to navigating by
        // the anchor's loginId.
        if (v.getId() == R.id.taolive_info || v.getId() == R.id.taolive_user_info) {
            if (topComponentData != null && topComponentData.getUserAttentionResult != null && !TextUtils.isEmpty(topComponentData.getUserAttentionResult.infoPageUrl)) {
                if (mActivity != null) {
                    CTPopupWindow window = CTPopupWindow.newInstance(mActivity, topComponentData.getUserAttentionResult.infoPageUrl);
                    window.startShow();
                }
            } else {
                // The fallback only works when the model's video info is a LiveDetailData; with
                // any other type the click only records the tracking event.
                TBLiveDataModel model = TBLiveVideoEngine.getInstance().getLiveDataModel();
                if (model != null && model.mVideoInfo instanceof AliLiveDetailData.LiveDetailData) {
                    AliLiveDetailData.LiveDetailData liveDetailData = (AliLiveDetailData.LiveDetailData) model.mVideoInfo;
                    Nav.from(mContext).to(Uri.parse("https://shop-portal.example/weex/page/7150.html?__positionId__=live&__pageId__=7150&__weex__=true&loginId=" + liveDetailData.loginId));
                }
            }
            UTLog.pageButtonClickExt("Live_LiveRoomAnchorLogoClick", UTCoreTypes.getUtArgs());
        } else if (v.getId() == R.id.follow_button_img) {
            // Follow flow: needs a LiveDetailData model, then calls the gift or the plain follow
            // API according to followWithGift. Both result paths end in doFollowCallback, which
            // updates hasFollow, the info area and any waiting callback.
            final TBLiveDataModel model = TBLiveVideoEngine.getInstance().getLiveDataModel();
            if (model == null || model.mVideoInfo == null) {
                return;
            }
            if (model.mVideoInfo instanceof AliLiveDetailData.LiveDetailData) {
                AliLiveDetailData.LiveDetailData videoInfo = (AliLiveDetailData.LiveDetailData) model.mVideoInfo;
                HashMap<String, String> args = new HashMap<>();
                args.put("action", "attention");
                args.putAll(UTCoreTypes.getUtArgs());
                //有关注有礼
                if (followWithGift) {
                    RelationBusiness.followGift(videoInfo.feedModel.userId, videoInfo.liveId, new RelationBusiness.FollowGiftCallBack() {
                        @Override
                        public void success(FollowGiftData data) {
                            // Redraws the button as followed, which hides it. The popup's data is
                            // set but it is not shown from here.
                            initFollowView(true, followWithGift, mIsPM, mIsPMPlus);
                            if (mFollowGiftPopupWindow == null) {
                                mFollowGiftPopupWindow = new FollowGiftPopupWindow(mContext);
                            }
                            mFollowGiftPopupWindow.setData(data);
                            //跟新视图，将关注标记的状态回调给浮层
                            doFollowCallback(true);
                        }

                        @Override
                        public void fail() {
                            // Redraws the button as not followed and makes it visible again so the
                            // user can retry.
                            initFollowView(false, followWithGift, mIsPM, mIsPMPlus);
                            mFollowView.setVisibility(View.VISIBLE);
                            // 将关注标记的状态回调给浮层
                            doFollowCallback(false);
                        }
                    });
                    //埋点，有关注有礼关注
                    UTLog.pageButtonClickExt("Live_LiveRoomGuanzhuGift", args);
                } else {
                    // Plain follow only toggles visibility, because the normal button image was
                    // already set by initFollowView.
                    RelationBusiness.follow(videoInfo.loginId, videoInfo.liveId, new RelationBusiness.RelationCallBack() {
                        @Override
                        public void success() {
                            mFollowView.setVisibility(View.GONE);
                            // 将关注标记的状态回调给浮层
                            doFollowCallback(true);

                        }

                        @Override
                        public void fail() {
                            //关注失败，还原图片状态
                            mFollowView.setVisibility(View.VISIBLE);
                            // 将关注标记的状态回调给浮层
                            doFollowCallback(false);
                        }
                    });
                    //埋点，普通关注
                    UTLog.pageButtonClickExt("Live_LiveRoomGuanzhu", args);
                }
            }
        }
    }

    @Override
    public void bindLayout() {
        super.bindLayout();
        // Removes any top margin from the root when its layout params support margins, so the bar
        // sits at the top of its container.
        ViewGroup.LayoutParams topLP = mContentView.getLayoutParams();
        if (topLP instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) topLP).topMargin = 0;
        }
    }

    @Override
    public void onEvent(InteractiveEvent event) {
        // 5034 delivers a replacement data model, 5040 asks for a follow and 5004 reports a follow
        // status from elsewhere.
        if (event.getType() == 5034) {
            setUpTopBar((TBLiveDataModel) event.getData());
        } else if (event.getType() == 5040) {
            if (mFollowView != null) {
                if (mFollowView.getVisibility() == View.VISIBLE) {
                    // Reuses the same click path as a user tap, so a request arriving while the
                    // button is hidden (already followed) does nothing.
                    mFollowView.performClick();
                }
            }
        } else if (event.getType() == 5004) {
            if (AndroidUtils.isCyb()) {
                return;
            }
            // The event data is unboxed to a boolean. Only the button and the static flag change
            // here; unlike doFollowCallback, the info area is not redrawn.
            boolean follow = ((boolean) event.getData());
            if (follow) {
                mFollowView.setVisibility(View.GONE);
                hasFollow = true;
            } else {
                mFollowView.setVisibility(View.VISIBLE);
                hasFollow = false;
            }
        }
    }


    /**
     * Requires a model with a broadcaster; otherwise the whole bar is left untouched.
     */
    private void setUpTopBar(TBLiveDataModel model) {
        if (model == null || model.mVideoInfo == null || model.mVideoInfo.broadCaster == null) {
            return;
        }
        String image = model.mVideoInfo.broadCaster.headImg;
        updateAvatar(image);
        // The name view shows the streamer company name from LiveDataManager, not the broadcaster
        // field of the model.
        mNickNameView.setText(LiveDataManager.getInstance().getStreamerCompanyName());
        mInfoView.setOnClickListener(this);
        if (model.mVideoInfo instanceof AliLiveDetailData.LiveDetailData) {
            AliLiveDetailData.LiveDetailData data = (AliLiveDetailData.LiveDetailData) model.mVideoInfo;
            // Location is set before the count because updateCount reads the location text to
            // decide whether to append the separator.
            updateLocationInfo(model.mVideoInfo.location);
            updateCount(NumberUtils.getLiveCnt());
            updateRoomNum(data.houseNo);
        }
    }

    /**
     * An empty head image URL falls back to the stream icon URL; if that is missing as well, the
     * empty or null URL is still passed to bindImage.
     */
    private void updateAvatar(String url) {
        if (TextUtils.isEmpty(url)) {
            AliLiveNewDetailData data = LiveDataManager.getInstance().getLiveNewDetailData();
            if (data != null && data.streamInfo != null) {
                url = data.streamInfo.iconUrl;
            }
        }
        mImageService.bindImage(mAvatarView, url);
    }

    private void updateRoomNum(String houseNo) {
        if (mRoomNumView == null) {
            return;
        }
        // A houseNo of "0" is treated like an empty one, and LiveDataManager's house number is
        // shown instead.
        if (TextUtils.equals(houseNo, "0") || TextUtils.isEmpty(houseNo)) {
            mRoomNumView.setText(LiveDataManager.getInstance().getHouseNo());
        } else {
            mRoomNumView.setText(houseNo);
        }
    }

    /**
     * Displays the count formatted by NumberUtils with a suffix. When the location view already
     * has text, a " | " separator is appended, e.g. 1200 with a location gives the formatted 1200,
     * then the suffix, then the separator.
     */
    private void updateCount(long liveCnt) {
        // Strictly greater: an equal or smaller count changes nothing, including the cached value.
        if (liveCnt > visitorCount) {
            visitorCount = liveCnt;
            if (mLocationView.getText() != null && mLocationView.getText().length() > 0) {
                mCurrentCount.setText(NumberUtils.formatOverTenMillionNumber(liveCnt) + " 观看" + "  |  ");
            } else {
                mCurrentCount.setText(NumberUtils.formatOverTenMillionNumber(liveCnt) + " 观看");
            }
        }
    }

    /**
     * Fallback order for location: the given value, then the stream info location, then a fixed
     * placeholder text, so the view never ends up empty.
     */
    private void updateLocationInfo(String location) {
        if (TextUtils.isEmpty(location)) {
            AliLiveNewDetailData data = LiveDataManager.getInstance().getLiveNewDetailData();
            if (data != null && data.streamInfo != null && !TextUtils.isEmpty(data.streamInfo.location)) {
                location = data.streamInfo.location;
            } else {
                location = "在火星";
            }
        }
        if (mLocationView != null) {
            mLocationView.setText(location);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the activity reference after base cleanup; onClick checks it for null before
        // opening the info popup.
        mActivity = null;
    }


    /*
     *将关注结果回调给浮层
     */
    private void doFollowCallback(boolean followResult) {
        // Records the result in the shared flag before redrawing, so other readers of hasFollow
        // see the new state.
        if (followResult) {
            hasFollow = true;
        } else {
            hasFollow = false;
        }
        // Redraws width, name ems and background with the style flags captured at bind time.
        updateInfoView(followResult, mIsPM, mIsPMPlus);
        // Only a successful follow is reported in real time and broadcast as event 5039; a failure
        // only reaches the callback below.
        if (followResult) {
            RealTimeReportHelper.reportAttention();
            LiveEventCenter.getDefault().post(new InteractiveEvent<Object>(5039, "关注了商家"));
        }

        if (mEventCallback != null) {
            if (followResult) {
                mEventCallback.callSuccess(null);
            } else {
                mEventCallback.callFailed(null);
            }
            // The callback is cleared after use, so each registered callback is answered at most
            // once.
            mEventCallback = null;
        }
    }


    /**
     * Sets the info area's width and the name's max ems from follow state and style. Followed
     * gives 12 ems and 217dp (isPM or isPMPlus) or 191dp otherwise; not followed gives 10 ems and
     * 217dp. For isPM or isPMPlus, the background is loaded from a URL chosen by style and follow
     * state.
     */
    private void updateInfoView(boolean followed, boolean isPM, boolean isPMPlus) {
        int dp191 = 191;
        int dp217 = 217;
        int normalSize = 12;
        int followedSize = 10;
        int infoViewWidth = 217;
        int infoMaxEms = 10;
        // Example: followed with neither flag set gives width 191dp and 12 ems; unfollowed with
        // isPM gives 217dp and 10 ems.
        if (followed) {
            if (isPM || isPMPlus) {
                infoViewWidth = dp217;
            } else {
                infoViewWidth = dp191;
            }
            infoMaxEms = normalSize;
        } else {
            infoMaxEms = followedSize;
        }

        if (mNickNameView != null) {
            mNickNameView.setMaxEms(infoMaxEms);
        }

        // isPMPlus takes precedence over isPM when choosing the background URL, matching the tag
        // priority in initCompanyTag.
        if ((isPM || isPMPlus) && mContext != null) {
            int resId;
            if (isPMPlus) {
                if (followed) {
                    resId = R.string.url_top_info_bg_factory_followed;
                } else {
                    resId = R.string.url_top_info_bg_factory;
                }
            } else {
                if (followed) {
                    resId = R.string.url_top_info_bg_pm_followed;
                } else {
                    resId = R.string.url_top_info_bg_pm;
                }
            }
            // The background is downloaded as raw bytes, decoded into a bitmap and posted through
            // Handler_ before setBackground; until the download finishes, the previous background
            // stays visible.
            mImageService.asynDownloadImageData(mContext.getString(resId), new ImageDataListener() {

                @Override
                public void onResponse(final byte[] bytes, boolean from) {
                    // The drawable is decoded inside the listener, so the decoded image is what
                    // gets posted, not the bytes.
                    final Drawable image = new BitmapDrawable(mContext.getResources(), BitmapFactory.decodeByteArray(bytes, 0, bytes.length));

                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            mInfoView.setBackground(image);
                        }
                    });
                }
            });
        } else {
            // Styles without isPM or isPMPlus use a local drawable, which is applied at once.
            mInfoView.setBackgroundResource(R.drawable.bg_top_frame_normal_type_v2);
        }

        if (mInfoView != null) {
            ViewGroup.LayoutParams lp = mInfoView.getLayoutParams();
            // The width is given in dp and converted to pixels here; setLayoutParams then requests
            // a new layout with the new width.
            lp.width = DisplayUtil.dipToPixel(infoViewWidth);
            mInfoView.setLayoutParams(lp);
        }
    }

}
