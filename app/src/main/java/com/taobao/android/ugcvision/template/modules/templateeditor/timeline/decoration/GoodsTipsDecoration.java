/*
 * Draws one line of tip text, holding the maximum goods count from the presenter, when the
 * timeline status is 0. The text is anchored 13 dp right of the timeline origin so it scrolls with
 * the frames. It sits at the height the goods and flower tracks use for their boxes.
 */
package com.taobao.android.ugcvision.template.modules.templateeditor.timeline.decoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.android.ugcvision.template.modules.templateeditor.timeline.TimeLinePresenter;

public class GoodsTipsDecoration extends AbstractBaseDecoration {
    private TextPaint mTextPaint = new TextPaint();
    /**
     * Height of the tip's center line, set on the first draw from the reference frame and kept
     * after that; zero means not set yet.
     */
    private float mTipsHeight;
    private int mBaseLineY;

    public GoodsTipsDecoration(TimeLinePresenter timeLinePresenter) {
        super(timeLinePresenter);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(dp2px(12));
        mTextPaint.setColor(Color.parseColor("#99FFFFFF"));
        mTextPaint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    protected boolean isVisible() {
        // 0: goods tips timeline
        return mTimeLinePresenter.getTimeLineStatus() == 0;
    }

    @Override
    public void onDecorationDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        View firstImageView = parent.getChildAt(1);
        if (firstImageView == null){
            return;
        }
        int firstIndex = parent.getChildAdapterPosition(firstImageView);
        int frameWidth = mTimeLinePresenter.getFrameWidth();
        // Timeline origin: the left edge of adapter position 1, worked out from child 1 and its
        // adapter position.
        int dx = (int)(firstImageView.getX() - (firstIndex - 1) * frameWidth);
        if (mTipsHeight == 0){
            mTipsHeight = firstImageView.getY() + firstImageView.getHeight() + dp2px(25);
        }
        if (mBaseLineY == 0) {
            // 文字要居中，需要计算baseline
            Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
            float top = fontMetrics.top;
            float bottom = fontMetrics.bottom;
            // Centers the text on mTipsHeight, with baseline = mTipsHeight - (top + bottom) / 2.
            mBaseLineY = (int) (mTipsHeight - top / 2 - bottom / 2);
        }
        if (mTimeLinePresenter.getTimeLineStatus() == 0) {
            canvas.drawText(mContext.getString(R.string.str_template_timeline_maxgoodstip,
                    mTimeLinePresenter.getMaxGoodsNum()), dx + dp2px(13), mBaseLineY, mTextPaint);
        }
    }
}
