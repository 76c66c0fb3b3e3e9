package com.taobao.uikit.feature.features.pullrefresh;

import android.view.View;

/**
 * 判断列表类View是否到达顶部或底部边缘，并负责添加、移除头部和底部视图。
 */
public interface IViewEdgeJudge {

  /**
   * Adds the view shown above the list content; removeHeaderView takes the same instance back out.
   */
  void setHeadView(View v);

  void removeHeaderView(View v);

  /**
   * Adds the view shown below the list content; removeFooterView takes the same instance back out.
   */
  void setFooterView(View v);

  void removeFooterView(View v);

  /**
   *
   * @return true if the last item have displayed else false
   */
  boolean hasArrivedBottomEdge();

  /**
   *
   * @return true if the first item have display else false
   */
  boolean hasArrivedTopEdge();


  /**
   * trigger the list to the bottom
   */
  void keepBottom();

  /**
   * trigger the list to the top
   */
  void keepTop();

  /**
   * call this function to trigger list view
   */
  void trigger();
}
