/*
 * A drop-down popup that lists items as tabs in a SimpleTabView, shown below an anchor view over a
 * backdrop that closes it when tapped. setData fills the tabs. showWin plays slide-in and fade-in
 * animations, shows the window and rotates the title arrow up. dismissWin plays the exit
 * animations and closes the window only after the backdrop fade ends. Selecting or reselecting a
 * tab passes the index and model to the callback, then dismisses. The dismiss listener rotates the
 * arrow back down on any dismissal, including outside touches.
 */
package com.alibaba.wireless.detail.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.alibaba.wireless.R;
import com.alibaba.wireless.detail.component.tab.view.SimpleTabView;
import com.alibaba.wireless.detail_dx.anim.ITitleAnimProcessor;

import java.util.List;

/**
 * @ClassName ODTabPopWin
 * 切换货品的弹出宝贝列表
 */
public class ODTabPopWin extends PopupWindow {

    private final Activity mContext;
    private final OnODTabPopWinCallback mCallback;
    private View tablayoutPopBk;
    private SimpleTabView mTabView;

    /**
     * Null when the two-argument constructor is used, so each use is null-checked.
     */
    private final ITitleAnimProcessor mTitleAnimProcessor;

    public interface OnODTabPopWinCallback {
        void onTabSelected(int index, SimpleTabView.TabModel tabModel);

        void onTabReselected(int index, SimpleTabView.TabModel tabModel);
    }

    public ODTabPopWin(Activity context, OnODTabPopWinCallback callback) {
        this(context, callback, null);
    }

    public ODTabPopWin(Activity context, OnODTabPopWinCallback callback, ITitleAnimProcessor titleAnimProcessor) {
        super(context);
        mContext = context;
        mCallback = callback;
        mTitleAnimProcessor = titleAnimProcessor;

        View popwin = View.inflate(context, R.layout.cbu_detail_tab_popwin, null);
        setContentView(popwin);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        // A non-null background, together with setFocusable(true), lets touches outside the popup
        // and the Back key close it.
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(1);
        initView(popwin);
    }

    private void initView(View view) {
        tablayoutPopBk = view.findViewById(R.id.tablayoutPopBk);
        // Tapping the backdrop runs the animated dismissal rather than closing at once.
        tablayoutPopBk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWin();
            }
        });

        mTabView = (SimpleTabView) view.findViewById(R.id.tablayoutPop);
        mTabView.setTabLineVisibility(View.INVISIBLE);
        mTabView.setTabLeftIconVisibility(true);
        mTabView.setBackgroundColor(Color.WHITE);
        mTabView.setTabChangeListener(new SimpleTabView.TabChangeListener() {
            @Override
            public void onTabSelected(SimpleTabView.TabModel t, int position) {
                // The callback may be null; the popup is still dismissed after a selection.
                if (mCallback != null) {
                    mCallback.onTabSelected(position, t);
                }
                dismissWin();
            }

            @Override
            public void onTabReSelected(SimpleTabView.TabModel t, int position) {
                // Reselecting the current tab also closes the popup, so tapping the active item
                // acts as a cancel that the caller can still observe.
                if (mCallback != null) {
                    mCallback.onTabReselected(position, t);
                }
                dismissWin();
            }
        });

        // This runs on every dismiss() call, whether it comes from the animated path, the
        // immediate path or PopupWindow's own outside-touch handling.
        this.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mTitleAnimProcessor != null) {
                    mTitleAnimProcessor.rotateArrowDown();
                }
            }
        });
    }

    /**
     * A null or empty list returns early and leaves the tabs already shown unchanged; selectIndex
     * is passed to updateData as given.
     */
    public void setData(List<SimpleTabView.TabModel> tabList, int selectIndex) {
        if (tabList == null || tabList.size() == 0) {
            return;
        }

        mTabView.updateData(tabList, selectIndex);
    }

    public void showWin(View parent) {
        Animation animFromTop = AnimationUtils.loadAnimation(mContext, R.anim.pop_in_from_top);
        mTabView.startAnimation(animFromTop);

        Animation animAlphaIn = AnimationUtils.loadAnimation(mContext, R.anim.pop_in_alpha);
        animAlphaIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                tablayoutPopBk.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        tablayoutPopBk.startAnimation(animAlphaIn);

        // The popup is shown only when the parent's window token and application window token both
        // exist and are alive. Otherwise, and on BadTokenException, it is not shown and no error
        // reaches the caller.
        try {
            if (parent.getWindowToken() != null
                    && parent.getWindowToken().isBinderAlive()
                    && parent.getApplicationWindowToken() != null
                    && parent.getApplicationWindowToken().isBinderAlive()) {
                showAsDropDown(parent);
            }
        } catch (WindowManager.BadTokenException e) {
        }

        if (mTitleAnimProcessor != null) {
            mTitleAnimProcessor.rotateArrowUp();
        }

    }

    public void dismissWin() {
        Animation animFromBottom = AnimationUtils.loadAnimation(mContext, R.anim.pop_out_from_bottom);
        mTabView.startAnimation(animFromBottom);

        Animation animationAlphaOut = AnimationUtils.loadAnimation(mContext, R.anim.pop_out_alpha);
        tablayoutPopBk.startAnimation(animationAlphaOut);
        animationAlphaOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // The window stays open until the backdrop fade finishes. dismiss() here then fires
            // the dismiss listener, which rotates the arrow down.
            @Override
            public void onAnimationEnd(Animation animation) {
                tablayoutPopBk.setVisibility(View.GONE);
                dismiss();
            }
        });
    }

    /**
     * Hides the backdrop and dismisses in the same call, without waiting for the fade-out that
     * dismissWin waits for.
     */
    public void dismissWinNow() {
        Animation animFromBottom = AnimationUtils.loadAnimation(mContext, R.anim.pop_out_from_bottom);
        mTabView.startAnimation(animFromBottom);

        tablayoutPopBk.setVisibility(View.GONE);
        dismiss();
    }

}
