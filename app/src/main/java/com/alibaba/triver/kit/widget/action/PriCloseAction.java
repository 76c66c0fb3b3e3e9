/*
 * Builds the title-bar close button. Its default tap reports a user cancel for the attached page's
 * app and then finishes the hosting Activity. getView creates the image view once, and attatchPage
 * supplies the page that is read at tap time. setOnCloseClickListener, once the view exists,
 * replaces that default handler entirely.
 */
package com.alibaba.triver.kit.widget.action;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorUtils;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.action.ICloseableAction;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

/**
 * close button shown in triver titlebar (just like a X mark)
 */
public class PriCloseAction extends Action implements ICloseableAction {

    private ImageView mImageView;
    private Page mPage;

    static {
        Dog.watch(459, "com.taobao.android:triver_kit");
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }

    @Override
    public View getView(final Context context) {
        if (mImageView == null) {
            mImageView = new ImageView(context);
            mImageView.setContentDescription("关闭");
            mImageView.setImageResource(R.drawable.triver_loading_close);

            // A 42 dp square with 16 dp side padding and 5 dp vertical padding leaves a 10x32 dp
            // drawing area, plus a 12 dp right margin.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(CommonUtils.dip2px(context, 42),
                CommonUtils.dip2px(context, 42));
            lp.setMargins(0, 0, CommonUtils.dip2px(context, 12), 0);

            mImageView.setPadding(
                    CommonUtils.dip2px(context, 16),
                    CommonUtils.dip2px(context, 5),
                    CommonUtils.dip2px(context, 16),
                    CommonUtils.dip2px(context, 5)
            );

            mImageView.setLayoutParams(lp);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without an attached page the cancel is not reported, but the Activity is
                    // still closed.
                    if (mPage != null) {
                        LaunchMonitorUtils.monitorUserCancel(mPage.getApp());
                    }
                    // Only an Activity context can be finished, so with any other context the tap
                    // does nothing beyond the report.
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            });
        }
        return mImageView;
    }

    @Override
    public void attatchPage(Page page) {
        this.mPage = page;
        super.attatchPage(page);
    }

    @Override
    public void setOnCloseClickListener(View.OnClickListener onBackClickListener) {
        if (mImageView != null) {
            // This replaces the built-in listener, so neither the cancel report nor finish() runs
            // unless the new listener does them.
            mImageView.setOnClickListener(onBackClickListener);
        }
    }
}
