/*
 * ScrollView that writes a log line under the myalilog tag after each layout and measure pass and
 * otherwise defers to the platform view. It keeps an InputKeyStateListener handed in through
 * setInputKeyStateListener. onSizeChanged only calls the superclass.
 */
package com.alibaba.wireless.v5.myali.homepage.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.alibaba.wireless.core.util.Log;

public class MyAliScrollView extends ScrollView{


    private InputKeyStateListener listener;


    public MyAliScrollView(Activity activity) {
        super(activity);
    }

    public MyAliScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        Log.i("myalilog", "onLayout(");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.i("myalilog", "onMeasure()");
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setInputKeyStateListener(InputKeyStateListener l){
        this.listener = l;
    }


    /**
     * Callback shape that takes the new and old width and height, matching the arguments of
     * onSizeChanged.
     */
    public interface InputKeyStateListener{

        public void onResize(int w, int h, int oldw, int oldh);
    }


}
