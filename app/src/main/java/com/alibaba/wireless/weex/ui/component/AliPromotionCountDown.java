/*
 * Bridges a Weex countdown element to a DPLCountDownComponent host view by turning string
 * attributes into typed calls on that view. Each property setter does nothing while its attribute
 * is empty or the host view has not been created, so values that arrive earlier are dropped, not
 * queued. Width and height are kept in fields and pushed together once both are positive. The
 * component registers itself as the view's timer listener when the view is built.
 */
package com.alibaba.wireless.weex.ui.component;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.dpl.component.countdown.DPLCountDownComponent;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;

public class AliPromotionCountDown extends WXComponent<DPLCountDownComponent>
  implements DPLCountDownComponent.CountDownTimerListener{


  public AliPromotionCountDown(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
    super(instance, parent, type, basicComponentData);
  }

  public AliPromotionCountDown(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
    super(instance, parent, basicComponentData);
  }

  public AliPromotionCountDown(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
    super(instance, parent, instanceId, isLazy, basicComponentData);
  }

  public AliPromotionCountDown(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
    super(instance, parent, isLazy, basicComponentData);
  }

  @Override
  protected DPLCountDownComponent initComponentHostView(Context context) {
    DPLCountDownComponent dplCountDownComponent = new DPLCountDownComponent(getContext());
    // Registers this component for the view's end-of-timer callback, which onTimerDidEnd below
    // handles.
    dplCountDownComponent.setListener(this);
    return dplCountDownComponent;
  }


  @WXComponentProp(name = "endTime")
  public void setEndTime(String endTime) {
    if (!TextUtils.isEmpty(endTime) && getHostView() != null) {
      // The string goes to the view unparsed, and the view's setter decides how to read it.
      getHostView().setyyyyMMddHHmmssEndTime(endTime);
    }
  }

  @WXComponentProp(name = "showDay")
  public void setShowDay(String show) {
    if (!TextUtils.isEmpty(show) && getHostView() != null) {
      // Only the exact strings "false" and "true" change the flag; any other value, such as
      // "False" or "1", leaves it unchanged.
      if ("false".equals(show)) {
        getHostView().setShowDay(false);
      } else if ("true".equals(show)) {
        getHostView().setShowDay(true);
      }
    }
  }

  @WXComponentProp(name = "showText")
  public void setShowText(String showText) {
    if (!TextUtils.isEmpty(showText) && getHostView() != null) {
      if ("false".equals(showText)) {
        getHostView().setShowText(false);
      } else if ("true".equals(showText)) {
        getHostView().setShowText(true);
      }
    }
  }

  /**
   * Pixel sizes are kept between calls so that width and height can arrive in either order; 0
   * means the size is not set yet.
   */
  private int mItemWidth = 0;
  private int mItemHeight = 0;

  @WXComponentProp(name = "itemWidth")
  public void setItemWidth(String itemWidth) {
    if (!TextUtils.isEmpty(itemWidth) && getHostView() != null) {
      // Values that read as zero or negative are skipped, and the last accepted size stays.
      int w = WXUtils.getInt(itemWidth);
      if (w > 0) {
        mItemWidth = DisplayUtil.dipToPixel(w);
        setItemSize();
      }
    }
  }

  @WXComponentProp(name = "itemHeight")
  public void setItemHeight(String itemHeight) {
    if (!TextUtils.isEmpty(itemHeight) && getHostView() != null) {
      int h = WXUtils.getInt(itemHeight);
      if (h > 0) {
        mItemHeight = DisplayUtil.dipToPixel(h);
        setItemSize();
      }
    }
  }

  /**
   * Forwards the size only when both dimensions are set. For example, itemWidth alone stores a
   * width but changes nothing until itemHeight arrives, and whichever of the two comes second
   * triggers the call.
   */
  public void setItemSize() {
    if (mItemWidth > 0 && mItemHeight > 0 && getHostView() != null) {
      getHostView().setItemSize(mItemWidth, mItemHeight);
    }
  }

  @WXComponentProp(name = "fontSize")
  public void setFontSize(String fontSize) {
    if (!TextUtils.isEmpty(fontSize) && getHostView() != null) {
      int size = WXUtils.getInt(fontSize);
      if (size > 0) {
        // The value is converted from dp to pixels before the view sees it, the same way as the
        // item sizes.
        size = DisplayUtil.dipToPixel(size);
        getHostView().setTimeTextSize(size);
      }
    }
  }

  @WXComponentProp(name = "bgColor")
  public void setBgColor(String bgColor) {
    // Only values that start with "#" are parsed; any other color form is ignored.
    if (!TextUtils.isEmpty(bgColor) && bgColor.startsWith("#") && getHostView() != null) {
      int color = WXResourceUtils.getColor(bgColor);
      // One color drives the time background and both separator text colors, so the separators
      // match the boxes.
      getHostView().setTimeBgColor(color);
      getHostView().setTimeSplitTextColor(color);
      getHostView().setDaySplitTextColor(color);
    }
  }

  @WXComponentProp(name = "textColor")
  public void setTextColor(String textColor) {
    if (!TextUtils.isEmpty(textColor) && textColor.startsWith("#") && getHostView() != null) {
      int color = WXResourceUtils.getColor(textColor);
      // Sets only the time-type text color; the digit color comes from the type property instead.
      getHostView().setTimeTypeTextColor(color);
    }
  }

  @WXComponentProp(name = "type")
  public void setType(String type) {
    if (!TextUtils.isEmpty(type) && getHostView() != null) {
      // Each recognized theme maps to a fixed digit color, and an unrecognized type leaves the
      // color unchanged.
      if ("normal".equals(type)) {
        getHostView().setTimeTextColor(WXResourceUtils.getColor("#999999"));
      } else if ("dark".equals(type)) {
        getHostView().setTimeTextColor(WXResourceUtils.getColor("#000000"));
      } else if ("light".equals(type)) {
        getHostView().setTimeTextColor(WXResourceUtils.getColor("#ffffff"));
      }
    }
  }

  /**
   * The host view calls this when its timer finishes; the body takes no action and fires no event
   * to the page.
   */
  @Override
  public void onTimerDidEnd() {

  }
}
