/*
 * Manages the header views that come from CyberTron layouts inside a HeaderLayout, marking each
 * one it adds with a view tag so it can later remove exactly those. A render pass first clears
 * every marked view, then adds the new ones with positions counted from a base offset. Fold views
 * go to the front at level 0 and pin views go to the end at level 2.
 */
package com.alibaba.wireless.cybertron.protocol.multilayer;

import android.view.View;

import com.alibaba.wireless.dpl.component.multilayer.HeaderLayout;

import java.util.List;

public class TopLayerHelper {

  /**
   * View-tag key whose non-null value marks a child as added by this helper.
   */
  protected final int TAG_KEY = 0xe34e09a7;

  protected int mBasePosition;
  protected HeaderLayout mHeaderLayout;

  public TopLayerHelper(HeaderLayout headerLayout, int offset) {
    this.mHeaderLayout = headerLayout;
    this.mBasePosition = offset;
  }

  /**
   * 排除所有 HeaderLayout 中使用 CyperTron Layout 创建的View
   */
  public void clearHeaderView() {
    if (mHeaderLayout == null) {
      return;
    }

    // Walks backwards so that removing a child does not shift the children not yet visited.
    for (int i = mHeaderLayout.getChildCount() - 1; i >= 0; i--) {
      View view = mHeaderLayout.getChildAt(i);
      Object tag = view.getTag(TAG_KEY);
      if (tag != null) {
        mHeaderLayout.removeView(view);
      }
    }
  }

  /**
   * 当检测其中属于HeaderFoldComponent时，走该处理分支逻辑
   *
   * @param viewTypes 渲染出来的View
   */
  public void onRenderHeaderComponent(List<HeaderComponentTuple> viewTypes) {
    if (mHeaderLayout == null) {
      return;
    }
    // Clearing first makes a repeat call replace the earlier header views instead of adding them
    // twice.
    clearHeaderView();

    if (viewTypes == null || viewTypes.size() <= 0) {
      return;
    }

    for (int i = 0; i < viewTypes.size(); i++) {
      HeaderComponentTuple tuple = viewTypes.get(i);

      View headerView = tuple.getView();
      // Views without HeaderLayout params are skipped, but their index still counts toward later
      // positions.
      if (!(headerView.getLayoutParams() instanceof HeaderLayout.LayoutParams)) {
        continue;
      }

      // The tag is set before the type is checked, so a view whose type is neither fold nor pin is
      // tagged but not added.
      headerView.setTag(TAG_KEY, tuple.getType());

      HeaderLayout.LayoutParams lp = (HeaderLayout.LayoutParams) tuple.getView()
          .getLayoutParams();
      // For example, with base 3 the third tuple gets position 5.
      lp.position = mBasePosition + i;
      if ("fold".equals(tuple.getType())) {
        lp.level = 0;
        // Each fold view is inserted at index 0, so folds A then B end up in child order B, A.
        mHeaderLayout.addView(tuple.getView(), 0, lp);
      } else if ("pin".equals(tuple.getType())) {
        lp.level = 2;
        mHeaderLayout.addView(tuple.getView(), lp);
      }
    }
  }
}
