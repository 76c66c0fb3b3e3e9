/*
 * Shows a fixed web page inside a WingView and sends its back requests to the host activity.
 * DynamicCircleFragment builds the view and calls onCreate once its activity exists, and that call
 * configures the inherited wingContext.
 */
package com.alibaba.wireless.v5.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;

import com.alibaba.android.wing.core.WingContext;
import com.alibaba.wireless.plugin.web.WingView;
import com.alibaba.wireless.v5.home.V5HomeActivity;

import java.lang.reflect.Method;

public class DynamicCircleView extends WingView {
    public DynamicCircleView(Activity context) {
        super(context);
    }

    public DynamicCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The listener casts getContext() to V5HomeActivity, so any other host would throw
        // ClassCastException when back is requested.
        wingContext.setOnBackListener(new WingContext.OnBackListener() {
            @Override
            public boolean onBack() {
                ((V5HomeActivity)getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((V5HomeActivity)getContext()).onKeyDown(KeyEvent.KEYCODE_BACK,null);
                    }
                });
                // Always reports the back press as handled.
                return true;
            }
        });
        // Catching Throwable covers a missing or inaccessible setURL, exceptions raised inside
        // setURL (wrapped in InvocationTargetException) and failures in onCreate, so none of them
        // escape this method.
        try {
            // setURL is looked up reflectively on the wing context
            Method setURL = wingContext.getClass().getDeclaredMethod("setURL",String.class);
            setURL.invoke(wingContext,"https://app.example/page/dynamiccircle/mainview.html");
            // wingContext.onCreate runs only if setURL was found and invoked; otherwise the error
            // is logged.
            wingContext.onCreate();
        } catch (Throwable e) {
            Log.e("DynamicCircleView", "setURL or onCreate on wing context failed", e);
        }
    }
}
