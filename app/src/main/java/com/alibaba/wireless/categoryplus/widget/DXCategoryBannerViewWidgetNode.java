/*
 * Defines a DinamicX widget node that shows a CategoryBannerView and feeds it a banner list. The
 * list arrives through onSetListAttribute under the BANNERLIST key and is shared by onClone. After
 * onCreateView makes the view, onRenderView pushes the list into it, so the attribute must be set
 * before rendering for the view to get data. Every method first asks InstrumentAPI whether the
 * static surgeon flag takes over its key; if so, it forwards its arguments to surgeon$dispatch and
 * skips the local body.
 */
package com.alibaba.wireless.categoryplus.widget;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.categoryplus.component.banner.CategoryBannerView;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

public class DXCategoryBannerViewWidgetNode
  extends DXWidgetNode
{
  private static transient ISurgeon $surgeonFlag;
  /**
   * Key that onSetListAttribute matches before storing the array as bannerList.
   */
  public static final long DXCATEGORYBANNERVIEW_BANNERLIST = -4295958882227596772L;
  public static final long DXCATEGORYBANNERVIEW_CATEGORYBANNERVIEW = 3502713411789527361L;
  /**
   * Held by reference, not copied: onClone makes the source node and the clone share the same
   * JSONArray.
   */
  private JSONArray bannerList;

  /**
   * Returns a fresh node with no banner list; the argument is used only on the surgeon path.
   */
  public DXWidgetNode build(Object object)
  {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1"))
      return (DXWidgetNode)surgeon.surgeon$dispatch("1", new Object[] { this, object });
    return new DXCategoryBannerViewWidgetNode();
  }

  public void onBindEvent(Context context, View view, long eventId)
  {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "5"))
    {
      surgeon.surgeon$dispatch("5", new Object[] { this, context, view, Long.valueOf(eventId) });
    }
    else
    {
      super.onBindEvent(context, view, eventId);
    }
  }

  public void onClone(DXWidgetNode node, boolean deepClone)
  {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2"))
    {
      surgeon.surgeon$dispatch("2", new Object[] { this, node, Boolean.valueOf(deepClone) });
    }
    else if ((node != null) && ((node instanceof DXCategoryBannerViewWidgetNode)))
    {
      super.onClone(node, deepClone);
      // Shallow copy: both nodes now point to one array, so a change to its contents shows in
      // both.
      this.bannerList = ((DXCategoryBannerViewWidgetNode)node).bannerList;
    }
  }

  public View onCreateView(Context context)
  {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3"))
      return (View)surgeon.surgeon$dispatch("3", new Object[] { this, context });
    return new CategoryBannerView(context);
  }

  public void onMeasure(int widthSpec, int heightSpec)
  {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "6"))
    {
      surgeon.surgeon$dispatch("6", new Object[] { this, Integer.valueOf(widthSpec), Integer.valueOf(heightSpec) });
    }
    else
    {
      super.onMeasure(widthSpec, heightSpec);
    }
  }

  public void onRenderView(Context context, View view)
  {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "4"))
    {
      surgeon.surgeon$dispatch("4", new Object[] { this, context, view });
    }
    else if ((view instanceof CategoryBannerView))
    {
      ((CategoryBannerView)view).bindData(this.bannerList);
    }
  }

  public void onSetListAttribute(long key, JSONArray bannerList)
  {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "7"))
    {
      surgeon.surgeon$dispatch("7", new Object[] { this, Long.valueOf(key), bannerList });
    }
    else if (key == -4295958882227596772L)
    {
      this.bannerList = bannerList;
    }
    else
    {
      super.onSetListAttribute(key, bannerList);
    }
  }

  /**
   * Factory implementing IDXBuilderWidgetNode; like the node's own build, it ignores its argument
   * and returns a new node with no banner list.
   */
  public static class Builder
    implements IDXBuilderWidgetNode
  {
    private static transient ISurgeon $surgeonFlag;

    public DXWidgetNode build(Object object)
    {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1"))
        return (DXWidgetNode)surgeon.surgeon$dispatch("1", new Object[] { this, object });
      return new DXCategoryBannerViewWidgetNode();
    }
  }
}
