/*
 * Base page renderer for pages with a HeaderLayout over scrolling content. The constructor takes
 * the root view from a subclass cache or inflates it, finds the HeaderLayout inside it, listens
 * for app bar moves and builds a TopLayerHelper. Header work is passed to that helper. Every
 * render call returns the same root, and destroy hands the root back through releaseCacheView.
 */
package com.alibaba.wireless.cybertron.protocol.multilayer;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.render.AbstractRenderer;
import com.alibaba.wireless.dpl.component.multilayer.HeaderLayout;
import com.alibaba.wireless.dpl.component.multilayer.SlideFrameLayout;
import com.alibaba.wireless.roc.component.page.NativePageComponent;

import java.util.List;

public abstract class TopLayerPageRenderer extends AbstractRenderer implements
    SlideFrameLayout.AppBarMoveListner {

  /**
   * 这个 View 是页面模板的根节点对应的View 这个View 要是使用了缓存了，那么销毁时，需要检测好缓存，不要把缓存的View给销毁了
   */
  protected View mRoot;
  protected HeaderLayout mHeaderLayout;
  protected TopLayerHelper mTopLayerHelper;

  public TopLayerPageRenderer(LayoutProtocolDO layoutProtocolDO, CTSDKInstance instance) {
    super(layoutProtocolDO, instance);
    // The root must exist before the header lookup below, and its layout must contain the id from
    // getHeaderLayoutId. Otherwise mHeaderLayout is null and the next line throws.
    inflateCacheView(instance);

    mHeaderLayout = mRoot.findViewById(getHeaderLayoutId());
    mHeaderLayout.setAppBarMoveListner(this);

    // The base position is read once here, so header positions use the value the subclass returns
    // at construction time.
    mTopLayerHelper = new TopLayerHelper(mHeaderLayout, getBasePosition());
  }

  private void inflateCacheView(CTSDKInstance instance) {
    // A non-null cached view is used as is. Only on a cache miss is the layout inflated, with no
    // parent.
    if ((mRoot = loadLayoutFromCache(getRootLayoutId())) == null) {
      mRoot = LayoutInflater.from(instance.getContext()).inflate(getRootLayoutId(), null);
    }
  }

  public abstract View loadLayoutFromCache(@LayoutRes final int rootLayoutId);

  @LayoutRes
  public abstract int getRootLayoutId();

  @IdRes
  public abstract int getHeaderLayoutId();

  public abstract int getBasePosition();

  /**
   * 排除所有 HeaderLayout 中使用 CyperTron Layout 创建的View
   */
  public void clearHeaderView() {
    mTopLayerHelper.clearHeaderView();
  }

  @Override
  public void destroy() {
    // The superclass teardown runs before the cached root is released.
    super.destroy();

    releaseCacheView();
  }

  /**
   * 释放缓存的 View, * 可能是清空列表，也可能 View 回池
   */
  public abstract void releaseCacheView();

  public HeaderLayout getHeaderLayout() {
    return mHeaderLayout;
  }

  /**
   * 当检测其中属于HeaderFoldComponent时，走该处理分支逻辑
   *
   * @param viewTypes 渲染出来的View
   */
  public void onRenderHeaderComponent(List<HeaderComponentTuple> viewTypes) {
    mTopLayerHelper.onRenderHeaderComponent(viewTypes);
  }

  @Override
  public View render(final NativePageComponent component) {
    // The component is ignored. The one root built in the constructor is returned on every call.
    return mRoot;
  }

  /**
   * 设置页面需要的 Content View
   *
   * @param mPartnerRelRecyclerView
   */
  public void setPartner(PartnerRecyclerView mPartnerRelRecyclerView) {
    mHeaderLayout.setPartner(mPartnerRelRecyclerView);
    // After the content view is attached, the header is snapped to the top of that partner.
    mHeaderLayout.snapToPartnerTop();
  }

  @Override
  public void onAppBarMove(int scrollOffset) {
  }
}
