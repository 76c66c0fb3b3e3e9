/*
 * Hosts a Cybertron-rendered live list page as a fragment. It renders from a URL through a
 * PageSDKInstance built with RecommendPageComponentFactory, and attaches scroll, click and layout
 * listeners to the RecyclerView once the view exists. Scroll state feeds three outputs: visible
 * and invisible events for the live-room component on the page EventBus, the today-recommend
 * back-to-top button and card events, and an external scroll callback. The item click listener
 * records positions and data that getLastClickParam and insertCard read later. Appear and
 * disappear callbacks, filtered through the parent-fragment visibility chain, drive pageAppear and
 * pageDisappear events and the button's visibility.
 */
package com.alibaba.wireless.live.business.list.cybert;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.behavior.widget.BaseRvItemClickListener;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.component.list.CTPagingListComponent;
import com.alibaba.wireless.cybertron.component.list.ListItemComponentData;
import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.cybertron.factory.IPageComponentFactory;
import com.alibaba.wireless.cybertron.render.PageRenderer;
import com.alibaba.wireless.live.business.list.LiveListActivity;
import com.alibaba.wireless.live.business.list.LiveListFrag;
import com.alibaba.wireless.live.business.list.RecommendListFragment;
import com.alibaba.wireless.live.business.list.cybert.component.filter.CyberItemDecorationStrategy;
import com.alibaba.wireless.live.business.list.tab.adapt.RecommendDataBindingManager;
import com.alibaba.wireless.live.business.list.tab.adapt.RecommendPageComponentFactory;
import com.alibaba.wireless.live.unifiedcontainer.dw.EvoDwHelper;
import com.alibaba.wireless.live.util.LiveOrangeConfig;
import com.alibaba.wireless.live.util.SPLiveHelper;
import com.alibaba.wireless.livecore.component.livebanner.event.LiveRoomComponentEvent;
import com.alibaba.wireless.livecore.component.livebanner.event.LiveRoomComponentStatusEvent;
import com.alibaba.wireless.livecore.dinamicx.assist.follow.BannerContainer;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.nav.util.NTool;
import com.alibaba.wireless.rehoboam.monitor.ComputeMonitor;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.ui.DinamicRenderContainer;
import com.alibaba.wireless.user.LoginEvent;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.taolive.sdk.utils.DensityUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fragment whose behaviour is switched by the isMro and isRecommend arguments read in onCreate,
 * and by the isTodayRecommend entry of mParamMap that isDayRecommend reads.
 */
public class LiveListContent extends CyberDataTrackFragment {

    /**
     * Scroll helper used when isRecommend is false; onViewCreated installs this one or
     * recyclerViewHelper, and onDestroy destroys both.
     */
    private final LiveRecyclerViewHelper helper = new LiveRecyclerViewHelper();

    /**
     * Scroll helper for the recommend variant; preloadDwVideo also asks it for the video ids of
     * the first visible cards.
     */
    protected final RecommendRecyclerViewHelper recyclerViewHelper = new RecommendRecyclerViewHelper();
    /**
     * Last CTPagingListComponent found among the renderer's components in onViewCreated;
     * insertCard does nothing while it is null.
     */
    private CTPagingListComponent pagingListComponent;
    protected boolean isFollow;
    protected boolean isRecommend;
    /**
     * Read from the isMro argument; selects the MRO item decoration instead of the default one.
     */
    private boolean isMro;

    /**
     * Created once and reused, so setRecyclerItemDecoration can remove and re-add the same
     * instance without stacking decorations.
     */
    private RecyclerView.ItemDecoration mItemDecoration;

    /**
     * Starts true, so no visible event is sent until the list has first stopped past the top two
     * positions; it flips only on transitions.
     */
    private boolean liveRoomComponentVisible = true;

    /**
     * True between pageAppear and pageDisAppear; lets a freshly bound live-room component be told
     * it is visible.
     */
    private boolean pageVisible = false;

    /**
     * Adapter position of the last tapped item, -1 until the first tap; insertCard offsets from
     * it.
     */
    private int clickPosition = -1;

    /**
     * Set in onRenderSuccess; refreshTodayRecommend does nothing until it is true.
     */
    private boolean isRenderSuccess = false;

    @Override
    public int getListFooterLayoutId() {
        return R.layout.live_list_footer_layout;
    }

    @Override
    public void pullToRefresh() {
        // Marks the next request as a refresh in the instance options before the base class
        // refreshes.
        mInstance.getOptions().put("requestType", "refresh");
        super.pullToRefresh();
    }

    @Override
    public void reload(String url) {
        // Carries the full URL under the URL key plus each query parameter as its own extra, so
        // initBundle gets a bundle shaped like a launch intent; with a null url only the null URL
        // extra is set.
        Intent intent = new Intent();
        intent.putExtra("URL", url);
        if(url != null) {
            Uri uri = Uri.parse(url);
            String query = uri.getQuery();
            NTool.parseUrlParam(query, intent);
        }
        initBundle(intent.getExtras());
        // The page context and the render call get the new url only after the bundle is rebuilt,
        // and mParamMap is passed as it stands after initBundle.
        mPageContext.getOption().put("URL", url);
        mPageContext.setRenderUrl(url);
        mInstance.renderByUrl(sceneName, url, mParamMap, null);
    }

    //当日推荐回到顶部悬浮按钮
    private TextView mFloatBtn;

    @Override
    public void onViewCreated(CTSDKInstance instance, View rootView) {
        // The base class creates mRecyclerView, so listeners are attached only after it returns.
        super.onViewCreated(instance, rootView);

        mRecyclerView.clearOnScrollListeners();
        if (mRecyclerView != null) {
            // One helper's listener goes into the single setOnScrollListener slot; the listener
            // added below runs alongside it.
            if (isRecommend) {
                mRecyclerView.setOnScrollListener(this.recyclerViewHelper.getScrollChangeListener());
            } else {
                mRecyclerView.setOnScrollListener(this.helper.getScrollChangeListener());
            }
            mRecyclerView.setBackgroundResource(R.color.transparent);
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Visibility is judged only when scrolling stops, and a staggered grid uses
                    // its first span's first visible position. Positions 0 and 1 count as the top:
                    // stopping at 1 keeps or restores visible, stopping at 5 sends invisible once,
                    // and repeated stops on the same side send nothing.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        int firstVisibleItem = 0;
                        if (layoutManager instanceof LinearLayoutManager) {
                            firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                            int[] lastPositions = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
                            firstVisibleItem = lastPositions[0];
                        }
                        if (firstVisibleItem <= 1) {
                            if (!liveRoomComponentVisible) {
                                liveRoomComponentVisible = true;
                                sendLiveRoomComponentEvent(LiveRoomComponentEvent.Type.visible);
                            }
                        } else {
                            if (liveRoomComponentVisible) {
                                liveRoomComponentVisible = false;
                                sendLiveRoomComponentEvent(LiveRoomComponentEvent.Type.invisible);
                            }
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // offsetY is a running sum of dy since the last refresh;
                    // dealCurrentDayRecommendScrollEvent keeps its own totalDy.
                    offsetY += dy;
                    dealCurrentDayRecommendScrollEvent(recyclerView, dx, dy);
                }
            });
            if (mRecyclerView != null) {
                // A tap records the position for insertCard, and keeps the data for
                // getLastClickParam when the component at that adapter index has a Roc component
                // and JSON data. An out-of-range position still updates clickPosition but leaves
                // lastClickData unchanged.
                mRecyclerView.addOnItemTouchListener(new BaseRvItemClickListener(getContext(), getRecyclerView(), new BaseRvItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        clickPosition = position;
                        if (adapter != null && adapter.getComponents() != null && adapter.getComponents().size() > clickPosition) {
                            RocUIComponent component = adapter.getComponents().get(clickPosition);
                            if (component != null && component.mRocComponent != null && component.getData() instanceof JSONObject) {
                                lastClickData = (JSONObject) component.getData();
                            }
                        }
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {
                    }
                }));

            }
            // Runs on every view creation; removing the decoration first keeps the shared instance
            // from being added twice.
            setRecyclerItemDecoration();
        }
        // Scans all rendered components; when several are paging lists the last one wins, and none
        // is picked when the fragment has no arguments.
        if (mInstance.getRenderer() instanceof PageRenderer) {
            List<RocUIComponent> allComponents = ((PageRenderer) mInstance.getRenderer()).getAllComponents();
            for (int num = 0; num < allComponents.size(); num++) {
                final RocUIComponent component = allComponents.get(num);
                if (getArguments() != null) {
                    if (component instanceof CTPagingListComponent) {
                        pagingListComponent = (CTPagingListComponent) component;
                    }
                }
            }

        }
    }


    /**
     * 列表累计滚动偏移
     */
    private int offsetY;

    private void setRecyclerItemDecoration() {
        CyberItemDecorationStrategy.Type type = CyberItemDecorationStrategy.Type.DEFAULT;
        if (isMro) {
            type = CyberItemDecorationStrategy.Type.MRO;
        }
        // The cached decoration fixes the type chosen on the first call; isMro is already read in
        // onCreate by then.
        if (mItemDecoration == null) {
            mItemDecoration = CyberItemDecorationStrategy.getItemDecoration(type);
        }
        mRecyclerView.removeItemDecoration(mItemDecoration);
        mRecyclerView.addItemDecoration(mItemDecoration);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (mRecyclerView != null) {
            // Color.WHITE & 0 is 0, a fully transparent color.
            mRecyclerView.setBackgroundColor(Color.WHITE & 0);
        }
        // Guarded so a recreated view does not register twice; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments bundle.
        isMro = getArguments().getBoolean("isMro", false);
        isRecommend = getArguments().getBoolean("isRecommend", false);
    }

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
    }

    @Override
    public void onRenderSuccess(CTSDKInstance instance, int width, int height) {
        super.onRenderSuccess(instance, width, height);
        // All render-success work needs mParamMap; isRenderSuccess is set before
        // refreshTodayRecommend because that method checks it.
        if (mParamMap != null) {
            isRenderSuccess = true;
            refreshTodayRecommend();
            // Day-recommend pages get a fixed page background color on the root view.
            if (isDayRecommend() && mRootView != null) {
                //推荐页背景
                mRootView.setBackgroundColor(Color.parseColor("#11161F"));
            }

            preloadDwVideo();
        }
    }

    /**
     * 数字化预热视频首屏
     */
    private void preloadDwVideo() {

        // Each guard returns early: recommend variant only, a list must exist, EvoDwHelper.isHitDw
        // and the enter-preload config must both be on, and only staggered grids are handled.
        if (!isRecommend) {
            return;
        }

        if (mRecyclerView == null) {
            return;
        }

        if (!EvoDwHelper.isHitDw()) {
            return;
        }

        if (!LiveOrangeConfig.isDWPageEnterPreload()) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();

        if (!(layoutManager instanceof StaggeredGridLayoutManager)) {
            return;
        }

        // One-shot listener: the first visible position is -1 while nothing is laid out, so it
        // waits for a layout with items, asks for the visible video ids once and then removes
        // itself.
        mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {

                int[] lastPositions = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);

                if (lastPositions[0] >= 0) {
                    recyclerViewHelper.getVideoCardVideoIds(mRecyclerView);
                    mRecyclerView.removeOnLayoutChangeListener(this);
                }
            }
        });
    }

    // 刷新当日推荐
    public void refreshTodayRecommend() {
        // Runs only when the theme constant equals skip_page and the first render has succeeded;
        // calls made before that do nothing.
        if ("skip_page".equals(RecommendDataBindingManager.THEME_SKIP_SCREND_PAGE) && isRenderSuccess) {
            // type falls back to content when mParamMap has no non-empty type.
            String type = "content";
            if (!TextUtils.isEmpty(mParamMap.get("type"))) {
                type = mParamMap.get("type");
            }
            // The page option map is cast to HashMap, so the page context must hold one; the
            // entries written here go into the next refresh request.
            Map<String, String> option = (HashMap<String, String>) mPageContext.getOption();
            option.put("type", type);
            String resourceId;
            if (!TextUtils.isEmpty(RecommendDataBindingManager.THEME_QUERY_RESOURCE_ID)) {
                resourceId = RecommendDataBindingManager.THEME_QUERY_RESOURCE_ID;
            } else {
                //无查询参数时取本地缓存
                resourceId = SPLiveHelper.getString(getContext(), RecommendDataBindingManager.THEME_LAST_RESOURCE_ID);
            }

            // A static field, so every BannerContainer sees the last id chosen here rather than
            // one per page.
            BannerContainer.resourceId = resourceId;
            option.put("resourceId", resourceId);
            //所有参数传递过去
            putDetailParams(option);
            // The refresh goes to the fragment held by the page context; if that reference is
            // cleared or holds another type, the options are updated but no request is made.
            WeakReference<Fragment> fragmentWeakRef = mPageContext.getFragmentWeakRef();
            if (fragmentWeakRef.get() instanceof LiveListContent) {
                LiveListContent contentFragment = (LiveListContent) fragmentWeakRef.get();
                contentFragment.refresh();
            }
        }
    }

    private void putDetailParams(Map<String, String> option) {
        // Room id and type follow the same order as the resource id: query constant first, cached
        // preference second. The map becomes JSON text under params; room id 12 and type 1 would
        // give something like {"seaRoomId":"12","seaRoomType":"1"}, with key order not fixed by
        // HashMap.
        Map<String,String> detailParam = new HashMap<>();
        String resourceRoomId;
        String resourceRoomType;
        if (!TextUtils.isEmpty(RecommendDataBindingManager.THEME_QUERY_ROOM_ID)) {
            resourceRoomId = RecommendDataBindingManager.THEME_QUERY_ROOM_ID;
        } else {
            //无查询参数时取本地缓存
            resourceRoomId = SPLiveHelper.getString(getContext(), RecommendDataBindingManager.THEME_LAST_ROOM_ID);
        }
        if (!TextUtils.isEmpty(RecommendDataBindingManager.THEME_QUERY_ROOM_TYPE)) {
            resourceRoomType = RecommendDataBindingManager.THEME_QUERY_ROOM_TYPE;
        } else {
            resourceRoomType = SPLiveHelper.getString(getContext(), RecommendDataBindingManager.THEME_LAST_ROOM_TYPE);
        }
        detailParam.put("seaRoomId",resourceRoomId);
        detailParam.put("seaRoomType",resourceRoomType);
        option.put("params",String.valueOf(JSONObject.toJSON(detailParam)));
    }

    /**
     * render接口返回后刷新成功后数据刷新成功后会回调此方法
     *
     * @param instance instance
     * @param width    width
     * @param height   height
     */
    @Override
    public void onRefreshSuccess(CTSDKInstance instance, int width, int height) {
        super.onRefreshSuccess(instance, width, height);
        // offsetY restarts at zero with each refreshed list; totalDy is not reset here.
        offsetY = 0;

        if (isDayRecommend()) {
            // getChildAt(1) is the second attached child view, not adapter position 1. If it hosts
            // the picture-banner template and has no height yet, the list goes to the top after
            // 1000 ms with totalDy cleared, and reScroll checks once more after another 1200 ms.
            if (mRecyclerView.getChildCount() >= 2) {
                View childAt = mRecyclerView.getChildAt(1);
                if (childAt instanceof DinamicRenderContainer) {
                    DinamicRenderContainer dinamicRenderContainer = (DinamicRenderContainer) childAt;
                    int childCount = dinamicRenderContainer.getChildCount();
                    if (childCount < 0) {
                        return;
                    }
                    View finalSubView = dinamicRenderContainer.getChildAt(0);
                    if (finalSubView instanceof DXRootView) {
                        DXTemplateItem dxTemplateItem = ((DXRootView) finalSubView).getDxTemplateItem();
                        if (dxTemplateItem != null) {
                            if (dxTemplateItem.name.contains("tab2_video_guess_live_picture_banner")) {
                                final int height1 = finalSubView.getHeight();
                                //样式没有渲染成功时回到顶部
                                if (height1 <= 0) {
                                    mRecyclerView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Cleared because scrollToPosition does not report the
                                            // jumped distance as dy, so the running sum would
                                            // otherwise stay at its old value.
                                            totalDy = 0;
                                            mRecyclerView.scrollToPosition(0);
                                            reScroll(finalSubView);
                                        }
                                    }, 1000);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Second, later check: it scrolls to the top again only if the banner view still has no
     * height, and the runnable holds the view until it runs.
     */
    private void reScroll(final View finalSubView) {
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (finalSubView.getHeight() <= 0) {
                    mRecyclerView.scrollToPosition(0);
                }
            }
        }, 1200);
    }


    public RecyclerView getRecycler() {
        return mRecyclerView;
    }

    @Override
    public void pageAppear() {
        super.pageAppear();
        // Cleared before the visibility checks, so scrolling can show the back-to-top button again
        // even when the events below are skipped.
        isDisappeared = false;
        // Events fire only when this fragment is user-visible, not hidden, every ancestor is
        // visible and an activity is attached.
        if (!this.getUserVisibleHint()) {
            return;
        }
        if (isHidden()) {
            return;
        }
        if (!isParentVisible()) {
            return;
        }
        if (getActivity() != null) {
            pageVisible = true;
            sendLiveRoomComponentEvent(LiveRoomComponentEvent.Type.pageAppear);
            try {
                // Done once per LiveListActivity: paramTransmisson is set after the tracked url is
                // rewritten, so later appearances skip it. A parameter missing from the entry url
                // leaves the url unchanged, since replaceQuery then returns it as is.
                if (getActivity() instanceof LiveListActivity && !((LiveListActivity) getActivity()).paramTransmisson) {
                    String urlFromIntent = ((LiveListActivity) getActivity()).urlFromIntent;
                    if (!TextUtils.isEmpty(urlFromIntent)) {
                        //用入口url的scm、pvid、extStr替换当前url中的值
                        Uri uri = Uri.parse(urlFromIntent);
                        String resetUrl = replaceQuery(url, "scm", uri.getQueryParameter("scm"));
                        resetUrl = replaceQuery(resetUrl, "pvid", uri.getQueryParameter("pvid"));
                        resetUrl = replaceQuery(resetUrl, "extStr", uri.getQueryParameter("extStr"));

                        DataTrack.getInstance().updatePageProperty(getActivity(), "url", resetUrl);
                        ((LiveListActivity) getActivity()).paramTransmisson = true;
                    }
                }
            } catch (Exception e) {
                // A failure in the url rewrite is printed and ignored; pageVisible and the
                // already-sent event stay as they are.
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns url untouched when url, key or newVal is empty. With an existing value, a?scm=1&x=2,
     * key scm and newVal 9 give a?scm=9&x=2. Otherwise Uri.Builder appends the pair, so a?x=2
     * gives a?x=2&scm=9; a key present with an empty value also takes this path and then appears
     * twice.
     */
    public static String replaceQuery(String url, String key, String newVal) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key) || TextUtils.isEmpty(newVal)) {
            return url;
        }

        // getQueryParameter decodes the value and returns null for an absent key;
        // Matcher.quoteReplacement keeps any $ or backslash in newVal literal in the replacement.
        String val = Uri.parse(url).getQueryParameter(key);

        if (!TextUtils.isEmpty(val)) {
            // The key is matched literally as a whole parameter name, and every match in the url is replaced.
            return url.replaceAll("(?<=[?&])" + Pattern.quote(key) + "=[^&]*", Matcher.quoteReplacement(key + "=" + newVal));
        } else {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            builder.appendQueryParameter(key, newVal);
            return builder.build().toString();
        }
    }


    @Override
    public void pageDisAppear(boolean unSelected) {
        super.pageDisAppear(unSelected);
        // Sent when the tab was unselected, or when the page was fully visible by the same tests
        // pageAppear uses, so a page that never appeared reports no disappearance.
        if (unSelected || (this.getUserVisibleHint() && !isHidden() && isParentVisible())) {
            if (getActivity() != null) {
                pageVisible = false;
                sendLiveRoomComponentEvent(LiveRoomComponentEvent.Type.pageDisappear);
            }
        }
        // Set on every path, so the scroll handler stops re-showing the floating button until
        // pageAppear runs.
        isDisappeared = true;
        if (isDayRecommend() && mRecyclerView != null) {
            setFloatBtnVisible(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both helpers are destroyed, whichever one was installed.
        helper.destroy();
        this.recyclerViewHelper.destroy();
        EventBus.getDefault().unregister(this);
        // The floating button lives on the activity decor view, outside this fragment's views, so
        // it has to be removed explicitly.
        if (isDayRecommend()) {
            if (mFloatBtn!=null){
                ((FrameLayout) getActivity().getWindow().getDecorView()).removeView(mFloatBtn);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(LiveRoomComponentStatusEvent event) {
        // A live-room component that binds data while the page is visible is sent the visible
        // event again, since it may have missed the earlier one.
        if (event.type == LiveRoomComponentStatusEvent.Type.onBindData) {
            if (pageVisible) {
                sendLiveRoomComponentEvent(LiveRoomComponentEvent.Type.visible);
            }
        }
    }

    /**
     * Delivered on a background thread; only a successful login triggers a refresh, and other
     * statuses are ignored.
     */
    @Subscribe(threadMode = ThreadMode.BackgroundThread)
    public void onEvent(LoginEvent event) {
        switch (event.getLoginStatus()) {
            case SUCCESS:
                pullToRefresh();
                break;
        }
    }


    /**
     * Posts to the page context's own EventBus, not the default bus this fragment subscribes on;
     * nothing is sent before the page context exists.
     */
    private void sendLiveRoomComponentEvent(LiveRoomComponentEvent.Type type) {
        if (mPageContext == null) {
            return;
        }
        EventBus eventBus = mPageContext.getEventBus();
        if (eventBus != null) {
            eventBus.post(new LiveRoomComponentEvent(type));
        }
    }

    private boolean isDisappeared;

    /**
     * 当日推荐点击数据
     **/
    private JSONObject lastClickData;

    @Override
    public synchronized Map<String, String> getLastClickParam() {
        Map<String, String> mapParam = new HashMap<>();
        if (lastClickData != null) {
            Set<String> keySet = lastClickData.keySet();
            for (String key : keySet) {
                if (lastClickData.get(key) != null) {
                    mapParam.put(key, lastClickData.get(key).toString());
                }
            }
        }
        return mapParam;
    }

    /**
     * True only when mParamMap has isTodayRecommend equal to true, ignoring case; a missing map or
     * entry gives false.
     */
    public boolean isDayRecommend() {
        if (mParamMap == null) {
            return false;
        }
        return Boolean.parseBoolean(mParamMap.get("isTodayRecommend"));
    }

    /**
     * Sum of dy for the day-recommend list, cleared only in onRefreshSuccess's delayed runnable;
     * it drives the button and the card events.
     */
    public int totalDy;
    /**
     * Scroll distance in pixels at which the back-to-top button is first created and later shown
     * again.
     */
    private int mShowFloatDistance = 2000;
    /**
     * Makes sure the button is created only once; after that only its visibility changes.
     */
    private boolean isSlideToTopAdded = false;
    /**
     * The two flags alternate, so each card event is posted once per threshold crossing.
     */
    private boolean hasSendRecBottomEvent = false;
    private boolean hasSendRecTopEvent = false;


    private void dealCurrentDayRecommendScrollEvent(RecyclerView recyclerView, int dx, int dy) {
        if (!isDayRecommend()) {
            return;
        }
        // The decor view is cast to FrameLayout and used as the button's parent.
        FrameLayout mRoot = (FrameLayout) getActivity().getWindow().getDecorView();
        totalDy += dy;
        // At 2000 px or more, the first pass creates the button and later passes show it again
        // unless the page has disappeared. Below that, it is hidden only when the list cannot
        // scroll further up, that is when it is at the top.
        if (totalDy >= mShowFloatDistance) {
            if (!isSlideToTopAdded) {
                isSlideToTopAdded = true;
                addOrRemoveSlideTopButton(mRoot);
            } else {
                if (!isDisappeared && mFloatBtn != null && mFloatBtn.getVisibility() != View.VISIBLE) {
                    mFloatBtn.setVisibility(View.VISIBLE);
                }
            }
        } else {
            //已滑到顶部时隐藏悬浮按钮
            if (mFloatBtn != null && !mRecyclerView.canScrollVertically(-1)) {
                mFloatBtn.setVisibility(View.GONE);
            }
        }

        //  滚动回调
        if (mScrollListener != null) {
            // isScrollUp is dy <= 0, so a zero dy counts as upward.
            mScrollListener.onScrollCallback(totalDy, dy > 0 ? false : true);
        }

        //  发送 recommend 卡片event
        sendRecommendCardEvent();
    }

    /**
     * 发送 recommend 卡片event
     */
    private void sendRecommendCardEvent() {
        // Hysteresis between 1200 and 800: scrolling down past 1200 posts unSelected once, and
        // selected can follow only after that, once totalDy drops below 800. For example, 0 to
        // 1300 posts unSelected, back to 900 posts nothing, and down to 700 posts selected.
        if (totalDy > 1200 && !hasSendRecBottomEvent) {
            // 往下滑动
            LiveEventCenter.getDefault().post(new InteractiveEvent<String>(5053, "unSelected"));
            hasSendRecBottomEvent = true;
            hasSendRecTopEvent = false;
        }

        if (totalDy < 800 && !hasSendRecTopEvent && hasSendRecBottomEvent) {
            // 往上滑动
            LiveEventCenter.getDefault().post(new InteractiveEvent<String>(5053, "selected"));
            hasSendRecTopEvent = true;
            hasSendRecBottomEvent = false;
        }
    }

    /**
     * 设置显示隐藏
     */
    private void setFloatBtnVisible(int visible) {
        // Null until the button is first created at the scroll threshold.
        if (mFloatBtn != null) {
            mFloatBtn.setVisibility(visible);
        }
    }

    /**
     * 添加回到顶部悬浮按钮
     */
    private void addOrRemoveSlideTopButton(FrameLayout mRoot) {
        // Creates and adds the button, a 40 dp square at the bottom right with 100 dp bottom and
        // 20 dp right margins; nothing here removes it. The drawable background set last replaces
        // the color set before it, and a tap smooth-scrolls the list to position 0.
        Context context = mRoot.getContext();
        mFloatBtn = new TextView(context);
        mFloatBtn.setTextSize(12);
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(DensityUtil.dip2px(context, 40),
                        DensityUtil.dip2px(context, 40));
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        params.bottomMargin = DensityUtil.dip2px(context, 100);
        params.rightMargin = DensityUtil.dip2px(context, 20);
        mFloatBtn.setLayoutParams(params);
        mFloatBtn.setBackgroundColor(ContextCompat.getColor(context, R.color.red));
        mFloatBtn.setBackgroundResource(R.drawable.tab2_scroll_top);
        mFloatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.smoothScrollToPosition(0);
            }
        });
        mRoot.addView(mFloatBtn);
    }

    @Override
    public void insertCard(JSONObject cardData, final int offsetPosition, final long taskId) {
        // Acts only while the fragment is visible and a paging list was found. The card is built
        // from cardData right away, then inserted through Handler_ at clickPosition +
        // offsetPosition before the monitor task is marked finished. A last tap at 4 with offset 2
        // inserts at 6, no tap yet (-1) with offset 2 inserts at 1, and a null component returns
        // without finishing the task.
        if(isVisibleToUser) {
            if (pagingListComponent != null) {
                final ListItemComponentData itemComponentData = new ListItemComponentData();
                itemComponentData.putAll(cardData);
                final RocUIComponent component = pagingListComponent.createCellComponent(itemComponentData);
                if (component == null) {
                    return;
                }
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        insertCard(component, clickPosition + offsetPosition);
                        ComputeMonitor.taskFinish(taskId, true);
                    }
                });
            }
        }
    }

    /**
     * Receives the running totalDy and the scroll direction from the day-recommend scroll handler.
     */
    public interface IRecyclerScrollListener {
        public void onScrollCallback(int dy, boolean isScrollUp);
    }

    /**
     * 列表当前滚动到的位置信息对外透出
     */
    public IRecyclerScrollListener mScrollListener;

    /**
     * Only the first listener is kept; later calls are ignored, and nothing here clears it.
     */
    public void setScrollListener(IRecyclerScrollListener scrollListener) {
        if (mScrollListener != null) {
            return;
        }
        mScrollListener = scrollListener;
    }

    @Override
    public void createCtInstance() {
        // Sets the component factory on the instance directly; createPageComponentFactory returns
        // a separate instance of the same factory.
        mInstance = new PageSDKInstance(mPageContext);
        mInstance.setRootFragment(this);
        mInstance.registerRenderListener(this);

        // 设置PageComponentFactory
        mInstance.setPageComponentFactory(new RecommendPageComponentFactory());

    }

    @Override
    public IPageComponentFactory createPageComponentFactory() {
        return new RecommendPageComponentFactory();
    }


    @Override
    public boolean isParentVisible() {
        // Walks up the parent chain recursively, and no parent means visible. Known list fragment
        // types must be visible themselves and report visible parents, though a LiveListContent
        // parent is checked by its user-visible hint only, not its hidden state. Any other parent
        // must be user-visible and not hidden.
        Fragment parentFragment = getParentFragment();
        if (parentFragment == null) {
            return true;
        }
        if (parentFragment instanceof LiveListContent) {
            if (!parentFragment.getUserVisibleHint() || !((LiveListContent) parentFragment).isParentVisible()) {
                return false;
            }
        } else if (parentFragment instanceof LiveListFrag) {
            if (!isParentFragmentVisible(parentFragment) || !((LiveListFrag) parentFragment).isParentVisible()) {
                return false;
            }
        } else if (parentFragment instanceof RecommendListFragment) {
            if (!isParentFragmentVisible(parentFragment) || !((RecommendListFragment) parentFragment).isParentVisible()) {
                return false;
            }
        } else if (!isParentFragmentVisible(parentFragment)) {
            return false;
        }
        return true;
    }

    private boolean isParentFragmentVisible(Fragment parentFragment) {
        return parentFragment.getUserVisibleHint() && !parentFragment.isHidden();
    }

}
