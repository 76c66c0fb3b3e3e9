/*
 * Handles a cart action raised from a rendered item. It chooses an item model, resolves the
 * action's event type from that model's data, and posts a ShopCartAbilityData to the shopping cart
 * view model of the page container. On a SummaryCyberFragmentV2 container it posts a copy of the
 * rendered item and then refreshes the rendered item's own model from the root view's data. A
 * missing item model or action is reported through ErrorMonitor. The nested Factory creates a new
 * instance for each build.
 */
package app.dynamicx.date;

import com.ali.user.mobile.utils.NetworkUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.model.ItemModel;
import com.alibaba.wireless.orderlistV2.OrderListUtilsKt;
import com.alibaba.wireless.orderlistV2.model.ShopCartAbilityData;
import com.alibaba.wireless.orderlistV2.model.ShopCartViewModel;
import com.alibaba.wireless.orderlistV2.ui.fragment.IShopCartCyberTabFragment;
import com.alibaba.wireless.orderlistV2.ui.fragment.SummaryCyberFragmentV2;
import com.alibaba.wireless.util.ToastUtils;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.eventchain.DXUIAbilityRuntimeContext;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

import java.lang.ref.WeakReference;

import ability.core.AbilityParams;

import app.logic.AbilityLogicBase;
import app.logic.LogicBuilderAbility;
import app.logic.LogicResult;
import ui.page.PageRenderWrapper;
import app.cyber.render.RenderUserContext;
import app.tracking2.ErrorMonitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * PelriTo ability that forwards a cart action from a rendered item to the page's shopping cart
 * view model. Every path returns status 6; only a forwarded action carries data.
 */
public final class CyberShopCartAbility extends AbilityLogicBase {
    @Override
    public final LogicResult<JSONObject> execute(DXUIAbilityRuntimeContext context1, AbilityParams params, AKIAbilityCallback callback) {

        // Without network connectivity nothing is forwarded: a toast is shown only when a context
        // with an Android context is present, and an empty result is returned.
        if (!NetworkUtil.isNetworkConnected()) {
            DXUIAbilityRuntimeContext context = context1;
            if (context != null && context.getContext() != null) {
                ToastUtils.showToast(0, "网络异常，请稍后再试～", false);
            }
            return new LogicResult<>(null, true, "");
        }

        DXUIAbilityRuntimeContext context = context1;
        AbilityParams params2 = params;

        // The item being rendered comes from the user context of the widget node's runtime
        // context; a null at any link of this chain, or a user context of another type, leaves no
        // rendered item model.
        RenderUserContext renderUserContext = context != null
                && context.getWidgetNode() != null
                && context.getWidgetNode().getDXRuntimeContext() != null
                && context.getWidgetNode().getDXRuntimeContext().getUserContext() instanceof RenderUserContext
                ? (RenderUserContext) context.getWidgetNode().getDXRuntimeContext().getUserContext() : null;
        ItemModel userItemModel = renderUserContext != null ? renderUserContext.getItemModel() : null;
        ItemModel itemModel = null;

        PageRenderWrapper pageRenderWrapper = context != null && context.getContext() instanceof PageRenderWrapper ? (PageRenderWrapper) context.getContext() : null;
        // Both branches need a rendered item model, so without one no model is chosen on any page;
        // only the order-tab branch also needs a SummaryCyberFragmentV2 container.
        boolean isOrderTabPage = pageRenderWrapper != null && pageRenderWrapper.getPageContainer() instanceof SummaryCyberFragmentV2;
        if (isOrderTabPage && userItemModel != null) {
            // the order tab works on a copy whose data are the action params
            itemModel = new ItemModel();
            // Only model id, protocol and protocol type are copied from the rendered item, and the
            // copy's data may be null when actionParams is absent.
            itemModel.setData(params2 != null && params2.params != null ? params2.params.getJSONObject("actionParams") : null);
            itemModel.setModelId(userItemModel.getModelId());
            itemModel.setProtocol(userItemModel.getProtocol());
            itemModel.setProtocolType(userItemModel.getProtocolType());
        } else if (userItemModel != null) {
            itemModel = userItemModel;
        }
        try {
            // When no model was chosen, errorInfo records where the chain broke: 0 no context, 1
            // no widget node, 2 no runtime context, 3 a user context of another type (its string
            // form is appended), 4 a RenderUserContext without an item model.
            if (itemModel == null) {
                String errorInfo = "";
                if (context == null) {
                    errorInfo = "0";
                } else if (context.getWidgetNode() == null) {
                    errorInfo = "1";
                } else if (context.getWidgetNode().getDXRuntimeContext() == null) {
                    errorInfo = "2";
                } else if (!(context.getWidgetNode().getDXRuntimeContext().getUserContext() instanceof RenderUserContext)) {
                    errorInfo = "3,contextType:" + context.getWidgetNode().getDXRuntimeContext().getUserContext();
                } else {
                    errorInfo = "4";
                }
                String action = "";
                try {
                    // The action is read again only for the report: a non-String value gives null,
                    // which prints as "null", and an exception keeps the empty string.
                    Object actionValue = params2 != null && params2.params != null ? params2.params.get("action") : null;
                    action = actionValue instanceof String ? (String) actionValue : null;
                } catch (Exception e) {
                }
                ErrorMonitor.report("cyberCartAbilityError", action + ",type:itemModelNull,errorInfo:" + errorInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (itemModel != null) {
            // context is non-null here because a non-null item model can only come from a
            // RenderUserContext, and reaching that required a non-null context.
            final DXWidgetNode widgetNode = context.getWidgetNode();
            if (widgetNode == null) {
                return new LogicResult<>(null, true, "");
            }
            // A null action, whether because it is absent or because params are missing, is
            // reported as actionNull and nothing is posted.
            String action = params2 != null && params2.params != null ? params2.params.getString("action") : null;
            if (action == null) {
                String action1 = "";
                try {
                    Object actionValue = params2 != null && params2.params != null ? params2.params.get("action") : null;
                    action1 = actionValue instanceof String ? (String) actionValue : null;
                } catch (Exception e) {
                }
                ErrorMonitor.report("cyberCartAbilityError", action1 + ",type:actionNull");
                return new LogicResult<>(null, true, "");
            } else {
                // The event type is taken from the first entry of data.events[action]; for
                // example, events {"add":[{"eventType":"cartAdd"}]} with action "add" gives
                // "cartAdd". Any missing or wrongly typed step falls back to the action name.
                JSONObject eventsJson = itemModel != null && itemModel.getData() != null && itemModel.getData().get("events") instanceof JSONObject ? (JSONObject) itemModel.getData().get("events") : null;
                Object eventsObj = eventsJson != null ? eventsJson.get(action) : null;
                JSONArray eventsArray = eventsObj instanceof JSONArray ? (JSONArray) eventsObj : null;
                Object eventObj = eventsArray != null && !eventsArray.isEmpty() ? eventsArray.get(0) : null;
                JSONObject eventJson = eventObj instanceof JSONObject ? (JSONObject) eventObj : null;
                String eventType = eventJson != null && eventJson.get("eventType") != null ? eventJson.get("eventType").toString() : null;
                if (eventType == null) {
                    eventType = action;
                }

                // params2 and its params are non-null here, since a non-null action was just read
                // from them.
                Object eventsParam = params2.params.get("actionParams");
                // The key is built from the chosen model's data, so on the order tab it comes from
                // actionParams rather than from the rendered item's data.
                String itemKey = OrderListUtilsKt.buildItemKey(itemModel.getData());
                // IShopCartCyberTabFragment is checked before SummaryCyberFragmentV2; any other
                // container yields no view model, so nothing is posted, but the response below is
                // built either way.
                final ShopCartViewModel shopCartViewModel = context.getContext() instanceof PageRenderWrapper && ((PageRenderWrapper) context.getContext()).getPageContainer() instanceof IShopCartCyberTabFragment ?
                        ((IShopCartCyberTabFragment) ((PageRenderWrapper) context.getContext()).getPageContainer()).getModel() :
                        context.getContext() instanceof PageRenderWrapper && ((PageRenderWrapper) context.getContext()).getPageContainer() instanceof SummaryCyberFragmentV2 ?
                                ((SummaryCyberFragmentV2) ((PageRenderWrapper) context.getContext()).getPageContainer()).getDataModel() :
                                null;

                if (shopCartViewModel != null) {
                    // The widget node is held weakly, and only when it is the pelrito DXWidgetNode
                    // subtype; otherwise the reference holds null.
                    shopCartViewModel.postAction(new ShopCartAbilityData(itemKey, action, eventType, itemModel, eventsParam, new WeakReference<com.taobao.android.pelrito.widget.DXWidgetNode>(widgetNode instanceof com.taobao.android.pelrito.widget.DXWidgetNode ? (com.taobao.android.pelrito.widget.DXWidgetNode) widgetNode : null)));
                }

                PageRenderWrapper pageRenderWrapper1 = context.getContext() instanceof PageRenderWrapper ? (PageRenderWrapper) context.getContext() : null;

                // On the order tab the user context is read again to reach the rendered item's own
                // model, not the copy posted above. That model's data are replaced with the root
                // view's current data, or null when there is no root view.
                if (pageRenderWrapper1 != null && pageRenderWrapper1.getPageContainer() instanceof SummaryCyberFragmentV2) {
                    DXWidgetNode dxWidgetNode = context.getWidgetNode();
                    RenderUserContext renderUserContext1 = dxWidgetNode != null && dxWidgetNode.getDXRuntimeContext() != null && dxWidgetNode.getDXRuntimeContext().getUserContext() instanceof RenderUserContext ? (RenderUserContext) dxWidgetNode.getDXRuntimeContext().getUserContext() : null;
                    ItemModel itemModel1 = renderUserContext1 != null ? renderUserContext1.getItemModel() : null;
                    DXRootView rootView = context.getDXRootView();
                    JSONObject newData = null;
                    if (rootView != null) {
                        newData = rootView.getData();
                    }
                    if (itemModel1 != null) {
                        itemModel1.setData(newData);
                    }

                    // updateItemModel is called only when actionParams is present and the rendered
                    // item model exists.
                    if ((params2.params != null ? params2.params.getJSONObject("actionParams") : null) != null) {
                        if (itemModel1 != null) {
                            ((SummaryCyberFragmentV2) pageRenderWrapper1.getPageContainer()).updateItemModel(itemModel1);
                        }
                    }
                }

                // The response wraps actionParams, or null when it is absent, under the key
                // "data".
                JSONObject responseData = new JSONObject();
                responseData.put("data", eventsParam);
                return new LogicResult<>(responseData, true, "");
            }
        }

        // Reached only when no item model was chosen, after the error report above.
        return new LogicResult<>(null, true, "");
    }

    @NotNull
    @Override
    public final String logicName() {
        return "CyberShopCartAbility";
    }


    /**
     * Builds a new CyberShopCartAbility on each call; contextArg is passed only to the dispatch
     * path.
     */
    public static final class Factory extends LogicBuilderAbility {
        /**
         * Read by both methods of the factory; dispatch ids "1" and "2" replace build and
         * logicHashId respectively when InstrumentAPI.support accepts them.
         */
        private static transient ISurgeon $surgeonFlag;

        @NotNull
        @Override
        public final AbilityLogicBase build(@Nullable Object contextArg) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (AbilityLogicBase) surgeon.surgeon$dispatch("1", new Object[]{this, contextArg});
            } else {
                return new CyberShopCartAbility();
            }
        }

        @Override
        public final long logicHashId() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (Long) surgeon.surgeon$dispatch("2", new Object[]{this});
            } else {
                // Fixed id the PelriTo engine uses to look up this ability; changing it breaks
                // templates that reference it.
                return 5289749524716005915L;
            }
        }
    }
}
