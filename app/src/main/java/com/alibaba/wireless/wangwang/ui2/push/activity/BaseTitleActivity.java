/*
 * Sets up a styled title bar each time content is set. Both setContentView overloads call
 * initTitleView after the layout is attached, so findViewById can find R.id.title_bar. Subclasses
 * supply the text by overriding getCommonTitle, and an empty title hides the bar. updateTitle
 * either re-reads getCommonTitle or sets the given text. It does nothing when no title bar was
 * found.
 */
package com.alibaba.wireless.wangwang.ui2.push.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.UIKFeatureActivity;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class BaseTitleActivity extends UIKFeatureActivity {
    protected AlibabaTitleBarView titleView;

    static {
        ReportUtil.addClassCallTime(-1911449983);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initTitleView();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initTitleView();
    }

    /**
     * Runs again on every setContentView call, so titleView always refers to the bar in the
     * current layout.
     */
    protected void initTitleView() {
        titleView = (AlibabaTitleBarView) findViewById(R.id.title_bar);
        // If the layout has no title_bar view, titleView stays null and both updateTitle overloads
        // become no-ops.
        if (titleView == null) {
            return;
        }
        String commonTitle = getCommonTitle();
        // A null or empty title hides the whole bar instead of showing a blank one.
        if (TextUtils.isEmpty(commonTitle)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setBarUIElementColorStyle(2);//设置标题栏字体和按钮颜色
            titleView.setTitleType(1);//设置标题框类型
            titleView.setTitle(commonTitle);//设置标题栏
            titleView.setTitleColor(Color.parseColor("#e4bc91"));//设置标题字体颜色
            titleView.setBarBackgroundImage(R.drawable.titlebar_bg);//设置标题栏背景图
            titleView.setReturnBtnBackGround(R.drawable.icon_back_999);//设置后退按钮的背景图
            titleView.setMoreBtnBackGround(R.drawable.icon_more_999);//设置更多按钮的背景图
            // The R.id.line child is looked up inside the bar itself and hidden.
            View view = titleView.findViewById(R.id.line);
            view.setVisibility(View.GONE);
        }

    }

    public void updateTitle() {
        if (titleView != null) {
            updateTitle(getCommonTitle());
        }
    }

    public void updateTitle(String title) {
        if (titleView != null) {
            titleView.setTitle(title);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The default empty string means the bar stays hidden unless a subclass overrides this method.
     */
    protected String getCommonTitle() {
        return "";
    }
}
