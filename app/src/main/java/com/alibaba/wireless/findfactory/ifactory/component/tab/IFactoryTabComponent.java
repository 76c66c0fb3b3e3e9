/*
 * Customises the tab component so that tabs can carry red-dot or count badges and a row of
 * second-level labels can be shown. createView inflates the host layout and fills the tab layout,
 * pager and wrapper fields that the base class works with; each page is a ListFragment with isLazy
 * and autoPlayVideo arguments. On a data change the component asks IFactoryDataRepository for
 * red-dot info. onRedInfoDataArrived then matches each item to a tab by type, sets its badge and
 * passes second-level dot states to the label view.
 */
package com.alibaba.wireless.findfactory.ifactory.component.tab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.bundle.CybertronFragment;
import com.alibaba.wireless.cybertron.component.tab.CTTabComponent;
import com.alibaba.wireless.cybertron.component.tab.IFragmentGenerator;
import com.alibaba.wireless.cybertron.event.PageVisibleEvent;
import com.alibaba.wireless.cybertron.model.CTTabDO;
import com.alibaba.wireless.cybertron.model.CTTabListDO;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.findfactory.ifactory.ListFragment;
import com.alibaba.wireless.findfactory.ifactory.repository.IFactoryDataRepository;
import com.alibaba.wireless.findfactory.ifactory.repository.TabRedInfoItem;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 实工厂落地页tab二级分类自定义
 */
public class IFactoryTabComponent extends CTTabComponent implements IFragmentGenerator, IFactoryDataRepository.CallBack {

  private transient static ISurgeon $surgeonFlag;
  /**
   * Created the first time a tab titled like the first tab is styled with secondTabs present;
   * after that it is only shown or hidden.
   */
  private IFactoryTab2LabelView labelView;
  /**
   * Last non-empty red-info list; onTabStateChange uses it to find the selected tab's item by
   * type.
   */
  private List<TabRedInfoItem> mRedInfoList;
  /**
   * Passes this as the callback, so results come back through onRedInfoDataArrived.
   */
  IFactoryDataRepository dataRepository = new IFactoryDataRepository(this);

  public IFactoryTabComponent(Context context) {
    super(context);
  }

  @Override
  public View createView() {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon,"1")) {
      return (View) iSurgeon.surgeon$dispatch("1", new Object[]{this});
    }

    // Inflated without a parent; mHost is also the root in which IFactoryTab2LabelView looks for
    // its container.
    mHost = LayoutInflater.from(mContext).inflate(R.layout.i_factory_tabs_host_layout, null);
    mTabLayout = (DPLTabLayout) mHost.findViewById(R.id.tab_layout);
    mViewPager = (ViewPager) mHost.findViewById(R.id.tabs_viewpager);
    tabLayoutWrapper = (LinearLayout) mHost.findViewById(R.id.tab_layout_wrapper);

    mViewPager.setNestedScrollingEnabled(false);

    return mHost;
  }


  @Override
  public CybertronFragment getCybertronFragment() {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon,"2")) {
      return (CybertronFragment) iSurgeon.surgeon$dispatch("2", new Object[]{this});
    }

    // Every page gets the subType of the first tab's first second-level entry, whichever tab the
    // page belongs to.
    ListFragment listFragment = new ListFragment();
    Bundle bundle = new Bundle();
    bundle.putString("isLazy", "true");
    bundle.putString("autoPlayVideo", "true");
    listFragment.setArguments(bundle);
    // setSubType is called only if that first entry exists and is a JSONObject; otherwise the
    // fragment gets no subType.
    if (mData != null && mData.tabs != null
        && mData.tabs.get(0) != null
        && mData.tabs.get(0).secondTabs != null
        && mData.tabs.get(0).secondTabs.get(0) != null
        && mData.tabs.get(0).secondTabs.get(0)
        instanceof JSONObject) {
      String type = ((JSONObject) mData.tabs.get(0).secondTabs.get(0)).getString("type");
      listFragment.setSubType(type);
    }
    return listFragment;
  }

  @Override
  protected void onTabStateChange(int position, boolean selected) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon,"3")) {
      iSurgeon.surgeon$dispatch("3", new Object[]{this, position, selected});
      return;
    }

    // Nothing happens on deselect or before any red info has arrived; the first item whose type
    // equals the tab's type is used.
    if (selected && mRedInfoList != null) {
      CTTabDO currentTab = mData.tabs.get(position);
      TabRedInfoItem selectedItem = null;
      for (TabRedInfoItem item : mRedInfoList) {
        if (currentTab.type.equals(item.type)) {
          selectedItem = item;
          break;
        }
      }
      if (selectedItem != null && !TextUtils.isEmpty(selectedItem.type)) {
        mTabLayout.setNum(position, -1, true);
      }
    }
  }

  @Override
  public void onDataChange() {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon,"4")) {
      iSurgeon.surgeon$dispatch("4", new Object[]{this});
      return;
    }

    // Base handling runs first, then red info is requested; the result arrives later through
    // onRedInfoDataArrived.
    super.onDataChange();
    dataRepository.requestRedInfo();
  }

  public void reloadRedInfo() {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon,"5")) {
      iSurgeon.surgeon$dispatch("5", new Object[]{this});
      return;
    }

    // Lets callers refetch red info without a data change.
    dataRepository.requestRedInfo();
  }

  @Override
  protected void setTabListStyle(CTTabListDO data) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon,"6")) {
      iSurgeon.surgeon$dispatch("6", new Object[]{this, data});
      return;
    }

    // A failure in any of the five style steps is printed and skipped, so the tab selection below
    // still runs.
    try {
      setTabBackground(data);
      setTabHeight(data);
      setTabBottomLineStyle(data);
      setTabMode(data);
      setTabGravity(data);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Example: with three tabs where tab 1 is marked selected, tab 0 is styled as selected, the
    // loop stops at 1 and selectTab(1) runs. With no tab marked, every tab is styled, only tab 0
    // as selected, and tab 0 is chosen.
    int selectIndex = 0;
    for (int i = 0; i < data.tabs.size(); i++) {
      if (data.tabs.get(i).selected) {
        selectIndex = i;
        break;
      } else {
        setTabItemStyle(i, i == 0);
      }
    }

    mTabLayout.selectTab(selectIndex);
  }

  @Override
  protected void setTabItemStyle(int index, boolean selected) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon,"7")) {
      iSurgeon.surgeon$dispatch("7", new Object[]{this, index, selected});
      return;
    }

    // Missing data or an out-of-range index skips all styling.
    if (mData != null && mData.tabs != null && index < mData.tabs.size()) {
      CTTabDO data = mData.tabs.get(index);

      Tab tab = mTabLayout.getTabAt(index);
      TextView textView = mTabLayout.getTabViewByIndex(index).getmTextView();

      int fontSize;
      String titleColor;
      boolean isBold;
      if (selected) {
        fontSize = data.selectedTitleFontSize;
        titleColor = data.selectedTitleColor;
        isBold = "bold".equals(data.selectedTitleFontTheme);
      } else {
        fontSize = data.titleFontSize;
        titleColor = data.titleColor;
        isBold = "bold".equals(data.titleFontTheme);
      }
      // An empty colour falls back to white; an unparsable one is caught below and leaves the text
      // colour unchanged.
      if (TextUtils.isEmpty(titleColor)) {
        titleColor = "#FFFFFF";
      }

      textView.setSelected(selected);
      if (selected) {
        // Styling a tab as selected also announces its url through a PageVisibleEvent.
        EventBus.getDefault().post(new PageVisibleEvent(data.url));
      }
      textView.setText(data.title);
      textView.setTextSize(fontSize);
      textView.setTypeface(null, isBold ? Typeface.BOLD : Typeface.NORMAL);

      // Runs on every styling call, selected or not, so the last tab styled decides whether the
      // label row is shown or hidden.
      set2LabelView(data);

      try {
        textView.setTextColor(Color.parseColor(titleColor));
      } catch (Exception e) {
        e.printStackTrace();
      }

      if (!TextUtils.isEmpty(data.type)) {
        tab.setTag(data.type);
      }
    }
  }

  private void set2LabelView(CTTabDO data) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon,"8")) {
      iSurgeon.surgeon$dispatch("8", new Object[]{this, data});
      return;
    }

    if (data == null) {
      return;
    }
    // Tabs are matched to the first tab by title, so another tab with the same title also shows
    // the row; data.title must not be null.
    if (data.title.equals(mData.tabs.get(0).title)) {
      if (data.secondTabs != null) {
        // The row is built once from the first secondTabs seen; later calls only show it again,
        // even if secondTabs has changed.
        if (labelView == null) {
          labelView = new IFactoryTab2LabelView(mHost, data.secondTabs);
          labelView.init2LabelView();
        } else {
          labelView.visibleTabs();
        }
      }
    } else if (labelView != null) {
      labelView.invisibleTabs();
    }
  }

  @Override
  public void onRedInfoDataArrived(List<TabRedInfoItem> redDotInfoList) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon,"9")) {
      iSurgeon.surgeon$dispatch("9", new Object[]{this, redDotInfoList});
      return;
    }

    // Empty or missing input returns before mRedInfoList is replaced, so the previous list stays
    // in use.
    if (redDotInfoList == null || redDotInfoList.isEmpty()
        || mData == null || mData.tabs == null || mData.tabs.isEmpty()) {
      return;
    }

    mRedInfoList = redDotInfoList;
    // The current pager page, so a plain dot is never put on the tab being viewed.
    int currentItem = mViewPager.getCurrentItem();
    for (TabRedInfoItem item : redDotInfoList) {
      for (int i = 0; i < mData.tabs.size(); i++) {
        if (!TextUtils.isEmpty(item.type) && item.type.equals(mData.tabs.get(i).type)) {
          // Example: hasRedDot true with an empty redCount calls setNum(i, 1, true) unless tab i
          // is current. A redCount of "5" calls setNum(i, 5, false) whatever hasRedDot is, and
          // redCount must parse as an int. hasRedDot false with an empty redCount sets nothing.
          if (item.hasRedDot && TextUtils.isEmpty(item.redCount)) {
            //仅有一个小红点
            if (currentItem != i) {
              mTabLayout.setNum(i, 1, true);
            }
          } else {
            //有数字
            if (!TextUtils.isEmpty(item.redCount)) {
              mTabLayout.setNum(i, Integer.parseInt(item.redCount), false);
            }
          }
          // Second-level dots are set by index into the label row, so item.secondTabs must follow
          // the row's entry order. Nothing is set until the label view exists.
          if (item.secondTabs != null) {
            for (int j = 0; j < item.secondTabs.size(); j++) {
              if (labelView == null) {
                break;
              }
              if (item.secondTabs.get(j).hasRedDot) {
                labelView.visibleRedDot(j);
              } else {
                labelView.invisibleRedDot(j);
              }
            }
          }
        }
      }
    }
  }
}
