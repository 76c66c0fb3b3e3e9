/*
 * Wraps a SolidProgressBar as a Weex component, routing the template props "progress",
 * "progressBgColor" and "progressColor" through annotated setters into the view. The view is built
 * in initComponentHostView, and each setter checks for it first, so a prop arriving before that
 * call has no effect. Text is parsed by WXUtils.getInt or WXResourceUtils.getColor before reaching
 * the bar.
 */
package com.alibaba.wireless.weex.ui.component;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.dpl.component.progressbar.biz.SolidProgressBar;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;

/**
 * Weex wrapper around SolidProgressBar; every setter ignores empty input and does nothing until
 * the host view exists.
 */
public class AliWXProgressBar extends WXComponent<SolidProgressBar> {

  /**
   * Each constructor only forwards to the matching WXComponent constructor; none reads props or
   * touches the view.
   */
  public AliWXProgressBar(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
    super(instance, parent, instanceId, isLazy, basicComponentData);
  }

  public AliWXProgressBar(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
    super(instance, parent, isLazy, basicComponentData);
  }

  public AliWXProgressBar(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
    super(instance, parent, basicComponentData);
  }

  public AliWXProgressBar(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
    super(instance, parent, type, basicComponentData);
  }

  @Override
  protected SolidProgressBar initComponentHostView(Context context) {
    // The setters reach this instance through getHostView().
    return new SolidProgressBar(context);
  }

  @WXComponentProp(name = "progress")
  public void setProgress(String progress) {
    if (getHostView() != null && !TextUtils.isEmpty(progress)) {
      // Passed as a raw integer, with no range check here.
      int value = WXUtils.getInt(progress);
      getHostView().setProgress(value);
    }
  }

  @WXComponentProp(name = "progressBgColor")
  public void setProgressBgColor(String progressBgColor) {
    // Only "#"-prefixed colors are applied.
    if (getHostView() != null && !TextUtils.isEmpty(progressBgColor) && progressBgColor.startsWith("#")) {
      // A value like "#FF0000" is parsed here; a name such as "red" never reaches getColor because
      // of the prefix check.
      int value = WXResourceUtils.getColor(progressBgColor);
      getHostView().setProgressBgColor(value);
    }
  }

  @WXComponentProp(name = "progressColor")
  public void setProgressColor(String progressColor) {
    // Same gate as progressBgColor, so an rgb() or named color is ignored for the fill as well.
    if (getHostView() != null && !TextUtils.isEmpty(progressColor) && progressColor.startsWith("#")) {
      int value = WXResourceUtils.getColor(progressColor);
      // This sets the fill color, separate from progressBgColor.
      getHostView().setProgressColor(value);
    }
  }
}
