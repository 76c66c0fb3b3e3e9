/*
 * Wraps a WXImageTabbarView as a Weex tab bar whose tabs come from a JSON array property. The
 * tabBarData and selectIndex setters share mDataList and mSelectIndex, so either order of arrival
 * gives the same view state. A tap on a tab fires a "selected" event that carries the tapped index
 * and that tab's category. Sticky-offset callbacks from the page go to the view's inner layout,
 * and the crossEnable property registers the component with its AliWXSDKInstance.
 */
package com.alibaba.wireless.weex.ui.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.weex.adpter.AliWXSDKInstance;
import com.alibaba.wireless.weex.ui.view.WXImageTabbarView;
import com.alibaba.wireless.common.modules.ui.weapp.sticky.StickOffsetListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AliWXImageTabBar extends WXComponent<WXImageTabbarView> implements StickOffsetListener {

  private WXImageTabbarView v6ImageTabbarBiew;
  /**
   * Parsed tab objects, indexed by tab position. The click handler reads category from this list,
   * so it must match the data the view shows.
   */
  private List<JSONObject> mDataList = new ArrayList<JSONObject>();
  /**
   * Selection applied with the next data push; it starts at the first tab.
   */
  private int mSelectIndex = 0;

  public AliWXImageTabBar(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
    super(instance, parent, type, basicComponentData);
  }

  public AliWXImageTabBar(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
    super(instance, parent, basicComponentData);
  }

  public AliWXImageTabBar(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
    super(instance, parent, instanceId, isLazy, basicComponentData);
  }

  public AliWXImageTabBar(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
    super(instance, parent, isLazy, basicComponentData);
  }

  @Override
  protected WXImageTabbarView initComponentHostView(Context context) {
    v6ImageTabbarBiew = new WXImageTabbarView(context);
    v6ImageTabbarBiew.setAfterOnClickCallBack(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        setCurrentTableIndex(v6ImageTabbarBiew.getCurrentPosition());

        HashMap<String, Object> params = new HashMap<String, Object>();
        // The position is read after the tap, so it is the newly selected tab, and it also indexes
        // mDataList.
        int position = v6ImageTabbarBiew.getCurrentPosition();
        String category = mDataList.get(position).getString("category");
        params.put("index", position);
        params.put("category", category);
        // Sends the event to the page under the name "selected"; for example, tapping the third
        // tab sends index 2 with that tab's category.
        WXSDKManager.getInstance().fireEvent(getInstanceId(),getRef(),"selected",params);
      }
    });
    return v6ImageTabbarBiew;
  }

  @WXComponentProp(name = "tabBarData")
  public void setTabBarData(String tabBarData) {
    if (!TextUtils.isEmpty(tabBarData)) {
      // Replaces the old tabs rather than adding to them, so each tabBarData value describes the
      // whole bar.
      mDataList.clear();
      JSONArray jsonArray = JSON.parseArray(tabBarData);
      for (int i = 0; i < jsonArray.size(); i++) {
        JSONObject dataObj = jsonArray.getJSONObject(i);
        mDataList.add(dataObj);
      }
      // Uses whatever selection was stored earlier, so a selectIndex sent before the data still
      // applies.
      v6ImageTabbarBiew.setData(mDataList, mSelectIndex);
    }
  }

  @WXComponentProp(name = "selectIndex")
  public void setSelectIndex(String index) {
    if (!TextUtils.isEmpty(index)) {
      int selectIndex = WXUtils.getInt(index);
      // Negative indexes are ignored, and the previous selection stays.
      if (selectIndex >= 0) {
        mSelectIndex = selectIndex;
        // With no tabs loaded yet, the index is only stored and takes effect on the next
        // setTabBarData.
        if (mDataList != null && mDataList.size() > 0) {
          v6ImageTabbarBiew.setData(mDataList, mSelectIndex);
        }
      }
    }
  }

  @WXComponentProp(name = "crossEnable")
  public void setCrossEnable(String enable) {
    if (TextUtils.isEmpty(enable)) {
      return;
    }
    // Only the exact string "true" registers the component, and the cast requires the page
    // instance to be an AliWXSDKInstance.
    if ("true".equals(enable)) {
      ((AliWXSDKInstance) getInstance()).addCrossItem(this);
    }
  }

  @Override
  public void onComputeStickyOffset(int dx, int dy) {
    // Sticky scroll offsets are passed straight to the view's inner tab layout.
    v6ImageTabbarBiew.getImageTabbarLayout().onComputeStickyOffset(dx, dy);
  }

  @Override
  public void onComputeStickyOffsetEnd() {
    v6ImageTabbarBiew.getImageTabbarLayout().onComputeStickyOffsetEnd();
  }

  @Override
  public void addEvent(String event) {
    super.addEvent(event);
  }
  /**
   * 获取初始化选中状态,默认选中第一个
   */
  private int getSelectedIndex(List<JSONObject> tabs) {
    // Returns 0 for any list, including an empty one.
    return 0;
  }

  /**
   * Runs on each tap before the event fires; the body takes no action.
   */
  private void setCurrentTableIndex(int position) {
  }
}
