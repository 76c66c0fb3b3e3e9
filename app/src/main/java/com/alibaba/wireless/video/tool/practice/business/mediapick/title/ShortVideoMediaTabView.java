package com.alibaba.wireless.video.tool.practice.business.mediapick.title;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of text tabs centred at the bottom of the pick page (album, camera). The focused tab is
 * white and bold, the others grey; tapping a tab focuses it and tells the listener its index.
 */
public class ShortVideoMediaTabView extends LinearLayout {

    public interface OnShortVideoTabChangeListener {
        void onShortVideoTabChange(int index);
    }

    private final List<TextView> mTabs = new ArrayList<>();

    private OnShortVideoTabChangeListener mListener;

    public ShortVideoMediaTabView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void addTab(String title) {
        final int index = mTabs.size();
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tab.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        tab.setPadding(padding, 0, padding, 0);
        tab.setOnClickListener(v -> {
            setFocused(index);
            if (mListener != null) {
                mListener.onShortVideoTabChange(index);
            }
        });
        mTabs.add(tab);
        addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // The first tab starts focused.
        if (index == 0) {
            setFocused(0);
        } else {
            setTabLook(tab, false);
        }
    }

    public void setOnTabChangeListener(OnShortVideoTabChangeListener listener) {
        mListener = listener;
    }

    /**
     * Shows the tab at position as the current one, without telling the listener.
     */
    public void setFocused(int position) {
        for (int i = 0; i < mTabs.size(); i++) {
            setTabLook(mTabs.get(i), i == position);
        }
    }

    private static void setTabLook(TextView tab, boolean focused) {
        tab.setTextColor(focused ? Color.WHITE : Color.parseColor("#99FFFFFF"));
        tab.setTypeface(focused ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }
}
