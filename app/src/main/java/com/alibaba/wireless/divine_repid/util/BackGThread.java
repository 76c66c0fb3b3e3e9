/*
 * Animates a view's background as black whose alpha rises from 0 to alpha (type 1) or falls from
 * alpha to 0 (type 2). run sleeps step ms per frame and so blocks its thread for the whole
 * duration; each frame computes a two-digit hex alpha into color_alph and sends message 1 to
 * threadHandler, which sets the color on the view. threadHandler is created with the object, so
 * frames are applied on the looper of the constructing thread. Callers set the view, duration,
 * type, step and alpha before starting it.
 */
package com.alibaba.wireless.divine_repid.util;

import android.animation.IntEvaluator;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class BackGThread implements Runnable {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Values for type: 1 runs bottomInAnim, 2 runs bottomOutAnim, any other value makes run do
     * nothing.
     */
    public static final int BACKGROUND_BOTTOMIN = 1;
    public static final int BACKGROUND_BOTTOMOUT = 2;
    public View backGroundView;
    /**
     * The changeAnim methods send the literal 1, which matches this code.
     */
    public final int BACKGROUND_MESSAGE_WHAT = 1;
    public int type = 1;
    /**
     * Hex alpha of the latest frame, written by the animating thread and read by the handler.
     */
    public String color_alph;
    /**
     * Durations in ms, compared against currentTime.
     */
    public float bottomInTime = 0.0f;
    public float bottomOutTime = 0.0f;
    /**
     * Elapsed ms; not reset between runs, so a second run on the same instance starts where the
     * first stopped.
     */
    public int currentTime = 0;
    public int step = 1;
    /**
     * End alpha in 0..255; a value over 255 gives three hex digits, which parseColor rejects and
     * the handler catches.
     */
    public int alpha = 204;
    public ThreadHandler threadHandler = new ThreadHandler();
    public IntEvaluator mEvaluator;

    public BackGThread() {
        this.color_alph = "";
        this.mEvaluator = new IntEvaluator();
    }

    @Override
    public void run() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        int i = this.type;
        if (i != 1) {
            if (i == 2) {
                bottomOutAnim();
            }
        } else {
            bottomInAnim();
        }
    }

    public void setBackGroundView(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, view});
            return;
        }
        this.backGroundView = view;
    }

    public void setBottomInTime(float f) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, f});
            return;
        }
        this.bottomInTime = f;
    }

    public void setbottomOutTime(float f) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, f});
            return;
        }
        this.bottomOutTime = f;
    }

    public void setType(int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, i});
            return;
        }
        this.type = i;
    }

    public void setStep(int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, i});
            return;
        }
        this.step = i;
    }

    public void setAlpha(int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, i});
            return;
        }
        this.alpha = i;
    }

    public void bottomInAnim() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        // The <= adds a final frame at currentTime == bottomInTime when the duration is a multiple
        // of step, so the fade ends at full alpha. Example: bottomInTime 300 and step 10 give 31
        // frames.
        while (((float) this.currentTime) <= this.bottomInTime) {
            changeAnimInInt();
            try {
                Thread.sleep((long) this.step);
                // Advanced only after a full sleep, so an interrupt repeats the same frame.
                this.currentTime += this.step;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void bottomOutAnim() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        while (((float) this.currentTime) <= this.bottomOutTime) {
            changeAnimoutInt();
            try {
                Thread.sleep((long) this.step);
                this.currentTime += this.step;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void changeAnimInInt() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        // IntEvaluator returns 0 + fraction*(alpha-0), truncated. Example: currentTime 150,
        // bottomInTime 300, alpha 204 gives 102, hex "66", color #66000000.
        this.color_alph = Integer.toHexString(this.mEvaluator.evaluate(((float) this.currentTime) / this.bottomInTime, 0, Integer.valueOf(this.alpha)));
        // Pads single-digit hex, e.g. 5 becomes "05", so the color string keeps eight digits.
        if (this.color_alph.length() < 2) {
            this.color_alph = "0" + this.color_alph;
        }
        this.threadHandler.sendEmptyMessage(1);
    }

    public void changeAnimoutInt() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        // The fraction is reversed: with alpha 204, currentTime 0 gives "cc" and currentTime ==
        // bottomOutTime gives "00".
        this.color_alph = Integer.toHexString(this.mEvaluator.evaluate(1.0f - (((float) this.currentTime) / this.bottomOutTime), 0, Integer.valueOf(this.alpha)));
        if (this.color_alph.length() < 2) {
            this.color_alph = "0" + this.color_alph;
        }
        this.threadHandler.sendEmptyMessage(1);
    }

    /**
     * The view is touched here rather than in run, so color changes happen on the handler's looper
     * thread.
     */
    public class ThreadHandler extends Handler {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void handleMessage(Message message) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, message});
                return;
            }
            // Only message 1 is acted on.
            if (message.what == 1) {
                try {
                    // Black background with the current animated alpha
                    BackGThread.this.backGroundView.setBackgroundColor(Color.parseColor("#" + BackGThread.this.color_alph + "000000"));
                } catch (IllegalArgumentException e) {
                    // Swallows parseColor's rejection of a malformed color, leaving the previous
                    // background in place.
                    e.printStackTrace();
                }
            }
        }
    }
}
