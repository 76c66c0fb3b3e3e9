/*
 * Draws a white overlay with a transparent circular hole, plus coloured arcs around it that show
 * how far a face is off to the left, right or down. The hole is centred horizontally at half of
 * screenWidth and vertically at circleCenterY. startScale animates its diameter, and onDraw keeps
 * invalidating itself until getCurrentScale returns -1, telling the ScaleListener once at the
 * start and once at the end. The amplitude fields are set from outside and read on each onDraw by
 * drawAmplitudeGuidance, which takes arc radii from getAmplitudeGuidancePath and colours from
 * getGuidancePaint. Sizes are scaled from a 750-wide, 1334-high layout, so the screen width and
 * height must be set before the first draw.
 */
package com.alibaba.security.biometrics.face.auth.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.os.SystemClock;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.security.biometrics.face.auth.report.ErrorReporter;
import com.alibaba.security.biometrics.util.LogUtil;

/**
 * 遮罩层效果的View
 */
public class MaskView extends View {

    /**
     * Set by startScale and cleared by onDraw right after onScaleEnd, so each listener hears at
     * most one end.
     */
    private ScaleListener listener;

    /**
     * White paint created on the first onDraw and used only to clear the hole; its xfermode is
     * reset after each use.
     */
    private Paint          maskPaint;

    // 圆形路径
    private Path   circlePath;
    // 未触发导向的画笔
    private Paint  idlePaint;
    // 偏移级别1、2时创建的画笔
    private Paint  activePaint;
    // 偏移级别1~3使用的画笔
    private Paint  fallbackPaint;
    // 缩小的阈值
    private float  scaleThreshold    = 0.4f;
    // 屏幕宽
    private int    screenWidth       = 0;
    // 屏幕高
    private int    screenHeight      = 0;
    // 默认圆直径
    private int    circleDiameter    = -1;
    // 默认圆心y
    private int    circleCenterY     = -1;
    // 动画起始时间
    private long   animStartTime     = -1;
    // 动画持续时间
    private long   animDuration      = -1;
    // 动画起始圆大小
    private float  animStartScale    = -1;
    // 动画结束圆大小
    private float  animEndScale      = -1;
    // 缩放动画是否已通知过外部
    private boolean scaleStartNotified    = false;
    // 左偏幅提示
    private int leftAmplitudeGuidance   = -1;
    // 右偏幅提示
    private int rightAmplitudeGuidance  = -1;
    // 下偏幅提示
    private int downAmplitudeGuidance   = -1;
    // 几个象限的角度
    private int[]  guidanceAngles        = {0, 90, 180};
    // 扇形前进的度数
    private int[]  guidanceSweepAngles   = {0, 30, 16, 10};

    /**
     * On API 11 and later each constructor puts the view on a software layer, which gives it its
     * own bitmap, so the CLEAR xfermode in onDraw leaves a transparent hole in that layer.
     */
    public MaskView(Context context) {
        super(context);
        if (Build.VERSION.SDK_INT >= 11) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    public MaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT >= 11) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    public MaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (Build.VERSION.SDK_INT >= 11) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Sets scaleThreshold, the fraction of the duration after which getCurrentScale stops
     * interpolating and returns the end scale; 0.4 of a 1000 ms animation switches after 400 ms.
     */
    public void setScaleMagicValue(float scaleMagicValue) {
        this.scaleThreshold = scaleMagicValue;
    }

    /**
     * Guidance values are read on the next onDraw: -1 or any value outside 0 to 3 hides that
     * side's arcs, 0 draws all three grey, and n from 1 to 3 colours the n innermost arcs. None of
     * these setters invalidates the view.
     */
    public void setLeftAmplitudeGuidance(int leftAmplitudeGuidance) {
        this.leftAmplitudeGuidance = leftAmplitudeGuidance;
    }

    public void setRightAmplitudeGuidance(int rightAmplitudeGuidance) {
        this.rightAmplitudeGuidance = rightAmplitudeGuidance;
    }

    public void setDownAmplitudeGuidance(int downAmplitudeGuidance) {
        this.downAmplitudeGuidance = downAmplitudeGuidance;
    }

    /**
     * screenWidth fixes the hole's centre x (half of it), the guidance radii and the stroke width.
     * The default diameter and centre y are derived from width and height on first use, so both
     * must be set before the first draw.
     */
    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    /**
     * Nulling circlePath makes the next onDraw rebuild the hole at the new, unscaled size; the
     * view is not invalidated here.
     */
    public void setCircleDiameter(int circleDiameter) {
        this.circleDiameter = circleDiameter;
        circlePath = null;
    }

    public void setCircleCenterY(int circleCenterY) {
        this.circleCenterY = circleCenterY;
        circlePath = null;
    }

    /**
     * The default is computed once, on the first call, from screenWidth and cached in the field:
     * width 1080 gives 540*1080/750 = 777 after integer division. If the width is still 0 at that
     * point, the cached diameter is 0 and is never recomputed.
     */
    private int getCircleDiameter() {
        if (circleDiameter < 0) {
            // 默认值
            circleDiameter = 540 * screenWidth / 750;
        }
        return circleDiameter;
    }

    /**
     * Same caching for the centre y: height 1920 gives 602*1920/1334 = 866.
     */
    private int getCircleCenterY() {
        if (circleCenterY < 0) {
            // 默认值
            circleCenterY = 602 * screenHeight / 1334;
        }
        return circleCenterY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        LogUtil.debug("MaskView", "[onDraw] start ...");
        super.onDraw(canvas);

        // Any Throwable from drawing or from the listener is logged and reported but not rethrown,
        // so the rest of that frame is skipped.
        try {
            if (maskPaint == null) {
                maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                maskPaint.setColor(Color.WHITE);
            }
            // 当前的缩放系数
            float currentScale = getCurrentScale();
            // The path is rebuilt on the first draw and on every animation frame. Once the
            // animation is over the last path is kept, so the hole stays at the end scale until a
            // setter nulls circlePath.
            if (circlePath == null || currentScale != -1) {
                float diameter = getCircleDiameter();
                // x holds the circle's centre y; the centre x is always half of screenWidth.
                float x = getCircleCenterY();
                // A scale of 0 or below leaves the diameter unscaled; otherwise 777 at scale 0.6
                // gives 466.2, a radius of 233.1.
                if (currentScale > 0) {
                    // 按照缩放系数进行变换
                    diameter = diameter * currentScale;
                }
                circlePath = new Path();
                LogUtil.debug("MaskView", "[onDraw] ------------++++++++++++++++++++ x: " + screenWidth / 2);
                LogUtil.debug("MaskView", "[onDraw] ------------++++++++++++++++++++ y: " + x);
                LogUtil.debug("MaskView", "[onDraw] ------------++++++++++++++++++++ radius: " + diameter / 2);
                circlePath.addCircle(screenWidth / 2, x, diameter / 2, Path.Direction.CW);
            }

            // Fill the whole view white, then clear the circle to transparent; resetting the
            // xfermode returns the paint to normal drawing.
            canvas.drawColor(Color.WHITE);
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawPath(circlePath, maskPaint);
            maskPaint.setXfermode(null);


            LogUtil.debug("MaskView", "[onDraw] ------------++++++++++++++++++++ currentScale: "+currentScale);
            LogUtil.debug("MaskView", "[onDraw] ------------++++++++++++++++++++ animEndScale: "+animEndScale);

            // While animating, invalidate requests the next frame, which keeps the animation
            // running until getCurrentScale returns -1.
            if (currentScale != -1) {
                LogUtil.debug("MaskView", "[onDraw] ------------++++++++++++++++++++ invalidate ...");
                invalidate();
                // onScaleStart is sent once per animation; startScale resets the flag.
                if (!scaleStartNotified && listener != null) {
                    listener.onScaleStart();
                    scaleStartNotified = true;
                }
            } else {
                // The first frame after the animation ends calls onScaleEnd. The finally nulls the
                // listener even if the callback throws, so it fires at most once. Frames before
                // any startScale have no listener and skip this.
                if (listener != null) {
                    try {
                        LogUtil.debug("MaskView", "[onDraw] ------------++++++++++++++++++++ onScaleEnd");
                        listener.onScaleEnd();
                    } finally {
                        listener = null;
                    }
                }
            }

            // 画偏移量提示
            drawAmplitudeGuidance(canvas);

        } catch (Throwable t) {
            LogUtil.error("MaskView", t);
            ErrorReporter.getInstance().report(t);
        }
        LogUtil.debug("MaskView", "[onDraw] ... end");
    }

    /**
     * Records the animation values and the start time in uptime milliseconds, clears the start
     * flag and requests a draw. A listener from an earlier call that has not yet had onScaleEnd is
     * replaced and gets no end callback. Passing -1 as either scale or as the duration keeps
     * getCurrentScale at -1, so onScaleEnd comes on the next draw with no animation.
     */
    public void startScale(float startScale, float endScale, long duration, ScaleListener listener) {
        LogUtil.debug("MaskView", "[startScale] start ...");
        this.animStartScale = startScale;
        this.animEndScale = endScale;
        this.animDuration = duration;
        this.listener = listener;
        this.scaleStartNotified = false;
        this.animStartTime = SystemClock.uptimeMillis();
        invalidate();
        LogUtil.debug("MaskView", "[startScale] ... end");
    }

    /**
     * Hides all three guidance groups from the next onDraw on.
     */
    public void resetAmplitudeGuidance() {
        this.leftAmplitudeGuidance = -1;
        this.rightAmplitudeGuidance = -1;
        this.downAmplitudeGuidance = -1;
    }

    private float getCurrentScale() {
        LogUtil.debug("MaskView", "[getCurrentScale] start ...");
        long currentTime = SystemClock.uptimeMillis();
        LogUtil.debug("MaskView", "[getCurrentScale] ... ------------++++++++++++++++++++ animStartTime:" + animStartTime);
        LogUtil.debug("MaskView", "[getCurrentScale] ... ------------++++++++++++++++++++ currentTime:" + currentTime);
        // A -1 in any field means no animation. Once the elapsed time passes the duration this
        // also returns -1, which onDraw treats as the end.
        if (animDuration == -1 || animStartTime == -1 || animEndScale == -1 || animStartScale == -1 || (currentTime - animStartTime) > animDuration) {
            LogUtil.debug("MaskView", "[getCurrentScale] ... ------------++++++++++++++++++++ end -2- -1");
            return -1;
        }
        // With start 1.0, end 0.6, duration 1000 ms and threshold 0.4: at 200 ms t is 0.2 and the
        // scale is 1.0 + 0.2 * (0.6 - 1.0) = 0.92. At 400 ms it is 0.84. At 500 ms t exceeds 0.4,
        // and 0.6 is returned until 1000 ms.
        float t = (float) (currentTime - animStartTime) / (float) animDuration;
        LogUtil.debug("MaskView", "[getCurrentScale] ... ------------++++++++++++++++++++ t:" + t);
        if (t > scaleThreshold) {
            LogUtil.debug("MaskView", "[getCurrentScale] ... ------------++++++++++++++++++++ end -0- " + animEndScale);
            return animEndScale;
        }
        float st = animStartScale + t * (animEndScale - animStartScale);
        LogUtil.debug("MaskView", "[getCurrentScale] ... ------------++++++++++++++++++++ end -1- " + st);
        return st;
    }

    private Paint getGuidancePaint(int level) {
        // Stroke width is 6 of 750 layout units, truncated to an int before it becomes a float, so
        // width 1080 gives 8. Paints are created once and cached, so this width is fixed at first
        // use.
        float v = 6 * screenWidth / 750;
        // Levels 1, 2 and 3 all reach the return of fallbackPaint, because cases 1 and 2 fall
        // through; 0 and any other level get idlePaint.
        switch (level) {
            case 1:
            case 2:
                if (activePaint == null) {
                    activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    activePaint.setColor(0xFF4E6AF0);
                    activePaint.setStrokeWidth(v);
                    activePaint.setStyle(Paint.Style.STROKE);
                    activePaint.setStrokeCap(Paint.Cap.ROUND);
                }
                // fall through
            case 3:
                if (fallbackPaint == null) {
                    fallbackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    fallbackPaint.setColor(0xFF64CE7C);
                    fallbackPaint.setStrokeWidth(v);
                    fallbackPaint.setStyle(Paint.Style.STROKE);
                    fallbackPaint.setStrokeCap(Paint.Cap.ROUND);
                }
                return fallbackPaint;
            default:
                if (idlePaint == null) {
                    idlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    idlePaint.setColor(0xFFDFE1DF);
                    idlePaint.setStrokeWidth(v);
                    idlePaint.setStyle(Paint.Style.STROKE);
                    idlePaint.setStrokeCap(Paint.Cap.ROUND);
                }
                return idlePaint;
        }
    }

    /**
     * 画偏移量提示
     *
     * @param canvas canvas
     * @param guide  象限
     * @param level  级别(0：无偏移 1：最小偏移 2：中等偏移 3：最大偏移)
     * @return path
     */
    private Path getAmplitudeGuidancePath(Canvas canvas, int guide, int level) {

        Path path = new Path();

        // drawAmplitudeGuidance only asks for levels 1 to 3, each one wider. With width 1080 these
        // give radii of 413, 439 and 466, against a hole radius of 388.
        float radius = circleDiameter / 2;
        // 偏移量大时，扇区圆圈变大
        if (level == 1) {
            radius = screenWidth * 574 / 750 / 2;
        } else if (level == 2) {
            radius = screenWidth * 610 / 750 / 2;
        } else if (level == 3) {
            radius = screenWidth * 648 / 750 / 2;
        }

        LogUtil.debug("MaskView", "[getAmplitudeGuidancePath] ... range: " + level + " radius: " + radius);
        // The arc's bounding square is centred like the hole, using circleCenterY as cached by
        // onDraw; the animation scale does not move or resize the arcs.
        RectF rectF = new RectF(screenWidth / 2 - radius, circleCenterY - radius, screenWidth / 2 + radius, circleCenterY + radius);
        // Angles follow Android's arc convention, with 0 at three o'clock and growing clockwise,
        // so guide 0 is right, 1 is bottom and 2 is left. The arc is centred on that angle: guide
        // 1 at level 2 sweeps 16 degrees, from 82 to 98.
        path.addArc(rectF, guidanceAngles[guide] - guidanceSweepAngles[level] / 2f, guidanceSweepAngles[level]);

        return path;
    }

    /**
     * Each side draws three concentric arcs, level 1 innermost. A side value n from 1 to 3 colours
     * arcs 1 to n with getGuidancePaint(n) and leaves the rest grey, so left = 2 gives two green
     * arcs and one grey arc on the left. Left uses guide 2, right uses 0 and down uses 1.
     */
    private void drawAmplitudeGuidance(Canvas canvas) {

        LogUtil.debug("MaskView", "[drawAmplitudeGuidance] start ...");

        LogUtil.debug("MaskView", "[drawAmplitudeGuidance] ... drawAmplitudeGuidance leftAmplitudeGuidance: " + leftAmplitudeGuidance + " rightAmplitudeGuidance: " + rightAmplitudeGuidance + " downAmplitudeGuidance: " + downAmplitudeGuidance);

        // 左偏
        if (leftAmplitudeGuidance == 0) {
            // 不变颜色
            canvas.drawPath(getAmplitudeGuidancePath(canvas, 2, 1), getGuidancePaint(0));
            canvas.drawPath(getAmplitudeGuidancePath(canvas, 2, 2), getGuidancePaint(0));
            canvas.drawPath(getAmplitudeGuidancePath(canvas, 2, 3), getGuidancePaint(0));
        } else if (leftAmplitudeGuidance == 1) {
            // 偏移小变色
            canvas.drawPath(getAmplitudeGuidancePath(canvas, 2, 1), getGuidancePaint(leftAmplitudeGuidance));
            canvas.drawPath(getAmplitudeGuidancePath(canvas, 2, 2), getGuidancePaint(0));
            canvas.drawPath(getAmplitudeGuidancePath(canvas, 2, 3), getGuidancePaint(0));
        } else if (leftAmplitudeGuidance == 2) {
            // 偏移中等变色
            canvas.drawPath(getAmplitudeGuidancePath(canvas, 2, 1), getGuidancePaint(leftAmplitudeGuidance));
            canvas.drawPath(getAmplitudeGuidancePath(canvas, 2, 2), getGuidancePaint(leftAmplitudeGuidance));
            canvas.drawPath(getAmplitudeGuidancePath(canvas, 2, 3), getGuidancePaint(0));
        } else if (leftAmplitudeGuidance == 3) {
            // 偏移最大变色
            canvas.drawPath(getAmplitudeGuidancePath(canvas, 2, 1), getGuidancePaint(leftAmplitudeGuidance));
            canvas.drawPath(getAmplitudeGuidancePath(canvas, 2, 2), getGuidancePaint(leftAmplitudeGuidance));
            canvas.drawPath(getAmplitudeGuidancePath(canvas, 2, 3), getGuidancePaint(leftAmplitudeGuidance));
        }

        // 右偏
        if (rightAmplitudeGuidance == 0) {
            // 不变颜色
            canvas.drawPath(getAmplitudeGuidancePath(canvas, 0, 1), getGuidancePaint(0));
            canvas.drawPath(getAmplitudeGuidancePath(canvas, 0, 2), getGuidancePaint(0));
            canvas.drawPath(getAmplitudeGuidancePath(canvas, 0, 3), getGuidancePaint(0));
        } else if (rightAmplitudeGuidance == 1) {
            // 偏移小变色
            canvas.drawPath(getAmplitudeGuidancePath(canvas, 0, 1), getGuidancePaint(rightAmplitudeGuidance));
            canvas.drawPath(getAmplitudeGuidancePath(canvas, 0, 2), getGuidancePaint(0));
            canvas.drawPath(getAmplitudeGuidancePath(canvas, 0, 3), getGuidancePaint(0));
        } else if (rightAmplitudeGuidance == 2) {
            // 偏移中等变色
            canvas.drawPath(getAmplitudeGuidancePath(canvas, 0, 1), getGuidancePaint(rightAmplitudeGuidance));
            canvas.drawPath(getAmplitudeGuidancePath(canvas, 0, 2), getGuidancePaint(rightAmplitudeGuidance));
            canvas.drawPath(getAmplitudeGuidancePath(canvas, 0, 3), getGuidancePaint(0));
        } else if (rightAmplitudeGuidance == 3) {
            // 偏移最大变色
            canvas.drawPath(getAmplitudeGuidancePath(canvas, 0, 1), getGuidancePaint(rightAmplitudeGuidance));
            canvas.drawPath(getAmplitudeGuidancePath(canvas, 0, 2), getGuidancePaint(rightAmplitudeGuidance));
            canvas.drawPath(getAmplitudeGuidancePath(canvas, 0, 3), getGuidancePaint(rightAmplitudeGuidance));
        }

        // 下偏
        if (downAmplitudeGuidance == 0) {
            // 不变颜色
            canvas.drawPath(getAmplitudeGuidancePath(canvas, 1, 1), getGuidancePaint(0));
            canvas.drawPath(getAmplitudeGuidancePath(canvas, 1, 2), getGuidancePaint(0));
            canvas.drawPath(getAmplitudeGuidancePath(canvas, 1, 3), getGuidancePaint(0));
        } else if (downAmplitudeGuidance == 1) {
            // 偏移小变色
            canvas.drawPath(getAmplitudeGuidancePath(canvas, 1, 1), getGuidancePaint(downAmplitudeGuidance));
            canvas.drawPath(getAmplitudeGuidancePath(canvas, 1, 2), getGuidancePaint(0));
            canvas.drawPath(getAmplitudeGuidancePath(canvas, 1, 3), getGuidancePaint(0));
        } else if (downAmplitudeGuidance == 2) {
            // 偏移中等变色
            canvas.drawPath(getAmplitudeGuidancePath(canvas, 1, 1), getGuidancePaint(downAmplitudeGuidance));
            canvas.drawPath(getAmplitudeGuidancePath(canvas, 1, 2), getGuidancePaint(downAmplitudeGuidance));
            canvas.drawPath(getAmplitudeGuidancePath(canvas, 1, 3), getGuidancePaint(0));
        } else if (downAmplitudeGuidance == 3) {

            // 偏移最大变色
            canvas.drawPath(getAmplitudeGuidancePath(canvas, 1, 1), getGuidancePaint(downAmplitudeGuidance));
            canvas.drawPath(getAmplitudeGuidancePath(canvas, 1, 2), getGuidancePaint(downAmplitudeGuidance));
            canvas.drawPath(getAmplitudeGuidancePath(canvas, 1, 3), getGuidancePaint(downAmplitudeGuidance));
        }

        LogUtil.debug("MaskView", "[drawAmplitudeGuidance] ... end");

    }

    /**
     * Both callbacks are made from inside onDraw, on the thread that draws the view.
     */
    public interface ScaleListener {

        /**
         * 开始缩小动画
         */
        void onScaleStart();

        /**
         * 缩小动画结束
         */
        void onScaleEnd();
    }

}
