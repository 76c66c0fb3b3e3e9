/*
 * Hosts a tabbed page that a TabsSDKInstance renders from a URL and scene name, and selects the
 * tab named by the URL's tabType parameter. onAttach reads the arguments into url, pageId,
 * sceneName and a parameter map, builds a PageContext wired to this fragment's EventBus, and
 * creates the instance; onCreateView inflates the layout and starts rendering. The render
 * callbacks insert the rendered view, find its DPLTabLayout and, once tab data arrives, select the
 * anchored tab. onResume repeats that selection for a URL extra left on the activity's intent and
 * then clears it. The same bus goes to the loading layout's feature and receives a NO_DATA event
 * on render errors.
 */
package com.alibaba.wireless.cybertron.bundle;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.component.tab.TabListComponent;
import com.alibaba.wireless.cybertron.container.TabsSDKInstance;
import com.alibaba.wireless.cybertron.factory.IPageComponentFactory;
import com.alibaba.wireless.cybertron.model.CTTabDO;
import com.alibaba.wireless.cybertron.model.CTTabListDO;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.cybertron.render.TabListRender;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.ut.DataTrack;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.features.CommonAssembleFeature;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;
import com.taobao.uikit.feature.view.TCommonAssembleLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import urlparams.UrlParamParser;
import com.alibaba.wireless.cybertron.factory.PageComponentFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CybertronTabFragment extends Fragment implements ICTRenderListener {
  protected Map<String, String> mParamMap;
  protected PageContext mPageContext;
  protected TabsSDKInstance mInstance;
  protected TabListComponent tabComponent;
  protected ViewGroup mRootView;
  protected TCommonAssembleLayout mAssembleLayout;
  protected View mAddedView;
  protected String sceneName;
  protected EventBus mBus;

  protected String pageId;
  protected String url;
  private DPLTabLayout tabLayout;
  protected CTTabListDO mCTTabListDO;
  /**
   * URL used to choose the tab to show; it starts from the "URL" argument and is replaced by the
   * intent's URL extra in onResume.
   */
  private String anchorInfo;
  private String selectedTabType;

  /**
   * Strings start as "" rather than null, so TextUtils checks and renderByUrl see an empty value
   * before any arguments are read.
   */
  public CybertronTabFragment() {
    mParamMap = new HashMap<>();
    mBus = new EventBus();
    pageId = "";
    url = "";
    anchorInfo = "";
    initDiagnose();
  }

  /** 从url中获取tab type */
  private String getTabTypeFromUrl(String url) {
    // Uri.getQueryParameter returns null when tabType is absent, so callers can get null as well
    // as ""; a parse failure also falls through to "".
    if (!TextUtils.isEmpty(url)) {
      try {
        Uri uri = Uri.parse(url);
        return uri.getQueryParameter("tabType");
      } catch (Exception e) {
      }
    }
    return "";
  }

  public void createCtInstance() {
    mInstance = new TabsSDKInstance(mPageContext);
    mInstance.setRootFragment(this);
    mInstance.registerRenderListener(this);
  }

  public IPageComponentFactory createPageComponentFactory() {
    return new PageComponentFactory();
  }

  public int getLayoutId() {
    return R.layout.cybertron_tab_fragment_layout;
  }

  @LayoutRes
  public int getListEmptyLayoutId() {
    return R.layout.cybertron_list_empty_layout;
  }

  /** get selected tab index */
  public int getSelectedTabIndex(String url) {
    // Also records the type in selectedTabType. For example, "...?tabType=b" with tab types a, b
    // and c returns 1. No tabType, no tab data yet, or no matching type all give -1.
    selectedTabType = getTabTypeFromUrl(url);
    if (!TextUtils.isEmpty(selectedTabType)
        && mCTTabListDO != null
        && mCTTabListDO.tabs != null) {
      int length = mCTTabListDO.tabs.size();
      for (int i = 0; i < length; i++) {
        CTTabDO tempCTTabDO = mCTTabListDO.tabs.get(i);
        if (selectedTabType.equals(tempCTTabDO.type)) {
          return i;
        }
      }
    }
    return -1;
  }

  /** 初始化arguments */
  public void initBundle(Bundle bundle) {

    // Null or empty arguments leave the defaults set in the constructor.
    if (bundle == null || bundle.size() == 0) {
      return;
    }
    for (String key :
      bundle.keySet()) {
      switch (key) {
        case "pageId":
          pageId = bundle.getString(key);
          break;
        // "URL" fills both url and anchorInfo and is also kept as a parameter, while pageId and
        // sceneName stay out of mParamMap.
        case "URL":
          anchorInfo =
              url =
                  bundle.getString(key);
          mParamMap.put(key, String.valueOf(bundle.get(key)));
          break;
        case "sceneName":
          sceneName =
              bundle.getString(key);
          break;
        default:
          // String.valueOf turns a null value into the text "null".
          mParamMap.put(key, String.valueOf(bundle.get(key)));
          break;
      }
    }
    // The URL's own parameters are merged last, so a query key replaces a bundle argument that has
    // the same name.
    if (!TextUtils.isEmpty(url)) {
      Map<String, String> urlParamsMap = UrlParamParser.parseParams(url);
      mParamMap.putAll(urlParamsMap);
    }

  }

  /** 按url渲染页面 */
  public void initInstance() {
    // A local copy lets the "cybertron" fallback apply without changing the field. mInstance must
    // already exist, which onAttach ensures.
    String sceneName = this.sceneName;
    if (TextUtils.isEmpty(sceneName)) {
      sceneName = "cybertron";
    }
    mInstance.renderByUrl(sceneName, url, mParamMap, "");
  }

  public void initViews(ViewGroup container) {
    mAssembleLayout =
        (TCommonAssembleLayout) container.findViewById(R.id.tab_frag_loading);
    // If the layout has no tab_frag_loading view, or it lacks the feature, no retry handler is
    // installed.
    if (mAssembleLayout != null) {
      CommonAssembleFeature feature =
          (CommonAssembleFeature) mAssembleLayout.findFeature(CommonAssembleFeature.class);
      if (feature != null) {
        feature.setEventBus(mBus);
        feature.setOnRetryListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                loadPage();
              }
            });
      }
    }
  }

  /** 重新加载页面 */
  public synchronized void loadPage() {
    // Re-renders with the current scene, url and parameters; nothing is reset beforehand.
    initInstance();
  }

  /** 涉及到bundle的初始化和pageContext的初始化 */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Arguments are read first, and the PageContext must exist before createCtInstance hands it to
    // the new TabsSDKInstance; the component factory is set only after the instance exists.
    initBundle(getArguments());
    mPageContext = new PageContext(getActivity());
    mPageContext.attachEventBus(mBus);
    Map<String, String> options = new HashMap<>();
    if (getActivity() != null && getActivity().getIntent() != null) {
      // The value is passed through as a page option even when the extra is missing and the value
      // is null.
      options.put(
          "NetRequest-Track-Key", getActivity().getIntent().getStringExtra("NetRequest-Track-Key"));
    }
    mPageContext.setOption(options);
    createCtInstance();
    mInstance.setPageComponentFactory(createPageComponentFactory());
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered here and unregistered in onDestroy, which pairs with the onEvent subscriber at
    // the end of the class.
    mBus.register(this);
    DataTrack.getInstance().pageSkip(getActivity());
  }

  @Nullable
  @Override
  public View onCreateView(
      LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    ViewGroup rootView = (ViewGroup) inflater.inflate(getLayoutId(), container, false);
    mRootView = rootView;
    initViews(mRootView);
    // Rendering restarts each time the view is created, and the results come back through the
    // ICTRenderListener callbacks below.
    initInstance();
    return rootView;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    mBus.unregister(this);
    if (mInstance != null) {
      mInstance.onDestroy();
    }
    // tabComponent is cleared so later visibility changes do not reach a destroyed component.
    if (tabComponent != null) {
      tabComponent.onDestroy();
      tabComponent = null;
    }
  }

  @Override
  public void onException(CTSDKInstance instance, String errCode, String msg) {
    if (mBus != null) {
      // Posting NO_DATA is the only handling for errors. The bus was given to the loading layout's
      // feature in initViews.
      mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
    }
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // The hidden state is passed on to each child fragment, but only while this fragment is added.
    if (isAdded() && getChildFragmentManager() != null && getChildFragmentManager().getFragments() != null) {
      List<Fragment> fragments = getChildFragmentManager().getFragments();
      for (Fragment fragment : fragments) {
        fragment.onHiddenChanged(hidden);
      }
    }
  }

  @Override
  public void onRefreshSuccess(CTSDKInstance instance, int business, int cost) {}

  @Override
  public void onRenderSuccess(CTSDKInstance instance, int business, int cost) {
    // Only a TabsSDKInstance whose renderer is a TabListRender supplies tab data; any other render
    // leaves the tab state unchanged.
    if (!(instance instanceof TabsSDKInstance)) {
      return;
    }
    TabsSDKInstance tabsSDKInstance = (TabsSDKInstance) instance;
    if (tabsSDKInstance.getRenderer() instanceof TabListRender) {
      tabComponent = ((TabListRender) tabsSDKInstance.getRenderer()).getTabComponent();
      if (tabComponent != null) {
        mCTTabListDO = (CTTabListDO) tabComponent.getData();
        // Selection also needs tabLayout from onViewCreated; without it the tab data is stored,
        // but no tab is selected in this call.
        int tabIndex = getSelectedTabIndex(anchorInfo);
        if (tabLayout != null && tabIndex != -1) {
          tabLayout.selectTab(tabIndex);
        }
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // An intent URL overrides anchorInfo. Both extras are then blanked, so the same URL selects a
    // tab on only one resume.
    if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("URL"))) {
      anchorInfo = getActivity().getIntent().getStringExtra("URL");
      int tabIndex = getSelectedTabIndex(anchorInfo);
      if (tabIndex != -1 && tabLayout != null) {
        tabLayout.selectTab(tabIndex);
      }
      getActivity().getIntent().putExtra("URL", "");
      getActivity().getIntent().putExtra("nav_url", "");
    }
  }

  @Override
  public void onViewCreated(final CTSDKInstance instance, View view) {
    if (view != null) {
      // The previously rendered view is removed so that re-renders do not stack. The new view
      // becomes the root's first child.
      if (mAddedView != null) {
        mRootView.removeView(mAddedView);
      }
      mRootView.addView(view, 0);
      mAddedView = view;
    }
    if (view != null) {
      // If view is null, tabLayout keeps its value from the last render.
      tabLayout = (DPLTabLayout) view.findViewById(R.id.tab_layout);
    }
  }

  /**
   * Does nothing until a rendered view has provided the tab layout.
   */
  public void setSelectedTab(int tab) {
    if (tabLayout != null) {
      tabLayout.selectTab(tab);
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (getActivity() == null) {
      return;
    }
    // Becoming visible is passed on to the current tab's fragment; becoming invisible records a
    // page leave. Calls made before an activity is attached are ignored.
    if (isVisibleToUser) {
      if (tabComponent != null && tabComponent.getCurrentFragment() != null) {
        tabComponent.getCurrentFragment().setUserVisibleHint(true);
      }
    } else {
      DataTrack.getInstance().pageLeave(getActivity());
    }
  }

  /**
   * Called from the constructor, before any arguments, context or views exist.
   */
  public void initDiagnose() {}

  @Subscribe(threadMode = ThreadMode.MainThread)
  public void onEvent(RefreshEvent event) {}
}
