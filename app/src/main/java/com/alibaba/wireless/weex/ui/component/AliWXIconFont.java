/*
 * Renders an icon as text in a TextView whose typeface is loaded from the app's fonts/iconfont.ttf
 * asset. The name property becomes the view's text, drawn in that font, while the color and
 * fontSize properties style it; empty values are ignored.
 */
package com.alibaba.wireless.weex.ui.component;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;

public class AliWXIconFont extends WXComponent<TextView> {

  public AliWXIconFont(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
    super(instance, parent, instanceId, isLazy, basicComponentData);
  }

  public AliWXIconFont(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
    super(instance, parent, isLazy, basicComponentData);
  }

  public AliWXIconFont(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
    super(instance, parent, basicComponentData);
  }

  public AliWXIconFont(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
    super(instance, parent, type, basicComponentData);
  }

  @Override
  protected TextView initComponentHostView(Context context) {
    TextView textView = new TextView(context);
    //设置字体
    Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/iconfont.ttf");
    // The typeface is loaded from assets each time a host view is created, and createFromAsset
    // throws if the asset cannot be found.
    textView.setTypeface(typeface);
    return textView;
  }

  @Override
  public TextView getView() {
    return super.getView();
  }

  @WXComponentProp(name = "name")
  public void setName(String name) {
    if (!TextUtils.isEmpty(name)) {
      // The raw string becomes the text, so its characters pick glyphs from the icon font.
      getView().setText(name);
    }
  }

  @WXComponentProp(name = "color")
  public void setColor(String textColor) {
    if (!TextUtils.isEmpty(textColor) && textColor.startsWith("#")) {
      int color = WXResourceUtils.getColor(textColor);
      // Only values prefixed with "#" are parsed; any other value leaves the color unchanged.
      getView().setTextColor(color);
    }
  }

  @WXComponentProp(name = "fontSize")
  public void setFontSize(String textSize) {
    if (!TextUtils.isEmpty(textSize)) {
      int size = WXUtils.getInt(textSize);
      // setTextSize with a plain number uses sp units, so the size also scales with the user's
      // font size setting.
      getView().setTextSize(size);
    }
  }

}
