/*
 * Builds and drives a pop-up goods list shown over the video in landscape or portrait full screen.
 * The constructor inflates the layout for the current screen type, loads the matching open and
 * close animations, and connects a vertical RecyclerView to a HivPopGoodsAdapter. A caller then
 * uses attachToParent to place rootView in a container, and show or dismiss to animate it in and
 * out. IGoodsOperate is told of each change.
 */
package com.taobao.avplayer.playercontrol.hiv;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.R;
import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.interactivelifecycle.hiv.request.ContentDetailData;

import listener.BoundItemClickListener;

import app.display.DisplayUtils;

public final class HivPopGoodsController {
    public View rootView;
    public final DWContext context;
    public final ContentDetailData contentDetailData;
    public IGoodsOperate operateListener;
    public Animation portraitOpenAnimation;
    public Animation portraitCloseAnimation;
    public Animation landscapeOpenAnimation;
    public Animation landscapeCloseAnimation;
    public RecyclerView recyclerView;

    /**
     * The final fields are assigned before the null check, so they are set even when construction
     * stops early.
     */
    public HivPopGoodsController(final DWContext dwContext, final ContentDetailData goodsData) {
        contentDetailData = goodsData;
        context = dwContext;
        if (goodsData == null || dwContext == null) {
            return;
        }
        // Only the two full-screen types are handled. With any other screen type rootView stays
        // null, and construction stops before the views are set up.
        if (dwContext.screenType() == DWVideoScreenType.LANDSCAPE_FULL_SCREEN) {
            rootView = LayoutInflater.from(dwContext.getActivity()).inflate(R.layout.dw_hiv_pop_goods, null);
            landscapeOpenAnimation = AnimationUtils.loadAnimation(dwContext.getActivity(), R.anim.goods_open_right_to_left);
            landscapeCloseAnimation = AnimationUtils.loadAnimation(dwContext.getActivity(), R.anim.goods_close_left_to_right);
        } else if (dwContext.screenType() == DWVideoScreenType.PORTRAIT_FULL_SCREEN) {
            rootView = LayoutInflater.from(dwContext.getActivity()).inflate(R.layout.dw_hiv_pop_goods_portrait, null);
            //高度
            View root = rootView.findViewById(R.id.fl_hiv_goods_root);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) root.getLayoutParams();
            // The portrait pop-up takes half the screen height. The layout params object is edited
            // in place, so no setLayoutParams call follows.
            params.height = DisplayUtils.getScreenHeight() / 2;
            root.invalidate();

            portraitOpenAnimation = AnimationUtils.loadAnimation(dwContext.getActivity(), R.anim.goods_open_to_up);
            portraitCloseAnimation = AnimationUtils.loadAnimation(dwContext.getActivity(), R.anim.goods_close_to_down);
        }
        if (rootView == null) {
            return;
        }
        recyclerView = rootView.findViewById(R.id.recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(dwContext.getActivity());
        // 设置布局管理器
        recyclerView.setLayoutManager(layoutManager);
        //固定尺寸，提升性能
        recyclerView.setHasFixedSize(true);
        HivPopGoodsAdapter hivPopGoodsAdapter = new HivPopGoodsAdapter(dwContext, goodsData);
        recyclerView.setAdapter(hivPopGoodsAdapter);

        // Clicks on the root view are routed through a BoundItemClickListener that receives this
        // controller.
        rootView.setOnClickListener(new BoundItemClickListener(this));
    }

    /**
     * The constructor loads only the close animation for its screen type, so at most one of the
     * first two branches runs. The view is set GONE right after the animation starts. The listener
     * is told even when rootView is null.
     */
    public final void dismiss() {
        if (portraitCloseAnimation != null && rootView != null) {
            rootView.startAnimation(portraitCloseAnimation);
        }
        if (landscapeCloseAnimation != null && rootView != null) {
            rootView.startAnimation(landscapeCloseAnimation);
        }
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
        if (operateListener != null) {
            operateListener.goodsDismiss();
        }
    }

    public final void attachToParent(ViewGroup parent) {
        if (parent == null || rootView == null || context == null || context.getActivity() == null) {
            return;
        }
        // A view can have only one parent, so rootView is detached from any previous container
        // before it is added at full size to the new one.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        parent.addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Mirrors dismiss: it plays whichever open animation was loaded, makes the view visible only
     * when content data exists, and then notifies the listener.
     */
    public final void show() {
        if (portraitOpenAnimation != null && rootView != null) {
            rootView.startAnimation(portraitOpenAnimation);
        }
        if (landscapeOpenAnimation != null && rootView != null) {
            rootView.startAnimation(landscapeOpenAnimation);
        }
        if (contentDetailData != null && rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        }
        if (operateListener != null) {
            operateListener.goodsShow();
        }
    }

    /**
     * Callbacks fired at the end of show and dismiss. operateListener is public and must be
     * assigned by the caller; until then nothing is notified.
     */
    public interface IGoodsOperate {
        void goodsShow();
        void goodsDismiss();
    }
}
