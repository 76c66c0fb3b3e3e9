/*
 * An ImageView that animates itself through a Handler on the main looper. Every 20 ms a message
 * bumps a shared tick counter, may swap the drawable, redraws and schedules the next tick. In
 * rotate mode onDraw turns the canvas about the view centre by the tick count times the rotate
 * speed. In translate mode ticks are weighed against the view width, and once past it the counter
 * resets and the next frame of the left, right or center set is shown. Size callbacks supply the
 * width and centre that both modes read, and attach and detach clear and restart the loop.
 */
package com.alibaba.wireless.common.modules.ui.weapp;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alibaba.wireless.R;

public class TranslateImage extends ImageView {
    private int mWidth;
    private int mXpoint;
    private int mYpoint;
    private int mCount = 0;


    /**
     * Tag placed in arg1 so the handler knows a message is an animation tick; a message with any
     * other arg1 still bumps the counter but stops the loop.
     */
    private final int TRANSLATE_IMAGE = 25;
    /**
     * Despite the name, this is the delay in milliseconds between ticks, not an angle.
     */
    private final int ROTATE_SPEED = 20;
    private final int TRANSLATE_SPEED = 5;

    /**
     * Degrees added per tick in rotate mode; the default of -10 turns the image counter-clockwise,
     * since Canvas.rotate treats positive angles as clockwise.
     */
    private float rotate_speed;
    /**
     * Pixels counted per tick in translate mode; defaults to 20 when the attribute is absent.
     */
    private int translate_speed;
    private String image_type;
    private String translate_oritation;
    private String translate_location;

    private int[] left = {R.drawable.wuti_zuo_1,
            R.drawable.wuti_zuo_2,
            R.drawable.wuti_zuo_3,
            R.drawable.wuti_zuo_4,
            R.drawable.wuti_zuo_5,
            R.drawable.wuti_zuo_6
    };
    private int[] right = {R.drawable.wuti_you_1,
            R.drawable.wuti_you_2,
            R.drawable.wuti_you_3,
            R.drawable.wuti_you_4,
            R.drawable.wuti_you_5,
            R.drawable.wuti_you_6
    };
    private int[] center = {R.drawable.boli_1,
            R.drawable.boli_2,
            R.drawable.boli_3,
            R.drawable.boli_4,
            R.drawable.boli_5,
            R.drawable.boli_6,
            R.drawable.boli_7,
            R.drawable.boli_8
    };
    /**
     * Index of the current frame, shared by all three arrays, so it must wrap at the length of
     * whichever set is in use.
     */
    private int mbgCount = 0;

    public TranslateImage(Context context) {
        super(context);
        init();
    }


    public TranslateImage(Context context, AttributeSet attrs, Drawable mdrawable) {
        super(context, attrs);
        init();
    }

    public TranslateImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index order is rotate type 0, rotate speed 1, translate speed 2, orientation 3, location
        // 4; the array is recycled once read.
        TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.RotateImageAttr);
        image_type = tArray.getString(0);
        translate_oritation = tArray.getString(3);
        rotate_speed = tArray.getFloat(1, -10f);
        translate_speed = tArray.getInteger(2, 20);
        translate_location = tArray.getString(4);
        tArray.recycle();
        init();
    }

    private void init() {
        sendTranslateMessage();

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing pending ticks before scheduling keeps a reattach from running two loops at
        // once.
        rotateHander.removeCallbacksAndMessages(null);
        sendTranslateMessage();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this the handler keeps posting ticks and redrawing after the view has left its
        // window.
        rotateHander.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 避免两边单独出现0.5宽度, 防止drawBitmap偏移, if src rect,dst rect size not equal
        int oldWidth = MeasureSpec.getSize(widthMeasureSpec);
        int width = oldWidth;
        // An odd width such as 301 becomes an exact spec of 302, so the centre at half the width
        // lands on a whole pixel.
        if (oldWidth % 2 == 1) {
            width = oldWidth + 1;
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        // This centre point is the pivot that onDraw rotates about.
        mXpoint = w / 2;
        mYpoint = h / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!TextUtils.isEmpty(image_type) && image_type.equalsIgnoreCase("rotate")) {
            // For example, at tick 9 with the default speed of -10 the canvas turns by -90
            // degrees.
            canvas.rotate(mCount * rotate_speed, mXpoint, mYpoint);
        }
        if (!TextUtils.isEmpty(image_type) && image_type.equalsIgnoreCase("translate")
                && !TextUtils.isEmpty(translate_oritation) && translate_oritation.equalsIgnoreCase("right")) {
        }
        super.onDraw(canvas);

    }

    /**
     * Every tick reschedules itself, so the loop runs until the view is detached from its window.
     */
    Handler rotateHander = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int flag = msg.arg1;
            // The counter advances on every message, before the flag is checked.
            mCount += 1;
            switch (flag) {
                case TRANSLATE_IMAGE:
                    setImageByCount();
                    invalidate();
                    // Rescheduling after the redraw is what keeps the loop running.
                    sendTranslateMessage();
                    break;
                default:
                    break;
            }
        }

    };


    private void sendTranslateMessage() {
        Message msgagain = rotateHander.obtainMessage();
        msgagain.arg1 = TRANSLATE_IMAGE;
        rotateHander.sendMessageDelayed(msgagain, ROTATE_SPEED);
    }

    private void setImageByCount() {
        if (!TextUtils.isEmpty(image_type) && image_type.equalsIgnoreCase("translate")) {
            // With a width of 400 and speed 20, tick 21 gives 420, which passes the width, so the
            // frame changes about every 21 ticks, roughly 420 ms.
            int totalW = (mCount * translate_speed);
            if (totalW > mWidth) {
                mCount = 0;
                mbgCount += 1;
                // The frame index wraps at the end of the frame set in use.
                int frames = "center".equalsIgnoreCase(translate_location) ? center.length : left.length;
                if (mbgCount >= frames) {
                    mbgCount = 0;
                }
                if (!TextUtils.isEmpty(translate_location) && translate_location.equalsIgnoreCase("left")) {
                    setImageResource(left[mbgCount]);
                }
                if (!TextUtils.isEmpty(translate_location) && translate_location.equalsIgnoreCase("right")) {
                    setImageResource(right[mbgCount]);
                }
                if (!TextUtils.isEmpty(translate_location) && translate_location.equalsIgnoreCase("center")) {
                    setImageResource(center[mbgCount]);
                }
            }
        }

    }
}
