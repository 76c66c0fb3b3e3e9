/*
 * Supplies a back-to-home button for the tools bar. getView inflates its layout once, and a click
 * records a hit and pops the attached page's app back to its home page. attatchPage supplies the
 * page that the click handler reads. setStyle picks a dark or light icon and background, and hide
 * and show toggle the whole view.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.action.IHideableAction;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

public class ToolsBackToHomeAction extends PriAction implements IHideableAction {

    private ImageView mIcon;
    private View mBackView;
    private View mView;
    private Page mPage;

    static {
        Dog.watch(459, "com.taobao.android:triver_kit");
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }

    @Override
    public View getView(Context context) {
        // Inflated only once; later calls return the same view, whatever context they pass.
        if (mView == null) {
            mView = View.inflate(context, R.layout.triver_tool_back_to_home, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.MATCH_PARENT);
            mView.setLayoutParams(layoutParams);

            mBackView = mView.findViewById(R.id.triver_back_view);
            mBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The hit is committed before the null check, so it is recorded even when no
                    // page is attached.
                    CommonUtils.commitViewHit(mPage, "Backhome", new Pair<>("miniapp_object_type", "subpage"));
                    if (mPage != null) {
                        mPage.getApp().popToHome();
                    }
                }
            });
            mIcon = mView.findViewById(R.id.back_icon);
        }
        return mView;
    }

    @Override
    public void attatchPage(Page page) {
        super.attatchPage(page);
        // The click listener reads mPage at click time, so a page attached after getView is still
        // used.
        mPage = page;
    }

    @Override
    public void setStyle(String style) {
        super.setStyle(style);
        // Both views are null until getView runs, so a style set earlier changes no view here.
        if (mIcon != null) {
            mIcon.setImageResource(isDark(style) ? R.drawable.triver_tools_back_to_home_dark : R.drawable.triver_tools_back_to_home_light);
        }
        if (mBackView != null) {
            mBackView.setBackgroundResource(isDark(style) ? R.drawable.triver_round_border_back_dark : R.drawable.triver_round_border_back);
        }
    }

    @Override
    public void hide() {
        if (mView != null) {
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
