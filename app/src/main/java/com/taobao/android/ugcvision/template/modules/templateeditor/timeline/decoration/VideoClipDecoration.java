/*
 * Draws over the timeline a numbered badge at each video clip's start and an orange outline around
 * the selected clip, and turns taps into selection. Each draw rebuilds mRectFList from the
 * presenter's clips, and findClickRectF hit-tests the last-drawn list, so taps register only after
 * a draw. Selection changes, and the playhead leaving or re-entering the selected clip, are
 * reported through onTimeLineSelect.
 */
package com.taobao.android.ugcvision.template.modules.templateeditor.timeline.decoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.ugcvision.template.modules.templateeditor.timeline.TimeLinePresenter;
import com.taobao.android.ugcvision.template.modules.templateeditor.timeline.model.VideoMaterial;
import com.taobao.android.ugcvision.template.util.TemplateStaUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoClipDecoration extends AbstractBaseDecoration {
  /**
   * Selected clip index, shared by the presenter's list and mRectFList; -1 means none.
   */
  private int mSelectIndex = -1;
  private List<RectF> mRectFList = new ArrayList<>();
  /**
   * Set after the playhead leaves the selected clip, so each leave callback and each re-enter
   * callback fires once.
   */
  private boolean isOutRectF = false;
  private TextPaint mTextPaint;
  private Paint mBorderPaint;
  /**
   * 数字文字baseline
   */
  private int mBaseLineY;
  private float mTextPosition;

  public VideoClipDecoration(TimeLinePresenter timeLinePresenter) {
    super(timeLinePresenter);

    mTextPaint = new TextPaint();
    mTextPaint.setAntiAlias(true);
    mTextPaint.setTextSize(dp2px(11));
    mTextPaint.setColor(Color.WHITE);
    mTextPaint.setTextAlign(Paint.Align.CENTER);

    mBorderPaint = new Paint();
    mBorderPaint.setColor(Color.parseColor("#FF8000"));
    mBorderPaint.setStyle(Paint.Style.STROKE);
    mBorderPaint.setAntiAlias(true);
    mBorderPaint.setStrokeWidth(dp2px(2.5f));
  }

  @Override
  protected boolean isVisible() {
    return mTimeLinePresenter.getTimeLineStatus() == 3;
  }

  /**
   * 绘制视频片段边框和序号
   */
  @Override
  public void onDecorationDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
    // Child 1 anchors the positions of all clips; with fewer than two visible children nothing is
    // drawn.
    View child = parent.getChildAt(1);
    if (child == null) {
      return;
    }

    int position = parent.getChildAdapterPosition(child);

    if (mTextPosition == 0) {
      mTextPosition = child.getY() + child.getHeight() + dp2px(25);
    }

    SparseArray<VideoMaterial> dataList = mTimeLinePresenter.getData().getVideoMaterials();

    if (dataList == null || dataList.size() == 0) {
      return;
    }

    int frameWidth = mTimeLinePresenter.getFrameWidth();

    mRectFList = new ArrayList<>();
    int videoNumber = 0;
    for (int s = 0; s < dataList.size(); s++) {
      VideoMaterial videoInfo = dataList.get(s);
      // A clip without a path gets an empty rectangle so indices stay aligned. RectF.contains is
      // false for empty rectangles, so it can't be tapped, and it gets no number.
      if (TextUtils.isEmpty(videoInfo.videoPath)) {
        mRectFList.add(new RectF());
        continue;
      }
      int dec = 2;
      videoNumber++;
      // frameWidth pixels stand for 1000 ms and adapter position 1 is time 0, so subtracting
      // (position-1) frames from the anchor's x gives the origin. Example: frameWidth 100, anchor
      // at position 3, x 50: origin -150, and a clip starting at 2500 ms lands at 100.
      int startTime = (int) ((child.getX() - (position - 1) * frameWidth) + videoInfo.startTime * frameWidth / 1000L);
      //起点框
      RectF rectF = new RectF(startTime + dec, child.getY() + dec, startTime + (videoInfo.endTime - videoInfo.startTime) * frameWidth / 1000L - 2 * dec,
        child.getY() + child.getHeight() - dec);
      mRectFList.add(rectF);
      //数字背景
      RectF rectFppd = new RectF(startTime, child.getY(), (startTime + dp2px(15)), (child.getY() + dp2px(15)));
      // Computed once, and valid for every badge since all share the anchor's top: centreY minus
      // half of top plus bottom. For example, centreY 20, top -10 and bottom 3 give 23.5, stored
      // as 23.
      if (mBaseLineY == 0) {
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        float top = fontMetrics.top;//为基线到字体上边框的距离
        float bottom = fontMetrics.bottom;//为基线到字体下边框的距离
        //基准线的中间点 - 身高的一半
        mBaseLineY = (int) (rectFppd.centerY() - top / 2 - bottom / 2);
      }
      // Leaving the selected range (target time before its start, or current time past its end)
      // reports index -2 once; re-entering reports the real index again. Both act only on the
      // selected clip's own iteration.
      if (mSelectIndex != -1 && (mTimeLinePresenter.getTargetProgressTimeMS() < dataList.get(mSelectIndex).startTime ||
        mTimeLinePresenter.getCurProgressTimeMS() > dataList.get(mSelectIndex).endTime)) {
        //第一次出框
        if (!isOutRectF && mSelectIndex == s) {
          isOutRectF = true;
          mTimeLinePresenter.onTimeLineSelect(3, -2);
          Log.e("SELECTED", "FLAG_OUT");
        }
      }
      if (mSelectIndex != -1 && mTimeLinePresenter.getTargetProgressTimeMS() >= dataList.get(mSelectIndex).startTime &&
        mTimeLinePresenter.getCurProgressTimeMS() <= dataList.get(mSelectIndex).endTime) {
        if (isOutRectF && mSelectIndex == s) {
          isOutRectF = false;
          mTimeLinePresenter.onTimeLineSelect(3, mSelectIndex);
          Log.e("SELECTED", "FLAG_IN");
        }
      }
      // One paint serves both branches, so colour and style are reset each time. The number counts
      // only clips with a path, starting from 1.
      boolean flag = mSelectIndex == s;

      if (flag) {
        mBorderPaint.setColor(Color.parseColor("#FF8000"));
        mBorderPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(rectF, dp2px(2.5f), dp2px(2.5f), mBorderPaint);
        //绘制数字点
        mBorderPaint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(rectFppd, dp2px(2.5f), dp2px(2.5f), mBorderPaint);
        mTextPaint.setColor(Color.WHITE);
        canvas.drawText(String.valueOf(videoNumber), startTime + dp2px(7.5f), mBaseLineY, mTextPaint);
      } else {
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(rectFppd, dp2px(2.5f), dp2px(2.5f), mBorderPaint);
        mTextPaint.setColor(Color.BLACK);
        canvas.drawText(String.valueOf(videoNumber), startTime + dp2px(7.5f), mBaseLineY, mTextPaint);
      }
    }

  }

  @Override
  public RectF findClickRectF(float x, float y) {
    if (!isVisible()) {
      return null;
    }
    for (int i = 0; i < mRectFList.size(); i++) {
      RectF value = mRectFList.get(i);
      if (value.contains(x, y)) {
        // The old selection is logged as unselected before the new one is stored; the presenter
        // then previews the tapped clip.
        if (mSelectIndex != -1) {
          TemplateStaUtil.EditTimeLine.onFragmentUnselect(String.valueOf(mSelectIndex), mTimeLinePresenter.getVideoTypeByIndex(mSelectIndex));
        }
        mSelectIndex = i;
        mTimeLinePresenter.selectPreviewModel(mTimeLinePresenter.getData().getVideoMaterials().get(mSelectIndex), false);
        mTimeLinePresenter.onTimeLineSelect(3, mSelectIndex);
        TemplateStaUtil.EditTimeLine.onFragmentSelect(String.valueOf(mSelectIndex), mTimeLinePresenter.getVideoTypeByIndex(mSelectIndex));
        return value;
      }
    }
    return null;
  }

  @Override
  public void clearSelectIndex() {
    if (mSelectIndex != -1) {
      TemplateStaUtil.EditTimeLine.onFragmentUnselect(String.valueOf(mSelectIndex), mTimeLinePresenter.getVideoTypeByIndex(mSelectIndex));
    }
    mSelectIndex = -1;
    // The presenter is notified with -1 even when nothing was selected.
    mTimeLinePresenter.onTimeLineSelect(3, mSelectIndex);
  }

}
