/*
 * Builds the moments tab bar and creates one MomentsListFragment per tab, passing it filter
 * arguments parsed from the tab list's staticPromotionConfig. Static fields hold state shared by
 * all instances and by the feed fragments: the last selected tab index, a reach-top flag that the
 * feed's scroll listener sets, and one listener that is told when that flag changes. onDataChange
 * styles the tab layout and sizes the pager to fill the parent below a 45 dp tab bar.
 */
package com.alibaba.wireless.privatedomain.moments.component;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.component.tab.TabListComponent;
import com.alibaba.wireless.cybertron.model.CTTabDO;
import com.alibaba.wireless.cybertron.model.CTTabListDO;
import com.alibaba.wireless.privatedomain.moments.MomentsListFragment;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.util.DensityUtil2;

public class DynamicTabComponent extends TabListComponent<CTTabListDO> {

  /**
   * onTabStateChange writes this on each selection; because it is static, the value is shared
   * across instances.
   */
  public static int currentPageTab = 0;

  public DynamicTabComponent(Context context) {
    super(context);
  }

  private static boolean isReachTop;

  /**
   * The listener hears only real changes: false to true sends onReachTop(true), true to false
   * sends onReachTop(false), and a repeated value sends nothing. The flag is updated even when no
   * listener is set.
   */
  public static void setReachTop(boolean reachTop) {
    if (listener != null) {
      if (reachTop && !isReachTop) {
        listener.onReachTop(true);
      } else if (!reachTop && isReachTop){
        listener.onReachTop(false);
      }
    }
    isReachTop = reachTop;
  }

  /**
   * Finds the tab whose url equals the requested one and reads staticPromotionConfig under that
   * tab's type. For {"selectedIndex":1,"list":[{"filter":"a"},{"filter":"b"}]}, "filter" becomes
   * "b". With no mData or config, only "isLazy" is set; when no tab matches, "filterStr" is "" and
   * no "filter" is stored.
   */
  @Override public Fragment getCybertronFragment(String url) {
    Fragment fragment = new MomentsListFragment();
    String filterStr = "";
    Bundle bundle = new Bundle();
    if (mData != null && mData.staticPromotionConfig != null) {
      for (CTTabDO tab : mData.tabs) {
        if (url.equals(tab.url)) {
          filterStr = mData.staticPromotionConfig.getString(tab.type);
          break;
        }
      }
      bundle.putString("filterStr", filterStr);
      if (!TextUtils.isEmpty(filterStr)) {
        JSONObject jsonFilterStr = JSON.parseObject(filterStr);
        // fastjson's getIntValue returns 0 when the key is absent, so the first list entry is the
        // default.
        int defaultSelectIndex = jsonFilterStr.getIntValue("selectedIndex");
        JSONArray filters = jsonFilterStr.getJSONArray("list");
        String filterValue;
        // An out-of-range selectedIndex, including the 0 default when the key is absent and list
        // is empty, falls back to defaultFilter. A missing "list" also falls back to defaultFilter.
        if (filters != null && defaultSelectIndex >= 0 && defaultSelectIndex < filters.size()) {
          JSONObject filterObj = filters.getJSONObject(defaultSelectIndex);
          filterValue = filterObj.getString("filter");
        } else {
          filterValue = jsonFilterStr.getString("defaultFilter");
        }
        bundle.putString("filter", filterValue);
      }
    }
    bundle.putString("isLazy", "true");
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Padding and viewport settings are made before super.onDataChange so they are already in place
   * while it runs. With a parent 1000 px tall and tabBarHeight 135 px, the pager height becomes
   * 865 px.
   */
  @Override public void onDataChange() {
    mTabLayout.setTabPaddingStart(0);
    mTabLayout.setTabPaddingEnd(0);
    mTabLayout.setTabFillViewPort(false);
    super.onDataChange();
    ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
    mTabLayout.setSelectedTabIndicatorHeight(0);
    mTabLayout.setTabLayoutHeight(tabBarHeight);
    if (mParent != null && mParent.getView() != null) {
    layoutParams.height = mParent.getView().getHeight() - tabBarHeight;
    }
    this.setBackgroundRes(R.drawable.dynamic_tab_bg);
  }

  public void setBackgroundColor(int color) {
    if (mHost != null) {
      mHost.setBackgroundColor(color);
    }
  }

  public void setBackgroundRes(int res) {
    if (mHost != null) {
      mHost.setBackgroundResource(res);
    }
  }

  /**
   * 45 dp converted to pixels at construction; onDataChange uses it both as the tab bar height and
   * as the amount taken off the pager.
   */
  private int tabBarHeight = DensityUtil2.dipToPixel(45.0F);

  @Override public int getTabResID() {
    return R.layout.dynamic_tab_item_layout;
  }

  /**
   * Shows the tab_line view only on the selected tab and hides it on the others.
   */
  @Override public void setCustomTabView(View convertView, int position, boolean state) {
    super.setCustomTabView(convertView, position, state);
    CTTabDO item = mData.tabs.get(position);
    View tabLine = convertView.findViewById(R.id.tab_line);
    if (state) { //选中
      tabLine.setVisibility(View.VISIBLE);
    } else {
      tabLine.setVisibility(View.GONE);
    }
  }

    @Override
    public Class<CTTabListDO> getTransferClass() {
        return CTTabListDO.class;
    }

    @Override
    public void setRocComponent(RocComponent component) {
        super.setRocComponent(component);
    }

    @Override
    public void onAttached() {
        super.onAttached();
    }

    @Override
    public void onDataLoaded() {
        super.onDataLoaded();
    }

    @Override
    public void onTabStateChange(int position, boolean select) {
        if (select) {
            currentPageTab = position;
        }
    }

    public interface OnTabScrollListener {
        void onReachTop(boolean reachTop);
    }

  /**
   * A single listener serves every instance; setting null turns off reach-top notifications.
   */
  private static OnTabScrollListener listener;

    public static boolean isIsReachTop() {
        return isReachTop;
    }

    /**
     * Replaces any listener set before.
     */
    public static void setOnTabScrollListener(OnTabScrollListener listener) {
        DynamicTabComponent.listener = listener;
    }


}
