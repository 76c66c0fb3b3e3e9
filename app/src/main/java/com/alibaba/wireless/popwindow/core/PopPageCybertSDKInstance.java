/*
 * Page SDK instance whose renderer factory returns a new PageRenderer on each call, bound to the
 * given layout protocol and to this instance; both constructors only pass their arguments to the
 * superclass.
 */
package com.alibaba.wireless.popwindow.core;

import android.content.Context;

import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.cybertron.datasource.IRepertory;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.render.IRenderer;
import com.alibaba.wireless.cybertron.render.PageRenderer;

public class PopPageCybertSDKInstance extends PageSDKInstance {

  public PopPageCybertSDKInstance(Context context) {
    super(context);
  }

  /**
   * Takes a repertory alongside the context.
   */
  public PopPageCybertSDKInstance(Context context, IRepertory repertory) {
    super(context, repertory);
  }

  @Override
  public IRenderer createRender(LayoutProtocolDO layoutProtocolDO) {
    return new PageRenderer(layoutProtocolDO, this);
  }
}
