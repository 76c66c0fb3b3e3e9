/*
 * Image component that renders with FIT_CENTER and ORIGINAL quality, whatever resize value the
 * page passes; the nested Create class lets the component registry build instances.
 */
package com.alibaba.aliweex.adapter.component;

import androidx.annotation.RestrictTo;
import android.widget.ImageView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXImageQuality;
import com.taobao.weex.ui.ComponentCreator;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;

import java.lang.reflect.InvocationTargetException;

public class AliGifImage extends AliWXImage {

  public AliGifImage(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
    super(instance, parent, basicComponentData);
  }

  @RestrictTo(RestrictTo.Scope.LIBRARY)
  @Override
  protected ImageView.ScaleType getResizeMode(String type) {
    // The type argument is ignored, so every resize value maps to FIT_CENTER, which scales the
    // whole frame inside the view without cropping.
    return ImageView.ScaleType.FIT_CENTER;
  }

  @RestrictTo(RestrictTo.Scope.LIBRARY)
  @Override
  protected WXImageQuality getImageQuality(){
    // Fixed at ORIGINAL for every instance of this component.
    return WXImageQuality.ORIGINAL;
  }

  public static class Create implements ComponentCreator{
    @Override
    public AliGifImage createInstance(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) throws IllegalAccessException, InvocationTargetException, InstantiationException {
      // The reflection exceptions in this signature belong to the ComponentCreator contract; this
      // body only calls the constructor.
      return new AliGifImage(instance, parent, basicComponentData);
    }
  }


}
