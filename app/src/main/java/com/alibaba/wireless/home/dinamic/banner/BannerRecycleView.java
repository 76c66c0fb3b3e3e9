/*
 * Horizontal banner list that decides, during each touch gesture, whether its parent may take the
 * events over. ACTION_DOWN records the start point and blocks the parent. Each ACTION_MOVE
 * compares the drag slope with sinValue, which init computes from angle, and hands the gesture to
 * the parent when the drag is too steep or the list is already at its edge in the drag direction.
 * UP and CANCEL release the parent again. Visibility changes are forwarded to an optional
 * IBannerVisibleStatus listener.
 */
package com.alibaba.wireless.home.dinamic.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.widget.SafeRecyclerView;

public class BannerRecycleView extends SafeRecyclerView {
  private static transient ISurgeon $surgeonFlag;

  /**
   * 计算出水平滑动角度
   */
  private double angle = 70;

  /**
   * Threshold for |dy|/|dx|. init replaces the default 0.5 with sin(70°) ≈ 0.94, so drags within
   * about 43° of horizontal count as horizontal.
   */
  private double sinValue = 0.5;

  /**
   * Passed to the parent's requestDisallowInterceptTouchEvent when a leftward drag reaches the
   * last item; false lets the parent take the gesture.
   */
  private boolean endIntercept = false;

  int actionDownX = 0;
  int actionDownY = 0;

  public BannerRecycleView(@NonNull Context context) {
    super(context);
    init(context);
  }

  public BannerRecycleView(
      @NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public BannerRecycleView(
      @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      surgeon.surgeon$dispatch("2", new Object[]{this, context});
      return;
    }

    // Math.sin takes radians, so the angle in degrees is converted first.
    sinValue = Math.sin(Math.toRadians(angle));
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "4")) {
      return (boolean) surgeon.surgeon$dispatch("4", new Object[]{this, ev});
    }

    int currentX = (int) ev.getX();
    int currentY = (int) ev.getY();
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:

        actionDownX = currentX;
        actionDownY = currentY;
        // down时禁止父容器拦截触摸事件
        getParent().requestDisallowInterceptTouchEvent(true);
        break;
      case MotionEvent.ACTION_MOVE:
        int disX = currentX - actionDownX;
        // Ratio of vertical to horizontal travel. For example, dx = -100 and dy = 50 give 0.5,
        // which is below 0.94, so the drag is treated as horizontal. When disX is 0, the double
        // division yields Infinity, or NaN if dy is also 0; both fail the comparison, and the else
        // branch lets the parent intercept.
        double tangValue = (double) Math.abs(currentY - actionDownY) / Math.abs(disX);

        if (tangValue < sinValue) {

          // 大于0手指向右滑动，走到第一个时允许vertical线程
          // 小于0，手指向左滑动，走到最后一个时由endIntercept决定是否允许
          if (disX < 0 && !super.canScrollHorizontally(1)) {
            getParent().requestDisallowInterceptTouchEvent(endIntercept);
          } else if (disX > 0 && !super.canScrollHorizontally(-1)) {
            getParent().requestDisallowInterceptTouchEvent(false);
          } else {
            // 满足横向滑动条件以内，禁止vertical线程
            getParent().requestDisallowInterceptTouchEvent(true);
          }
        } else {
          // 大于滑动角度允许vertical线程
          getParent().requestDisallowInterceptTouchEvent(false);
        }

        break;
      case MotionEvent.ACTION_CANCEL:

        // 事件被中断或取消时设置允许拦截
        getParent().requestDisallowInterceptTouchEvent(false);
        break;

      case MotionEvent.ACTION_UP:
        // up请求允许vertical线程动作
        getParent().requestDisallowInterceptTouchEvent(false);
        break;
    }

    return super.dispatchTouchEvent(ev);
  }

  private IBannerVisibleStatus visibleStatus;

  public interface IBannerVisibleStatus {
    void onVisibilityChange(int visibility);
  }

  @Override
  public void onVisibilityChanged(@NonNull View changedView, int visibility) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3")) {
      surgeon.surgeon$dispatch("3", new Object[]{this, changedView, visibility});
      return;
    }

    super.onVisibilityChanged(changedView, visibility);
    // The listener may be unset. visibility is the value reported for changedView, which can be an
    // ancestor rather than this view.
    if (visibleStatus != null) {
      visibleStatus.onVisibilityChange(visibility);
    }
  }

  /**
   * 设置滑动到结尾后是否禁止父容器拦截滑动
   *
   * @param canIntercept 滑动到结尾后传给requestDisallowInterceptTouchEvent的值
   */
  public void scrollEndInterceptEvent(Boolean canIntercept) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "5")) {
      surgeon.surgeon$dispatch("5", new Object[]{this, canIntercept});
      return;
    }

    // canIntercept is unboxed into the primitive field here, so it must not be null.
    endIntercept = canIntercept;
  }

  public void setVisibleStatus(IBannerVisibleStatus visibleStatus) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      surgeon.surgeon$dispatch("1", new Object[]{this, visibleStatus});
      return;
    }

    this.visibleStatus = visibleStatus;
  }
}
