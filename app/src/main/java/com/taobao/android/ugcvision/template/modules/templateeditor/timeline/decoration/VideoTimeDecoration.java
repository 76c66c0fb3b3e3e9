/*
 * Labels each timeline frame with a time caption drawn above it, skipping adapter position 0.
 * getDecorationSize reserves 20 dp above every item, and labels are drawn 5 dp above each child's
 * top inside that space.
 */
package com.taobao.android.ugcvision.template.modules.templateeditor.timeline.decoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.android.ugcvision.template.modules.templateeditor.timeline.TimeLinePresenter;

public class VideoTimeDecoration extends AbstractBaseDecoration {

  private TextPaint mTextPaint;


  public VideoTimeDecoration(TimeLinePresenter timeLinePresenter) {
    super(timeLinePresenter);

    mTextPaint = new TextPaint();
    mTextPaint.setAntiAlias(true);
    mTextPaint.setTextSize(dp2px(10));
    // Semi-transparent white, alpha 0xB2 out of 0xFF.
    mTextPaint.setColor(Color.parseColor("#B2FFFFFF"));
    mTextPaint.setTextAlign(Paint.Align.LEFT);
  }

  @Override
  public void getDecorationSize(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    outRect.set(0, dp2px(20), 0, 0);
  }

  /**
   * 绘制时间标题
   */
  @Override
  public void onDecorationDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {

    final int childCount = parent.getChildCount();
    for (int i = 0; i < childCount; i++) {
      final View child = parent.getChildAt(i);
      int position = parent.getChildAdapterPosition(child);

      if (child == null || position == 0) {
        continue;
      }

      // Position 1 gets argument 0, so captions count from zero; the string resource decides the
      // wording.
      String template = mContext.getString(R.string.str_template_timeline_timetitle, position - 1);

      canvas.drawText(template, child.getX(), child.getY() - dp2px(5), mTextPaint);

    }
  }

}
