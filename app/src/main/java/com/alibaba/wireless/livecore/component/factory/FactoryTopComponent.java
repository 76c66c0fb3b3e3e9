/*
 * Top bar of a live room, showing the anchor's avatar, name, location, room number, viewer count
 * and a follow button. createView inflates the layout and fills it from the video engine's current
 * data model. It also registers two page events, one that hides the follow button and one that
 * triggers a follow, plus a handler for message type 102 that updates the count. bindData decides
 * from TopComponentData whether the button is hidden, shown plainly or shown with a gift image. A
 * tap on the button runs RelationBusiness.follow or followGift, and the result toggles the button
 * and answers any pending doFollow request through doFollowCallback.
 */
package com.alibaba.wireless.livecore.component.factory;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.mibezo.plugin.anno.Action;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.security.MD5;
import com.alibaba.wireless.common.NotchUtils;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.event.callback.IEventCallback;
import com.alibaba.wireless.event.core.EventCenter;
import com.alibaba.wireless.event.core.EventContext;
import com.alibaba.wireless.event.handler.IEventHandler;
import com.alibaba.wireless.event.protocol.EventProtocol;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.livecore.bean.StyleData;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.component.BaseComponent;
import com.alibaba.wireless.livecore.component.TopComponentData;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.core.RelationBusiness;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData;
import com.alibaba.wireless.livecore.mtop.follow.FollowGiftData;
import com.alibaba.wireless.livecore.mtop.realtimereport.RealTimeReportHelper;
import com.alibaba.wireless.livecore.util.AndroidUtils;
import com.alibaba.wireless.livecore.util.NumberUtils;
import com.alibaba.wireless.livecore.view.popwindow.FollowGiftPopupWindow;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.weex.data.utils.RocUtils;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.message.TBLiveMessage;

import java.util.HashMap;

public class FactoryTopComponent extends BaseComponent implements View.OnClickListener {
    private final static int INIT_TOP_VIEW = 20000;

    public final static String LIVE_SCENE_NAME = "LIVING";
    public final static String REPLAY_SCENE_NAME = "REPLAY";

    private View mContentView;
    private View mInfoView;
    private TextView mCurrentCount;
    private AlibabaImageView mAvatarView;
    private AlibabaImageView mCompanyTag;
    private TextView mNickNameView;
    private TextView mLocationView;
    private TextView mRoomNumView;
    private AlibabaImageView mFollowView;

    private EventCenter mEventCenter;
    private FollowGiftPopupWindow mFollowGiftPopupWindow;
    /**
     * Callback of the latest doFollow event. doFollowCallback answers it once and then clears it,
     * and a second doFollow arriving before a result replaces the first.
     */
    private IEventCallback mEventCallback;

    private boolean mIsBigCompany;
    /**
     * Highest viewer count shown so far. It starts at 0, so counts of 0 or less are never
     * displayed.
     */
    private long visitorCount;
    /**
     * Set by bindData; onClick uses it to pick followGift over the plain follow.
     */
    private boolean followWithGift = false;
    /**
     * Last bound data; onClick reads the anchor info page URL from it.
     */
    private TopComponentData topComponentData;

    public FactoryTopComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        super.createView();
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.factory_frame_top_component, null);
        // Devices with a notch get 5 dp of top padding.
        if(NotchUtils.hasNotch(mContext)){
            mContentView.setPadding(0, Tools.dip2px(5),0 ,0);
        }
        mInfoView = mContentView.findViewById(R.id.taolive_info);
        mCurrentCount = (TextView) mContentView.findViewById(R.id.taolive_person_current_count);
        mAvatarView = (AlibabaImageView) mContentView.findViewById(R.id.taolive_avatar_view);
        mCompanyTag = (AlibabaImageView) mContentView.findViewById(R.id.company_tag);
        mNickNameView = (TextView) mContentView.findViewById(R.id.taolive_nickname_view);
        mLocationView = (TextView) mContentView.findViewById(R.id.taolive_location_view);
        mRoomNumView = (TextView) mContentView.findViewById(R.id.taolive_room_num);
        mFollowView = (AlibabaImageView) mContentView.findViewById(R.id.taolive_follow);
        // Plain follow image by default; bindData may switch it to the gift image.
        mFollowView.setImageURI(Uri.parse("res://"+ mContext.getPackageName() +"/"+R.drawable.factory_top_guanzhu));

        // Hidden here when AndroidUtils.isCyb() is true. bindData still sets it VISIBLE whenever
        // the user has not followed.
        if(AndroidUtils.isCyb()){
            mFollowView.setVisibility(View.GONE);
        }

        mFollowView.setOnClickListener(this);

        mContentView.findViewById(R.id.taolive_user_info).setOnClickListener(this);

        mRocComponent.mVisible = true;

        // Both protocols below use getComponentType() as their identify. A separate TopHandler is
        // made for each, but both act on this component's fields.
        mEventCenter = mRocComponent.getComponentContext().getPageContext().getEventCenter();


        mEventCenter.registerEventProtocol(new EventProtocol.Builder()
                .setEvent("Update")
                .setAction("addFollowSuccess")
                .setEventHandler(new TopHandler())
                .setIdentify(getComponentType())
                .build());

        mEventCenter.registerEventProtocol(new EventProtocol.Builder()
                .setEvent("CommonEvent")
                .setAction("doFollow")
                .setEventHandler(new TopHandler())
                .setIdentify(getComponentType())
                .build());

        // Fills the bar right away from the engine's current model; onEvent refreshes it later
        // with new data.
        setUpTopBar(TBLiveVideoEngine.getInstance().getLiveDataModel());
        // 102: viewer join notification
        addMsgHandler(102, new IFrame.IMessageHandler() {
            @Override
            public void onMessage(int type, Object slm) {
                handleMessage(type, slm);
            }
        });
        return mContentView;
    }

    /**
     * The payload for type 102 is cast to JoinNotify. updateCount drops any count not above the
     * one already shown.
     */
    private void handleMessage(int type, Object data){
        if(type == 102){
            TBLiveMessage.JoinNotify joinNotify = (TBLiveMessage.JoinNotify)data;
            long count = NumberUtils.getLiveCnt(joinNotify);
            updateCount(count);
        }
    }

    @Override
    public Class getTransferClass() {
        return TopComponentData.class;
    }

    @Override
    public void bindData(Object bizData) {
        super.bindData(bizData);
        // super.bindData runs even for null data, but the views are then left as they were.
        if(bizData == null){
            return;
        }

        HashMap<String,String> utMap = new HashMap<>();
        topComponentData = (TopComponentData)bizData;

         // Three cases. Already followed hides the button and leaves followWithGift at its
         // previous value, with no hasAttentionAwards entry tracked. Awards available shows the
         // gift image and sets followWithGift. Otherwise the plain image is shown and the flag is
         // cleared.
         if(topComponentData.getUserAttentionResult != null && topComponentData.getUserAttentionResult.hasFollow){
             mFollowView.setVisibility(View.GONE);
        } else if(topComponentData.getUserAttentionResult != null && topComponentData.getUserAttentionResult.hasAttentionAwards){
            followWithGift = true;
            utMap.put("hasAttentionAwards", "1");
            mFollowView.setImageURI(Uri.parse("res://"+ mContext.getPackageName() +"/"+R.drawable.factory_top_guanzhu_gift));
            mFollowView.setVisibility(View.VISIBLE);
        } else {
            followWithGift = false;
            utMap.put("hasAttentionAwards", "0");
            mFollowView.setImageURI(Uri.parse("res://"+ mContext.getPackageName() +"/"+R.drawable.factory_top_guanzhu));
            mFollowView.setVisibility(View.VISIBLE);
        }

        setupBigCompany(topComponentData);

        // Only a positive viewNum is applied, and updateCount still ignores it unless it is larger
        // than the shown count.
        if(topComponentData != null && topComponentData.getUserAttentionResult != null && topComponentData.getUserAttentionResult.viewNum > 0){
            updateCount(topComponentData.getUserAttentionResult.viewNum);
        }

        // Added after the awards flag, so a "hasAttentionAwards" key inside the UT args would
        // replace it.
        utMap.putAll(UTCoreTypes.getUtArgs());
        DataTrack.getInstance().customEvent("", "live_hasAttentionAwards", utMap);
    }

    /**
     * The tag shows only when the attention result exists and the live detail's streamInfo.pm is
     * true. The icon then comes from pmIcon; in every other case the tag is hidden.
     */
    private void setupBigCompany(TopComponentData data){
        if(data.getUserAttentionResult != null && LiveDataManager.getInstance().getLiveNewDetailData() != null
                && LiveDataManager.getInstance().getLiveNewDetailData().streamInfo != null && LiveDataManager.getInstance().getLiveNewDetailData().streamInfo.pm){
            //big company
            mIsBigCompany = true;
            mCompanyTag.setVisibility(View.VISIBLE);
            ImageService imageService = ServiceManager.get(ImageService.class);
            imageService.bindImage(mCompanyTag, data.getUserAttentionResult.pmIcon);
        } else {
            mIsBigCompany = false;
            mCompanyTag.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.taolive_info || v.getId() == R.id.taolive_user_info) {
            // If an info page URL is present, it opens through live event 5022 with a StyleData;
            // otherwise the code falls back to navigating with the anchor's loginId.
            if(topComponentData != null && topComponentData.getUserAttentionResult != null && !TextUtils.isEmpty(topComponentData.getUserAttentionResult.infoPageUrl)){
                StyleData styleData = new StyleData();
                styleData.url = topComponentData.getUserAttentionResult.infoPageUrl;
                if(RocUtils.isWeex(styleData.url)){
                    styleData.renderType = StyleData.RENDER_TYPE_WEEX;
                } else {
                    // Any URL that RocUtils does not identify as Weex is rendered as "h5".
                    styleData.renderType = "h5";
                }
                // Tag is the MD5 of the URL bytes in Base64, so the same URL always yields the
                // same tag.
                styleData.tagName = MD5.getMD5ByBase64(styleData.url.getBytes());
                LiveEventCenter.getDefault().post(new InteractiveEvent<StyleData>(5022, styleData));
            } else {
                // The fallback only works when the video info is a LiveDetailData; otherwise
                // nothing opens, but the click is still logged below.
                TBLiveDataModel liveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
                if (liveDataModel != null && liveDataModel.mVideoInfo instanceof AliLiveDetailData.LiveDetailData) {
                    AliLiveDetailData.LiveDetailData detailData = (AliLiveDetailData.LiveDetailData) liveDataModel.mVideoInfo;
                    String url = "https://page.mobile.example/weex/page/7150.html?__positionId__=live&__pageId__=7150&__weex__=true&loginId=" + detailData.loginId;
                    Nav.from(mContext).to(Uri.parse(url));
                }
            }
            UTLog.pageButtonClickExt("Live_LiveRoomAnchorLogoClick", UTCoreTypes.getUtArgs());
        } else if (v.getId() == R.id.taolive_follow) {
            // In these early returns, and when the video info is not a LiveDetailData, no result
            // is sent. A pending doFollow callback then stays stored until a later follow
            // finishes.
            TBLiveDataModel liveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
            if (liveDataModel == null || liveDataModel.mVideoInfo == null) {
                return;
            }
            if (liveDataModel.mVideoInfo instanceof AliLiveDetailData.LiveDetailData) {
                final AliLiveDetailData.LiveDetailData detailData = (AliLiveDetailData.LiveDetailData) liveDataModel.mVideoInfo;
                HashMap<String, String> utMap = new HashMap<>();
                utMap.put("action", "attention");
                utMap.putAll(UTCoreTypes.getUtArgs());
                if(followWithGift){
                    // The gift follow is keyed by feedModel.userId, while the plain follow below
                    // uses loginId.
                    RelationBusiness.followGift(detailData.feedModel.userId, detailData.liveId, new RelationBusiness.FollowGiftCallBack() {

                        @Override
                        public void success(FollowGiftData data) {
                            mFollowView.setVisibility(View.GONE);

                            // Created on first success and reused, with its data replaced each
                            // time.
                            if (mFollowGiftPopupWindow == null) {
                                mFollowGiftPopupWindow = new FollowGiftPopupWindow(mContext);
                            }
                            mFollowGiftPopupWindow.setData(data);
                            doFollowCallback( true);
                        }

                        @Override
                        public void fail() {
                            // Shown again on failure so the user can retry.
                            mFollowView.setVisibility(View.VISIBLE);
                            doFollowCallback( false);
                        }

                    });
                    UTLog.pageButtonClickExt("Live_LiveRoomGuanzhuGift", utMap);
                } else {
                    RelationBusiness.follow(detailData.loginId, detailData.liveId, new RelationBusiness.RelationCallBack() {

                        @Override
                        public void success() {
                            mFollowView.setVisibility(View.GONE);
                            doFollowCallback( true);
                        }

                        @Override
                        public void fail() {
                            mFollowView.setVisibility(View.VISIBLE);
                            doFollowCallback( false);
                        }

                    });
                    UTLog.pageButtonClickExt("Live_LiveRoomGuanzhu", utMap);
                }
            }
        }
    }

    @Override
    public void bindLayout() {
        super.bindLayout();
        // After super.bindLayout, any margin layout params the view carries get a top margin of 0.
        ViewGroup.LayoutParams layoutParams = mContentView.getLayoutParams();
        if(layoutParams instanceof ViewGroup.MarginLayoutParams){
            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = 0;
        }
    }

    @Override
    public void onEvent(InteractiveEvent event) {
        // Assumes the event data is a TBLiveDataModel and refreshes the bar from it.
        setUpTopBar((TBLiveDataModel)event.getData());
    }

    class TopHandler implements IEventHandler{
        @Action(action = "addFollowSuccess")
        private void handleAddFollowSuccess(EventContext eventContext) {
            // Events without a context are ignored, and the button is hidden only once it has been
            // inflated.
            if (eventContext != null && mFollowView != null) {
                mFollowView.setVisibility(View.GONE);
            }
        }

        /**
         * The callback is stored before performClick, so a synchronous follow result also finds
         * it. If the button is hidden, no follow runs and the callback is answered as failed.
         */
        @Action(action = "doFollow")
        private void doFollow(EventContext eventContext) {
            if (eventContext != null) {
                mEventCallback = eventContext.callback;
                if(mFollowView.getVisibility() == View.VISIBLE) {
                    mFollowView.performClick();
                } else {
                    doFollowCallback(false);
                }
            }
        }
    }

    private void setUpTopBar(TBLiveDataModel model) {
        // Nothing changes without broadcaster info. The count, room number and location are
        // updated only for LiveDetailData, and an empty location leaves the previous text.
        if (model != null && model.mVideoInfo != null && model.mVideoInfo.broadCaster != null) {
            ImageService imageService = ServiceManager.get(ImageService.class);
            imageService.bindImage(mAvatarView, model.mVideoInfo.broadCaster.headImg);
            mNickNameView.setText(model.mVideoInfo.broadCaster.accountName);
            // The info-area click listener is attached only once broadcaster data exists.
            mInfoView.setOnClickListener(this);

            if (model.mVideoInfo instanceof AliLiveDetailData.LiveDetailData) {
                AliLiveDetailData.LiveDetailData detailData = (AliLiveDetailData.LiveDetailData) model.mVideoInfo;
                updateCount(NumberUtils.getLiveCnt(model.mVideoInfo));
                updateRoomNum(detailData.houseNo);
                if (!TextUtils.isEmpty(detailData.location)) {
                    mLocationView.setText(detailData.location);
                }
            }

        }
    }

    private void updateRoomNum(String roomNum) {
        mRoomNumView.setText(roomNum);
    }

    /**
     * Example: 800 and then 1200 both display, but a later 900 is ignored. The " | " separator is
     * added when the location text is not empty. In setUpTopBar the count is written before the
     * location, so the separator reflects the location text from before that call.
     */
    public void updateCount(long count) {
        if(count > visitorCount){
            visitorCount = count;
            if(mLocationView.getText() != null && mLocationView.getText().length() > 0){
                mCurrentCount.setText(NumberUtils.formatOnLineNumber(count) + " 观看" + "  |  ");
            } else {
                mCurrentCount.setText(NumberUtils.formatOnLineNumber(count) + " 观看");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @TargetApi(11)
    private ValueAnimator createShrinkAnimator(final View view, int startWidth, int endWidth) {
        ValueAnimator animator = ValueAnimator
                .ofInt(startWidth, endWidth);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();

                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.width = value;
                view.setLayoutParams(params);
            }

        });
        return animator;
    }

    /**
     * Attention is reported on every success, even with no pending callback. The callback is then
     * answered and cleared, so a later follow result cannot answer it again.
     */
    private void doFollowCallback(boolean isSuccess) {
        if(isSuccess){
            RealTimeReportHelper.reportAttention();
        }
        if(mEventCallback != null){
            if(isSuccess){
                mEventCallback.callSuccess(null);
            } else {
                mEventCallback.callFailed(null);
            }
            mEventCallback = null;
        }
    }

}
