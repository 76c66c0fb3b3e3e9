/*
 * Renders the similar page on top of the base PageRenderer: after each data change it rebuilds a
 * stack of fold components in a LinearLayout and pin components in a FrameLayout, recording their
 * summed heights. The constructor finds the header, fold and pin containers and the title bar in
 * mRenderContainer and, when the list is a PartnerRecyclerView, makes it and the header partners
 * of each other. notifyDataChange runs the base update first and then renderFoldViews and
 * renderPinViews with the lists from the page component. getFoldComponentsHeight and
 * getPinComponentsHeight expose the totals from the latest render, and getRecyclerView exposes the
 * list.
 */
package com.alibaba.wireless.search.aksearch.similarpage.render;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.protocol.CTPageComponent;
import com.alibaba.wireless.cybertron.protocol.ICTPageComponent;
import com.alibaba.wireless.cybertron.protocol.multilayer.PartnerRecyclerView;
import com.alibaba.wireless.cybertron.render.PageRenderer;
import com.alibaba.wireless.dpl.component.multilayer.HeaderLayout;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.track.ExposeHelper;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.taobao.android.pelrito.widget.utils.DXScreenTool;

import java.util.List;

public class PinPageRender extends PageRenderer {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Sum of getHeight() over the fold components of the latest render; 0 before the first render.
     */
    private int mFoldComponentsHeight = 0;
    private int mPinComponentsHeight = 0;
    private HeaderLayout mHeaderLayout;
    private LinearLayout mFoldContainer;
    private FrameLayout mPinContainer;
    private AlibabaTitleBarView mTitleBar;

    public PinPageRender(LayoutProtocolDO layoutProtocolDO, CTSDKInstance ctsdkInstance) {
        super(layoutProtocolDO, ctsdkInstance);

        mHeaderLayout = (HeaderLayout) mRenderContainer.findViewById(R.id.appbar_root);

        mFoldContainer = (LinearLayout) mRenderContainer.findViewById(R.id.fold_container);
        mPinContainer = (FrameLayout) mRenderContainer.findViewById(R.id.pin_container);
        mTitleBar = (AlibabaTitleBarView) mRenderContainer.findViewById(R.id.title_container);

        mTitleBar.setBarBackgroundImage(R.drawable.ak_similar_title_bg);
        // The link is set on both sides, then the header snaps to its partner's top; a plain
        // recycler view gets no partner.
        if(mRecyclerView instanceof PartnerRecyclerView){
            final PartnerRecyclerView recyclerView = (PartnerRecyclerView) mRecyclerView;
            recyclerView.setPartner(mHeaderLayout);
            mHeaderLayout.setPartner(recyclerView);
            mHeaderLayout.snapToPartnerTop();
        }
    }

    @Override
    protected int getHostLayoutId() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        } else {
            return R.layout.ak_similar_frag_layout;
        }
    }


    @Override
    protected void notifyDataChange(ICTPageComponent component) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, component});
        } else {
            super.notifyDataChange(component);
            // The component must be a CTPageComponent, or this cast throws.
            CTPageComponent ctPage = (CTPageComponent) component;
            renderFoldViews(ctPage.getFoldComponents());
            renderPinViews(ctPage.getPinComponents());
        }
    }

    protected void renderFoldViews(List<RocUIComponent> foldComponentList) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, foldComponentList});
        } else {
            mFoldComponentsHeight = 0;
            if(null != mFoldContainer){
                mFoldContainer.removeAllViews();
            }

            // The whole list is rebuilt each time, so components dropped from the data disappear
            // and kept ones are re-added in the new order.
            for (RocUIComponent foldComponent : foldComponentList) {
                foldComponent.setUsing(true);
                View componentView = foldComponent.getView();
                // A View can have only one parent, so a reused component view is detached from its
                // old container before addView, which would otherwise throw.
                if (componentView.getParent() != null) {
                    ((ViewGroup) componentView.getParent()).removeView(componentView);
                }
                // The paddingBottom style becomes a bottom margin; without one the view keeps its
                // own layout params.
                final LinearLayout.LayoutParams params = genLayoutParams(foldComponent.getStyle("paddingBottom"));
                if (null != params) {
                    componentView.setLayoutParams(params);
                }
                mFoldContainer.addView(componentView);
                foldComponent.attachComponent(foldComponent);
                foldComponent.flushView();
                // This total is reset at the start of each render, so it covers only this render.
                mFoldComponentsHeight += foldComponent.getHeight();

                ExposeHelper.exposeComponent(mFoldContainer, foldComponent, 0, true);
            }
            // The container is made visible even when the list was empty.
            mFoldContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns null for a null, empty or "0" value, so the view keeps its params; otherwise full
     * width, wrapped height and a bottom margin from DXScreenTool.getPx, falling back to 0.
     */
    protected LinearLayout.LayoutParams genLayoutParams(String border) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (LinearLayout.LayoutParams) $surgeonFlag.surgeon$dispatch("4", new Object[]{this, border});
        } else {
            if (!TextUtils.isEmpty(border)) {
                if(!"0".equals(border)) {
                    final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.bottomMargin = DXScreenTool.getPx(AppUtil.getApplication(), border, 0);
                    return params;
                }
            }
            return null;
        }
    }

    protected void renderPinViews(List<RocUIComponent> pinComponentList) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, pinComponentList});
        } else {
            mPinComponentsHeight = 0;
            if(null != mPinContainer){
                mPinContainer.removeAllViews();
            }

            for (RocUIComponent pinComponent : pinComponentList) {
                pinComponent.setUsing(true);
                View componentView = pinComponent.getView();
                if (componentView.getParent() != null) {
                    ((ViewGroup) componentView.getParent()).removeView(componentView);
                }
                // FrameLayout draws its children over one another, so several pin views overlap
                // while their heights are still added together.
                mPinContainer.addView(componentView);
                pinComponent.attachComponent(pinComponent);
                pinComponent.flushView();
                // This total is also reset at the start of each render, just like the fold height.
                mPinComponentsHeight += pinComponent.getHeight();

                ExposeHelper.exposeComponent(mPinContainer, pinComponent, 0, true);
            }
            mPinContainer.setVisibility(View.VISIBLE);
        }
    }

    public PartnerRecyclerView getRecyclerView() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (PartnerRecyclerView) $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
        } else {
            // Throws ClassCastException if the list is not a PartnerRecyclerView.
            return (PartnerRecyclerView) mRecyclerView;
        }
    }

    public int getFoldComponentsHeight() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        } else {
            // Reflects the latest renderFoldViews call only, since each render resets the total.
            return mFoldComponentsHeight;
        }
    }

    public int getPinComponentsHeight() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
        } else {
            // Reflects the latest renderPinViews call only.
            return mPinComponentsHeight;
        }
    }
}
