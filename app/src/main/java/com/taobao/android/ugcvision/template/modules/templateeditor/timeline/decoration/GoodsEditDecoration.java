/*
 * Draws the goods track of the timeline and lets the user resize the selected goods entry by
 * dragging handles at its two edges. Each draw lays out one box per goods entry in timeline order
 * and numbers the goods inside with a running count. For the selected entry it also adds edge
 * handles and records that entry as the drag target. findDragRectF must run before a drag so it
 * can note which edge was hit. onDragEvent then turns finger movement into new start or end times,
 * clamps them against the neighbors and a minimum length, snaps them to the playhead, and tells
 * the presenter.
 */
package com.taobao.android.ugcvision.template.modules.templateeditor.timeline.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.android.ugcvision.template.modules.templateeditor.timeline.TimeLinePresenter;
import com.taobao.android.ugcvision.template.modules.templateeditor.timeline.model.GoodsInfo;
import com.taobao.android.ugcvision.template.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class GoodsEditDecoration extends AbstractBaseDecoration {
    private int mSelectIndex = -1;
    /**
     * Timeline-order index of the entry whose handles were last drawn. It stays -1 until an entry
     * is drawn selected, and clearSelectIndex resets it. Drags are ignored while it is negative.
     */
    private int mInDragIndex = -1;
    private List<RectF> mRectFList = new ArrayList<>();
    private float mTextPosition;
    private TextPaint mTextPaint = new TextPaint();
    private Paint mBgPaint;
    private Paint mBorderPaint;
    private Paint mSelectBgPaint;
    private Paint mSelectBorderPaint;
    private int mBaseLineY;
    /**
     * Finger x at the last handled event. Zero doubles as "no previous position", so the next move
     * only records x.
     */
    private float mLastX;
    /**
     * Time of the last vibration, used to allow at most one vibration every 500 ms.
     */
    private long mLastVibrateTime;
    private boolean isInLeftDrag;
    private boolean isInRightDrag;
    private RectF mLeftDragRectF;
    private RectF mRightDragRectF;
    /**
     * Set when a drag hits the minimum show time, which makes the next draw show the minimum-time
     * tip under the selected box. Every drag event clears it first.
     */
    private boolean isNeedShowErrMsg;
    private TextPaint mRedTextPaint;
    /**
     * True while an edge is held on the playhead time. It is released once the finger moves more
     * than autoStickyDeltaX away from mLastStickyX.
     */
    private boolean hasAutoSticky;
    private float mLastStickyX;
    private long mLastStickyTime;

    public GoodsEditDecoration(TimeLinePresenter timeLinePresenter) {
        super(timeLinePresenter);
        //文字
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(dp2px(10));
        mTextPaint.setColor(Color.parseColor("#FFFFFF"));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        //文字
        mRedTextPaint = new TextPaint();
        mRedTextPaint.setAntiAlias(true);
        mRedTextPaint.setTextSize(dp2px(12));
        mRedTextPaint.setColor(Color.parseColor("#FF5500"));
        mRedTextPaint.setTextAlign(Paint.Align.CENTER);

        //形状
        mBgPaint = new Paint();
        mBgPaint.setColor(Color.parseColor("#2D2D2D"));
        mBgPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mBgPaint.setAntiAlias(true);
        mBgPaint.setStrokeWidth(dp2px(1.5f));
        //框框
        mBorderPaint = new Paint();
        mBorderPaint.setColor(Color.parseColor("#4A4A4A"));
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setStrokeWidth(dp2px(0.5f));

        //选中背景色
        mSelectBgPaint = new Paint();
        mSelectBgPaint.setColor(Color.parseColor("#747474"));
        mSelectBgPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mSelectBgPaint.setAntiAlias(true);
        mSelectBgPaint.setStrokeWidth(dp2px(1.5f));

        //选中边框
        mSelectBorderPaint = new Paint();
        mSelectBorderPaint.setColor(Color.parseColor("#FFFFFF"));
        mSelectBorderPaint.setStyle(Paint.Style.STROKE);
        mSelectBorderPaint.setAntiAlias(true);
        mSelectBorderPaint.setStrokeWidth(dp2px(2f));
    }


    @Override
    protected boolean isVisible() {
        // 1: goods edit timeline
        return mTimeLinePresenter.getTimeLineStatus() == 1;
    }

    @Override
    public void onDecorationDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        View firstImageView = parent.getChildAt(1);
        if (firstImageView == null) {
            return;
        }
        int firstIndex = parent.getChildAdapterPosition(firstImageView);
        if (mTextPosition == 0) {
            mTextPosition = firstImageView.getY() + firstImageView.getHeight() + dp2px(25);
        }

        List<GoodsInfo> goodsInfos = mTimeLinePresenter.getData().getGoodsInfoByTimeLine();
        int frameWidth = mTimeLinePresenter.getFrameWidth();
        // The handles are drawn with this paint switched to FILL, so it is set back to STROKE
        // before any border is drawn.
        mSelectBorderPaint.setStyle(Paint.Style.STROKE);
        mRectFList = new ArrayList<>();
        // Running goods number shared by all entries, so the numbering continues from one box to
        // the next.
        int index = 1;
        for (int i = 0; i < goodsInfos.size(); i++) {
            GoodsInfo goodsInfo = goodsInfos.get(i);
            // Uses the same origin as the other tracks, and the long cast keeps startTime *
            // frameWidth in 64-bit math. With frameWidth 100, startTime 2500 and endTime 4000, dx
            // is origin + 250 and dxEndTime is origin + 400.
            int dx = (int) (firstImageView.getX() - (firstIndex - 1) * frameWidth + goodsInfo.startTime * (long) frameWidth / 1000);
            int dxEndTime = (int) (dx + (goodsInfo.endTime - goodsInfo.startTime) * (long) frameWidth / 1000);
            RectF rectF = new RectF(dx, mTextPosition - dp2px(15), dxEndTime - dp2px(2), mTextPosition + dp2px(15));
            mRectFList.add(rectF);
            if (mBaseLineY == 0) {
                // 文字要居中，需要计算baseline
                Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
                float top = fontMetrics.top;
                float bottom = fontMetrics.bottom;
                mBaseLineY = (int) (rectF.centerY() - top / 2 - bottom / 2);
            }
            boolean isSelect = mSelectIndex == i;
            canvas.drawRoundRect(rectF, dp2px(2.5f), dp2px(2.5f), isSelect ? mSelectBgPaint : mBgPaint);
            canvas.drawRoundRect(rectF, dp2px(2.5f), dp2px(2.5f), isSelect ? mSelectBorderPaint : mBorderPaint);
            //文案需要截断
            StringBuilder stringBuilder = new StringBuilder(mContext.getString(R.string.str_template_timeline_goodtitle));
            // Appends goodNum numbers separated by commas. Entries with 2 goods and then 1 good
            // give the title followed by 1,2 and then the title followed by 3.
            for (int j = 0; j < goodsInfo.goodNum; j++) {
                stringBuilder.append(index);
                if (j != goodsInfo.goodNum - 1) {
                    stringBuilder.append(",");
                }
                index++;
            }
            String text = StringUtil.ellipsizeText(mTextPaint, stringBuilder.toString(), rectF.width() - dp2px(9));
            // The text is centered on the full span, ignoring the 2 dp the box is shrunk by.
            int centerX = (dx + dxEndTime) / 2;
            canvas.drawText(text, centerX, mBaseLineY, mTextPaint);
            if (isSelect) {
                if (isNeedShowErrMsg) {
                    canvas.drawText(mContext.getString(R.string.str_template_timeline_mintimetips,
                            mTimeLinePresenter.getMinGoodsShowTime() / 1000), centerX,
                            mBaseLineY + dp2px(27), mRedTextPaint);
                }

                //选中绘制拖拽区域
                mSelectBorderPaint.setStyle(Paint.Style.FILL);
                //绘制拖拉区域
                mLeftDragRectF = new RectF(dx - dp2px(20), mTextPosition - dp2px(25), dx + dp2px(20),
                        mTextPosition + dp2px(40));
                // Like the left touch area, this one is 40 dp wide, centered on the edge, and runs
                // from 25 dp above to 40 dp below the box center, so it also covers the handle
                // drawn below the box.
                mRightDragRectF = new RectF(dxEndTime - dp2px(20), mTextPosition - dp2px(25), dxEndTime + dp2px(20),
                        mTextPosition + dp2px(40));
                // Each handle is a small pentagon 10 dp wide that points up at the edge and spans
                // 16 to 28 dp below the box center.
                Path leftDragPath = new Path();
                leftDragPath.moveTo(dx - dp2px(5), mTextPosition + dp2px(28));
                leftDragPath.lineTo(dx + dp2px(5), mTextPosition + dp2px(28));
                leftDragPath.lineTo(dx + dp2px(5), mTextPosition + dp2px(19));
                leftDragPath.lineTo(dx, mTextPosition + dp2px(16));
                leftDragPath.lineTo(dx - dp2px(5), mTextPosition + dp2px(19));
                leftDragPath.close();

                Path rightDragPath = new Path();
                rightDragPath.moveTo(dxEndTime - dp2px(5), mTextPosition + dp2px(28));
                rightDragPath.lineTo(dxEndTime + dp2px(5), mTextPosition + dp2px(28));
                rightDragPath.lineTo(dxEndTime + dp2px(5), mTextPosition + dp2px(19));
                rightDragPath.lineTo(dxEndTime, mTextPosition + dp2px(16));
                rightDragPath.lineTo(dxEndTime - dp2px(5), mTextPosition + dp2px(19));
                rightDragPath.close();

                canvas.drawPath(leftDragPath, mSelectBorderPaint);
                canvas.drawPath(rightDragPath, mSelectBorderPaint);
                // The selected entry becomes the drag target, and this index is in timeline order.
                mInDragIndex = i;

            }
            // Flags the entry only while one of its edges is held, so code reading this GoodsInfo
            // can see the drag.
            goodsInfo.isInDrag = isSelect && (isInLeftDrag || isInRightDrag);
        }
    }

    @Override
    public RectF findDragRectF(float x, float y) {
        if (!isVisible()) {
            return null;
        }
        if (mInDragIndex < 0) {
            return null;
        } else {
            isInLeftDrag = false;
            isInRightDrag = false;
            // Both flags are cleared first, so a miss leaves no edge active. The left area is
            // tested first, so where the two areas overlap on a short entry, the start edge wins.
            if (mLeftDragRectF != null && mLeftDragRectF.contains(x, y)) {
                Log.e("TIMELINE", "findDragRectF mLeftDragRectF" + mLeftDragRectF.toString());
                isInLeftDrag = true;
                return mLeftDragRectF;
            } else if (mRightDragRectF != null && mRightDragRectF.contains(x, y)) {
                isInRightDrag = true;
                Log.e("TIMELINE", "findDragRectF mRightDragRectF" + mRightDragRectF.toString());
                return mRightDragRectF;
            }
            return null;
        }
    }

    @Override
    public void onDragEvent(RecyclerView recyclerView, MotionEvent ev) {
        if (!isVisible()) {
            return;
        }
        if (mInDragIndex < 0) {
            return;
        }
        isNeedShowErrMsg = false;
        if (ev.getAction() == MotionEvent.ACTION_DOWN){
            mLastX = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE){
            // The first move after a reset only records the position, so the box does not jump by
            // the whole distance from zero.
            if (mLastX == 0){
                mLastX = ev.getX();
                return;
            }

            List<GoodsInfo> goodsInfos = mTimeLinePresenter.getData().getGoodsInfoByTimeLine();
            List<GoodsInfo> goodsInfos1 = mTimeLinePresenter.getData().getGoodsInfoByAddTime();
            // The drag index is in timeline order, but edits go to the object in the add-order
            // list, found through this mapping. A negative result stops the move.
            int mInAddIndex = mTimeLinePresenter.getData().getGoodsAddIndexByTimeIndex(mInDragIndex);
            if (mInAddIndex < 0){
                return;
            }
            GoodsInfo currentGoodsInfo = goodsInfos1.get(mInAddIndex);
            // The bounds come from the timeline-order neighbors. The start is bounded by the
            // previous entry's end, or 0. The end is bounded by the next entry's start, or the
            // video length.
            long preEndTime = mInDragIndex == 0 ? 0 : goodsInfos.get(mInDragIndex - 1).endTime;
            long nextEndTime = mInDragIndex == goodsInfos.size() - 1
                    ? mTimeLinePresenter.getTotalVideoTime() : goodsInfos.get(mInDragIndex + 1).startTime;
            float deltaX = ev.getX()-mLastX;
            // Pixel distance equal to 200 ms; with frameWidth 100 it is 20 px.
            float autoStickyDeltaX = mTimeLinePresenter.getFrameWidth() * 200 / 1000f;
            if (isInLeftDrag){
                // Pixels become ms at 1000 / frameWidth per pixel, so deltaX 15 with frameWidth
                // 100 moves the start by 150 ms.
                long newStartTime = currentGoodsInfo.startTime + (long)(deltaX *1000 / mTimeLinePresenter.getFrameWidth());
                // Moving left past the previous entry clamps the start to that entry's end. Moving
                // right so that less than the minimum show time remains clamps the start to end
                // minus the minimum, vibrates and raises the tip.
                if ((deltaX < 0 && newStartTime < preEndTime)
                        || (deltaX > 0 && currentGoodsInfo.endTime - newStartTime < mTimeLinePresenter.getMinGoodsShowTime())){
                    if (deltaX < 0){
                        //左边到达底部
                        currentGoodsInfo.startTime = preEndTime;
                    } else {
                        //左边到达顶部
                        isNeedShowErrMsg = true;
                        vibrator(recyclerView.getContext());
                        currentGoodsInfo.startTime = currentGoodsInfo.endTime -mTimeLinePresenter.getMinGoodsShowTime();
                    }
                } else {
                    currentGoodsInfo.startTime = newStartTime;
                    // Snaps when the start is within 200 ms of the playhead. Re-snapping is
                    // throttled to once per 500 ms.
                    if (!hasAutoSticky && Math.abs(mTimeLinePresenter.getCurProgressTimeMS() - currentGoodsInfo.startTime) <= 200){
                        //前200ms自动吸附
                        if (System.currentTimeMillis() - mLastStickyTime >= 500) {
                            mLastStickyTime = System.currentTimeMillis();
                            vibrator(recyclerView.getContext());
                            hasAutoSticky = true;
                            mLastStickyX = ev.getX();
                        }
                    }
                    // This check also runs on the move that snapped, but the distance there is
                    // zero. So the snap holds until the finger moves more than autoStickyDeltaX
                    // from where it snapped.
                    if (hasAutoSticky && Math.abs(mLastStickyX - ev.getX()) > autoStickyDeltaX) {
                        hasAutoSticky = false;
                        mLastStickyX = 0;
                    }
                    // While snapped, the start is pinned to the playhead whatever the finger delta
                    // is.
                    if (hasAutoSticky){
                        currentGoodsInfo.startTime = mTimeLinePresenter.getCurProgressTimeMS();
                    }
                }
            } else if (isInRightDrag){
                long newEndTime = currentGoodsInfo.endTime + (long)(deltaX *1000 / mTimeLinePresenter.getFrameWidth());
                // Mirrors the start edge. Going past the next entry clamps the end to that entry's
                // start. Shrinking below the minimum clamps the end to start plus the minimum,
                // with vibration and the tip.
                if ((deltaX > 0 && newEndTime > nextEndTime)
                        || (deltaX < 0 && newEndTime - currentGoodsInfo.startTime < mTimeLinePresenter.getMinGoodsShowTime())){
                    if (deltaX > 0){
                        //右边到达底部
                        currentGoodsInfo.endTime = nextEndTime;
                    } else {
                        //右边到达顶部
                        isNeedShowErrMsg = true;
                        vibrator(recyclerView.getContext());
                        currentGoodsInfo.endTime = currentGoodsInfo.startTime + mTimeLinePresenter.getMinGoodsShowTime();
                    }
                } else {
                    currentGoodsInfo.endTime = newEndTime;
                    if (!hasAutoSticky && Math.abs(mTimeLinePresenter.getCurProgressTimeMS() - currentGoodsInfo.endTime) <= 200){
                        //前200ms自动吸附
                        if (System.currentTimeMillis() - mLastStickyTime >= 500) {
                            mLastStickyTime = System.currentTimeMillis();
                            vibrator(recyclerView.getContext());
                            hasAutoSticky = true;
                            mLastStickyX = ev.getX();
                        }
                    } else if (hasAutoSticky && Math.abs(mLastStickyX - ev.getX()) > autoStickyDeltaX) {
                        hasAutoSticky = false;
                        mLastStickyX = 0;
                    }
                    if (hasAutoSticky){
                        currentGoodsInfo.endTime = mTimeLinePresenter.getCurProgressTimeMS();
                    }
                }
            }
            // Tells the presenter the add-order index and the changed entry. It then asks for the
            // timeline-order list with true before redrawing.
            mTimeLinePresenter.onGoodsDrag(mInAddIndex, currentGoodsInfo);
            mTimeLinePresenter.getData().getGoodsInfoByTimeLine(true);
            // x is updated after each handled move, so deltaX is the step since the last event,
            // not since touch down.
            mLastX = ev.getX();
            recyclerView.invalidate();
        } else {
            // UP, CANCEL and any other action clear the last x, so the next gesture starts fresh.
            mLastX = 0;
        }
    }

    private void vibrator(Context context) {
        // Skips the call when the last vibration was less than 500 ms ago.
        if (System.currentTimeMillis() - mLastVibrateTime < 500)
            return;
        mLastVibrateTime = System.currentTimeMillis();
        doVibrator();
    }

    @Override
    public RectF findClickRectF(float x, float y) {
        if (!isVisible()){
            return null;
        }
        for (int i = 0; i < mRectFList.size(); i++) {
            RectF rectF = mRectFList.get(i);
            // The first hit in list order wins. The index is in timeline order, matching
            // getGoodsInfoByTimeLine.
            if (rectF.contains(x, y)) {
                mSelectIndex = i;

                mTimeLinePresenter.selectPreviewModel(mTimeLinePresenter.getData().getGoodsInfoByTimeLine().get(mSelectIndex), false);
                //刷新选择状态
                mTimeLinePresenter.onTimeLineSelect(1, mSelectIndex);
                return rectF;
            }
        }
        return null;
    }

    @Override
    public void clearSelectIndex() {
        mSelectIndex = -1;
        // Also drops the drag target, so findDragRectF and onDragEvent do nothing until an entry
        // is selected and drawn again.
        mInDragIndex = -1;
        //清除选择状态
        mTimeLinePresenter.onTimeLineSelect(1, mSelectIndex);
    }
}
