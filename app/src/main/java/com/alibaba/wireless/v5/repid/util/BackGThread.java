/*
 * Fades a view's background between transparent black and black at a set alpha. run() picks the
 * direction from type and sleeps step milliseconds per frame until currentTime passes the matching
 * duration. Each frame writes a two-digit hex alpha into color_alph and sends a message.
 * ThreadHandler, bound to the looper of the constructing thread, applies that color, so run()
 * belongs on a worker thread.
 */
package com.alibaba.wireless.v5.repid.util;

import android.animation.IntEvaluator;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;

public class BackGThread implements Runnable {
    public View backGroundView;
    public final int BACKGROUND_MESSAGE_WHAT = 1;
    public int type = 1 ;
    public int alpha;
    public String color_alph = "";
    public float bottomInTime = 0;
    public float bottomOutTime = 0;
    /**
     * Elapsed milliseconds; it advances only after an uninterrupted sleep and is never reset, so a
     * reused instance continues from where the last run stopped.
     */
    public int currentTime = 0;
    public int step = 1;
    public static final int BACKGROUND_BOTTOMIN = 1;
    public static final int BACKGROUND_BOTTOMOUT = 2;
    public ThreadHandler threadHandler = new ThreadHandler();
    public IntEvaluator mEvaluator;
    public BackGThread(){
        mEvaluator = new IntEvaluator();
        this.alpha = 204;
    }


    @Override
    public void run() {
        switch (type){
            case BACKGROUND_BOTTOMIN:
                bottomInAnim();
                break;
            case BACKGROUND_BOTTOMOUT:
                bottomOutAnim();
                break;
        }
    }

    public void setBackGroundView(View view){
        backGroundView = view;
    }

    public void setBottomInTime(float time){
        this.bottomInTime = time;
    }

    public void setbottomOutTime(float time){
        this.bottomOutTime = time;
    }

    public void setType(int type){
        this.type = type;
    }

    public void setStep(int step){
        this.step = step;
    }

    public void setAlpha(int alpha ){
        this.alpha = alpha;
    }

    /**
     * Frames run while currentTime is at most bottomInTime. Example: step 16 and bottomInTime 100
     * give frames at 0, 16, … 96, so the last fraction is 0.96.
     */
    public void bottomInAnim(){
        while(true){
            if(currentTime > bottomInTime)
                return;
            changeAnimInInt();
            try {
                Thread.sleep(this.step);
                currentTime = currentTime +step;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }


    public void bottomOutAnim(){
        while(true){
            if(currentTime > bottomOutTime)
                return;
            changeAnimoutInt();

            try {
                Thread.sleep(this.step);
                currentTime = currentTime +step;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }

    public void changeAnimInInt(){
        // Example: with alpha 204, bottomInTime 200 and currentTime 100, fraction 0.5 gives 102,
        // hex 66, so the view becomes #66000000; a result such as 4 is padded to 04.
        float fraction = currentTime / bottomInTime;
        color_alph = Integer.toHexString (mEvaluator.evaluate (fraction, 0, this.alpha));
        if(color_alph.length() < 2){
            color_alph = "0"+color_alph;
        }
        threadHandler.sendEmptyMessage(1);
    }

    public void changeAnimoutInt(){
        float fraction = currentTime / bottomOutTime;
        fraction = 1 - fraction;
        color_alph = Integer.toHexString (mEvaluator.evaluate (fraction, 0, this.alpha));
        if(color_alph.length() < 2){
            color_alph = "0"+color_alph;
        }
        threadHandler.sendEmptyMessage(1);
    }


   public class ThreadHandler extends Handler{

        @Override
        public void handleMessage(Message msg) {
            if(msg.what == BACKGROUND_MESSAGE_WHAT){
                try{
                    // The two alpha digits before six zeros form an #AARRGGBB black; the catch
                    // keeps a malformed string from crashing the handler.
                    backGroundView.setBackgroundColor(Color.parseColor("#"+color_alph+"000000"));
                }catch(IllegalArgumentException exception){
                    exception.printStackTrace();
                }
            }
        }
    }

}
