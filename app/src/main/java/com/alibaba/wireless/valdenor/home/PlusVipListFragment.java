/*
 * Hosts a list page rendered by the page SDK and hands its layout settings to the enclosing
 * PlusVipHomeFragment. After a render succeeds, the layout's extra info fills the search URL,
 * background images, hover color and the shared share bean, and the parent gets the unpinned
 * header config. When the view is created, the page's bottom view moves into the parent's bottom
 * container, and 500 ms later a scroll listener is attached. That listener switches the parent
 * between pinned and unpinned header configs as the tab component reaches the top. Events come
 * from PlusEventCenter and EventBus and can refresh, clear the bottom float, scroll up or update
 * guide components. The static paddingTop is shared by every instance: onCreate writes it, and
 * onCreateView and the scroll listener read it.
 */
package com.alibaba.wireless.valdenor.home;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.component.list.NestedRecyclerView;
import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.cybertron.render.IRenderer;
import com.alibaba.wireless.cybertron.render.ListPageRenderer;
import com.alibaba.wireless.valdenor.common.IMemberRootContainer;
import com.alibaba.wireless.valdenor.common.PlusEventCenter;
import com.alibaba.wireless.valdenor.data.PlusShareBean;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.Handler_;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

import com.alibaba.wireless.home.event.ScrollTopEvent;
import app.model3.ValueHolder;
import valdenor.registry.IntHolder;
import valdenor.registry.StringHolder;

public class PlusVipListFragment extends CyberDataTrackFragment implements PlusEventCenter.IEventObserver, IMemberRootContainer {
    /**
     * Only a ValueHolder whose value equals this exact string triggers the refresh-or-scroll logic
     * in onEvent(ValueHolder).
     */
    private static String BAR_DOUBLE_CLICK_NAME = "BAR_PLUS_VIP";
    /**
     * Static, so the last onCreate to run sets it for all instances. A value of 0 also lets the
     * scroll listener toggle the tab layout's views.
     */
    public static int paddingTop;

    private String searchUrl;
    private String topBgImgUrl;
    private String navBgImgUrl;
    private String hoverBgColor;
    /**
     * Set to 0 whenever the tab is pinned and incremented on each unpinned scroll callback. The
     * unpinned header is therefore restored only on the first unpinned callback, including the
     * very first one.
     */
    private int cellingCount;

    static {
        // Default top padding in pixels: 44 dp converted by dp2px plus the status bar height. It
        // is used until an onCreate with tabHeight arguments overwrites it.
        paddingTop = DensityUtil2.dp2px(44.0f) + DensityUtil2.getStatusBarHeight();
    }

    /**
     * Frees a view from its current parent so it can be added elsewhere, because addView throws if
     * the child already has a parent. A null view or a view without a parent is left alone.
     */
    private void detachViewParent(View container){
        if (container == null){
            return;
        }
        ViewGroup parentContainer = (ViewGroup) container.getParent();
        if (parentContainer == null) return;
        parentContainer.removeView(container);
    }

    /**
     * Returns true only when a LinearLayoutManager reports adapter position 0 as the first
     * completely visible item. With no recycler, another layout manager or no fully visible item
     * (position -1), it returns false.
     */
    private boolean isPageAtTop(){
        if (mRecyclerView == null) {
            return false;
        }
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            return firstVisibleItemPosition == 0;
        }

        return false;
    }

    /**
     * Copies the given arguments into a new Bundle, so null args yield an empty Bundle and
     * onCreate's getArguments is never null for fragments built here.
     */
    public static PlusVipListFragment newInstance(Bundle args) {
        Bundle bundle = new Bundle();
        if (args != null) {
            bundle.putAll(args);
        }
        PlusVipListFragment fragment = new PlusVipListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void createCtInstance() {
        // Builds the page instance on a HomeLayoutCacheDataSource and registers this fragment as
        // its render listener.
        mInstance = new PageSDKInstance(mPageContext, new HomeLayoutCacheDataSource());
        mInstance.setRootFragment(this);
        mInstance.registerRenderListener(this);
    }

    /**
     * Returns null when the parent is missing or of another type. Every caller then skips its
     * parent update.
     */
    public PlusVipHomeFragment getContainerFragment() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof PlusVipHomeFragment) {
            return (PlusVipHomeFragment) parentFragment;
        }
        return null;
    }

    public NestedRecyclerView getRecycler() {
        return mRecyclerView;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        final Bundle arguments = getArguments();
        String url = arguments.getString("URL");
        Uri uri = null;
        if (!TextUtils.isEmpty(url)) {
            uri = Uri.parse(url);
        }
        mPageContext.getOption().put("cyber_useCacheBeforeNet", "true");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mParamMap.put("LAYOUT_PROTOCOL_USE_CACHE_AFTER_FAIL", "true");
        PlusEventCenter.getInstance().registerObserver(this);
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        // A missing Bundle or a negative tabHeight keeps the current paddingTop. A missing key
        // reads as 0 and falls into the else branch below.
        if (bundle == null || bundle.getInt("tabHeight") < 0) {
            return;
        }
        if (bundle.getInt("tabHeight") > 0) {
            // Example: tabHeight 44 gives dp2px(44) plus the status bar height, the same as the
            // static default.
            paddingTop = DensityUtil2.dp2px(bundle.getInt("tabHeight"));
            paddingTop = paddingTop + DensityUtil2.getStatusBarHeight();
        } else {
            // With zero padding the content starts at the very top, and the scroll listener also
            // hides or shows the tab layout's views.
            paddingTop = 0;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Bundle arguments = getArguments();
        if (null != view) {
            // Pushes the content below the parent's header by paddingTop and keeps the background
            // transparent so the parent's background shows through.
            view.setPadding(0, paddingTop, 0, 0);
            view.setBackgroundColor(Color.TRANSPARENT);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes both registrations made in onCreate, so no further events reach this fragment
        // after it is destroyed.
        mInstance = null;
        PlusEventCenter.getInstance().unregisterObserver(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onEvent(IntHolder event) {
        // The checks are independent ifs: 100 and 102 both refresh the page, and 101 empties the
        // parent's bottom container.
        if (100 == event.getValue()) {
            refreshPage();
        }
        if (101 == event.getValue()) {
            removeBottomFloat();
        }
        if (102 == event.getValue()) {
            refreshPage();
        }
    }


    @Override
    public void onRenderSuccess(CTSDKInstance page, int width, int height) {
        super.onRenderSuccess(page, width, height);
        // Extra info is used only when it is a JSONObject. A missing key gives null, and a
        // non-String value throws ClassCastException, which the catch below logs; fields assigned
        // before the failing key keep their new values.
        Object obj=page.getLayoutProtocolDo().getExtraInfo();
        try {
            if (obj instanceof JSONObject){
                JSONObject jsonObject= (JSONObject) obj;
                searchUrl = (String)jsonObject.get("searchUrl");
                topBgImgUrl = (String)jsonObject.get("topBgImgUrl");
                navBgImgUrl = (String)jsonObject.get("navBgImgUrl");
                hoverBgColor= (String)jsonObject.get("hoverBgColor");
                // The share bean fields are written even when no parent fragment is found below.
                PlusShareBean shareBean = PlusShareBean.getBean();
                shareBean.shareUrl = (String)jsonObject.get("android_shareUrl");
                shareBean.shareTitle= (String)jsonObject.get("shareTitle");
                shareBean.shareContent = (String)jsonObject.get("shareContent");
                shareBean.shareBackground = (String)jsonObject.get("shareBackground");
                PlusVipHomeFragment fragment = getContainerFragment();
                if (fragment == null) {
                    return;
                }
                // The default hover color is applied only when a parent exists, because the
                // null-parent return comes first.
                if (TextUtils.isEmpty(hoverBgColor)) {
                    hoverBgColor = "#F7F5F0";
                }
                fragment.setShareContent(shareBean);
                // false together with the top background image is the unpinned config. The scroll
                // listener sends the nav image with true when the tab pins.
                fragment.setDxConfigureInfo(topBgImgUrl,searchUrl,hoverBgColor,false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(CTSDKInstance sdkInstance, View view) {
        super.onViewCreated(sdkInstance, view);
        if(mRecyclerView != null) {
            mRecyclerView.setBackgroundColor(Color.parseColor("#00000000"));
            // The scroll listener is attached 500 ms after view creation, so scrolling before then
            // changes nothing.
            Handler_.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tablayoutCeiling();
                }
            }, 500);
        }
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof PlusVipHomeFragment) {
            // Moves the page's bottom view into the parent's bottom container. It is detached
            // first because a view can have only one parent.
            View bottomContainer = view.findViewById(R.id.cybertron_bottom);
            detachViewParent(bottomContainer);
            ViewGroup bottomFloatContainer = ((PlusVipHomeFragment) parentFragment).getBottomContainer();
            if (bottomFloatContainer != null && bottomContainer != null)
                bottomFloatContainer.addView(bottomContainer);
        }
    }

    @Override
    public void pullToRefresh() {
        super.pullToRefresh();
        PlusVipHomeFragment plusVipHomeFragment = getContainerFragment();
        if (plusVipHomeFragment != null) {
            plusVipHomeFragment.toRefresh();
        }
    }

    @Override
    public void scrollToTop() {
        if (mRecyclerView == null) {
            return;
        }
        mRecyclerView.smoothScrollToPosition(0);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ValueHolder vh) {
        // On a bar double-click, refresh if the list already shows item 0 fully, otherwise post a
        // ScrollTopEvent.
        if (BAR_DOUBLE_CLICK_NAME.equals(vh.getValue())) {
            if (isPageAtTop()) {
                refreshPage();
            } else {
                EventBus.getDefault().post(new ScrollTopEvent());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(StringHolder strMsg) {
        if (strMsg != null) {
            String text = strMsg.text;
            if (TextUtils.isEmpty(text)) {
                return;
            }

            // Only JSON messages carrying a protocolSelected key are handled. Empty text and other
            // messages are ignored.
            JSONObject jsonObject = JSON.parseObject(text);
            if (jsonObject == null || !jsonObject.containsKey("protocolSelected")) {
                return;
            }
            Object message = jsonObject.get("protocolSelected");
            // String.valueOf turns the value into text, for example Boolean true into "true" and a
            // null value into "null".
            updateVipGuide(String.valueOf(message));
        }
    }

    private void refreshPage() {
        refresh();
    }

    private void removeBottomFloat() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof PlusVipHomeFragment) {
            ViewGroup bottomFloatContainer = ((PlusVipHomeFragment) parentFragment).getBottomContainer();
            if (bottomFloatContainer != null) {
                bottomFloatContainer.removeAllViews();
            }
        }
    }

    private void tablayoutCeiling(){
        try {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    int[] recyclerViewLocation = new int[2];
                    // 获取 RecyclerView 在屏幕左上方的位置
                    recyclerView.getLocationOnScreen(recyclerViewLocation);
                    int recyclerViewTopY = recyclerViewLocation[1];
                    // -1 means no tab component is among the attached children. The value is then
                    // nonzero, so that scroll counts as unpinned.
                    int tabComponentY = -1;
                    int childCount = recyclerView.getChildCount();
                    View tabLayout = null;
                    for (int i = 0; i < childCount; i++) {
                        View child = recyclerView.getChildAt(i);
                        // The tab is found by its view tag. If several children match, the last
                        // one sets tabComponentY.
                        if("valdenor_tab_component".equals(child.getTag(R.id.valdenor_tab_component))){
                            // The tab layout is captured only when paddingTop is 0. Otherwise its
                            // views are not toggled, but the parent's header config still
                            // switches.
                            if (paddingTop == 0) {
                                tabLayout = child;
                            }
                            int[] tabComponentLocation = new int[2];
                            child.getLocationOnScreen(tabComponentLocation);
                            int absoluteTabComponentY = tabComponentLocation[1];
                            // Offset of the tab from the recycler's top edge, clamped at 0.
                            // Example: recycler top 100 and tab at 60 gives -40, clamped to 0,
                            // which counts as pinned.
                            tabComponentY = absoluteTabComponentY - recyclerViewTopY;
                            if(tabComponentY<0){
                                tabComponentY = 0;
                            }
                        }
                    }

                    PlusVipHomeFragment vipHomeFragment = getContainerFragment();
                    if (vipHomeFragment == null) {
                        return;
                    }

                    // Pinned: hide the tab strip and right container, drop the ViewPager's top
                    // margin to 0, and give the parent the nav background with true.
                    if(tabComponentY == 0){//吸顶
                        cellingCount = 0;
                        if (tabLayout != null) {
                            View tab = tabLayout.findViewById(R.id.tab_layout);
                            tab.setVisibility(View.INVISIBLE);
                            View anchorLayout = tabLayout.findViewById(R.id.right_fixed_item_container);
                            anchorLayout.setVisibility(View.INVISIBLE);
                            ViewPager viewPager = tabLayout.findViewById(R.id.tabs_viewpager);
                            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) viewPager.getLayoutParams();
                            marginLayoutParams.topMargin = DensityUtil2.dp2px(0.0f);
                            viewPager.setLayoutParams(marginLayoutParams);
                        }
                        vipHomeFragment.setDxConfigureInfo(navBgImgUrl,searchUrl,hoverBgColor,true);

                    }else {//非吸顶
                        // Example: a pinned callback resets the count to 0. The next callback with
                        // the tab at 200 restores the views, the 33 dp margin and the top
                        // background, and sets the count to 1; later unpinned callbacks skip that
                        // work.
                        if(cellingCount == 0){
                            vipHomeFragment.setDxConfigureInfo(topBgImgUrl,searchUrl,hoverBgColor,false);
                            if (tabLayout != null) {
                                View tab = tabLayout.findViewById(R.id.tab_layout);
                                tab.setVisibility(View.VISIBLE);
                                View anchorLayout = tabLayout.findViewById(R.id.right_fixed_item_container);
                                anchorLayout.setVisibility(View.VISIBLE);
                                ViewPager viewPager = tabLayout.findViewById(R.id.tabs_viewpager);
                                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) viewPager.getLayoutParams();
                                marginLayoutParams.topMargin = DensityUtil2.dp2px(33.0f);
                                viewPager.setLayoutParams(marginLayoutParams);
                            }
                        }
                        cellingCount++;
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * True only for these three component types. A null type matches none of them.
     */
    private boolean isVipGuideDx(String type) {
        String tab2_member_open_vip_guide_one = "tab2_member_open_vip_guide_one";
        String tab2_member_open_vip_guide_two = "tab2_member_open_vip_guide_two";
        String tab2_member_open_vip_guide_three = "tab2_member_open_vip_guide_three";
        return tab2_member_open_vip_guide_one.equals(type) || tab2_member_open_vip_guide_two.equals(type) || tab2_member_open_vip_guide_three.equals(type);
    }

    /**
     * Rebinds each guide component with agreeProtocol merged into its data. A guide component with
     * null data ends the loop, so guide components after it keep their old data.
     */
    private void updateVipGuide(String agreeProtocol) {
        IRenderer renderer = getCTSDKInstance().getRenderer();
        if (!(renderer instanceof ListPageRenderer)) {
            return;
        }
        ListPageRenderer mListPageRenderer = (ListPageRenderer) renderer;
        List<RocComponent> componentList = mListPageRenderer.getAllRocComponents();
        if (componentList == null || componentList.size() == 0) {
            return;
        }
        for (int i = 0; i < componentList.size(); i++) {
            RocComponent rocComponent = componentList.get(i);
            String componentType = rocComponent.getComponentDO().getComponentType();
            if (isVipGuideDx(componentType)) {
                if (rocComponent.getData() == null) {
                    return;
                }
                // The data is re-parsed from its string form into a new JSONObject, the key is
                // set, and the result is bound as a JSON string.
                JSONObject jsonObject = JSON.parseObject(rocComponent.getData().toString());
                jsonObject.put("agreeProtocol", agreeProtocol);
                rocComponent.bindData(jsonObject.toJSONString());
            }
        }
    }
}
