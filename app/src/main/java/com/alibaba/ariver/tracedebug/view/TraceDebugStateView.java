/*
 * Builds a full-screen overlay that covers the activity content view with a themed background and
 * centres a column holding a state message and an outlined exit button. The constructor attaches
 * the overlay itself, so the context must be an Activity. Callers then set the message with
 * setStateText and react to exit through setExitListener. Because the overlay is clickable, it
 * takes taps that would otherwise reach the page beneath it.
 */
package com.alibaba.ariver.tracedebug.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

/**
 * Modal that shows the trace debug state with an exit button
 */
public class TraceDebugStateView extends FrameLayout {

    private TextView mStateView;

    private TextView mExitView;

    static {
        Dog.watch(488, "com.alibaba.ariver:ariver-tracedebug");
    }

    public TraceDebugStateView(Context context) {
        super(context);
        initContentView();
    }

    private void initContentView() {
        ViewGroup contentView = null;
        Activity activity = (Activity) getContext();
        contentView = activity.findViewById(android.R.id.content);

        // 消息提示
        LinearLayout.LayoutParams stateLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        stateLp.gravity =  Gravity.CENTER;
        // The same params object is given to both the message and the exit button, so each is
        // centred with a 30 px bottom margin.
        stateLp.setMargins(0, 0, 0, 30);

        mStateView = new TextView(getContext());
        mStateView.setTextSize(18);
        mStateView.setTextColor(Color.WHITE);
        mStateView.setBackgroundColor(Color.TRANSPARENT);
        mStateView.setLayoutParams(stateLp);

        //退出按钮
        mExitView = new TextView(getContext());
        mExitView.setText(R.string.tiny_trace_debug_exit);
        mExitView.setTextSize(15);
        mExitView.setTextColor(Color.WHITE);
        mExitView.setPadding(25, 8, 25, 8);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.TRANSPARENT);
        background.setCornerRadius(3);
        background.setStroke(3, Color.WHITE);
        mExitView.setBackgroundDrawable(background);
        mExitView.setLayoutParams(stateLp);

        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setBackgroundColor(Color.TRANSPARENT);
        linearLayout.addView(mStateView);
        linearLayout.addView(mExitView);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        //布局参数居中
        LayoutParams flLp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        flLp.gravity = Gravity.CENTER;

        this.addView(linearLayout, flLp);

        this.setBackgroundColor(getResources().getColor(R.color.default_trace_debug_modal_bg_color));
        // Without this, taps on the dimmed area would pass through to the page under the overlay.
        this.setClickable(true);

        // The overlay is added at match_parent in both directions, so it covers the whole content
        // area.
        contentView.addView(this, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

    }

    /**
     * The listener goes on the exit button only; taps elsewhere on the overlay are absorbed
     * without any action.
     */
    public void setExitListener(OnClickListener listener) {
        mExitView.setOnClickListener(listener);
    }

    public void setStateText(int text) {
        mStateView.setText(text);
    }

}
