/*
 * Base fragment for the pick feed screens. It takes list row clicks, item button events,
 * pull-to-refresh actions and data-load results from the EventBus. It turns them into navigation,
 * FeedBO and CouponBO network calls, toasts and in-place changes to FeedModel objects.
 * Registration happens in onCreate and ends in onDestroy, and every handler runs on the main
 * thread. Subclasses supply the data side through the protected hooks near the end (refresh,
 * hasData, hasMore, removeFeed, attentionFeed and others), which the handlers call after a load or
 * a successful server reply. Two boolean flags shared across clicks, praiseFlag and topFlag, block
 * repeated praise and pin actions while one is in progress.
 */
package com.alibaba.wireless.v5.pick.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.UIKFeatureFragment;
import com.alibaba.wireless.log.AliLog;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.DataErrorEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.photopicker.popup.IOSMenu;
import com.alibaba.wireless.photopicker.util.PhotoNav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.v5.detail.netdata.CouponBO;
import com.alibaba.wireless.v5.pick.model.FeedExtraModel;
import com.alibaba.wireless.v5.pick.model.FeedModel;
import com.alibaba.wireless.v5.pick.mtop.FeedBO;
import com.alibaba.wireless.v5.pick.view.PickMenu;
import com.alibaba.wireless.video.shortvideo.VideoPlayActivity;
import com.alibaba.wireless.widget.dialog.CustomDialog;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.alibaba.wireless.mellerel.helper.WNLoginHelper;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 父fragment
 * 事件统一消费
 */
public abstract class PickBaseFragment extends UIKFeatureFragment {

    /**
     * Root view captured in executeBinding from the inherited binding result.
     */
    private View mRootView;
    /**
     * Menu type ids are given to each MenuInfo and compared again inside that entry's own click
     * listener, so a listener acts only when its own entry is tapped.
     */
    private final int MENU_TYPE_DEL = 10001;
    private final int MENU_TYPE_TOP = 10002;
    /**
     * Created lazily on the first clickMore event and reused afterwards; its menu list is replaced
     * every time it opens.
     */
    protected IOSMenu iosMenu;
    /**
     * Stays null until a subclass calls initDragFeature; while null, the header animation helpers
     * do nothing.
     */
    protected DragToRefreshFeature mRefreshFeature;

    /**
     * Set while a praise click is being throttled (logged-in users only) and cleared 500 ms later
     * by a posted Runnable.
     */
    private boolean praiseFlag;
    /**
     * True from the moment the pin entry is tapped until the dialog is cancelled or the pin/unpin
     * request returns, so a second tap in between is ignored.
     */
    private boolean topFlag;
    /**
     * 是否是个人中心页标识
     */
    protected boolean mIsSelf;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check stops a repeated onCreate on the same instance from registering
        // twice, which greenrobot EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View executeBinding(int layoutResID) {
        // Keeps the view produced by the inherited binding and returns it unchanged, so subclasses
        // still receive it.
        mRootView = super.executeBinding(layoutResID);
        return mRootView;
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Looks up the drag-to-refresh feature attached to the list; this must run before
     * showHeaderRefreshAnim or completeHeaderRefreshAnim can have any effect.
     */
    protected void initDragFeature(TRecyclerView recyclerView){
        mRefreshFeature = recyclerView.findFeature(DragToRefreshFeature.class);
    }

    /**
     * 下拉刷新headView显示动画
     */
    protected void showHeaderRefreshAnim(){
        if (mRefreshFeature != null) {
            mRefreshFeature.setIsPositiveRefreshing();
        }
    }

    /**
     * 下拉刷新headView隐藏动画
     */
    protected void completeHeaderRefreshAnim(){
        // Called on every load, load-more and data error, so the pull header collapses whatever
        // the result.
        if (mRefreshFeature != null) {
            mRefreshFeature.onDragRefreshComplete();
        }
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here ends event delivery at destroy, matching the registration made in
        // onCreate.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Handles taps on list rows, chosen by the adapter's xPath: either rows of the nested extra
     * list inside a feed (image, offer, video, coupon) or the feed rows themselves.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent clickEvent) {
        String xPath = clickEvent.getXPath();
        if (!TextUtils.isEmpty(xPath)){
            if (xPath.equals("$pickFeedList.list.$feedExtraList")){
                // The action is picked by the extra's type string; a type outside the four handled
                // ones does nothing.
                FeedExtraModel feedExtraModel = (FeedExtraModel) clickEvent.getListAdapter().getItemData();
                if (feedExtraModel.getType().equals("image")){
                    //图片
                    UTLog.pageButtonClickExt("TiaohuoSyriBexPicClick", "ArticleId="+ feedExtraModel.getFeedId());

                    int position = clickEvent.getListAdapter().itemPosition();//列表中的position
                    ArrayList<ViewModelPOJO> feedModels = (ArrayList<ViewModelPOJO>) clickEvent.getListAdapter().getData();
                    // The loop collects image URLs in order and counts non-image rows at or before
                    // the tapped row; because the tapped row is an image, only earlier rows are
                    // counted. Example: rows [image, video, image, image] with a tap on row 2 give
                    // count 1, so the preview opens at index 1 of [row0, row2, row3], which is row
                    // 2.
                    int index = 0;
                    int count = 0;
                    ArrayList<String> arrayList = new ArrayList<>();
                    for (ViewModelPOJO pojo : feedModels){
                        FeedExtraModel data = (FeedExtraModel) pojo.getPojo();
                        if (data.getType().equals("image")){
                            arrayList.add(data.getImageUrl());
                        }else {
                            if (index <= position){
                                count++;
                            }
                        }
                        index++;
                    }
                    // 换算为图片列表中的position
                    position = position-count;
                    // Opens the photo preview over every image of this feed, starting at the
                    // converted index.
                    PhotoNav.goPhotoPreViewActivity(getContext(), arrayList, null, position, 2);
                }else if (feedExtraModel.getType().equals("offer")){
                    // Offer and video taps are ignored when their URL is empty.
                    if (!TextUtils.isEmpty(feedExtraModel.getOfferUrl())){
                        UTLog.pageButtonClickExt("TiaohuoSyriBexOfferClick", "ArticleId="+ feedExtraModel.getFeedId());
                        Nav.from(null).to(Uri.parse(feedExtraModel.getOfferUrl()));
                    }
                }else if (feedExtraModel.getType().equals("video")){
                    if (!TextUtils.isEmpty(feedExtraModel.getMp4url())){
                        UTLog.pageButtonClickExt("TiaohuoSyriBexVideoClick", "ArticleId="+ feedExtraModel.getFeedId());
                        playVideo(feedExtraModel.getMp4url());
                    }
                }else if (feedExtraModel.getType().equals("coupon")){
                    // Claims the coupon straight from the row; the failure toast shows the server
                    // message when one is given, otherwise a default text.
                    new CouponBO().getCoupon(feedExtraModel.getSellerId(), feedExtraModel.getCouponId(), feedExtraModel.getCouponType(), new CouponBO.GetCouponListener() {
                        @Override
                        public void onSuccess(long couponId) {
                            ToastUtil.showToast("领取成功");
                        }

                        @Override
                        public void onFail(long couponId, String message, String code) {
                            ToastUtil.showToast(TextUtils.isEmpty(message) ? "领取失败" : message);
                        }
                    });
                }
            }else if (clickEvent.getXPath().equals("$pickFeedList.list")){
                //跳转至关注者页
                FeedModel feedModel = (FeedModel) clickEvent.getListAdapter().getItemData();
                // Feed row tap: opens the row's own link only when both the model and its link are
                // present.
                if (feedModel != null && !TextUtils.isEmpty(feedModel.getLinkUrl())){
                    UTLog.pageButtonClickExt("TiaohuoSyriBexAuthorClick", "ArticleId=" + feedModel.getId());
                    Nav.from(null).to(Uri.parse(feedModel.getLinkUrl()));
                }
            }
        }
    }

    /**
     * Handles named button events from feed items; the event string selects one branch, and
     * unmatched strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final ClickEvent event) {
        String eventStr = event.getEvent();
        if (!TextUtils.isEmpty(eventStr)){
            if (eventStr.equals("clickAttention")){
                //关注
                final FeedModel feedModel = (FeedModel) event.getItemData();
                // The current follow state picks the request: a followed sender gets cancelFollow,
                // otherwise addFollow. The model itself changes only through attentionFeed after a
                // successful reply.
                if (feedModel.getIsFollow()){
                    //取消关注操作
                    FeedBO.getInstance().cancelFollow(feedModel.getSenderLoginId(), new FeedBO.Callback() {
                        @Override
                        public void onSuccess() {
                            UTLog.pageButtonClickExt("TiaohuoDynamicCancelAttention", "UserId=" + feedModel.getSenderLoginId());
                            attentionFeed(feedModel, false);
                            ToastUtil.showToast("取消关注成功");
                        }

                        @Override
                        public void onFail(String errorCode, String errorDesc) {

                        }
                    });
                }else {
                    //添加关注操作
                    FeedBO.getInstance().addFollow(feedModel.getSenderLoginId(), new FeedBO.Callback() {
                        @Override
                        public void onSuccess() {
                            UTLog.pageButtonClickExt("TiaohuoDynamicAddAAttention", "UserId=" + feedModel.getSenderLoginId());
                            attentionFeed(feedModel, true);
                            ToastUtil.showToast("关注成功");
                        }

                        @Override
                        public void onFail(String errorCode, String errorDesc) {
                            // The server description is appended only for error codes starting
                            // with fail_biz, in any letter case. For example, code FAIL_BIZ_LIMIT
                            // with a description gives the base text, a comma, then that
                            // description; any other code, or an empty one, shows the base text
                            // alone.
                            String toastStr = "关注失败";
                            if (!TextUtils.isEmpty(errorCode)) {
                                if (errorCode.toLowerCase().startsWith("fail_biz")) {
                                    if (!TextUtils.isEmpty(errorDesc)) {
                                        toastStr += "," + errorDesc;
                                    }
                                }
                            }
                            ToastUtil.showToast(toastStr);
                        }
                    });
                }

            }else if (eventStr.equals("clickMore")){
                //点击更多按钮
                final FeedModel feedModel = (FeedModel) event.getItemData();
                // The menu object is built once and then only its entries change.
                if (iosMenu == null) {
                    iosMenu = new PickMenu(getContext());
                }
                // A fresh two-entry list, pin then delete, is built on every open, so the pin
                // label always matches the model's current isHasTop.
                List<MenuInfo> menus = new ArrayList<MenuInfo>();
                //置顶
                MenuInfo topMenuInfo = new MenuInfo(MENU_TYPE_TOP, feedModel.isHasTop() ? "取消置顶" : "置顶", new MenuInfo.MenuClickListener() {
                    @Override
                    public void OnClickListener(int type) {
                        // topFlag blocks a second confirmation dialog while one is open or its
                        // request is pending.
                        if (type == MENU_TYPE_TOP && !topFlag){
                            topFlag = true;
                            String msg ;
                            if (feedModel.isHasTop()){
                                msg = "确认要取消置顶吗？";
                            }else {
                                msg = "置顶后，您的粉丝将优先看到该动态，确认置顶吗？";
                            }
                            String ok = "确认";
                            String cancel = "取消";
                            CustomDialog.showDialog(getActivity(), msg, cancel, ok, new CustomDialog.DialogCallback() {
                                @Override
                                public void onPositive() {
                                    // After confirmation, isHasTop is read again to choose unpin
                                    // or pin. The model's flag changes only on success, and
                                    // topFlag is cleared on success and failure alike.
                                    super.onPositive();
                                    //执行确认事件
                                    if (feedModel.isHasTop()){
                                        //取消置顶
                                        FeedBO.getInstance().cancelStickyPostFeed(feedModel.getId(), new FeedBO.Callback() {
                                            @Override
                                            public void onSuccess() {
                                                feedModel.setHasTop(false);
                                                ToastUtil.showToast("取消置顶成功");
                                                topFlag = false;
                                            }

                                            @Override
                                            public void onFail(String s, String s1) {
                                                ToastUtil.showToast("取消置顶失败，请稍后再试");
                                                topFlag = false;
                                            }
                                        });
                                    }else {
                                        //置顶
                                        FeedBO.getInstance().stickyPostFeed(feedModel.getId(), new FeedBO.Callback() {
                                            @Override
                                            public void onSuccess() {
                                                feedModel.setHasTop(true);
                                                ToastUtil.showToast("置顶成功");
                                                topFlag = false;
                                            }

                                            @Override
                                            public void onFail(String s, String s1) {
                                                ToastUtil.showToast("置顶失败，请稍后再试");
                                                topFlag = false;
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onNegative() {
                                    super.onNegative();
                                    // Cancelling the dialog also clears topFlag, so the pin entry
                                    // can be used again.
                                    topFlag = false;
                                }
                            });
                        }
                    }
                });
                menus.add(topMenuInfo);

                // The delete entry sends deleteFeed directly, with no confirmation dialog.
                MenuInfo delMenuInfo = new MenuInfo(MENU_TYPE_DEL, "删除", new MenuInfo.MenuClickListener() {
                    @Override
                    public void OnClickListener(int type) {
                        if (type == MENU_TYPE_DEL) {
                            // On success the subclass removes the feed through removeFeed, using
                            // the position carried by the original click event.
                            FeedBO.getInstance().deleteFeed(feedModel.getId(), new FeedBO.Callback() {
                                @Override
                                public void onSuccess() {
                                    removeFeed(feedModel, event.getPosition());
                                    ToastUtil.showToast("删除成功");
                                }

                                @Override
                                public void onFail(String s, String s1) {
                                    ToastUtil.showToast("删除失败，请稍后再试");
                                }
                            });
                        }
                    }
                });
                menus.add(delMenuInfo);

                // The menu opens anchored to the inherited rootView.
                iosMenu.setMenus(menus);
                iosMenu.showAsUpward(rootView);
            }else if (eventStr.equals("clickPraise")){
                //点赞
                praiseOperation((FeedModel) event.getItemData(), event.getSource());
            }else if (eventStr.equals("clickUserHead")){
                //跳转至关注者页
                if (!mIsSelf){
                    // A head tap opens the sender's home page only outside the personal center
                    // page (mIsSelf false); the address is built from the sender login id.
                    FeedModel feedModel = (FeedModel) event.getItemData();
                    if (feedModel != null){
                        UTLog.pageButtonClickExt("TiaohuoSyriBexAuthorClick", "ArticleId=" + feedModel.getId());
                        Nav.from(null).to(Uri.parse("https://feedshome.1688.com?loginId="+feedModel.getSenderLoginId()));
                    }
                }
            }else if (eventStr.equals("clickOffer")){
                //点击offer跳转
                FeedModel feedModel = (FeedModel) event.getItemData();
                Nav.from(null).to(Uri.parse(feedModel.getOfferUrl()));
            }else if (eventStr.equals("clickVideo")){
                //视频播放
                FeedModel feedModel = (FeedModel) event.getItemData();
                if (!TextUtils.isEmpty(feedModel.getMp4url())){
                    // The tracking id comes from the video extra model, while the played URL comes
                    // from the feed model itself.
                    UTLog.pageButtonClickExt("TiaohuoSyriBexVideoClick", "ArticleId="+feedModel.getVideoFeedExtraModel().getFeedId());
                    playVideo(feedModel.getMp4url());
                }
            }else if (eventStr.equals("getCoupon")){
                //领取卡券
                FeedModel feed = (FeedModel) event.getItemData();
                // A getCoupon event on a feed without a coupon extra does nothing.
                if (feed.getCouponFeedExtraModel() != null){
                    final FeedExtraModel couponModel = feed.getCouponFeedExtraModel();
                    new CouponBO().getCoupon(couponModel.getSellerId(), couponModel.getCouponId(), couponModel.getCouponType(), new CouponBO.GetCouponListener() {
                        @Override
                        public void onSuccess(long couponId) {
                            ToastUtil.showToast("领取成功");
                        }

                        @Override
                        public void onFail(long couponId, String message, String code) {
                            ToastUtil.showToast(TextUtils.isEmpty(message) ? "领取失败" : message);
                        }
                    });
                }
            }
        }
    }

    /**
     * Starts the video player activity with the URL in the videoUrl extra.
     */
    private void playVideo(String videoUrl){
        Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
        intent.putExtra("videoUrl", videoUrl);
        startActivity(intent);
    }
    /**
     * 点赞操作
     */
    private void praiseOperation(final FeedModel feedModel, View view){
        // Login state is read once and captured by the callbacks below, so both the throttling and
        // the timing of the local model update follow this single value.
        final boolean isLogin = WNLoginHelper.isLogin();
        if (isLogin){
            // For logged-in users, clicks within 500 ms of the last accepted one return here;
            // users who are not logged in are not throttled.
            if (praiseFlag){
                return;
            }else {
                praiseFlag = true;
            }
            // The reset Runnable is posted only for an accepted click, so the 500 ms window runs
            // from that click, not from any later ignored ones.
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    praiseFlag = false;
                }
            }, 500);
        }
        // Nothing happens when the feed does not allow praise.
        if (feedModel.getCanPraise()){
            if (!feedModel.getIsSelfPraise()){
                //现在是未点赞状态
                UTLog.pageButtonClickExt("TiaohuoSyriBexLikeClick", "ArticleId=" + feedModel.getId());
                // Logged-in users see the count and state change at once, together with the
                // animation, before the request is sent; for them the reply leaves the model
                // alone.
                if (isLogin){
                    feedModel.setPraiseCount(feedModel.getPraiseCount()+1);
                    feedModel.setIsSelfPraise(true);
                    showPraiseAnimation(view);
                }
                // praiseFeed is sent whether or not the user is logged in; only the moment of the
                // local update differs.
                FeedBO.getInstance().praiseFeed(feedModel.getId(), new FeedBO.Callback() {
                    @Override
                    public void onSuccess() {
                        AliLog.d("PickFeedPraise", PickBaseFragment.class, "pick feed praise success");
                        // Users who are not logged in get the change only after success, and only
                        // while the model is still unpraised, so the count rises at most once.
                        // Example: a count of 5 becomes 6 with isSelfPraise true.
                        if (!isLogin){
                            if (!feedModel.getIsSelfPraise()){
                                feedModel.setPraiseCount(feedModel.getPraiseCount()+1);
                                feedModel.setIsSelfPraise(true);
                            }
                        }
                    }

                    @Override
                    public void onFail(String s, String s1) {
                        AliLog.d("PickFeedPraise", PickBaseFragment.class, "pick feed praise fail: code - " + s +" dese - "+s1);
                    }
                });
            }else {
                //现在是点赞后状态
                if (isLogin){
                    // The cancel path uses the same split: an immediate decrement when logged in,
                    // otherwise a decrement on success only while the model is still praised. For
                    // example, 6 drops to 5.
                    feedModel.setPraiseCount(feedModel.getPraiseCount()-1);
                    feedModel.setIsSelfPraise(false);
                }
                FeedBO.getInstance().cancelPraiseFeed(feedModel.getId(), new FeedBO.Callback() {
                    @Override
                    public void onSuccess() {
                        AliLog.d("PickFeedCancelPraise", PickBaseFragment.class, "pick feed cancel praise success");
                        if (!isLogin){
                            if (feedModel.getIsSelfPraise()){
                                feedModel.setPraiseCount(feedModel.getPraiseCount()-1);
                                feedModel.setIsSelfPraise(false);
                            }
                        }
                    }

                    @Override
                    public void onFail(String s, String s1) {
                        AliLog.d("PickFeedCancelPraise", PickBaseFragment.class, "pick feed cancel praise fail : code - "+s +" dese - "+s1);
                    }
                });
            }
        }
    }
    /**
     * REFRESH reloads without a loading view, and LOAD_MORE asks the subclass for the next page;
     * any other action is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event){
        if (event.getAction() == DragToRefreshFeatureEvent.Action.REFRESH){
            refresh(false);
        }else if (event.getAction().equals(DragToRefreshFeatureEvent.Action.LOAD_MORE)){
            loadMore();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent commonAssembleEvent) {
        CommonAssembleEvent.Action action = commonAssembleEvent.getAction();
        switch(action){
            case RETRY:
                refresh(true);
                break;
            case ON_DATA_LOAD:
            case ON_DATA_LOAD_MORE:
                completeHeaderRefreshAnim();
                // With data: more pages reset the footer, while no more pages adds the bottom tip
                // and then posts NO_MORE_DATA. Without data the footer is set the same way, and
                // NO_DATA follows unless showEmptyView returns true. With the default hooks, which
                // all return false, a load posts NO_MORE_DATA and then NO_DATA.
                if (hasData()){
                    if (hasMore()){
                        getDomainModel().getViewModel().getEventBus().post(
                                new RefreshEvent(RefreshEvent.RESET));
                    }else {
                        addBottoms();
                        getDomainModel().getViewModel().getEventBus().post(
                                new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                    }
                }else {
                    if (hasMore()){
                        getDomainModel().getViewModel().getEventBus().post(
                                new RefreshEvent(RefreshEvent.RESET));
                    }else {
                        getDomainModel().getViewModel().getEventBus().post(
                                new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                    }
                    if (!showEmptyView()){
                        getDomainModel().getViewModel().getEventBus().post(
                                new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
                    }
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DataErrorEvent errorEvent) {
        completeHeaderRefreshAnim();
        getDomainModel().getViewModel().getEventBus().post(
                new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
    }


    //子类重写：刷新
    protected void refresh(boolean showLoading){

    }
    //子类重写：是否有数据
    protected boolean hasData(){
        // With this default, every finished load takes the no-data branch in the
        // CommonAssembleEvent handler.
        return false;
    }

    //子类重写：是否有更多
    protected boolean hasMore(){
        // With this default, every finished load posts NO_MORE_DATA rather than RESET.
        return false;
    }

    //子类重写：刷新取消关注/取消点赞
    protected boolean removeCanceled(){
        return false;
    }

    //子类重写：刷新加关注
    protected boolean removeFollowed(){
        return false;
    }

    //子类重写：删除动态
    protected void removeFeed(FeedModel delFeedModel, int position){

    }

    //子类重写：底部提示
    protected void addBottoms(){

    }

    //子类重写：关注操作
    protected void attentionFeed(FeedModel feedModel, boolean isFollow){

    }

    //子类重写：是否显示空视图
    protected boolean showEmptyView(){
        // A subclass returns true when it shows its own empty view, which stops the load handler
        // from posting NO_DATA.
        return false;
    }

    /**
     * 点赞动画
     */
    protected void showPraiseAnimation(View view){
        // A null view, or a row without a praise_anim child, is skipped.
        if (view != null){
            final TextView tipView = (TextView) view.findViewById(R.id.praise_anim);
            if(tipView != null){
                // Any running animation is cancelled and cleared first, so rapid taps restart the
                // effect from the beginning.
                Animation animation = tipView.getAnimation();
                if(animation != null){
                    animation.cancel();
                }
                tipView.clearAnimation();
                // Moves the tip upward by 1.5 times its own height while it fades from transparent
                // to opaque.
                TranslateAnimation translateAnimation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1.5f);
                AlphaAnimation alphaAnimation = new AlphaAnimation(0,1);
                AnimationSet animationSet=new AnimationSet(false);
                animationSet.addAnimation(alphaAnimation);
                animationSet.addAnimation(translateAnimation);

                // The 600 ms duration is pushed down to both child animations, and fill-after
                // keeps the tip at its raised, opaque end state.
                animationSet.setDuration(600);
                animationSet.setFillEnabled(true);
                animationSet.setFillAfter(true);

                animationSet.setInterpolator(new LinearInterpolator()); //线性插值

                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // 100 ms after the end, the kept end state is cleared and the tip is
                        // hidden, so it does not stay on screen.
                        Handler_.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tipView.clearAnimation();
                                tipView.setVisibility(View.INVISIBLE);
                            }
                        }, 100);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                tipView.startAnimation(animationSet);
            }
        }
    }
}
