/*
 * Lets a DinamicX template ask about the page that renders it. execute walks from the runtime
 * context to the render user context, then its Android context, the page render wrapper and
 * finally the page container, and answers with the fragment's share-mode flag. Any link that is
 * missing or of an unexpected type yields FALSE. Every result is built with the same true flag and
 * empty string.
 */
package com.alibaba.wireless.buyerorder.service;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.buyerorder.fragment.OrderListTabFragment;
import com.alibaba.wireless.cyber.di.logic.ILogic;
import com.alibaba.wireless.cyber.page.IPageContainer;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.DXUserContext;

import app.logic.DataParseLogicBase;
import app.logic.DxLogicBuilderBase;
import app.logic.LogicResult;
import ui.page.PageRenderWrapper;
import app.cyber.render.RenderUserContext;

import org.jetbrains.annotations.NotNull;

/**
 * PelriTo logic that reports whether the hosting order list tab is in share mode, registered
 * under the name "isShareMode".
 */
public final class ShareModeLogic extends DataParseLogicBase {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Builder for the logic. Unless the hook overrides it, logicHashId returns a fixed id and
     * build returns a new instance.
     */
    public static final class Factory extends DxLogicBuilderBase {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public final long logicHashId() {
            ISurgeon surgeon = $surgeonFlag;
            return InstrumentAPI.support(surgeon, "2") ? ((Long) surgeon.surgeon$dispatch("2", new Object[]{this})).longValue() : 5233810338281047903L;
        }

        @Override
        public final ILogic build(Object obj) {
            ISurgeon surgeon = $surgeonFlag;
            // obj is passed only to the hook; the normal path ignores it and returns a new
            // ShareModeLogic with no state.
            return InstrumentAPI.support(surgeon, "1") ? (DataParseLogicBase) surgeon.surgeon$dispatch("1", new Object[]{this, obj}) : new ShareModeLogic();
        }
    }

    @Override
    public final LogicResult<Object> execute(DXRuntimeContext dXRuntimeContext, Object[] args, Object obj3) {
        Context context;
        // Every later step tolerates a null runtime context and falls back to false.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (LogicResult) surgeon.surgeon$dispatch("1", new Object[]{this, dXRuntimeContext, args, obj3});
        }
        DXUserContext dXUserContext = null;
        if (dXRuntimeContext != null) {
            dXUserContext = dXRuntimeContext.getUserContext();
        }
        // A user context of any other type is treated the same as a missing one.
        RenderUserContext renderUserContext = (RenderUserContext) (!(dXUserContext instanceof RenderUserContext) ? null : dXUserContext);
        // The Android context is assigned inside the condition, so it is read only once
        // renderUserContext is known to be non-null.
        if (renderUserContext == null || (context = renderUserContext.getContext()) == null) {
            return new LogicResult<>(Boolean.FALSE, true, "");
        }
        // A context that is not a PageRenderWrapper cannot lead to a page container, so it ends in
        // FALSE.
        if (!(context instanceof PageRenderWrapper)) {
            context = null;
        }
        PageRenderWrapper pageRenderWrapper = (PageRenderWrapper) context;
        IPageContainer pageContainer = pageRenderWrapper != null ? pageRenderWrapper.getPageContainer() : null;
        // Pages hosted by any other container type always get FALSE from this logic.
        if (!(pageContainer instanceof OrderListTabFragment)) {
            pageContainer = null;
        }
        OrderListTabFragment orderListTabFragment = (OrderListTabFragment) pageContainer;
        if (orderListTabFragment != null) {
            // Only this path reflects the fragment's real state, for example TRUE while
            // getShareMode() returns true.
            return new LogicResult<>(Boolean.valueOf(orderListTabFragment.getShareMode()), true, "");
        }
        return new LogicResult<>(Boolean.FALSE, true, "");
    }

    @Override
    @NotNull
    public final String logicName() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "2") ? (String) surgeon.surgeon$dispatch("2", new Object[]{this}) : "isShareMode";
    }
}
