/*
 * Adds a small square label over an activity's content that shows which server environment the app
 * is set to, and opens this app's developer activity when tapped. createDevelopFloatView attaches
 * a DevFloatView to the window's decor view. The view inflates its own layout and sets its size
 * and position in its constructor.
 */
package com.alibaba.wireless.launch.developer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;

public class DevelopFloatViewCompat {

    public static void createDevelopFloatView(final Activity initActivity) {
        // A null or finishing activity is skipped, so no view is added to a window that is about
        // to go away.
        if (initActivity == null || initActivity.isFinishing()) {
            return;
        }

        Window window = initActivity.getWindow();
        View decorView = window.getDecorView();
        // Only a ViewGroup decor view can take a child; any other kind of decor view gets no
        // label.
        if (decorView instanceof ViewGroup) {
            ViewGroup decorViewGroup = (ViewGroup) decorView;
            DevFloatView addView = new DevFloatView(initActivity);
            decorViewGroup.addView(addView);
        }
    }

    public static class DevFloatView extends LinearLayout {
        public DevFloatView(Context context) {
            super(context);
            initView();
        }

        private void initView() {
            inflate(getContext(), R.layout.develop_float_layout, this);
            // Width and height are both 50 dp, converted to pixels for the screen density. The
            // label sits 40 dp below the top and is centered horizontally.
            int buttonWidth = DisplayUtil.dipToPixel(50f);
            int buttonHeight = buttonWidth;
            int topMargin = DisplayUtil.dipToPixel(40f);
            // FrameLayout params match the decor view that receives this view.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(buttonWidth, buttonHeight);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            layoutParams.topMargin = topMargin;
            setLayoutParams(layoutParams);
            TextView devText = findViewById(R.id.develop_tv);
            int environment = AliConfig.getENV_KEY();
            // The values 2, 1 and 0 map to the test, pre-release and online labels; any other
            // value leaves the text that comes from the layout.
            switch (environment) {
                case 2: {
                    devText.setText("测试");
                    break;
                }
                case 1: {
                    devText.setText("预发");
                    break;
                }
                case 0: {
                    devText.setText("线上");
                    break;
                }
            }
            devText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 打开开发者页面，限定为本应用包名
                    Intent intent = new Intent("android.intent.action.developer");
                    intent.setPackage(AppUtil.getPackageName());
                    // The activity is started from the Application context, which needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppUtil.getApplication().startActivity(intent);
                }
            });
        }
    }
}
