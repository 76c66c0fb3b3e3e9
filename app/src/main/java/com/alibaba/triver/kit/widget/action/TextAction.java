/*
 * Creates a title-bar item that inflates the menu layout and uses its single text button.
 * setButton sets the button's text and click listener and makes it visible. setStyle switches the
 * text color and border drawable between dark and light variants. Both setters only act after
 * getView has created the view.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

public class TextAction extends Action {

    private View mView;
    protected TextView mTextView;

    static {
        Dog.watch(459, "com.taobao.android:triver_kit");
    }

    @Override
    public View getView(Context context) {
        if (null == mView) {
            mView = View.inflate(context, R.layout.triver_menu_layout, null);
            mTextView = (TextView) mView.findViewById(R.id.menu_button);
        }
        return mView;
    }

    /**
     * resid is a string resource id passed to setText.
     */
    public void setButton(int resid, View.OnClickListener onButtonClickListener) {
        if (mTextView != null) {
            mTextView.setVisibility(View.VISIBLE);
            mTextView.setText(resid);
            mTextView.setOnClickListener(onButtonClickListener);
        }
    }

    @Override
    public void setStyle(String style) {
        super.setStyle(style);
        if (mTextView != null) {
            // A dark style gives black text on the dark border; any other style gives white text
            // on the default border.
            mTextView.setTextColor(isDark(style) ? Color.BLACK : Color.WHITE);
            mTextView.setBackgroundResource(isDark(style) ? R.drawable.triver_round_border_dark : R.drawable.triver_round_border);
        }
    }
}
