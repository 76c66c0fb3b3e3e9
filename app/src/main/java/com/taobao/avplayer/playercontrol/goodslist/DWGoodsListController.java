/*
 * Builds the right-side interactive bar shown over a video (bag icon with label, star icon with
 * count, and two slots for icons supplied by the context). On a bag click it fetches the goods
 * list over the network once, builds one list component per screen type from the same items, and
 * overlays them on the video. While the list is open the video is paused, and the captured
 * pre-open state decides whether closing resumes it. The instance is registered as the video
 * lifecycle listener, the network callback, a like/unlike event subscriber, and, only while the
 * list is open, the back-key listener. The progress, error and list views are added to the parent
 * of the given bottom view, so that view must already be attached when the bag is clicked.
 */
package com.taobao.avplayer.playercontrol.goodslist;

import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.R;
import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.DWVisibilityHelper;
import com.taobao.avplayer.IDWUserTrackAdapter;
import com.taobao.avplayer.IDWVideoLifecycleListener2;
import com.taobao.avplayer.common.IDWBackKeyEvent;
import com.taobao.avplayer.common.IDWNetworkListener;
import com.taobao.avplayer.component.client.DWGoodsListComponent;
import com.taobao.avplayer.core.model.DWRequest;
import com.taobao.avplayer.core.model.DWResponse;
import com.taobao.avplayer.core.protocol.DWItemObject;
import com.taobao.avplayer.event.DWEvent;
import com.taobao.avplayer.event.DWEventCallback;
import com.taobao.avplayer.event.DWEventResult;
import com.taobao.avplayer.event.DWEventSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import dwevent.LikeEvent;
import dwevent.UnlikeEvent;
import rightbar.RightIconAndLp;

/**
 * A single instance receives network results, video lifecycle callbacks, clicks, list-component
 * callbacks, back-key presses and like/unlike events, so all of them share the fields below.
 */
public class DWGoodsListController implements IDWNetworkListener, IDWVideoLifecycleListener2, View.OnClickListener, IDWGoodsListCallback, IDWBackKeyEvent, IDWItemClickCallBack, DWEventSubscriber<DWEvent> {
    protected DWContext mDWContext;
    /**
     * Only its parent is used, as the container for the progress, error and goods-list views.
     */
    private FrameLayout mBottomView;
    /**
     * Inflated lazily on first need and then reused; both stay null until first shown.
     */
    private View mError;
    private View mProgress;

    /**
     * Set by showComponent. Together with isGoodsListRequested it chooses the bag-click branch:
     * not requested means fetch, requested and shown means reopen, and requested but not shown
     * means the no-goods message.
     */
    private boolean isGoodsListShown = false;
    /**
     * Set before the request is sent, so clicks while it is in flight do not send another. Only
     * onError clears it, so after an empty successful response later clicks show the message
     * without refetching.
     */
    private boolean isGoodsListRequested = false;
    /**
     * Ensures the bag-icon exposure event is committed at most once per controller.
     */
    private boolean mGoodslistIconShown;
    private LinearLayout mGoodsListView;
    private TextView mGoodsNum;
    private View mBagView;
    private LinearLayout mLlUpContainer;
    private LinearLayout mLlBottomContainer;
    /**
     * The three components are created together from the same item list, one per screen type. They
     * stay null until a successful fetch.
     */
    private DWGoodsListComponent mLandscapeComponent;
    private DWGoodsListComponent mNormalComponent;
    private DWGoodsListComponent mPortraitFullComponent;
    /**
     * Limits the list exposure event to once per opening; closeViewEvent clears it.
     */
    private boolean mExposed;

    /**
     * -1 means no state has been captured. pauseVideo fills it; playVideo, the hide methods and
     * onVideoComplete reset it.
     */
    private int mPrePlayState = -1;

    private ImageView mStarView;
    private TextView mStarCount;
    private int mCount;
    private boolean mLiked;
    private boolean isStared = false;
    private boolean mAddLikeRequesting;
    private boolean mInit;

    public String type() {
        return "2";
    }

    /**
     * dwContext must be non-null, because the subscriber registrations below dereference it
     * unconditionally. initView runs first, so the views exist before any lifecycle callback
     * reaches refreshView.
     */
    public DWGoodsListController(DWContext dwContext, FrameLayout frameLayout) {
        this.mDWContext = dwContext;
        this.mBottomView = frameLayout;
        initView();
        if (mDWContext != null && mDWContext.getVideo() != null) {
            mDWContext.getVideo().registerIVideoLifecycleListener(this);
        }
        // Each registration routes that event type to handleEvent, which stores the matching
        // callback.
        mDWContext.registerSubscriber(new LikeEvent(), this);
        mDWContext.registerSubscriber(new UnlikeEvent(), this);
    }

    /**
     * Inflates the bar with no parent; the caller attaches it through getView. Without the
     * predisplay flag every part is hidden, otherwise refreshView decides. Icons supplied by the
     * context are added afterwards and make their container visible even if it was just hidden.
     */
    private void initView() {
        if (mDWContext == null) {
            return;
        }

        mGoodsListView = (LinearLayout) LayoutInflater.from(mDWContext.getActivity()).inflate(R.layout.dw_goodslist_icon_layout, null, false);
        mStarView = mGoodsListView.findViewById(R.id.iv_appreciate);

        mBagView = mGoodsListView.findViewById(R.id.iv_bag);
        mGoodsNum = (TextView) mGoodsListView.findViewById(R.id.tv_bag_text);

        mStarCount = (TextView) mGoodsListView.findViewById(R.id.tv_appreciate_text);
        mLlUpContainer = (LinearLayout) mGoodsListView.findViewById(R.id.ll_up);
        mLlBottomContainer = (LinearLayout) mGoodsListView.findViewById(R.id.ll_bottom);

        mBagView.setOnClickListener(this);
        mStarView.setOnClickListener(this);
        mGoodsNum.setText("宝贝");

        if(!mDWContext.needPredisplayInteractiveRightBar()){
            mStarView.setVisibility(View.GONE);
            mStarCount.setVisibility(View.GONE);
            mGoodsNum.setVisibility(View.GONE);
            mBagView.setVisibility(View.GONE);
            mLlUpContainer.setVisibility(View.GONE);
            mLlBottomContainer.setVisibility(View.GONE);
        }else{
            refreshView();
        }

        // true asks for the upper slot's icon and false for the bottom one; a null result leaves
        // that container as set above.
        RightIconAndLp upItem = mDWContext.getRightIconAndLp(true);
        if (upItem != null) {
            mLlUpContainer.addView(upItem.icon, upItem.layoutParams);
            mLlUpContainer.setVisibility(View.VISIBLE);
        }

        RightIconAndLp bottomItem = mDWContext.getRightIconAndLp(false);
        if (bottomItem != null) {
            mLlBottomContainer.addView(bottomItem.icon, bottomItem.layoutParams);
            mLlBottomContainer.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Hides the whole bar and discards the captured video state, so the closeViewEvent(false)
     * below never resumes playback.
     */
    public void hideGoodsListView() {
        mGoodsListView.setVisibility(View.GONE);
        mPrePlayState = -1;
        closeViewEvent(false);
    }

    /**
     * With the predisplay flag the bar stays up and refreshView recomputes its parts; otherwise
     * this behaves like hideGoodsListView.
     */
    public void hideGoodsListViewWhenVideoComplete() {
        if (mDWContext.needPredisplayInteractiveRightBar()) {
            refreshView();
        } else {
            mGoodsListView.setVisibility(View.GONE);
            mPrePlayState = -1;
            closeViewEvent(false);
        }
    }

    /**
     * Removes the label and bag icon from the bar outright, so later visibility changes in
     * refreshView cannot bring them back. Any exception from the removal is swallowed.
     */
    public void hideGoodsIconForNoGoods(){
        try {
            if (mGoodsListView != null && mGoodsNum != null) {
                mGoodsListView.removeView(mGoodsNum);
            }
            if (mGoodsListView != null && mBagView != null) {
                mGoodsListView.removeView(mBagView);
            }
        } catch (Throwable t) {

        }
    }

    /**
     * Goods list bag icon or star icon clicked
     */
    @Override
    public void onClick(View v) {
        // Views are matched by id: the bag opens the goods list and the star goes to likeOrNot.
        if (v.getId() == mBagView.getId()) {
            // Clears any error still showing before a new attempt.
            if (mError != null) {
                mError.setVisibility(View.GONE);
            }
            if (!isGoodsListRequested) {
                isGoodsListRequested = true;
                showProgress();
                requestGoodsListData();
            } else if (isGoodsListShown) {
                showComponent();
            } else {
                processError("当前视频无关联宝贝!");
            }
            // The click is tracked with actionResult "1" whichever branch ran above.
            Map<String, String> params = new HashMap<>();
            params.put("interact_object_type", "itemicon");
            params.put("actionResult", "1");
            ut("DWVideo", "Button", "videoInteract", mDWContext.getUTParams(), params);
        } else if (v.getId() == mStarView.getId()) {
            likeOrNot();
        }
    }

    public void likeOrNot(){
    }

    /**
     * Does nothing unless the context allows interactive content. The icon exposure is tracked
     * only on the first call that shows it.
     */
    public void showGoodsListView() {
        if (mDWContext.isShowInteractive()){
            mGoodsListView.setVisibility(View.VISIBLE);
            refreshView();
            if (!mGoodslistIconShown) {
                Map<String, String> params = new HashMap<>();
                params.put("interact_object_type", "itemicon");
                ut("Page_DWVideo_Button-videoShowInteract", "expose", null, mDWContext.getUTParams(), params);
                mGoodslistIconShown = true;
            }
        }
    }

    /**
     * Hides all list components, clears the exposure flag, optionally resumes the video and drops
     * the back-key registration. processError and onBackKeyDown pass true; the hide paths and
     * onVideoComplete pass false.
     */
    @Override
    public void closeViewEvent(boolean needPlay) {
        if (mLandscapeComponent != null && mPortraitFullComponent != null || mNormalComponent != null) {
            mLandscapeComponent.hideComponentView();
            mPortraitFullComponent.hideComponentView();
            mNormalComponent.hideComponentView();
        }
        mExposed = false;
        // playVideo resumes only if the state captured at opening was 1, and it always resets the
        // captured state.
        if (needPlay) {
            playVideo();
        }
        if (mDWContext != null) {
            mDWContext.unregisterKeyBackEventListener(this);
        }
    }

    @Override
    public void openDetail(String itemUrl, String itemId, boolean isTrack) {

        // Navigation is delegated to the event adapter; without one only the tracking below
        // happens.
        if (mDWContext.getDWEventAdapter() != null) {
            mDWContext.getDWEventAdapter().openUrl(itemUrl);
        }

        if (mDWContext.mUTAdapter != null) {
            Map<String, String> params = new HashMap<>();
            params.put("interact_object_type", "itemicon");
            params.put("item_id", itemId);
            ut("DWVideo", "Button", "videoGoDetail", mDWContext.getUTParams(), params);
        }

    }

    @Override
    public void addCart(String itemId, boolean isTrack) {
        // The adapter receives the context, this controller and an args map holding only the item
        // id.
        HashMap<String, String> args = new HashMap();
        args.put("itemId", itemId);

        if (mDWContext.getDWEventAdapter() != null) {
            mDWContext.getDWEventAdapter().addCart(mDWContext, this, args);
        }

        if (mDWContext.mUTAdapter != null) {
            Map<String, String> params = new HashMap<>();
            params.put("interact_object_type", "itemicon");
            params.put("item_id", itemId);
            params.put("actionResult", "1");
            ut("DWVideo", "Button", "videoAddInCart", mDWContext.getUTParams(), params);
        }

    }

    @Override
    public void loadMore() {
    }

    /**
     * Capturing only when the state is -1 keeps the original state across reopening or screen
     * changes. For example, if 1 is captured on opening and showComponent later runs again while
     * paused, mPrePlayState stays 1 and closing still resumes.
     */
    public void pauseVideo() {
        // remember the state before the list opened so playVideo() can resume it
        if (mPrePlayState == -1) {
            mPrePlayState = mDWContext.getVideo().getVideoState();
        }
        // Pauses only when the captured state is 1 and the current state is not 2.
        if (mPrePlayState == 1 && mDWContext.getVideo().getVideoState() != 2) {
            mDWContext.getVideo().pauseVideo();
        }
    }

    /**
     * After resuming, or not, the state returns to -1 so the next opening captures afresh.
     */
    public void playVideo() {
        if (mPrePlayState == 1) {
            mDWContext.getVideo().playVideo();
        }
        mPrePlayState = -1;
    }

    public void destroy() {
        // Components exist only after a successful fetch, so each one is null-checked.
        if (mNormalComponent != null) {
            mNormalComponent.destroy();
        }
        if (mPortraitFullComponent != null) {
            mPortraitFullComponent.destroy();
        }
        if (mLandscapeComponent != null) {
            mLandscapeComponent.destroy();
        }
    }

    /**
     * Every tracking call goes through here and is silently dropped when the context has no
     * user-track adapter.
     */
    private void ut(String pageName, String eventId, String spmCnt, Map<String, String> args, Map<String, String> params) {
        IDWUserTrackAdapter utAdapter = mDWContext.mUTAdapter;
        if (utAdapter == null) {
            return;
        }
        utAdapter.commit(pageName, eventId, spmCnt, args, params);
    }

    /**
     * Builds a request with a fixed API name and version, plus parameters taken from the context.
     * Numeric ids are sent as decimal strings. The reply arrives on this controller's onSuccess or
     * onError.
     */
    private void requestGoodsListData() {
        DWRequest request = new DWRequest();
        request.responseClass = null;
        request.apiName = "mtop.mediaplatform.interactive.video.itemlistsimple";
        request.apiVersion = "1.0";
        request.paramMap = new HashMap<>();
        request.paramMap.put("from", mDWContext.mFrom);
        request.paramMap.put("userId", Long.toString(mDWContext.mUserId));
        request.paramMap.put("sdkVersion", "5.1.0");
        request.paramMap.put("interactiveVideoId", Long.toString(mDWContext.mInteractiveId));
        request.paramMap.put("contentId", mDWContext.mContentId);
        mDWContext.mNetworkAdapter.sendRequest(this, request);
    }

    /**
     * Inflated once into the bottom view's parent and centered. bringToFront keeps it above views
     * added earlier, such as the list components.
     */
    private void showProgress() {
        if (mProgress == null) {
            mProgress = LayoutInflater.from(mDWContext.getActivity()).inflate(R.layout.search_progress, null);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            ((ViewGroup) mBottomView.getParent()).addView(mProgress, lp);
        }
        mProgress.setVisibility(View.VISIBLE);
        mProgress.bringToFront();
    }

    /**
     * Safe to call before any progress view exists.
     */
    private void hideProgress() {
        if (mProgress == null) {
            return;
        }
        mProgress.setVisibility(View.GONE);
    }

    /**
     * An empty response, empty data, or a missing or empty "result" array all lead to the same
     * no-goods message. Each array entry is wrapped in a DWItemObject. optJSONObject yields null
     * for entries that are not objects, and that null is passed on unchanged.
     */
    private void processSuccessData(DWResponse response) {
        if (response == null || response.data == null || response.data.length() <= 0) {
            processError("当前视频无关联宝贝!");
            return;
        }
        JSONObject data = response.data;
        JSONArray result = null;
        if (data.optJSONArray("result") != null) {
            result = data.optJSONArray("result");
        }
        if (result == null || result.length() == 0) {
            processError("当前视频无关联宝贝!");
            return;
        }
        // For example, a result array of 3 entries yields a list of 3 items shared by all three
        // components.
        int length = result.length();
        ArrayList<DWItemObject> itemObjects = new ArrayList<>(length);
        for (int i = 0; i < length; i++) {
            itemObjects.add(new DWItemObject(result.optJSONObject(i)));
        }

        mNormalComponent = new DWGoodsListComponent(mDWContext, itemObjects, false, false, DWVideoScreenType.NORMAL, this);
        mNormalComponent.setGoodsListCallback(this);
        mPortraitFullComponent = new DWGoodsListComponent(mDWContext, itemObjects, false, false, DWVideoScreenType.PORTRAIT_FULL_SCREEN, this);
        mPortraitFullComponent.setGoodsListCallback(this);
        mLandscapeComponent = new DWGoodsListComponent(mDWContext, itemObjects, false, false, DWVideoScreenType.LANDSCAPE_FULL_SCREEN, this);
        mLandscapeComponent.setGoodsListCallback(this);

        // Views are rendered before being added; components added later are drawn above earlier
        // ones, so landscape ends up on top.
        mNormalComponent.renderView();
        mLandscapeComponent.renderView();
        mPortraitFullComponent.renderView();

        addGoodsListComponent(mNormalComponent.getView());
        addGoodsListComponent(mPortraitFullComponent.getView());
        addGoodsListComponent(mLandscapeComponent.getView());

        // Opening happens right after building, so the first successful fetch shows the list
        // without another click.
        showComponent();
    }

    /**
     * Null views are skipped. Existing layout params are reused but forced to match-parent and
     * centered; they are cast to FrameLayout.LayoutParams, which the parent must accept.
     */
    private void addGoodsListComponent(View componentView) {
        if (componentView == null) {
            return;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) componentView.getLayoutParams();

        if (lp == null) {
            lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }
        lp.gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;

        ((ViewGroup) mBottomView.getParent()).addView(componentView, lp);
    }

    /**
     * Hides the progress view and pauses the video before any component is shown. Each component
     * is then given the current screen type.
     */
    private void showComponent() {
        if (mDWContext == null) {
            return;
        }
        hideProgress();

        pauseVideo();

        if (mLandscapeComponent != null && mNormalComponent != null || mPortraitFullComponent != null) {
            mLandscapeComponent.showComponentView(mDWContext.screenType());
            mNormalComponent.showComponentView(mDWContext.screenType());
            mPortraitFullComponent.showComponentView(mDWContext.screenType());
        }

        // The list exposure is committed once per opening; closeViewEvent clears mExposed for the
        // next one.
        if (mDWContext != null && mDWContext.mUTAdapter != null && !mExposed) {
            mDWContext.mUTAdapter.commit("Page_DWVideo_Button-videoShowInteract", "expose", null, mDWContext.getUTParams(), null);
            mExposed = true;
        }

        isGoodsListShown = true;

        if (mDWContext != null) {
            // From here until closeViewEvent, back presses come to onBackKeyDown, which closes the
            // list.
            mDWContext.registerKeyBackEventListener(this);
        }

    }

    /**
     * Closes the list and resumes playback before showing the message, so an error always returns
     * to the video.
     */
    private void processError(String msg) {
        hideProgress();

        closeViewEvent(true);

        // The error view is inflated once; every call sets its text to the current message.
        if (mError == null) {
            mError = LayoutInflater.from(mDWContext.getActivity()).inflate(R.layout.search_error, null);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            ((ViewGroup) mBottomView.getParent()).addView(mError, lp);
            mError.setVisibility(View.GONE);
        }
        TextView errorTv = (TextView) mError.findViewById(R.id.search_error_text);
        errorTv.setText(msg);
        // If the error is already visible, only its text changes; the pending hide from the
        // earlier call still hides it on schedule.
        if (mError.getVisibility() == View.VISIBLE) {
            return;
        }
        mError.setVisibility(View.VISIBLE);
        // The message stays visible for 1000 ms.
        mError.postDelayed(new Runnable() {
            @Override
            public void run() {
                mError.setVisibility(View.GONE);
            }
        }, 1000);
    }

    @Override
    public void onSuccess(DWResponse response) {
        processSuccessData(response);
    }

    @Override
    public void onError(DWResponse response) {
        // Clearing the flag lets the next bag click retry the request.
        isGoodsListRequested = false;
        // An HTTP 200 failure gets the same no-goods message as an empty result; any other code
        // gets the server-error message.
        if (response.httpCode == 200) {
            processError("当前视频无关联宝贝!");
        } else {
            processError("抱歉,当前服务器开小差,请稍后再试!!");
        }
    }

    /**
     * Starting and playing both refresh the bar, so it reflects the context's current visibility
     * settings.
     */
    @Override
    public void onVideoStart() {
        refreshView();
    }

    @Override
    public void onVideoPlay() {
        refreshView();
    }

    /**
     * Always shows the bar itself. The bag icon and label follow DWVisibilityHelper's verdict on
     * the context's goods-list flags.
     */
    private void refreshView() {
        mGoodsListView.setVisibility(View.VISIBLE);

        boolean visibility = DWVisibilityHelper.isGoodsListVisible(mDWContext, mDWContext.getShowGoodsList(), mDWContext.getGoodsListFullScreenShown(), mDWContext.getOrangeGoodsListShown());
        if (visibility) {
            mBagView.setVisibility(View.VISIBLE);
            mGoodsNum.setVisibility(View.VISIBLE);
        } else {
            mBagView.setVisibility(View.GONE);
            mGoodsNum.setVisibility(View.GONE);
        }

        // A null list leaves both custom containers as they were.
        if(mDWContext.getShowCustomIconOrNotList() == null){
            return;
        }
        ArrayList<Boolean> showCustomIconOrNotList = mDWContext.getShowCustomIconOrNotList();
        // Index 0 controls the upper container and index 1 the bottom one, and a missing index
        // counts as hidden. For example, [true] shows the upper container and hides the bottom
        // one.
        if(showCustomIconOrNotList.size() > 0 && showCustomIconOrNotList.get(0)){
            mLlUpContainer.setVisibility(View.VISIBLE);
        }else{
            mLlUpContainer.setVisibility(View.GONE);
        }
        if(showCustomIconOrNotList.size() > 1 &&  showCustomIconOrNotList.get(1)){
            mLlBottomContainer.setVisibility(View.VISIBLE);
        }else{
            mLlBottomContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Zero or negative counts return the fixed label. 10001 to 990000 are shown in units of ten
     * thousand with one decimal, so 12345 gives "1.2" plus the unit. Exactly 10000 and below stay
     * plain digits, and above 990000 returns the fixed cap string.
     */
    private String getCountNum(int count){
        if(count <= 0){
            return "点赞";
        }else if(count > 990000){
            return "99万+";
        }else if(count > 10000){
            return String.format("%.1f", count / 10000f) + "万";
        }else{
            return String.valueOf(count);
        }
    }

    @Override
    public void onVideoClose() {

    }

    @Override
    public void onVideoPause(boolean userOperation) {

    }

    /**
     * If the list is open when playback ends, the captured state is discarded and the list closes
     * without resuming, so a finished video does not restart.
     */
    @Override
    public void onVideoComplete() {
        if (isGoodsListShowing()) {
            mPrePlayState = -1;
            closeViewEvent(false);
        }
    }

    @Override
    public void onVideoError(Object obj, int what, int extra) {

    }

    @Override
    public void onVideoInfo(Object arg0, long arg1, long arg2, long arg3, Object arg4) {

    }

    @Override
    public void onVideoPrepared(Object mp) {

    }

    @Override
    public void onVideoProgressChanged(int total, int progress, int percentInt) {

    }

    /**
     * An open list is re-shown for the new screen type, and the bag icon's visibility is
     * recomputed. In either full-screen type both custom containers are hidden; otherwise each
     * reappears only if the context supplies an icon for its slot.
     */
    @Override
    public void onVideoScreenChanged(DWVideoScreenType methodType) {
        if (isGoodsListShowing()) {
            mLandscapeComponent.showComponentView(mDWContext.screenType());
            mNormalComponent.showComponentView(mDWContext.screenType());
            mPortraitFullComponent.showComponentView(mDWContext.screenType());
        }

        boolean visibility = DWVisibilityHelper.isGoodsListVisible(mDWContext, mDWContext.getShowGoodsList(), mDWContext.getGoodsListFullScreenShown(), mDWContext.getOrangeGoodsListShown());
        if (!visibility) {
            mBagView.setVisibility(View.GONE);
            mGoodsNum.setVisibility(View.GONE);
        } else {
            mBagView.setVisibility(View.VISIBLE);
            mGoodsNum.setVisibility(View.VISIBLE);
        }

        if(DWVideoScreenType.LANDSCAPE_FULL_SCREEN == methodType || DWVideoScreenType.PORTRAIT_FULL_SCREEN == methodType){
            if(mLlBottomContainer != null){
                mLlBottomContainer.setVisibility(View.GONE);
            }
            if(mLlUpContainer != null){
                mLlUpContainer.setVisibility(View.GONE);
            }
        }else{
            if(mLlBottomContainer != null && mDWContext.getRightIconAndLp(false) != null){
                mLlBottomContainer.setVisibility(View.VISIBLE);
            }
            if(mLlUpContainer != null && mDWContext.getRightIconAndLp(true) != null){
                mLlUpContainer.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onVideoSeekTo(int currentPosition) {

    }

    /**
     * False until all three components exist; after that, true if any of them reports it is
     * showing.
     */
    public boolean isGoodsListShowing() {
        return (mNormalComponent != null && mPortraitFullComponent != null && mLandscapeComponent != null) && (mNormalComponent.isShowing() || (mPortraitFullComponent.isShowing() | mLandscapeComponent.isShowing()));
    }

    /**
     * Consumes the key only while the list is open, closing it and resuming the video; otherwise
     * it returns false so others can handle the key.
     */
    @Override
    public boolean onBackKeyDown(KeyEvent event) {
        boolean showing = isGoodsListShowing();
        if (showing) {
            closeViewEvent(true);
        }
        return showing;
    }

    /**
     * Returns -1 when no state has been captured.
     */
    public int getPreVideoState() {
        return mPrePlayState;
    }

    public View getView() {
        return mGoodsListView;
    }

    /**
     * The callback for the event's type is stored, replacing any earlier one of that type, before
     * likeOrNot runs.
     */
    @Override
    public void handleEvent(DWEvent event, DWEventCallback callback) {
        if (event instanceof LikeEvent) {
            mLikeCallback = callback;
        } else if (event instanceof UnlikeEvent) {
            mUnlikeCallback = callback;
        }
        likeOrNot();
    }

    /**
     * Latest callbacks received from like and unlike events, one of each type.
     */
    private DWEventCallback<DWEventResult> mLikeCallback;
    private DWEventCallback<DWEventResult> mUnlikeCallback;
}
