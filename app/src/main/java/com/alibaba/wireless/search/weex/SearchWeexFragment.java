/*
 * Hosts a Weex search results page inside a fragment, placing the render area below the title and
 * tab bars, linking its scrolling with an external HeaderLayout, and adding a floating component
 * after each successful render. Resume, pause, hide and user-visible-hint changes all lead into
 * pageAppear and pageDisAppear, which report page enter and leave through DataTrack, gated by
 * fragHiddenState and parent visibility. Weex events arrive over EventBus, registered in onCreate
 * and unregistered in onDestroy, and toggle outer scrolling or scroll back to the top.
 * onBindSearchAppBarLayout must supply the header before the first render succeeds, since
 * onRenderSuccess uses it without a null check.
 */
package com.alibaba.wireless.search.weex;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.dpl.component.multilayer.HeaderBehavior;
import com.alibaba.wireless.dpl.component.multilayer.HeaderLayout;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.search.aksearch.init.SearchConfig;
import com.alibaba.wireless.search.aksearch.init.UIFrameConfigAdapter;
import com.alibaba.wireless.search.aksearch.resultpage.component.floating.SearchResultFloatingComponent;
import com.alibaba.wireless.search.dynamic.event.BackToTopEvent;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.util.CamelCaseUtil;
import com.alibaba.wireless.weex2.container.LazyWeexV2Fragment;
import com.taobao.android.dinamic.property.ScreenTool;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.monitor.procedure.ViewToken;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Map;

public class SearchWeexFragment extends LazyWeexV2Fragment {
    /**
     * Each method first asks InstrumentAPI.support whether this hook takes its key, and if so
     * forwards its arguments to it and skips its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    private FrameLayout mFloatingContainer;
    private HeaderLayout mHeaderLayout;
    private WeexNestedScrollHelper mNestedScrollManager;
    /**
     * Pixel offset of the render container, equal to title bar height plus tab bar height,
     * recomputed on every fetchData.
     */
    public int topMargin;
    /**
     * Mirrors the last onHiddenChanged value, and while true both pageAppear and pageDisAppear
     * report nothing.
     */
    protected boolean fragHiddenState = false;
    private RocUIComponent mSearchResultFloatComponent;

    public static SearchWeexFragment newInstance(String wlmUrl, String bundleUrl, JSONObject initData, Map<String, String> options) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (SearchWeexFragment) $surgeonFlag.surgeon$dispatch("1", new Object[]{wlmUrl, bundleUrl, initData, options});
        }
        // The timestamp is taken before the arguments are built, so the time handed to
        // onFragmentConstruct includes bundle and JSON work.
        long startTs = System.currentTimeMillis();
        Bundle args = new Bundle();
        args.putString("wlmUrl", wlmUrl);
        args.putString("bundleUrl", bundleUrl);
        // A null initData or options leaves its key out of the arguments entirely, and options
        // travel as a JSON string, not as a map.
        if (initData != null) {
            args.putSerializable("initData", initData);
        }
        if (options != null) {
            args.putString("options", JSON.toJSONString(options));
        }
        SearchWeexFragment fragment = new SearchWeexFragment();
        fragment.setArguments(args);
        fragment.onFragmentConstruct(wlmUrl, bundleUrl, startTs);
        return fragment;
    }

    private void attachFloatingView(ViewGroup vpContainer) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, vpContainer});
            return;
        }
        // The floating component comes from the shared registry by key, so a missing registration
        // leaves the container untouched.
        mSearchResultFloatComponent = ComponentRegister.get("search_result_floating");
        if (vpContainer != null && mSearchResultFloatComponent != null) {
            // Clearing first means repeated successful renders replace the floating view instead
            // of stacking copies of it.
            vpContainer.removeAllViews();
            View targetView = mSearchResultFloatComponent.getView();
            if (targetView != null) {
                targetView.setTag(ViewToken.APM_VIEW_TOKEN, "ignore_view");
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            vpContainer.addView(targetView, params);
        }
        // The back-to-top button is shown whenever the component has this type, even when there is
        // no container to attach it to.
        if (mSearchResultFloatComponent instanceof SearchResultFloatingComponent) {
            ((SearchResultFloatingComponent) mSearchResultFloatComponent).showFloatBackTopButton();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, this lets both onEvent handlers receive events
        // from creation until destruction.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        super.onResume();
        pageAppear();
    }

    public void onHiddenChanged(boolean hidden) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, Boolean.valueOf(hidden)});
            return;
        }
        super.onHiddenChanged(hidden);
        // Set after pageDisAppear and before pageAppear, because both read fragHiddenState.
        if (hidden) {
            pageDisAppear(true);
            // A second hide reports no further leave, because pageDisAppear now sees
            // fragHiddenState already true.
            fragHiddenState = hidden;
        } else {
            fragHiddenState = hidden;
            pageAppear();
        }


    }

    /**
     * 供外部绑定 Collapsing
     */
    public void onBindSearchAppBarLayout(HeaderLayout headerLayout) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, headerLayout});
            return;
        }
        this.mHeaderLayout = headerLayout;
    }


    @Override
    public int getLayoutId() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        return R.layout.weex_search_fragment_layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (View) $surgeonFlag.surgeon$dispatch("8", new Object[]{this, inflater, container, savedInstanceState});
        }
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The floating container is looked up only after the parent has inflated getLayoutId's
        // layout, which holds this id.
        mFloatingContainer = (FrameLayout) view.findViewById(R.id.weex_layout_floating);
        return view;
    }

    @Override
    public void fetchData() {

        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        // renderContainer comes from the parent class, so this relies on the view already being
        // created before data is fetched.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) renderContainer.getLayoutParams();
        UIFrameConfigAdapter config = SearchConfig.getInstance().getUIFrameConfig();
        // For example, a title bar of 88 and a tab bar of 44 give a topMargin of 132, while the
        // height stays the full screen height.
        topMargin = config.getTitleBarHeight() + config.getTabBarHeight();
        layoutParams.topMargin = topMargin;
        layoutParams.height = ScreenTool.getScreenHeight(getContext());
        renderContainer.setLayoutParams(layoutParams);
        // Layout params are applied before the parent starts fetching, so the page renders into an
        // already positioned container.
        super.fetchData();
    }

    @Override
    public void onRenderSuccess(MUSInstance instance) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, instance});
            return;
        }
        super.onRenderSuccess(instance);
        updateViewPort();
        // The scroll helper is created and registered only on the first successful render, and
        // later renders just refresh the viewport and floating view.
        if (mNestedScrollManager == null) {
            mHeaderLayout.setConfig(new HeaderBehavior.Config(true, false));
            mNestedScrollManager = new WeexNestedScrollHelper(mHeaderLayout, this);
            // The header is given the helper as partner before register is called on it.
            mHeaderLayout.setPartner(mNestedScrollManager);
            mNestedScrollManager.register();
        }
        attachFloatingView(mFloatingContainer);
    }

    @Override
    public void onPause() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        super.onPause();
        pageDisAppear(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, Boolean.valueOf(isVisibleToUser)});
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        // Tracking happens first, and the header scroll link is then attached or detached to match
        // the new visibility.
        if (isVisibleToUser) {
            pageAppear();
        } else {
            pageDisAppear(true);
        }
        if (isVisibleToUser) {
            if (mHeaderLayout != null) {
                mHeaderLayout.setConfig(new HeaderBehavior.Config(true, false));
                if (mNestedScrollManager != null) {
                    // Becoming visible again re-registers the existing helper, undoing the dispose
                    // done when the page was last hidden.
                    mNestedScrollManager.register();
                }
            }
        } else {
            if (mHeaderLayout != null) {
                // While the page is not visible the header gets a config with false as its first
                // value, and the helper is disposed.
                mHeaderLayout.setConfig(new HeaderBehavior.Config(false, false));
                if (mNestedScrollManager != null) {
                    mNestedScrollManager.dispose();
                }
            }
        }
    }

    public FrameLayout getRenderContainer() {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            return (FrameLayout) $surgeonFlag.surgeon$dispatch("13", new Object[]{this});
        }
        return renderContainer;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(WeexEvent event) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this, event});
            return;
        }
        // Only the "setScrollable" action is handled, and only while params are present and the
        // fragment is visible to the user, so pages in the background ignore it.
        if (event.getAction().equals("setScrollable")) {
            if (event.getParams() != null && isVisibleToUser) {
                // fastjson's getBooleanValue yields false when "value" is missing, which turns
                // outer scrolling off.
                boolean flag = event.getParams().getBooleanValue("value");
                Log.d("setScrollable", "setScrollable:" + flag);
                if (mNestedScrollManager != null) {
                    mNestedScrollManager.setEnableOuterScroll(flag);
                }
                if (mHeaderLayout != null) {
                    // The same flag goes into the header config's second value, so header and
                    // helper agree on outer scrolling.
                    mHeaderLayout.setConfig(new HeaderBehavior.Config(true, flag));
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(BackToTopEvent event) {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            $surgeonFlag.surgeon$dispatch("15", new Object[]{this, event});
            return;
        }
        // Builds {"detail":{"action":"scrollTop"}} and sends it as a "weexMessage" so the Weex
        // page scrolls to its top, then flings the header as well.
        JSONObject params = new JSONObject();
        JSONObject detail = new JSONObject();
        String action = "scrollTop";
        detail.put("action", action);
        params.put("detail", detail);
        dispatchEvent(1, "weexMessage", params);
        mHeaderLayout.fling(0, 1000, 1000.0F);
    }

    @Override
    public void onDestroy() {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{this});
            return;
        }
        super.onDestroy();
        // The helper exists only if a render succeeded, hence the null check before disposing it.
        if (mNestedScrollManager != null) {
            mNestedScrollManager.dispose();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected boolean isParentVisible() {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("17", new Object[]{this})).booleanValue();
        }
        Fragment parentFragment = getParentFragment();
        // With no parent the fragment counts as visible, and a parent that is hidden or not
        // user-visible makes it invisible.
        if (parentFragment == null) {
            return true;
        }
        if (!parentFragment.getUserVisibleHint() || parentFragment.isHidden()) {
            return false;
        }
        return true;
    }

    public void pageAppear() {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            $surgeonFlag.surgeon$dispatch("18", new Object[]{this});
        } else if (getUserVisibleHint() && !isHidden() && isParentVisible() && getActivity() != null && !fragHiddenState) {
            // The activity's "URL" and "nav_url" extras are blanked before the page enter is
            // reported.
            getActivity().getIntent().putExtra("URL", "");
            getActivity().getIntent().putExtra("nav_url", "");
            DataTrack.getInstance().pageEnter(getActivity(), getPageName());
            DataTrack.getInstance().updatePageName(getActivity(), getPageName());
            // Page URL and the "url" property are updated only when wlmUrl is non-empty, otherwise
            // only name and enter are reported.
            if (!TextUtils.isEmpty(wlmUrl)) {
                DataTrack.getInstance().updatePageUrl(getActivity(), wlmUrl);
                DataTrack.getInstance().updatePageProperty(getActivity(), "url", wlmUrl);
            }
        }
    }

    public void pageDisAppear(boolean check) {
        if (InstrumentAPI.support($surgeonFlag, "19")) {
            $surgeonFlag.surgeon$dispatch("19", new Object[]{this, Boolean.valueOf(check)});
        } else if ((check || (getUserVisibleHint() && !isHidden() && isParentVisible())) && getActivity() != null && !fragHiddenState) {
            DataTrack.getInstance().pageLeave(getActivity());
        }
    }

    public String getPageName() {
        if (InstrumentAPI.support($surgeonFlag, "20")) {
            return (String) $surgeonFlag.surgeon$dispatch("20", new Object[]{this});
        }
        // An empty or null wlmUrl gives the fixed name "SearchWeex2Fragment", otherwise the name
        // is derived from the URL by CamelCaseUtil.
        return !TextUtils.isEmpty(wlmUrl) ? CamelCaseUtil.urlToCamelCase(wlmUrl) : "SearchWeex2Fragment";
    }

}
