/*
 * Text view that, on startRipple, grows a filled circle from its center until it covers the view,
 * then keeps the ripple color as its background. onDraw drives the animation: it measures elapsed
 * time from the first ripple frame and has canvasHandler post an invalidate every RATE_TIME ms
 * until rippleDuration has passed. canRipple arms the effect and is cleared after one ripple, so a
 * second ripple first needs setRippleColor with a non-zero color or setVisibility(GONE).
 */
package com.taobao.qui.cell;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 波纹View
 * 用法说明:配置ripple_background_color即可, ripple_duration可设置波纹时长
 */

public class CeRippleTextView extends TextView {

    /**
     * Set when ripple_background_color is supplied or setRippleColor gets a non-zero color; cleared
     * after the first ripple ends and restored when the view is hidden with GONE.
     */
    private boolean canRipple = false;//是否有波纹属性
    /**
     * True from startRipple until the frame after the ripple finishes; while it is set,
     * startRipple ignores calls and onDraw paints the circle instead of the text.
     */
    private boolean isRippling = false;//是否正在有波纹
    private int rippleDuration = 200;//波纹时长,ms
    private int rippleColor = 0;//波纹颜色
    private long rippleStartTime = 0L;//波纹开始时间
    private long currentRippleTime = 0L;//波纹流逝时间
    private float radiusMax = 0f;
    private float x = -1;
    private float y = -1;

    /**
     * Delay in ms between redraw requests during a ripple, so a 200ms ripple asks for up to about
     * 40 redraws.
     */
    private static final int RATE_TIME = 5;

    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    private Runnable delayStartTask = new Runnable() {
        @Override
        public void run() {
            startRipple();
        }
    };
    private Paint paint;
    /**
     * Created on the looper of the constructing thread; it runs both refreshTask and
     * delayStartTask, and detaching clears both.
     */
    private Handler canvasHandler = new Handler();

    static {
        ReportUtil.addClassCallTime(-969894060);
    }

    public CeRippleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        //解析属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CeRippleTextView);
        rippleDuration = typedArray.getInteger(R.styleable.CeRippleTextView_ripple_duration,200);
        if(typedArray.hasValue(R.styleable.CeRippleTextView_ripple_background_color)){
            rippleColor = typedArray.getColor(R.styleable.CeRippleTextView_ripple_background_color, 0);
            canRipple = true;
        }
        typedArray.recycle();

        //初始化画笔
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // The paint color is set here; setRippleColor also changes the circle color, the finished
        // background color and canRipple.
        paint.setColor(rippleColor);

    }

    public void setRippleColor(int color){
        rippleColor = color;
        paint.setColor(color);
        canRipple = color != 0;
    }

    public void startRipple(){
        if(isEnabled() && canRipple && !isRippling){
            // Integer division halves the measured size, so x stays at 1 or less for widths under
            // 4 pixels, and the start is retried 1ms later until measurement gives a larger width.
            x = getMeasuredWidth() / 2;
            y = getMeasuredHeight() / 2;
            if(x > 1){
                // Half the diagonal plus 10px lets the circle reach the corners: a 200x100 view
                // gives x 100, y 50 and a maximum radius of about 121.8.
                radiusMax = (float) Math.sqrt(x * x + y * y) + 10;
                isRippling = true;
                invalidate();
            }else{
                //尚未测量,稍后再试
                canvasHandler.postDelayed(delayStartTask,1);
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        if(visibility == View.GONE){
            //隐藏时清除背景色,并恢复波纹状态
            this.setBackgroundColor(0);
            // Re-arming depends only on a non-zero ripple color, the same rule setRippleColor
            // applies.
            canRipple = rippleColor != 0 ? true : false;
        }
        super.setVisibility(visibility);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(isRippling){
            //分配开始时间
            if(rippleStartTime == 0){
                // A rippleStartTime of 0 marks the first frame of a ripple, so timing starts when
                // drawing begins rather than when startRipple was called.
                rippleStartTime = System.currentTimeMillis();
            }
            //计算流逝时间
            currentRippleTime = System.currentTimeMillis() - rippleStartTime;
            // On the first frame past the duration canRipple is still true, so the background
            // switches to the ripple color and the full circle is drawn once more;
            // setBackgroundColor causes another draw, which takes the else branch to reset the
            // timers and finally draw the text.
            if(currentRippleTime >= rippleDuration){
                //已完成波纹动画
                if(canRipple){
                    //切换颜色状态
                    this.setBackgroundColor(rippleColor);
                    canRipple = false;
                }else{
                    //重置数据
                    rippleStartTime = 0;
                    currentRippleTime = 0;
                    isRippling = false;
                    super.onDraw(canvas);
                    return;
                }
            }else{
                canvasHandler.postDelayed(refreshTask,RATE_TIME);
            }

            // The radius grows linearly with elapsed time: at 100ms of a 200ms ripple it is half
            // of radiusMax, and on the finishing frame it is at least radiusMax.
            float radius = radiusMax * ((float)currentRippleTime / (float) rippleDuration);
            canvas.drawCircle(x, y, radius, paint);

        }else{
            // Outside a ripple the text is drawn only when canRipple is false, so an armed view
            // that has not rippled yet shows only its background.
            if(!canRipple){
                super.onDraw(canvas);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        canvasHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
}
