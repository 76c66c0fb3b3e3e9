/*
 * Draws a full-view mask of one color with a transparent circle cut out of it, and optionally
 * three sets of guidance arcs to the right of, below and left of that circle. The circle's
 * geometry comes from DisplayUtils once, in initView. startScaleAnimation fills the shared
 * animation fields, and onDraw reads them through getCurrentScale, resizes the hole, and
 * invalidates itself each frame until the animation ends. The listener gets onScaleStart on the
 * first animated frame and onScaleEnd on the first frame after the animation, and is then dropped.
 * Arc levels set through the amplitude setters show after the next invalidate.
 */
package com.alibaba.security.biometrics.logic.view.custom;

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

import com.alibaba.security.common.utils.DisplayUtils;

public class MaskView extends View {
    public static final String TAG = "MaskView";

    /**
     * drawGuidance compares leftAmplitude, rightAmplitude and downAmplitude against LEVEL_NONE
     * through LEVEL_3 only. Any other value, including LEVEL_4, LEVEL_5 and -1, draws nothing on
     * that side.
     */
    public static final int      LEVEL_NONE    = 0;
    public static final int      LEVEL_1       = 1;
    public static final int      LEVEL_2       = 2;
    public static final int      LEVEL_3       = 3;
    public static final int      LEVEL_4       = 4;
    public static final int      LEVEL_5       = 5;
    public static final int      LEVEL_INVALID = -1;

    public               int      circleDiameter        = -1;  // 直径

    /**
     * Fraction of the duration after which getCurrentScale stops interpolating and returns
     * endScale. With the default 0.4 and a 1000 ms animation, the circle reaches its end size at
     * 400 ms and stays there until 1000 ms.
     */
    public               float    scaleMagicValue = 0.4f;   // 动画进度超过该值后直接使用结束缩放
    public               int radius                = 0; // 半径
    public               int screenWidth;                  // 屏幕宽度
    public               int centerX               = -1;          // 圆点横坐标
    public               int centerY               = -1;         // 圆点纵坐标
    public               int backgroundColor;              // 蒙层颜色

    /**
     * The four animation fields use -1 to mean not set. getCurrentScale reports no animation while
     * any of them is -1, so a real startScale or endScale of -1 also counts as no animation.
     */
    public               long startTime  = -1;               // 放大动画开始时间
    public               long duration   = -1;               // 放大动画时长
    public               float  startScale = -1;            // 放大区间
    public               float  endScale   = -1;            // 放大区间
    /**
     * Guards onScaleStart so that it fires once per animation; startScaleAnimation resets it to
     * false.
     */
    public boolean animScaleStarted = false; // 是否已经开始缩放动画
    public ScaleListener scaleListener; // 自定义监听
    
    public               Paint circlePaint;
    public               Path  circlePath;

    public boolean hideGuidance; // 是否隐藏提示波纹

    // 左右下波纹提示参数
    public Paint grayPaint;
    public Paint bluePaint;
    public Paint greenPaint;
    /**
     * These values are read only in drawGuidance. A value N from 1 to 3 colors the N innermost
     * arcs of that side with getGuidancePaint(N) and draws the rest gray.
     */
    public int leftAmplitude  = -1;// -1: 不绘制; 0: 灰色; 1, 2, 3: 高亮级别
    public int rightAmplitude = -1;// -1: 不绘制; 0: 灰色; 1, 2, 3: 高亮级别
    public int downAmplitude = -1; // -1: 不绘制; 0: 灰色; 1, 2, 3: 高亮级别
    /**
     * Directions are canvas degrees, which run clockwise from the positive x axis: index 0 (0°)
     * points right, 1 (90°) down and 2 (180°) left. drawGuidance uses index 2 for left, 0 for
     * right and 1 for down.
     */
    public int[] angles = {
            0,
            90, // arc下偏移的角度
            180
    };

    // 1，2，3号弧（离中心由近到远）对应的弧度角
    public int[] arcWidths = { 0, 30, 16, 10 };

    public MaskView(Context context) {
        super(context);
        initView();
    }

    public MaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every constructor calls this, so the center and radius are fixed at construction from the
     * display size, not from this view's measured bounds. centerX is half the screen width, not
     * half the view width.
     */
    private void initView() {
        // A software layer makes the CLEAR xfermode in onDraw erase pixels in this view's own
        // bitmap, leaving a see-through hole.
        if (Build.VERSION.SDK_INT >= 11) {
            // 关闭硬件加速
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        screenWidth = DisplayUtils.getWidth(getContext());
        centerX = screenWidth / 2;
        centerY = DisplayUtils.getDisplayCenterY(getContext());
        radius = DisplayUtils.getDisplayCircleRadius(getContext());
        circleDiameter = 2 * radius;
        backgroundColor = Color.WHITE;
        hideGuidance = false;
    }

    /**
     * 根据当前系统时间、起止时间、起止放大倍数信息
     * 返回本次调用的当前放大倍数，若动画已结束，则返回-1
     */
    private float getCurrentScale() {
        long currentTime = SystemClock.uptimeMillis();
        if (duration == -1 || startTime == -1 || endScale == -1 || startScale == -1) {
            return -1;
        }

        long interval = currentTime - startTime;
        // An interval exactly equal to duration still counts as running; it gives percent 1, which
        // returns endScale.
        if (interval > duration) {
            // 动画已结束
            return -1;
        }

        float percent = (float) interval / (float) duration;

        // Example with startScale 1, endScale 1.5, duration 1000 and the default 0.4. At 200 ms
        // percent is 0.2, giving 1 + 0.5 * 0.2 = 1.1. At 500 ms percent is 0.5, which exceeds 0.4,
        // so 1.5 is returned directly. The interpolation therefore covers only the first 40% of
        // the time.
        if (percent > scaleMagicValue) {
            return endScale;
        }

        return startScale + (endScale - startScale) * percent;
    }

    /**
     * 开始伸缩动画，同时设置起始缩放、结束缩放、时长和监听
     * @param startScale 起始缩放
     * @param endScale 结束缩放
     * @param duration 动画时长
     * @param listener
     */
    public void startScaleAnimation(float startScale, float endScale, long duration, ScaleListener listener) {
        // While the animation runs, the circle is drawn with radius multiplied by the current
        // scale.
        this.startScale = startScale;
        this.endScale = endScale;
        this.duration = duration;
        this.scaleListener = listener;
        animScaleStarted = false;
        // uptimeMillis is the same clock getCurrentScale reads, so elapsed time excludes deep
        // sleep. The invalidate below starts the draw loop that onDraw keeps going.
        startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    /**
     * 获取直径
     * @return
     */
    public int getCircleDiameter() {
        return circleDiameter;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The catch below swallows any exception or error during drawing. It also skips the rest
        // of that frame, including the guidance arcs and the listener calls.
        try {
            // Paints are created lazily on the first draw and then reused; only the xfermode is
            // toggled per frame.
            if (circlePaint == null) {
                circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                circlePaint.setColor(Color.WHITE);
            }

            // 计算当前缩放倍数，若动画已结束，则返回-1，且radius为设定值
            float currentScale = getCurrentScale();

            // The path is rebuilt on every animated frame with radius * scale; radius 300 at scale
            // 1.1 gives a hole of radius 330. Once the animation ends the path is no longer
            // rebuilt, so the path from the last animated frame stays on screen.
            if (circlePath == null || currentScale != -1) {
                circlePath = new Path();
                circlePath.addCircle(centerX, centerY, currentScale != -1 ? radius * currentScale : radius, Path.Direction.CW);
            }

            // The whole canvas is filled with the mask color before the circle is cleared out of
            // it. This order must stay drawColor, then drawPath.
            canvas.drawColor(backgroundColor);

            // 使用CLEAR模式挖出透明圆
            circlePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            // 挖空圆形区域
            canvas.drawPath(circlePath, circlePaint);
            // 恢复画笔的模式为正常模式
            circlePaint.setXfermode(null);

            // Requesting another frame from inside onDraw is what drives the animation. The loop
            // stops once getCurrentScale returns -1.
            if (currentScale != -1) {
                invalidate();

                if (!animScaleStarted && scaleListener != null) {
                    scaleListener.onScaleStart();
                    animScaleStarted = true;
                }
            } else {
                // 动画结束后，尝试调用一次监听，监听失效
                if (scaleListener != null) {
                    // This runs on the first frame after the animation. With a duration of 0, even
                    // a frame drawn 1 ms later gets -1, so onScaleEnd can fire without
                    // onScaleStart. The finally clears the listener even if onScaleEnd throws, so
                    // a listener is called at most once per startScaleAnimation call.
                    try {
                        scaleListener.onScaleEnd();
                    } finally {
                        scaleListener = null;
                    }
                }
            }

            if (!hideGuidance) {
                // 绘制左右下提示波纹
                drawGuidance(canvas);
            }
        } catch (Throwable e) {
            // 忽略绘制异常
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    /**
     * Called from onDraw on the UI thread: onScaleStart on the first animated frame, onScaleEnd on
     * the first frame after the animation.
     */
    public interface ScaleListener {
        void onScaleEnd(); // 缩放结束监听

        void onScaleStart(); // 缩放开始监听
    }

    public void setDownAmplitudeGuidance(int downAmplitude) {
        this.downAmplitude = downAmplitude;
    }

    /**
     * Setting this to false makes the next animated frame call onScaleStart again.
     */
    public void setHasAnimScaleStarted(boolean animScaleStarted) {
        this.animScaleStarted = animScaleStarted;
    }

    public void setHideAmplitudeGuidance(boolean hideAmplitudeGuidance) {
        this.hideGuidance = hideAmplitudeGuidance;
    }

    public void setLeftAmplitudeGuidance(int leftAmplitudeGuidance) {
        this.leftAmplitude = leftAmplitudeGuidance;
    }

    public void setRightAmplitudeGuidance(int rightAmplitudeGuidance) {
        this.rightAmplitude = rightAmplitudeGuidance;
    }

    /**
     * A value of 1 or more makes getCurrentScale interpolate over the whole duration. A value of 0
     * jumps to endScale as soon as any time has passed.
     */
    public void setScaleMagicValue(float scaleMagicValue) {
        this.scaleMagicValue = scaleMagicValue;
    }

    /**
     * 重置提示波纹
     */
    public void resetGuidance() {
        // Takes effect on the next draw; -1 hides all three sides.
        leftAmplitude = -1;
        rightAmplitude = -1;
        downAmplitude = -1;
    }

    /**
     * 根据更新后的波纹级别，获取paint
     *
     * @param level
     * @return
     */
    private Paint getGuidancePaint(int level) {
        // Scales a 6-unit stroke on a 750-unit-wide design to the screen using integer division: a
        // 1080-pixel screen gives 6480 / 750 = 8 pixels. The width is applied only when a paint is
        // first created.
        float width = screenWidth * 6 / 750;
        // Levels 1, 2 and 3 all return greenPaint; for levels 1 and 2 the fall-through also
        // creates bluePaint on first use. Level 0 and any other value return grayPaint.
        switch (level) {
            case LEVEL_1:
            case LEVEL_2:
                if (bluePaint == null) {
                    bluePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    bluePaint.setColor(0xFF4E6AF0);
                    bluePaint.setStrokeWidth(width);
                    bluePaint.setStyle(Paint.Style.STROKE);
                    bluePaint.setStrokeCap(Paint.Cap.ROUND);
                }
                // 继续执行 LEVEL_3 的分支
            case LEVEL_3:
                if (greenPaint == null) {
                    greenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    greenPaint.setColor(0xFF64CE7C);
                    greenPaint.setStrokeWidth(width);
                    greenPaint.setStyle(Paint.Style.STROKE);
                    greenPaint.setStrokeCap(Paint.Cap.ROUND);
                }

                return greenPaint;
            default:
                if (grayPaint == null) {
                    grayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    grayPaint.setColor(0xFFDFE1DF);
                    grayPaint.setStrokeWidth(width);
                    grayPaint.setStyle(Paint.Style.STROKE);
                    grayPaint.setStrokeCap(Paint.Cap.ROUND);
                }
                return grayPaint;
        }
    }

    /**
     * 绘制提示波纹
     * @param canvas
     */
    private void drawGuidance(Canvas canvas) {
        // 左，依次绘制3条波纹
        if (leftAmplitude == LEVEL_NONE) {
            // Every side that is drawn builds three new Path objects per frame. Angle index 2 is
            // 180°, the left of the circle.
            canvas.drawPath(buildArcPath(canvas, 2, 1), getGuidancePaint(LEVEL_NONE));
            canvas.drawPath(buildArcPath(canvas, 2, 2), getGuidancePaint(LEVEL_NONE));
            canvas.drawPath(buildArcPath(canvas, 2, 3), getGuidancePaint(LEVEL_NONE));
        } else if (leftAmplitude == LEVEL_1) {
            canvas.drawPath(buildArcPath(canvas, 2, 1), getGuidancePaint(leftAmplitude));
            canvas.drawPath(buildArcPath(canvas, 2, 2), getGuidancePaint(LEVEL_NONE));
            canvas.drawPath(buildArcPath(canvas, 2, 3), getGuidancePaint(LEVEL_NONE));
        } else if (leftAmplitude == LEVEL_2) {
            canvas.drawPath(buildArcPath(canvas, 2, 1), getGuidancePaint(leftAmplitude));
            canvas.drawPath(buildArcPath(canvas, 2, 2), getGuidancePaint(leftAmplitude));
            canvas.drawPath(buildArcPath(canvas, 2, 3), getGuidancePaint(LEVEL_NONE));
        } else if (leftAmplitude == LEVEL_3) {
            canvas.drawPath(buildArcPath(canvas, 2, 1), getGuidancePaint(leftAmplitude));
            canvas.drawPath(buildArcPath(canvas, 2, 2), getGuidancePaint(leftAmplitude));
            canvas.drawPath(buildArcPath(canvas, 2, 3), getGuidancePaint(leftAmplitude));
        }

        // 右，依次绘制3条波纹
        if (rightAmplitude == LEVEL_NONE) {
            canvas.drawPath(buildArcPath(canvas, 0, 1), getGuidancePaint(LEVEL_NONE));
            canvas.drawPath(buildArcPath(canvas, 0, 2), getGuidancePaint(LEVEL_NONE));
            canvas.drawPath(buildArcPath(canvas, 0, 3), getGuidancePaint(LEVEL_NONE));
        } else if (rightAmplitude == LEVEL_1) {
            canvas.drawPath(buildArcPath(canvas, 0, 1), getGuidancePaint(rightAmplitude));
            canvas.drawPath(buildArcPath(canvas, 0, 2), getGuidancePaint(LEVEL_NONE));
            canvas.drawPath(buildArcPath(canvas, 0, 3), getGuidancePaint(LEVEL_NONE));
        } else if (rightAmplitude == LEVEL_2) {
            canvas.drawPath(buildArcPath(canvas, 0, 1), getGuidancePaint(rightAmplitude));
            canvas.drawPath(buildArcPath(canvas, 0, 2), getGuidancePaint(rightAmplitude));
            canvas.drawPath(buildArcPath(canvas, 0, 3), getGuidancePaint(LEVEL_NONE));
        } else if (rightAmplitude == LEVEL_3) {
            canvas.drawPath(buildArcPath(canvas, 0, 1), getGuidancePaint(rightAmplitude));
            canvas.drawPath(buildArcPath(canvas, 0, 2), getGuidancePaint(rightAmplitude));
            canvas.drawPath(buildArcPath(canvas, 0, 3), getGuidancePaint(rightAmplitude));
        }

        // 下，依次绘制3条波纹
        if (downAmplitude == LEVEL_NONE) {
            // Angle index 1 is 90°, the bottom of the circle.
            canvas.drawPath(buildArcPath(canvas, 1, 1), getGuidancePaint(LEVEL_NONE));
            canvas.drawPath(buildArcPath(canvas, 1, 2), getGuidancePaint(LEVEL_NONE));
            canvas.drawPath(buildArcPath(canvas, 1, 3), getGuidancePaint(LEVEL_NONE));
        } else if (downAmplitude == LEVEL_1) {
            canvas.drawPath(buildArcPath(canvas, 1, 1), getGuidancePaint(downAmplitude));
            canvas.drawPath(buildArcPath(canvas, 1, 2), getGuidancePaint(LEVEL_NONE));
            canvas.drawPath(buildArcPath(canvas, 1, 3), getGuidancePaint(LEVEL_NONE));
        } else if (downAmplitude == LEVEL_2) {
            canvas.drawPath(buildArcPath(canvas, 1, 1), getGuidancePaint(downAmplitude));
            canvas.drawPath(buildArcPath(canvas, 1, 2), getGuidancePaint(downAmplitude));
            canvas.drawPath(buildArcPath(canvas, 1, 3), getGuidancePaint(LEVEL_NONE));
        } else if (downAmplitude == LEVEL_3) {
            canvas.drawPath(buildArcPath(canvas, 1, 1), getGuidancePaint(downAmplitude));
            canvas.drawPath(buildArcPath(canvas, 1, 2), getGuidancePaint(downAmplitude));
            canvas.drawPath(buildArcPath(canvas, 1, 3), getGuidancePaint(downAmplitude));
        }
    }

    /**
     * 根据angleIndex和level画出波纹路径
     * @param canvas
     * @param angleIndex angles数组中的索引
     * @param level 所画出的wave层级 共3层
     * @return
     */
    private Path buildArcPath(Canvas canvas, int angleIndex, int level) {
        // A new Path is allocated on every call, so a full guidance draw creates up to nine paths
        // per frame.
        Path arcPath = new Path();

        // Levels 1 to 3 replace this default with the radius scaled by 750 over a design radius,
        // in integer math. With radius 300, level 1 gives 225000 / 648 = 347, level 2 gives 368
        // and level 3 gives 391, so higher levels lie farther out.
        float arcRadius = circleDiameter / 2;
        switch (level) {
            case LEVEL_1:
                arcRadius = radius * 750 / 648;
                break;
            case LEVEL_2:
                arcRadius = radius * 750 / 610;
                break;
            case LEVEL_3:
                arcRadius = radius * 750 / 574;
                break;
            default:
                break;
        }

        // 画一个辅助矩形区域
        RectF rectF = new RectF(centerX - arcRadius, centerY - arcRadius,
                                centerX + arcRadius, centerY + arcRadius);

        // The sweep is centered on the direction. Level 1 on the left (180°, width 30) starts at
        // 165° and sweeps 30° clockwise to 195°. Outer arcs are narrower, at 16° and 10°.
        float arcStartAngle = angles[angleIndex] - arcWidths[level] / 2F;
        arcPath.addArc(rectF, arcStartAngle, arcWidths[level]);

        return arcPath;
    }
}
