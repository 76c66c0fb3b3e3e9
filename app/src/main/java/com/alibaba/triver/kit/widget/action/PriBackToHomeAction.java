/*
 * Provides a "back to home" title-bar control inflated from a layout. Tapping its back area logs a
 * Backhome hit and pops the attached page's app back to its home page. The page comes from
 * attatchPage and is read at tap time, so a tap before attachment skips the navigation. setStyle
 * recolours the text and the back area, and hide and show switch the whole view between GONE and
 * VISIBLE.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.graphics.Color;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.action.IHideableAction;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

public class PriBackToHomeAction extends PriAction implements IHideableAction {

    /**
     * The clickable child found in the inflated layout; mView is the layout root, which hide and
     * show act on.
     */
    private View mBackView;
    private View mView;
    private TextView mTextView;

    private Page mPage;

    static {
        Dog.watch(459, "com.taobao.android:triver_kit");
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }

    @Override
    public View getView(Context context) {
        if (mView == null) {
            mView = View.inflate(context, R.layout.triver_back_to_home, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mView.setLayoutParams(layoutParams);
            mBackView = mView.findViewById(R.id.triver_back_view);
            mBackView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The hit is always tagged as a subpage view and is sent before the null check
                    // on mPage, whether or not a page is attached.
                    CommonUtils.commitViewHit(
                        mPage,
                        "Backhome",
                        new Pair<String, String>("miniapp_object_type", "subpage")
                    );
                    if (mPage != null) {
                        mPage.getApp().popToHome();
                    }
                }
            });
            mTextView = (TextView) mView.findViewById(R.id.triver_text);
        }
        return mView;
    }

    @Override
    public void attatchPage(Page page) {
        super.attatchPage(page);
        this.mPage = page;
    }

    @Override
    public void setStyle(String style) {
        // The superclass handling runs first; then the text turns black for a dark style and white
        // for any other.
        super.setStyle(style);
        if (mTextView != null) {
            mTextView.setTextColor(isDark(style) ? Color.BLACK : Color.WHITE);
        }

        if (mBackView != null) {
            // The back area's border drawable follows the same dark or light choice as the text
            // colour.
            mBackView.setBackgroundResource(isDark(style) ? R.drawable.triver_round_horizon_border_more_dark : R.drawable.triver_round_horizon_border_more);
        }
    }

    @Override
    public void hide() {
        if (mView != null) {
            // GONE rather than INVISIBLE, so the title bar does not keep space for the hidden
            // control.
            mView.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        if (mView != null) {
            mView.setVisibility(View.VISIBLE);
        }
    }
}
