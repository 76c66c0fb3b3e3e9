/*
 * Shows a list of live streams in a grid, loads its pages through an MtopApi-backed LiveListModel,
 * and plays a muted preview of a live item once scrolling stops. onCreateView calls
 * executeBinding, which creates the model through getDomainModel and then either requests the
 * first page or fills the model with data passed in through the setters, so those setters must run
 * before the view is created. Event-bus handlers turn clicks into navigation and tracking, and
 * turn refresh, load-more and load results into paging state on the model. The preview player, its
 * host view, the cover image and the current item are fields shared by changeViewWhileScorll, the
 * player listener, setUserVisibleHint and onDestroyView. Play counts and times are reported
 * through AppMonitor.
 */
package com.alibaba.wireless.live.business.list;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.UIKFeatureFragment;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.live.business.list.model.LiveFollowListItem;
import com.alibaba.wireless.live.business.list.model.LiveListItem;
import com.alibaba.wireless.live.business.list.model.LiveListModel;
import com.alibaba.wireless.live.business.list.model.LiveTabItem;
import com.alibaba.wireless.live.business.list.mtop.LiveListResponse;
import com.alibaba.wireless.live.business.list.mtop.LiveListSliceSubData;
import com.alibaba.wireless.live.common.LiveApiConst;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.dynamic.event.OpenURLActionEvent;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.DataErrorEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.support.ViewModel;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.ut.constants.TrackerConstants;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.v5.notification.OpenNotificationHelper;
import com.alibaba.wireless.video.player.AbsVideoView;
import com.alibaba.wireless.video.player.AliVideoView;
import com.alibaba.wireless.video.util.NetWorkUtil;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveListFragment extends UIKFeatureFragment {

    /**
     * Creates an empty fragment; list data, tab and resource id are supplied afterwards through
     * the setters.
     */
    public static LiveListFragment newInstance() {
        return new LiveListFragment();
    }

    /**
     * Created once in getDomainModel during binding; several handlers below use it without a null
     * check, so they rely on onCreateView having run.
     */
    private LiveListModel homeModel;
    /**
     * Default first-page data from setDefaultData; executeBinding uses feedList and favoriteFeeds
     * once and then clears them.
     */
    private List<LiveListItem> feedList;
    private List<LiveFollowListItem> favoriteFeeds;
    private LiveTabItem tabItem;
    private List<LiveListSliceSubData> slice;

    private String liveCount;

    private String scm;
    /**
     * Sent as a request parameter and added to the click tracking records; for the PRE list type
     * getDomainModel overwrites it with the activity's intent extra.
     */
    private String resourceId;

    /**
     * Item view that currently hosts the player's view, kept so the player can be removed from it
     * before it moves to another item.
     */
    private ViewGroup playViewGroup;
    private ViewGroup.MarginLayoutParams layoutParams;
    /**
     * Adapter position of the item whose preview last started, or -1 before any has started; it
     * stops a restart on the same item and lets the delayed pause check whether its preview is
     * still current.
     */
    private int currentPosition = -1;
    /**
     * Cover image of the hosting item; the listener fades it out after the first frame and shows
     * it again on pause or error, and it is shown again when the player moves.
     */
    private ImageView coverImg;
    /**
     * Single player reused for every item; it is created together with its listener on first use
     * and released in onDestroyView.
     */
    private AliVideoView aliVideoView;
    /**
     * Item under the preview; the listener reads this field at callback time, so it acts on the
     * latest item.
     */
    private LiveListItem pojo;
    /**
     * Number of first frames rendered since the view was created; reported and reset in
     * onDestroyView.
     */
    private int playCount = 0;
    /**
     * Total milliseconds played, summed from each first frame to the next pause, and reported
     * together with playCount.
     */
    private long playTime = 0;
    /**
     * Wall-clock time at which the current preview was requested; uploadPlayTimeDiff pairs it with
     * the first-frame time.
     */
    private long scrollStopTime = 0;
    private ImageView bgImg;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // executeBinding also creates homeModel, which the span lookup and the decoration below
        // read.
        View rootView = executeBinding(R.layout.live_list_fragment);
        TRecyclerView tRecyclerView = (TRecyclerView) rootView.findViewById(R.id.order_tRecyclerView);
        //判断当前layoutManager是否为GridLayoutManager
        RecyclerView.LayoutManager layoutManager = tRecyclerView.getLayoutManager();
        // Spans, gutters and the autoplay scroll listener are set up only for a grid; with any
        // other layout manager the list shows without them.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;

            //通过设置SpanSizeLookup确定每个item所占据grid的个数
            GridLayoutManager.SpanSizeLookup mSpanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Replay items take one span and all others take two; before the model list
                    // exists every position gets two.
                    if (homeModel != null && homeModel.list != null && homeModel.list.isReplayItem(position)) {//预告、回看专用
                        return 1;
                    } else {
                        return 2;//正在直播
                    }

                }
            };
            // When the grid already holds TRecyclerView's compat lookup, the new lookup is handed
            // to that wrapper instead of replacing it, so the wrapper stays in place.
            if (null != gridLayoutManager.getSpanSizeLookup()
                    && gridLayoutManager.getSpanSizeLookup() instanceof TRecyclerView.SpanSizeLookupCompat) {//已经设置过SpanSizeLookup

                ((TRecyclerView.SpanSizeLookupCompat) gridLayoutManager.getSpanSizeLookup()).setmSpanSizeLookup(mSpanSizeLookup);
            } else {
                gridLayoutManager.setSpanSizeLookup(mSpanSizeLookup);
            }
            tRecyclerView.setLayoutManager(layoutManager);

            // Decoration that gives one-span items side gutters and paints those gutters white.
            tRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

                protected Drawable mDivider;

                {
                    mDivider = new ColorDrawable(Color.parseColor("#FFFFFF"));
                }

                @Override
                public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                    // The cast holds because this decoration is only added inside the grid branch.
                    GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
                    int count = parent.getChildCount();
                    int left, right, top, bottom;

                    for (int i = 0; i < count; i++) {
                        final View child = parent.getChildAt(i);
                        left = layoutManager.getLeftDecorationWidth(child);
                        // Paints the left inset of each child, from the child's left edge minus
                        // the inset up to that edge, over the child's full height.
                        if (left > 0) {
                            int realLeft = child.getLeft();
                            int realTop = child.getTop();
                            int realBottom = child.getBottom();
                            mDivider.setBounds(realLeft - left, realTop, child.getLeft(), realBottom);
                            mDivider.draw(c);
                        }
                        // Paints the right inset in the same way, starting at the child's right
                        // edge.
                        right = layoutManager.getRightDecorationWidth(child);
                        if (right > 0) {
                            top = child.getTop();
                            bottom = child.getBottom();
                            left = child.getRight();
                            mDivider.setBounds(left, top, left + right, bottom);
                            mDivider.draw(c);
                        }
                    }
                }

                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // No gutters are added until the model list exists.
                    if (LiveListFragment.this.homeModel == null || LiveListFragment.this.homeModel.list == null) {
                        super.getItemOffsets(outRect, view, parent, state);
                        return;
                    }
                    RecyclerView.ViewHolder holder = parent.findContainingViewHolder(view);
                    if (holder == null) {
                        return;
                    }
                    GridLayoutManager.LayoutParams param = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                    // Only one-span items get gutters; two-span items keep zero offsets.
                    if (param.getSpanSize() != 1) {
                        return;
                    }
                    int spanIndex = param.getSpanIndex();
                    // spanIndex 0 gets 10 dp on the left and 2.5 dp on the right, and any other
                    // index gets the mirror of that, so two adjacent one-span items end up 2.5 +
                    // 2.5 = 5 dp apart.
                    if (spanIndex == 0) {//左边的对齐左边位置
                        outRect.left = DisplayUtil.dipToPixel(10);
                        outRect.right = DisplayUtil.dipToPixel(2.5f);
                    } else {
                        outRect.right = DisplayUtil.dipToPixel(10);
                        outRect.left = DisplayUtil.dipToPixel(2.5f);
                    }
                }


            });

            //监听滚动
            tRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    //滚动期间不改变底部view

                    //当滑动停止时，才改变底部view
                    switch (newState) {

                        // The preview changes only when scrolling comes to rest; dragging and
                        // settling are ignored.
                        case RecyclerView.SCROLL_STATE_IDLE:
                            changeViewWhileScorll(layoutManager);
                            break;
                        case RecyclerView.SCROLL_STATE_DRAGGING:
                            break;
                        case RecyclerView.SCROLL_STATE_SETTLING:
                            break;
                    }
                }
            });
        }

        //用户关注部分
        View headerView = tRecyclerView.getHeaderView(R.id.live_list_header);
        if (headerView != null) {
            // Tags the follow header and its two entries for view tracking, with spmd values
            // "header", "1" and "2".
            setTag(headerView.findViewById(R.id.live_list_follw), "followHeader", "header");
            setTag(headerView.findViewById(R.id.live_list_follw_item1), "follow1", "1");
            setTag(headerView.findViewById(R.id.live_list_follw_item2), "follow2", "2");
        }


        return rootView;
    }

    /**
     * Stores a unique tracking name and a parameter map whose only entry is spmd.
     */
    private void setTag(View view, String uniqueName, String spmd){
        view.setTag(TrackerConstants.VIEW_TAG_UNIQUE_NAME, uniqueName);
        HashMap<String, String> params = new HashMap<>();
        params.put("spmd", spmd);
        view.setTag(TrackerConstants.VIEW_TAG_PARAM, params);
    }

    /**
     * 处理滚动的时候  视频的显示
     *
     */

    private void changeViewWhileScorll(RecyclerView.LayoutManager layoutManager) {


        // The only caller passes the grid layout manager from inside the grid branch of
        // onCreateView.
        final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
        // Uses the first completely visible item, so an item that is only half visible at the top
        // never starts a preview; the value is -1 when no item is fully visible.
        int firstVisibleItemPosition = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
        // Taken on entry and later stored as scrollStopTime, so the reported delay covers the
        // config lookup, view setup and buffering up to the first frame.
        final long onPrepared = System.currentTimeMillis();
        // One-element arrays let the anonymous listener write these times; because the listener is
        // built only on the first call, it keeps using the arrays from that call for all later
        // plays.
        final long[] startPlayTime = {0};
        final long[] finishPlayTime = {0};
        final int playTimeSeconds;
        final int offerShowTime;
        try {
            // The model list index is the adapter position minus two, so position 5 reads list
            // entry 3. Positions below 2, including the -1 for no fully visible item, give a
            // negative index whose exception ends the method here. The same happens for an entry
            // that is not a ViewModelPOJO wrapping a LiveListItem.
            pojo = (LiveListItem) ((ViewModelPOJO) homeModel.list.list.get().get(firstVisibleItemPosition - 2)).getPojo();
        } catch (Exception e) {
            Log.e("LiveListFragment", e.getMessage());
            return;
        }
        if(pojo == null) {
            return;
        }

        //是否使用wifi
        if (!NetWorkUtil.isWiFiActive(getActivity())) {
            return;
        }

        //通过spaceX库获取播放视频的时长和下方弹窗的呈现时间
        JSONObject spaceXAndroidLive = (JSONObject) SpacexServiceSupport
                .instance()
                .getData("com.alibaba.mobile.common.androidlive", "base");
        Log.d("LiveListFragment", "开始配置spaceX提供的数据");

        if (spaceXAndroidLive != null) {
            if (spaceXAndroidLive.containsKey("scrollLivePlayTime")) {
                playTimeSeconds = spaceXAndroidLive.getInteger("scrollLivePlayTime");
                Log.d("LiveListFragment", "scrollLivePlayTime = " + playTimeSeconds);
            } else {
                playTimeSeconds = 15;
            }
            if (spaceXAndroidLive.containsKey("offerShowTime")) {
                offerShowTime = spaceXAndroidLive.getInteger("offerShowTime");
                Log.d("LiveListFragment", "offerShowTime = " + offerShowTime);
            } else {
                offerShowTime = 5;
            }

        } else {
            playTimeSeconds = 15;
            offerShowTime = 5;
        }

        //显示底部弹窗栏
        pojo.showOffer();


        // A preview starts only for an item whose status reads "2", and only when it is not the
        // item that started the last preview.
        if (("" + pojo.status).equals("2") && currentPosition != firstVisibleItemPosition) {

            //播放视频并显示在指定位置
            String liveUrl ="";
            // An item without a live URL returns before any teardown, so the previous preview
            // keeps running.
            if (!TextUtils.isEmpty(pojo.liveUrl)) {
                liveUrl = pojo.liveUrl;
            } else {
                return;
            }


            // On first use the player is built muted, at zero volume and in cover scale. Its
            // listener reads fields rather than locals, so it follows whichever item those fields
            // point to when a callback fires.
            if(aliVideoView == null) {
                aliVideoView = new AliVideoView(getContext(), liveUrl, true, false);
                aliVideoView.setMuted(true);
                aliVideoView.setVolume(0f);
                aliVideoView.setScale("cover");
                aliVideoView.setAutoPlay(true);

                aliVideoView.setOnVideoStatusListener(new AbsVideoView.IOnVideoStatusListener() {
                    @Override
                    public void onFirstFrameRendered() {
                        // Fades the cover out over one second once video shows, then makes it
                        // invisible rather than gone, so the item keeps its layout.
                        final AlphaAnimation animation = new AlphaAnimation(1f, 0f);
                        animation.setDuration(1000);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                coverImg.setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        if (coverImg != null) {
                            coverImg.startAnimation(animation);
                        }

                        // The start time feeds both the first-frame delay report and, at the next
                        // pause, the played duration.
                        startPlayTime[0] = System.currentTimeMillis();
                        uploadPlayTimeDiff(scrollStopTime, startPlayTime[0]);
                        playCount ++;
                    }

                    @Override
                    public void onPause() {
                        // A pause shows the cover and offer bar again and adds this play to
                        // playTime; for example, a first frame at 10000 ms and a pause at 25000 ms
                        // add 15000.
                        coverImg.setVisibility(View.VISIBLE);
                        if (pojo != null) {
                            pojo.showOffer();
                        }
                        finishPlayTime[0] = System.currentTimeMillis();
                        playTime += finishPlayTime[0] - startPlayTime[0];
                    }

                    @Override
                    public void onTimeUpdate(long position) {}

                    @Override
                    public void onComplete() {}

                    @Override
                    public void onBufferEnd() {}

                    @Override
                    public void onError(long code) {
                        // On an error the player is released and its view detached from the
                        // current host, and the cover and offer bar are shown again.
                        aliVideoView.destroy();
                        playViewGroup.removeView(aliVideoView.getView());
                        coverImg.setVisibility(View.VISIBLE);
                        if (pojo != null) {
                            pojo.showOffer();
                        }
                    }

                    @Override
                    public void onStart() {}

                    @Override
                    public void onPrepared() {}

                    @Override
                    public void onStalled() {

                    }
                });

            }

            //移除上一个位置上的视频
            if (playViewGroup != null && aliVideoView != null) {
                // Tears down the preview on the previous item; coverImg still points to that
                // item's cover here, so it is reassigned only afterwards.
                aliVideoView.destroy();
                playViewGroup.removeView(aliVideoView.getView());
                coverImg.setVisibility(View.VISIBLE);
                Log.d("LiveListPlay", "playViewGroup 对象为：" + playViewGroup + "移除了View：" + aliVideoView.getView());
            }
            // The host is the fully visible item's own view; its cover and background images are
            // looked up inside it.
            final View liveView = layoutManager.findViewByPosition(firstVisibleItemPosition);
            coverImg = (ImageView) liveView.findViewById(R.id.live_list_cover);
            bgImg = (ImageView) (liveView.findViewById(R.id.live_list_bg));
            // Without a background image nothing is attached, played or scheduled, and
            // currentPosition stays as it was.
            if (bgImg != null) {
                int top = bgImg.getTop();
                int width = bgImg.getWidth();
                int height = bgImg.getHeight();
                playViewGroup = (ViewGroup) liveView;

                // The video view is sized and offset to match the background image and inserted at
                // child index 0, so it is drawn beneath the item's other children. A host that is
                // not a RelativeLayout gets no video view.
                if (playViewGroup instanceof RelativeLayout) {
                    layoutParams = new RelativeLayout.LayoutParams(width, height);
                    layoutParams.topMargin = top;
                    playViewGroup.addView(aliVideoView.getView(), 0, layoutParams);
                    Log.d("LiveListPlay", "playViewGroup 对象为：" + playViewGroup + "添加了View：" + aliVideoView.getView() + "position :" + firstVisibleItemPosition);
                }

                // The reused player is given the new URL and muted again before playing.
                aliVideoView.setVideoPath(liveUrl);
                aliVideoView.setMuted(true);
                aliVideoView.setVolume(0f);
                scrollStopTime = onPrepared;
                aliVideoView.play();

                //到时间切换底部控制器
                pojo.offerVisibilityCountDown(offerShowTime);

                //延时暂停视频
                final int position = firstVisibleItemPosition;
                // The position is recorded before the delayed task is posted, so that task and the
                // check at the top of this method can recognise this preview.
                currentPosition = position;
                Handler_.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Pauses only if no other preview has started since. With the default 15
                        // seconds the task runs after 15000 ms and does nothing if a different
                        // item has started a preview in the meantime.
                        if (currentPosition == position) {
                            if (aliVideoView != null) {
                                aliVideoView.pause();
                            }
                        }
                    }
                }, playTimeSeconds * 1000L);
            }

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the fragment is hidden, the preview is torn down and the cover restored;
        // currentPosition is not reset here.
        if (!isVisibleToUser) {
            // fragment 不可见时要做的事情
            if (aliVideoView != null && coverImg != null && playViewGroup != null) {
                aliVideoView.destroy();
                playViewGroup.removeView(aliVideoView.getView());
                coverImg.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public View executeBinding(int layoutId) {
        // Binds the layout to the view model from getDomainModel, which creates homeModel on its
        // first call.
        BindService bindService = (BindService) ServiceManager.get(BindService.class);
        rootView = bindService.bind(this, layoutId, getDomainModel().getViewModel());

        // Without default data the first page is requested. With default data the model is filled
        // and ON_DATA_LOAD is posted, so the CommonAssembleEvent handler sets the refresh state as
        // if a page had loaded.
        if (feedList == null) {
            loadData(true);
        } else {
            homeModel.initWithDefaultData(feedList, favoriteFeeds, slice, liveCount, scm);
            // Only the two feed lists are cleared, so a later binding, such as after the view is
            // recreated, requests from the network instead of filling the model again.
            feedList = null;
            favoriteFeeds = null;
            homeModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
        }

        return rootView;
    }

    /**
     * Read only when getDomainModel first creates the model, so it must be called before the view
     * is created.
     */
    public void setTabData(LiveTabItem tabItem) {
        this.tabItem = tabItem;
    }

    /**
     * Used by the next executeBinding; a null feedList means the first page is loaded from the
     * network.
     */
    public void setDefaultData(List<LiveListItem> feedList, List<LiveFollowListItem> favoriteFeeds, List<LiveListSliceSubData> slice) {
        this.feedList = feedList;
        this.favoriteFeeds = favoriteFeeds;
        this.slice = slice;
    }

    public void setLiveCount(String liveCount) {
        this.liveCount = liveCount;
    }

    public void setLiveScm(String scm) {
        this.scm = scm;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    @Override
    public IDomainModel getDomainModel() {
        if (homeModel == null) {
            // The list kind comes from the host activity's "type" extra, the same extra the more
            // buttons below put into their intents.
            String type = getActivity().getIntent().getStringExtra("type");
            MtopApi api;
            if(LiveListPreActivity.PRE.equals(type)) {
                api = LiveApiConst.apiDefine(LiveApiConst.LIVE_LIST_PRE);
                resourceId = getActivity().getIntent().getStringExtra("resourceId");
            } else if(LiveListPreActivity.FOLLOW.equals(type)) {
                api = LiveApiConst.apiDefine(LiveApiConst.LIVE_LIST_FOLLOW);
            } else if(LiveListPreActivity.REPLAY.equals(type)) {
                api = LiveApiConst.apiDefine(LiveApiConst.LIVE_LIST_REPLAY);
            } else {
                // Any other type, including none, uses the main list api at version 2.0.
                api = LiveApiConst.apiDefine(LiveApiConst.LIVE_LIST);
                api.VERSION = "2.0";
            }
            api.responseClass = LiveListResponse.class;
            // pageNum is stored as a Long because formatLoadMoreMtopApi casts it back to Long and
            // the load handler parses it.
            api.put("pageNum", 1L);
            // The PRE list requests 20 items per page, and the others request 10.
            if(LiveListPreActivity.PRE.equals(type)) {
                api.put("pageSize", 20);
            } else {
                api.put("pageSize", 10);
            }

            api.put("resourceId", resourceId);

            // The query of the launching nav_url is forwarded as a whole in "params"; a nav_url
            // ending in "?a=1&b=2" sends "a=1&b=2", and a URL without a query adds nothing.
            String navUrl = getActivity().getIntent().getStringExtra("nav_url");
            if(!TextUtils.isEmpty(navUrl)) {
                Uri nav = Uri.parse(navUrl);
                String query = nav.getQuery();
                if(!TextUtils.isEmpty(query)) {
                    api.put("params", query);
                }
            }

            homeModel = new LiveListModel(api, getActivity());
            homeModel.setTabData(tabItem);
        }

        return homeModel;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(OpenURLActionEvent event) {
        String url = event.getEvent();
        // A "$"-prefixed value is a key into the clicked item's view model, or into the page's
        // view model when there is no item; when that field holds a String, the String becomes the
        // URL.
        if (url.startsWith("$")) {
            ViewModel viewModel;
            if (event.getItemData() != null) {
                viewModel = (ViewModel) event.getItemData();
            } else {
                viewModel = (ViewModel) homeModel.getViewModel();
            }
            IObserableField dataField = viewModel.getValue(url);
            if(dataField != null && dataField.get() instanceof String) {
                url = dataField.get().toString();
            }
        }
        // An empty URL is ignored.
        if(!TextUtils.isEmpty(url)) {
            Nav.from(null).to(Uri.parse(url));
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event) {
        // Slice cards open a slice page built from the streamer login, short video and offer ids
        // and log those ids; any other row is handled as a live item.
        if(event.getItemView().getId() == R.id.live_slice_sub_layout) {
            LiveListSliceSubData data = (LiveListSliceSubData) event.getListAdapter().getItemData();
            Uri navUri = Uri.parse("http://slice.m.shop.example/slice.htm?streamerLoginId=" + data.loginId + "&shortVideoId=" + data.shortVideoId + "&offerId=" + data.offerId);
            Navn.from().to(navUri);

            HashMap<String, String> params = new HashMap<>();
            params.put("shortVideoId", data.shortVideoId);
            params.put("offerId", data.offerId);
            params.put("resourceId", resourceId);
            UTLog.pageButtonClickExt("Live_LiveListClick", params);

        } else {
            LiveListItem data = (LiveListItem) event.getListAdapter().getItemData();
            // Items that report themselves as not clickable neither navigate nor log.
            if (!data.isClickItem()) {
                return;
            }
            Nav.from(null).to(data.navUrl());
            HashMap<String, String> params = new HashMap<>();
            params.put("anchorId", data.userId);
            params.put("resourceId", resourceId);
            UTLog.pageButtonClickExt("Live_LiveListClick", params);

        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        // The reminder button runs the notification status check first when the item is not yet
        // subscribed, then calls remind and logs the anchor.
        if (event.getSource().getId() == R.id.live_remind_me) {
            LiveListItem data = (LiveListItem) event.getItemData();
            if (!data.isSubscribed()) {
                OpenNotificationHelper.checkNotificationStatusNoLimitation(getActivity());
            }
            data.remind();
            HashMap<String, String> params = new HashMap<>();
            params.put("anchorId", data.userId);
            params.put("resourceId", resourceId);
            UTLog.pageButtonClickExt("Live_LiveListBookClick", params);
        } else if ((event.getSource().getId() == R.id.live_more)) {
            // The more buttons open full lists and pass resourceId and the type extra that
            // getDomainModel reads from its activity's intent.
            Intent intent = new Intent(getActivity(), LiveListPreActivity.class);
            intent.putExtra("resourceId", resourceId);
            intent.putExtra("type", LiveListPreActivity.PRE);
            startActivity(intent);
        } else if((event.getSource().getId() == R.id.live_more_replay)) {
            Intent intent = new Intent(getActivity(), LiveListReplayActivity.class);
            intent.putExtra("resourceId", resourceId);
            intent.putExtra("type", LiveListPreActivity.REPLAY);
            startActivity(intent);
        } else if(event.getSource().getId() == R.id.live_list_follw) {//全部
            Nav.from(getContext()).to(Uri.parse("https://air.shop.example/apps/mobile-group/live-alipay/my-concern.html?wh_weex=true"));

        } else if(event.getSource().getId() == R.id.live_list_follw_item1) {//第一个关注
            // Relies on the model list having filled follow1 and follow2.
            LiveFollowListItem follw1 = homeModel.list.follow1;
            Nav.from(null).to(follw1.navUrl());

        } else if(event.getSource().getId() == R.id.live_list_follw_item2) {//第二个关注
            LiveFollowListItem follw2 = homeModel.list.follow2;
            Nav.from(null).to(follw2.navUrl());

        } else if (event.getSource().getId() == R.id.live_head || event.getSource().getId() == R.id.live_shop_name) {//主播
            // Tapping the avatar or the shop name opens the streamer's page, keyed by the item's
            // loginId.
            LiveListItem data = (LiveListItem) event.getItemData();
            String url = "https://cui.m.shop.example/weex/page/7150.html?__positionId__=live&__pageId__=7150&__weex__=true&loginId=" + data.loginId;
            Nav.from(getContext()).to(Uri.parse(url));
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        switch (event.getAction()) {
            // Refresh resets paging to page 1 and clears isLastPage before reloading, so load-more
            // can run again afterwards.
            case REFRESH:
                homeModel.getApi().put("pageNum", 1L);
                homeModel.isLastPage = false;
                loadData(false);
                break;
            case LOAD_MORE:
                loadMore();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        if (event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD || event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD_MORE) {
            // After each load, an empty model shows the no-data state, a last page stops
            // load-more, and in every other case the refresh control is reset.
            if(homeModel.isNoData()) {
                homeModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            } else if (homeModel.isLastPage) {
                homeModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                long pageNum = Long.parseLong(homeModel.getApi().get("pageNum").toString());
                // The toast appears only when the last page comes after the first; a list that
                // ends on page 1 shows no toast, one that ends on page 3 does.
                if(pageNum != 1L) {
                    ToastUtil.showToast("亲，没有更多数据了");
                }
            } else {
                homeModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
            }
        } else if(event.getAction().equals(CommonAssembleEvent.Action.RETRY)) {
            // A retry requests the first page again through loadData(true).
            loadData(true);
        }
    }

    @Override
    public void formatLoadMoreMtopApi(MtopApi api) {
        // Moves to the next page before a load-more request, for example from 1 to 2; the cast
        // needs pageNum stored as a Long, as getDomainModel and the refresh handler store it. The
        // list's latest status is sent in parametersMap as well.
        api.put("pageNum", (Long)api.get("pageNum")+1L);

        Map<String, Object> params = new HashMap<>();
        params.put("lastStatus", homeModel.list.getLatestStatus());
        api.put("parametersMap", params);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DataErrorEvent event) {
        // Any data error switches the page to the no-data state.
        homeModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player is released and dropped, so the next preview builds a new one with a new
        // listener.
        if (aliVideoView != null) {
            aliVideoView.destroy();
            aliVideoView = null;
        }

        // Reports the plays and total play time for this view's lifetime, then resets both
        // counters.
        uploadTotalTime(playCount, playTime);
        playCount = 0;
        playTime = 0;
    }

    private void uploadPlayTimeDiff(long startTime, long finishTime) {

        // Reports, per device model, when the preview was requested and when its first frame came;
        // both are raw epoch milliseconds, not a difference.
        String modelType = Build.MODEL;

        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("modelType");

        MeasureSet measureSet = MeasureSet.create();

        measureSet.addMeasure(createMeasureWithRange("startTime"));
        measureSet.addMeasure(createMeasureWithRange("finishTime"));


        // The metric is registered on every call, before its commit.
        AppMonitor.register("Live", "videoPlayTimeDiff",measureSet, dimensionSet);

        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("modelType", modelType);

        MeasureValueSet measureValueSet = MeasureValueSet.create();
        measureValueSet.setValue("startTime", startTime);
        measureValueSet.setValue("finishTime", finishTime);

        AppMonitor.Stat.commit("Live", "videoPlayTimeDiff", dimensionValueSet, measureValueSet);
    }


    private void uploadTotalTime(int playCount, long time) {


        // No dimensions are set, so the totals are reported without device information.
        DimensionSet dimensionSet = DimensionSet.create();

        MeasureSet measureSet = MeasureSet.create();

        measureSet.addMeasure(createMeasureWithRange("playCount"));
        measureSet.addMeasure(createMeasureWithRange("time"));

        AppMonitor.register("Live", "listVideoPlayCount",measureSet, dimensionSet);

        DimensionValueSet dimensionValueSet = DimensionValueSet.create();

        MeasureValueSet measureValueSet = MeasureValueSet.create();
        measureValueSet.setValue("playCount", playCount);
        measureValueSet.setValue("time", time);

        AppMonitor.Stat.commit("Live", "listVideoPlayCount", dimensionValueSet, measureValueSet);

    }

    /**
     * Declares a measure that accepts values from 0 to Long.MAX_VALUE, with the upper bound
     * converted to double.
     */
    private Measure createMeasureWithRange(String name) {
        Measure measure = new Measure(name);
        measure.setRange(0D, (double) Long.MAX_VALUE);
        return measure;
    }

}
