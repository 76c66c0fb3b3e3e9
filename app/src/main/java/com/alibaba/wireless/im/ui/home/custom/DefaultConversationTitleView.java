package com.alibaba.wireless.im.ui.home.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * The title of the message home when no title view is registered for the app's type: the page
 * name, centred in the title bar.
 */
public class DefaultConversationTitleView implements ConversationTitleView {

    private static final String TITLE = "消息";

    private TextView titleView;

    @Override
    public void initView(Context context, Fragment fragment, RelativeLayout root) {
        if (root == null) {
            return;
        }
        titleView = new TextView(context);
        titleView.setText(TITLE);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        titleView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        root.addView(titleView, params);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void refreshView() {
        if (titleView != null) {
            titleView.setText(TITLE);
        }
    }
}
