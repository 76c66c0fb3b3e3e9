/*
 * A FrameLayout that holds one animated child view and draws a green stroked line along a list of
 * keyframes, on top of its children. setAnimView makes the given view the only child. setPath
 * stores the keyframes that dispatchDraw traces after the children are drawn. setState resizes and
 * moves the animated view to one keyframe. Each method first asks InstrumentAPI whether
 * $surgeonFlag handles its id; if so, the call is forwarded there and the method's own body is
 * skipped.
 */
package com.alibaba.wireless.detail.anim.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import flyanim.FlyKeyframe;
import flyanim.FlyPointCalc;

import java.util.List;

public class AnimationContainer extends FrameLayout {

    // 插桩框架的方法分发入口
    private static transient ISurgeon $surgeonFlag;

    /**
     * Keyframes traced by drawPath; the list passed to setPath is kept as given, and null or empty
     * means no line is drawn.
     */
    private List<FlyKeyframe> mPaths;

    /**
     * 动画View
     */
    private View mAnimView;

    private Paint mPaint;

    public AnimationContainer(@NonNull Context context) {
        super(context);
        init();
    }

    public AnimationContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Sets up the single Paint used by drawPath: anti-aliased, dithered, stroke only, green, 3
     * pixels wide.
     */
    private void init() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
            return;
        }
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.GREEN);
        mPaint.setStrokeWidth(3);
    }

    /**
     * Builds one Path from the keyframes in order: type 0 starts a new contour, type 1 adds a
     * straight segment, and type 2 adds a quadratic curve through the keyframe's control point;
     * any other type adds nothing. For example, keyframes (0 at 10,10), (1 at 50,10) and (2,
     * control 70,30, end 50,50) give a move, a line and a curve. If the first keyframe is not type
     * 0, Android starts the contour at (0,0).
     */
    private void drawPath(Canvas canvas) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5",new Object[]{this,canvas});
            return;
        }
        if (mPaths == null || mPaths.size() == 0) {
            return;
        }

        Path path = new Path();
        for (FlyKeyframe keyframe : mPaths) {

            FlyPointCalc point = keyframe.getPoint();

            // 0: 起点, 1: 直线, 2: 二阶贝塞尔曲线
            int segType = point.getType();

            float y = point.y;
            float x = point.x;
            if (segType == 0) {
                path.moveTo(x, y);
            } else if (point.getType() == 1) {
                path.lineTo(x, y);
            } else if (point.getType() == 2) {
                path.quadTo(point.controlX, point.controlY, x, y);
            }
        }
        canvas.drawPath(path, mPaint);
    }

    /**
     * super draws the children first, so the path is painted over the animated view.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6",new Object[]{this,canvas});
            return;
        }
        super.dispatchDraw(canvas);
        drawPath(canvas);
    }

    public void setAnimView(View view) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this,view});
            return;
        }
        mAnimView = view;
        // Walks from the last index down, so removing a child never shifts the indices still to be
        // visited.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View childView = getChildAt(i);
            if (childView == view) {
                continue;
            }
            removeView(childView);
        }
        // The view is added only if it has no parent, because addView rejects a view that already
        // has one; a view attached to this container stays where it is.
        if (view.getParent() == null) {
           addView(view);
        }
    }

    public void setPath(List<FlyKeyframe> path) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3",new Object[]{this,path});
            return;
        }
        mPaths = path;
    }

    /**
     * Does nothing until setAnimView has been called; afterwards it applies the keyframe's width
     * and height and its x and y.
     */
    public void setState(FlyKeyframe state) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4",new Object[]{this,state});
            return;
        }
        if (mAnimView == null) {
            return;
        }

        FlyPointCalc point = state.getPoint();

        // Inside a FrameLayout subclass, LayoutParams means FrameLayout.LayoutParams, so the cast
        // needs the view to have been added to a FrameLayout; setLayoutParams requests a new
        // layout with the new size.
        LayoutParams params = (LayoutParams)mAnimView.getLayoutParams();
        params.width = state.getWidth();
        params.height = state.getHeight();
        mAnimView.setLayoutParams(params);

        // Translation is added on top of the position the layout gives the view, so the keyframe's
        // x and y act as offsets from that position.
        mAnimView.setTranslationX(point.x);
        mAnimView.setTranslationY(point.y);
    }
}
