/*
 * Builds the title bar's "more" button as an icon-font glyph that opens a popup menu. It relies on
 * state kept by PriCloseMoreAction: mContext, mPage, mTitleBar and the menu builder. getView
 * records the context on every call. On the first call it also creates the button and adds a
 * feedback item to the menu. A tap logs a view hit tagged with the page type and then shows the
 * menu, which only opens when the stored context is an Activity.
 */
package com.alibaba.triver.kit.widget.action;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.utils.InternationalUtil;
import com.alibaba.triver.kit.api.widget.ITitleView;
import com.alibaba.triver.kit.api.widget.action.IHomeAction;
import com.alibaba.triver.kit.api.widget.action.IMenuAction;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.uikit.extend.feature.view.TIconFontTextView;

public class PubMoreAction extends PriCloseMoreAction {

    private TIconFontTextView mTextView;

    static {
        Dog.watch(459, "com.taobao.android:triver_kit");
    }

    public PubMoreAction(ITitleView titleBar) {
        super(titleBar);
    }

    @Override
    public View getView(Context context) {
        // Updated even when the cached view is returned, so showMenu uses the context from the
        // latest getView call.
        this.mContext = context;
        if (null == mTextView) {
            mTextView = new TIconFontTextView(context);

            // The tap target is 45dp wide and 48dp tall, with the 23dp glyph centered in it.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                CommonUtils.dip2px(context, 45),
                CommonUtils.dip2px(context, 48));
            mTextView.setLayoutParams(layoutParams);
            mTextView.setGravity(Gravity.CENTER);
            mTextView.setContentDescription("更多");

            mTextView.setTextColor(CommonUtils.parseColor("#333333"));
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
            mTextView.setText(R.string.triver_more);

            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without an attached page or title bar there is no page type to log, so the
                    // tap is ignored entirely.
                    if(mPage == null || mTitleBar == null){
                        return;
                    }
                    CommonUtils.commitViewHit(mPage, "More", new Pair<String, String>("miniapp_object_type", getUTPageType(mPage, mTitleBar.getAction(IHomeAction.class))));
                    showMenu();
                }
            });

            // Sits inside the one-time creation block so the feedback item is added once and not
            // again on each getView call.
            builder.addItems(
                InternationalUtil.getString(R.string.triver_kit_i_wantto_feedback),
                R.drawable.triver_miniapp_primenu_feedback,
                IMenuAction.MENU_TYPE.COMPLAINTS
            );
            builder.setOnMenuSelectListener(this);
        }

        return mTextView;

    }

    @Override
    public void showMenu() {
        if(this.mContext instanceof Activity){
            // The menu is anchored to the button with TOP gravity and zero offsets.
            int gravity = Gravity.TOP ;
            int x = 0;
            int y = 0;

            getMiniAppMenu().showAtLocation(mTextView,gravity,x,y);
        }
    }

    @Override
    public void setStyle(String style) {
        if("light".equals(style)){
            // mTextView is not null-checked here, so the style must be set after getView.
            mTextView.setTextColor(Color.WHITE);
        }else{
            mTextView.setTextColor(Color.parseColor("#333333"));
        }
    }
}
