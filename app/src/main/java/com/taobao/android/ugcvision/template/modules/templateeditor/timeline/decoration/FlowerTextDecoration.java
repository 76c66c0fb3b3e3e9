/*
 * Draws the flower-text track under the frame strip of a timeline RecyclerView. Each flower text
 * gets one rounded box, placed by its start and end time, with ellipsized text centered inside.
 * Every draw rebuilds the box list, and tap handling reads that list, so hits always match the
 * last frame drawn. The selected index is set either from outside through setSelectIndex or by a
 * tap, and a tap also tells the presenter. clearSelectIndex resets the selection and tells the
 * presenter too.
 */
package com.taobao.android.ugcvision.template.modules.templateeditor.timeline.decoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.ugcvision.template.modules.templateeditor.timeline.TimeLinePresenter;
import com.taobao.android.ugcvision.template.modules.templateeditor.timeline.model.FlowerText;
import com.taobao.android.ugcvision.template.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class FlowerTextDecoration extends AbstractBaseDecoration {
    /**
     * -1 means nothing is selected. Otherwise it is an index into the presenter's flower text
     * list, compared with the loop index when drawing.
     */
    private int mSelectIndex = -1;

    private List<RectF> mRectFList = new ArrayList<>();
    /**
     * Vertical center of the boxes. It is worked out on the first draw that finds a reference
     * frame and kept after that; zero means it is not set yet.
     */
    private float mTextPosition;
    private TextPaint mTextPaint =  new TextPaint();
    private Paint mBgPaint;
    private Paint mBorderPaint;
    private Paint mSelectBgPaint;
    private Paint mSelectBorderPaint;
    /**
     * Baseline that centers the text in a box. It is computed once from the first box, which works
     * because every box has the same top and bottom.
     */
    private int mBaseLineY;


    public FlowerTextDecoration(TimeLinePresenter timeLinePresenter) {
        super(timeLinePresenter);
        //文字
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(dp2px(10));
        mTextPaint.setColor(Color.parseColor("#FFFFFF"));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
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
    public void setSelectIndex(int timeLineKey, int selectIndex) {
        // 2: flower text timeline
        if (2 == timeLineKey){
            mSelectIndex = selectIndex;
        }
    }

    @Override
    protected boolean isVisible() {
        // Status 2 is the flower-text track, the same key that setSelectIndex checks.
        return mTimeLinePresenter.getTimeLineStatus() == 2;
    }

    @Override
    public void onDecorationDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Child 1 is the reference frame, so nothing is drawn while the list has fewer than two
        // children.
        View firstImageView = parent.getChildAt(1);
        if (firstImageView == null){
            return;
        }
        int firstIndex = parent.getChildAdapterPosition(firstImageView);
        if (mTextPosition == 0){
            mTextPosition = firstImageView.getY() + firstImageView.getHeight() + dp2px(25);
        }

        List<FlowerText> flowerTexts = mTimeLinePresenter.getData().getFlowerTexts();
        int frameWidth = mTimeLinePresenter.getFrameWidth();
        mRectFList = new ArrayList<>() ;
        for (int i = 0; i < flowerTexts.size(); i++){
            FlowerText flowerText = flowerTexts.get(i);
            long offTime = (flowerText.endTime - flowerText.startTime) / 2;
            long offSetX = offTime * frameWidth / 1000;
            // The left edge of adapter position 1 is the child's x minus (firstIndex - 1) frame
            // widths, so it follows scrolling. Time maps to one frame width per 1000 ms. With
            // frameWidth 100 and startTime 2500, the box starts 250 px right of that edge.
            int dx = (int) (firstImageView.getX() - (firstIndex - 1) * frameWidth + flowerText.startTime * frameWidth / 1000);
            // The right edge is pulled in by 2 dp so neighboring boxes show a gap. The box is 30
            // dp tall, centered on mTextPosition.
            RectF rectF = new RectF(dx, mTextPosition - dp2px(15), dx + (flowerText.endTime - flowerText.startTime) * frameWidth / 1000 - dp2px(2), mTextPosition + dp2px(15));
            mRectFList.add(rectF);
            if (mBaseLineY == 0) {
                // 文字要居中，需要计算baseline
                Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
                float top = fontMetrics.top;
                float bottom = fontMetrics.bottom;
                // Baseline = centerY - (top + bottom) / 2. With centerY 100, top -12 and bottom 3,
                // this gives 104.
                mBaseLineY = (int) (rectF.centerY() - top / 2 - bottom / 2);
            }
            boolean isSelect = mSelectIndex == i;
            canvas.drawRoundRect(rectF, dp2px(2.5f), dp2px(2.5f), isSelect ? mSelectBgPaint : mBgPaint);
            canvas.drawRoundRect(rectF, dp2px(2.5f), dp2px(2.5f), isSelect ? mSelectBorderPaint : mBorderPaint);
            String text = StringUtil.ellipsizeText(mTextPaint, flowerText.text, rectF.width() - dp2px(9));
            // The x is the middle of the unshrunk span, start plus half the duration in pixels,
            // which pairs with the CENTER text alignment.
            canvas.drawText(text, dx + offSetX, mBaseLineY, mTextPaint);

        }
    }

    @Override
    public RectF findClickRectF(float x, float y) {
        if (!isVisible()){
            return null;
        }
        for (int i = 0; i < mRectFList.size(); i++) {
            RectF rectF = mRectFList.get(i);
            // Boxes are tested in list order and the first hit is taken, so the earlier entry wins
            // where boxes overlap.
            if (rectF.contains(x, y)) {
                mSelectIndex = i;

                mTimeLinePresenter.selectPreviewModel(mTimeLinePresenter.getData().getFlowerTexts().get(mSelectIndex), false);
                //刷新选择状态
                mTimeLinePresenter.onTimeLineSelect(2,mSelectIndex);

                return rectF;
            }
        }
        return null;
    }

    @Override
    public void clearSelectIndex() {
        mSelectIndex = -1;
        //清除选择状态
        mTimeLinePresenter.onTimeLineSelect(2, mSelectIndex);
    }
}
