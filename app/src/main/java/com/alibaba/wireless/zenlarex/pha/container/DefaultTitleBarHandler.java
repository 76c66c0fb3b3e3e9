/*
 * Puts a custom AlibabaTitleBarView into an AppCompat activity's action bar, styled from a PHA
 * page model, and keeps that page so a tap on the middle button or text can navigate to its
 * titleImageClickUrl. updateTitleBar must succeed before onClick can act, and destroy clears the
 * stored page so later taps do nothing.
 */
package com.alibaba.wireless.zenlarex.pha.container;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.taobao.pha.core.phacontainer.ITitleBar;
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.utils.CommonUtils;

public class DefaultTitleBarHandler implements View.OnClickListener, ITitleBar {
    /**
     * Set only after the whole title bar setup succeeds, so a failed setup keeps the previously
     * stored page.
     */
    private PHAContainerModel.Page mPageWindow;

    static {
        Dog.watch(254, "com.taobao.android:pha-core");
        Dog.watch(386, "com.alibaba.wireless:divine_pha");
    }

    @Override
    public void updateTitleBar(Activity mActivity, PHAContainerModel.Page pageWindow) {
        // Activities that are not AppCompat, null pages and activities without a support action
        // bar are left unchanged.
        if (mActivity instanceof AppCompatActivity) {
            if (pageWindow == null) {
                return;
            }

            if (((AppCompatActivity) mActivity).getSupportActionBar() != null) {
                // Any exception during setup is printed and swallowed, which can leave the bar
                // partly configured.
                try {
                    ActionBar actionBar = ((AppCompatActivity) mActivity).getSupportActionBar();
                    actionBar.setDisplayShowCustomEnabled(true);

                    AlibabaTitleBarView customView = new AlibabaTitleBarView(mActivity);

                    final ActionBar.LayoutParams lp =
                        new ActionBar.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Each call replaces the custom view with a new one rather than updating the
                    // previous view.
                    actionBar.setCustomView(customView, lp);

                    if (!TextUtils.isEmpty(pageWindow.titleBarColor)) {
                        customView.setBackgroundColorStr(pageWindow.titleBarColor);
                    }

                    customView.setTitle(pageWindow.title);
                    if (!TextUtils.isEmpty(pageWindow.titleTextColor)) {
                        // When the page gives no title color, the title defaults to opaque black
                        // (ARGB 0xFF000000).
                        customView.setTitleColor(CommonUtils.parseColor(pageWindow.titleTextColor));
                    }else {
                        customView.setTitleColor(0xFF000000);
                    }
                    ((Toolbar)customView.getParent()).setContentInsetsAbsolute(0, 0);
                    this.mPageWindow = pageWindow;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The middle button and the middle text trigger the same navigation.
        if (id == R.id.huichang_middle_btn || id == R.id.huichang_middle_text) {
            if (mPageWindow != null && mPageWindow.titleImageClickUrl != null) {
                // A null titleImageClickUrl leaves the tap without navigation. The click target
                // relies on the page having a URL set.
                Nav.from(view.getContext()).to(Uri.parse(mPageWindow.titleImageClickUrl));
            }
        } else if (id == R.id.huichang_right_btn) {
            // The right button currently has no action
        }
    }

    @Override
    public void destroy() {
        // Only the page reference is dropped; the custom view stays in the action bar.
        mPageWindow = null;
    }
}
