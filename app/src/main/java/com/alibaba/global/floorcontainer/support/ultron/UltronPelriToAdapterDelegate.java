/*
 * Adapts the generic PelriTo adapter delegate to Ultron floors: it claims only
 * UltronFloorViewModel items and creates Holder instances that bind each item's component to a
 * DXRootView. When there is no component, or its status is 0, binding collapses the root view and
 * keeps its earlier layout height in a view tag. For any other status, binding restores that
 * height, makes the view visible and renders the component's data.
 */
package com.alibaba.global.floorcontainer.support.ultron;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.global.floorcontainer.support.PelriToAdapterDelegate;
import com.alibaba.global.floorcontainer.vm.FloorViewModel;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.PelriToEngineRouter;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.List;

public class UltronPelriToAdapterDelegate extends PelriToAdapterDelegate {

    static {
        Dog.watch(410, "com.alibaba.global:floor-container-support");
    }

    public UltronPelriToAdapterDelegate(PelriToEngineRouter engineRouter) {
        super(engineRouter);
    }

    @Override
    public Integer getItemViewType(FloorViewModel item) {
        // Non-Ultron items get null, so this delegate claims no view type for them; Ultron items
        // take the parent's type.
        if (item instanceof UltronFloorViewModel) {
            return super.getItemViewType(item);
        }
        return null;
    }

    @Override
    protected PelriToHolder onCreateViewHolder(FrameLayout container) {
        return new Holder(container, getEngineRouter());
    }

    public static class Holder extends PelriToHolder {
        /**
         * View-tag key under which hidePelriTo stores the root view's layout height from before it
         * was collapsed.
         */
        private final int heightTag = R.id.pelrito_root_origin_height;

        static {
            Dog.watch(410, "com.alibaba.global:floor-container-support");
        }

        public Holder(FrameLayout container, PelriToEngineRouter router) {
            super(container, router);
        }

        @Override
        protected void bindPelriTo(DXRootView dxRootView, FloorViewModel viewModel, int position, List<?> payloads) {
            IDMComponent component = null;
            if (viewModel instanceof UltronFloorViewModel) {
                component = ((UltronFloorViewModel) viewModel).getData();
            }

            // Only status 0 hides the floor; any other status, positive or negative, shows and
            // renders it, and the view is shown before it is rendered.
            if (component == null || component.getStatus() == 0) {
                hidePelriTo(dxRootView, position);
            } else {
                showPelriTo(dxRootView);
                renderPelriTo(dxRootView, component.getData());
            }
        }

        protected void hidePelriTo(DXRootView dxRootView, int position) {
            // The visibility check means a view that is already GONE keeps its collapsed height
            // and its stored tag when hidden again.
            if (dxRootView.getVisibility() != View.GONE) {
                ViewGroup.LayoutParams lp = dxRootView.getLayoutParams();
                if (lp == null) {
                    lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    dxRootView.setLayoutParams(lp);
                }
                // The height is stored only once per view, so a later hide never overwrites the
                // original with the collapsed 0 or 1; a WRAP_CONTENT height is stored as its
                // constant -2 and restored as wrap content.
                if (dxRootView.getTag(heightTag) == null) {
                    dxRootView.setTag(heightTag, lp.height);
                }
                // 第0个floor
                dxRootView.getLayoutParams().height = (position == 0) ? 1 : 0;
                dxRootView.setVisibility(View.GONE);

            }
        }

        protected void showPelriTo(DXRootView dxRootView) {
            // Views that are already visible are left as they are, so repeated binds do not reset
            // a height that has changed since.
            if (dxRootView.getVisibility() != View.VISIBLE) {
                Object tag = dxRootView.getTag(heightTag);
                // Restores the height saved by hidePelriTo; if no Integer was saved, the current
                // height is left unchanged.
                if (tag instanceof Integer && dxRootView.getLayoutParams() != null) {
                    dxRootView.getLayoutParams().height = (int) tag;
                }
                dxRootView.setVisibility(View.VISIBLE);
            }
        }
    }
}
