/*
 * Builds a home badge that shows the app's logo and name, and pops the app back to its home page
 * when tapped. getView creates the badge once; attatchPage then fills it from the page's app.
 * attatchPage dereferences the badge, so getView has to run first. hide and show toggle the
 * badge's visibility, and the two scale methods act only while it is visible.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.action.IHideableAction;
import com.alibaba.triver.kit.api.widget.action.IHomeAction;
import com.alibaba.triver.kit.api.widget.action.IIndexPageAction;
import com.alibaba.triver.kit.widget.PubIndexBadge;
import com.alibaba.wireless.belrevia.Dog;

public class PubHomeAction extends Action implements IHideableAction, IHomeAction, IIndexPageAction {

    private Page mPage;
    private PubIndexBadge mIndexBadge;

    static {
        Dog.watch(459, "com.taobao.android:triver_kit");
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }

    @Override
    public void attatchPage(Page page) {
        mPage = page;
        // Logo and name are read from the page's app each time a page is attached, so a new page
        // refreshes the badge.
        mIndexBadge.setData(this.mPage.getApp().getAppLogo(),this.mPage.getApp().getAppName());
    }

    @Override
    public View getView(Context context) {
        if (mIndexBadge == null) {
            mIndexBadge = new PubIndexBadge(context);
            // Sets the accessibility description read for the badge.
            mIndexBadge.setContentDescription("回首页");
            // The badge is 30dp tall with an 11.5dp left margin, both converted to pixels for the
            // context's density.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, CommonUtils.dip2px(context, 30));
            layoutParams.setMargins(CommonUtils.dip2px(context, 11.5f), 0, 0, 0);
            mIndexBadge.setLayoutParams(layoutParams);
            mIndexBadge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mPage is read when the tap happens, so the page most recently passed to
                    // attatchPage is used. The logged hit records "index" for the home page and
                    // "subpage" otherwise.
                    mPage.getApp().popToHome();
                    //commit UT
                    CommonUtils.commitViewHit(mPage, "MiniappIconNav",
                            new Pair<>("miniapp_object_type", mPage.isHomePage() ? "index" : "subpage"));
                }
            });
        }
        return mIndexBadge;
    }


    @Override
    public boolean hasIndexBadge() {
        // INVISIBLE and GONE both count as having no badge.
        return mIndexBadge.getVisibility() == View.VISIBLE;
    }

    @Override
    public void scaleIndexBadge() {
        if (mIndexBadge != null) {
            // Scaling runs only while the badge is visible, so a hidden badge keeps its current
            // size.
            if (hasIndexBadge()) {
                mIndexBadge.scaleShort();
            }
        }
    }

    @Override
    public void resetIndexBadge() {
        if (mIndexBadge != null) {
            if (hasIndexBadge()) {
                mIndexBadge.scaleRevert();
            }
        }
    }

    @Override
    public void hide() {
        if(mIndexBadge != null){
            mIndexBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        if(mIndexBadge != null){
            mIndexBadge.setVisibility(View.VISIBLE);
        }
    }
}
