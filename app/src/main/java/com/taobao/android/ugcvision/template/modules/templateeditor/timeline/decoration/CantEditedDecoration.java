/*
 * Overlays a gray rounded block on each video material with no video path, and centers an icon on
 * blocks wide enough for it. The blocks' rectangles are kept so that a tap on one while the
 * timeline status is 3 shows a toast and is consumed. The rectangles are rebuilt on every draw, so
 * hit tests use the layout of the last frame.
 */
package com.taobao.android.ugcvision.template.modules.templateeditor.timeline.decoration;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.android.ugcvision.template.modules.templateeditor.timeline.TimeLinePresenter;
import com.taobao.android.ugcvision.template.modules.templateeditor.timeline.model.VideoMaterial;

import java.util.ArrayList;
import java.util.List;

public class CantEditedDecoration extends AbstractBaseDecoration {

    /**
     * Hit areas from the last draw; each frame replaces this with a new list, which findClickRectF
     * reads.
     */
    private List<RectF> mRectFList = new ArrayList<>();
    private Paint mPaint;
    /**
     * Decoded on first use and reused for all later draws.
     */
    private Bitmap mBitmap;

    public CantEditedDecoration(TimeLinePresenter timeLinePresenter) {
        super(timeLinePresenter);
        mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#777777"));
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void onDecorationDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        View firstChild = parent.getChildAt(1);
        if (firstChild == null){
            return;
        }

        SparseArray<VideoMaterial> materialList = mTimeLinePresenter.getData().getVideoMaterials();
        if (materialList == null || materialList.size() == 0){
            return;
        }

        int firstChildPosition = parent.getChildAdapterPosition(firstChild);
        int frameWidth = mTimeLinePresenter.getFrameWidth();

        mRectFList = new ArrayList<>();

        // Materials are looked up by keys 0 to size() - 1 of the SparseArray.
        for (int i = 0; i < materialList.size(); i++) {
            VideoMaterial material = materialList.get(i);
            if (material == null || !TextUtils.isEmpty(material.videoPath)) {
                continue;
            }

            // offset is the x where adapter position 1, time zero, would sit. With frameWidth 100
            // and the first attached child at position 3, x -20, offset is -20 - 200 = -220. Each
            // 1000 time units span one frameWidth, so startTime 1500 gives left -70, and endTime
            // 3000 adds 150 minus 1dp, leaving a gap.
            float offset = firstChild.getX() - (firstChildPosition - 1) * frameWidth;
            // The long cast keeps the product in 64-bit arithmetic before the division.
            int left = (int) (offset + material.startTime * (long) frameWidth / 1000L);

            RectF rectF = new RectF(
                    left, firstChild.getY(),
                    left + (material.endTime - material.startTime) * (long) frameWidth / 1000L - dp2px(1f),
                    firstChild.getY() + firstChild.getHeight()
            );
            mRectFList.add(rectF);
            canvas.drawRoundRect(rectF, dp2px(2.5f), dp2px(2.5f), mPaint);

            if (mBitmap == null){
                mBitmap = BitmapFactory.decodeResource(parent.getContext().getResources(),  R.drawable.icon_template_cant_edit);
            }

            // The icon is drawn only on blocks at least half a frame wide, so narrow blocks stay
            // plain.
            if (rectF.right - rectF.left >= mTimeLinePresenter.getFrameWidth() / 2f){
                Matrix matrix = new Matrix();
                matrix.setTranslate(rectF.centerX() - (mBitmap.getWidth()/2f), rectF.centerY() - (mBitmap.getHeight() / 2f));
                canvas.drawBitmap(mBitmap, matrix, null);
            }
        }
    }

    @Override
    public RectF findClickRectF(float x, float y) {
        if (!isVisible()){
            return null;
        }
        // Taps are handled only in status 3, the same state in which BottomBgDecoration is hidden.
        if (mTimeLinePresenter.getTimeLineStatus() != 3){
            return null;
        }
        for (int i = 0; i < mRectFList.size(); i++) {
            RectF rect = mRectFList.get(i);
            // The first matching block wins; returning it makes the tap detector consume the tap.
            if (rect.contains(x, y)){
                mTimeLinePresenter.showToast(mContext.getString(R.string.str_template_timeline_cantedit));
                return rect;
            }
        }
        return null;
    }
}
