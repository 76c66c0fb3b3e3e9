/*
 * Shows the app name as a single-line title and sends taps on it to the app as a "titleClick"
 * global event. attatchPage keeps the page's app only through a weak reference. A tap before any
 * app is attached, or after the app has been collected, does nothing. setName and setStyle act
 * only once getView has built the TextView, and resetWith and setAppNameVisible are empty.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.action.IAppNameAction;
import com.alibaba.wireless.belrevia.Dog;

import java.lang.ref.WeakReference;

public class PriCenterNameAction extends Action implements IAppNameAction {

    private TextView mTextView;
    /**
     * Held weakly, so this action does not keep the app reachable.
     */
    private WeakReference<TinyApp> mAppRef;

    static {
        Dog.watch(459, "com.taobao.android:triver_kit");
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }

    @Override
    public View getView(Context context) {
        if (mTextView == null) {
            mTextView = new TextView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mTextView.setLayoutParams(lp);
            int leftPadding = CommonUtils.dip2px(context, 9);
            mTextView.setPadding(leftPadding, 0, 0, 0);
            // Limited to one line of at most 24 ems and cut with an ellipsis at the end, so a long
            // name is shortened rather than wrapped.
            mTextView.setLines(1);
            mTextView.setMaxLines(1);
            mTextView.setMaxEms(24);
            mTextView.setEllipsize(TextUtils.TruncateAt.END);
            mTextView.setTextColor(context.getResources().getColor(android.R.color.white));
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both checks are needed: mAppRef stays null until a page with an app is
                    // attached, and its referent may have been cleared since.
                    if (mAppRef != null && mAppRef.get() != null) {
                        mAppRef.get().sendGlobalEvent("titleClick", null);
                    }
                }
            });
        }
        return mTextView;
    }

    @Override
    public void resetWith(boolean isTabPage) {}

    @Override
    public void attatchPage(Page page) {
        super.attatchPage(page);
        // A null page or a page without an app keeps any earlier reference rather than clearing
        // it.
        if (page != null && page.getApp() != null) {
            mAppRef = new WeakReference<>(page.getApp());
        }
    }

    @Override
    public void setStyle(String style) {
        if (mTextView != null) {
            mTextView.setTextColor(isDark(style) ? Color.BLACK : Color.WHITE);
        }
    }

    // set title name in center
    @Override
    public void setName(String appName) {
        if (mTextView != null) {
            mTextView.setText(appName);
        }
    }

    @Override
    public void setAppNameVisible(int visible) {}

    @Override
    public long getTitleColor() {
        // Returns the colour last set by setStyle, or the white from getView, widened from int to
        // long; it needs getView to have run first.
        return mTextView.getCurrentTextColor();
    }
}
