/*
 * Runs the actions that PelriTo templates on the new detail page send through the "action"
 * parameter. The actions can patch and re-render the root template data, report an offer click to
 * the hosting FeaturedCategoriesNewDetailActivity, ask it to scroll, or show a toast. For an offer
 * click, the activity's load result comes back through a DelegatingCallback into
 * handleRemoveResult and then onRemoveResult. That method either removes the offer from the bottom
 * offer list and refreshes the node, or opens the offer's URL. Each public or private step first
 * checks the instrumentation hook and hands the whole call to it when it reports support.
 */
package com.alibaba.wireless.home.newb.newDetail;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.util.ToastUtils;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.android.pelrito.DXEngineContext;
import com.taobao.android.pelrito.DXRenderOptions;
import com.taobao.android.pelrito.DXRootView;
import com.taobao.android.pelrito.DXRuntimeContext;
import com.taobao.android.pelrito.PelriToEngine;
import com.taobao.android.pelrito.eventchain.DXUIAbilityRuntimeContext;
import com.taobao.android.pelrito.widget.DXWidgetRefreshOption;
import com.taobao.android.tbabilitykit.dx.TAKAbsUpdateItem;


/**
 * Handles the "action" strings sent by the PelriTo templates on the new detail page. Unknown
 * actions complete with an empty result.
 */
public class MainPurchaseNewdAbilityAbility extends TAKAbsUpdateItem<DXUIAbilityRuntimeContext> {
    /**
     * At the top of each method, InstrumentAPI.support is checked with this flag and a per-method
     * key from "1" to "3". When it reports support, surgeon$dispatch gets the receiver and the
     * arguments, and its cast return value replaces the local body.
     */
    private static transient ISurgeon $surgeonFlag;
    public static final long MAINPURCHASENEWDABILITY = 9172818250558414931L;

    /**
     * Makes a new ability instance on each build call unless its own hook field takes the call; it
     * does not share the outer class's flag.
     */
    public static class Builder implements AKIBuilderAbility {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public MainPurchaseNewdAbilityAbility build(Object obj) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (MainPurchaseNewdAbilityAbility) surgeon.surgeon$dispatch("1", new Object[]{this, obj});
            }
            return new MainPurchaseNewdAbilityAbility();
        }
    }

    // On success drops the clicked offer from the bottom list and refreshes; otherwise opens the offer page.
    private void onRemoveResult(DXRuntimeContext dXRuntimeContext, JSONObject jSONObject, boolean loaded) {
        // The callback's flag picks the outcome: true edits and redraws the current node, and
        // false leaves the data alone and navigates.
        if (loaded) {
            // The list is edited first so that the refresh below sees the offer already gone, and
            // the widget node is redrawn with its children right away.
            dXRuntimeContext.setData(removeBottomListByOfferId(dXRuntimeContext.getData(), jSONObject));
            dXRuntimeContext.getEngine().refreshTemplateWithNode(dXRuntimeContext.getWidgetNode(), 0, new DXWidgetRefreshOption.DXRefreshOptionBuilder().withNeedRefreshChildren(true).withDxRefreshChildrenStrategy(2).withRefreshImmediately(true).build());
            return;
        }
        // Navigation uses the offerUrl in the same offer object that was passed to the activity at
        // click time.
        Navn.from().to(Uri.parse(jSONObject.getString("offerUrl")));
    }

    private boolean refresh(DXRuntimeContext dXRuntimeContext, JSONObject jSONObject) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return ((Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, dXRuntimeContext, jSONObject})).booleanValue();
        }
        // Each missing piece of the chain, from context to engine context, engine and root view,
        // returns false before anything is tagged or changed.
        if (dXRuntimeContext == null) {
            return false;
        }
        DXEngineContext engineContext = dXRuntimeContext.getEngineContext();
        if (engineContext == null) {
            return false;
        }
        PelriToEngine engine = engineContext.getEngine();
        if (engine == null) {
            return false;
        }
        DXRootView rootView = dXRuntimeContext.getRootView();
        if (rootView == null) {
            return false;
        }
        // The new data is stored on the root view under the update_view_data tag before rendering,
        // so the view carries the object it was last rendered with.
        rootView.setTag(R.id.update_view_data, jSONObject);
        // The width and height specs and the user context come from the current root context, so
        // the re-render keeps the same measured size and context.
        DXRenderOptions build = new DXRenderOptions.Builder().withHeightSpec(dXRuntimeContext.getRootHeightSpec()).withWidthSpec(dXRuntimeContext.getRootWidthSpec()).withUserContext(dXRuntimeContext.getUserContext()).build();
        // The data is set before renderTemplate because the render reads its data back from the
        // context.
        dXRuntimeContext.setData(jSONObject);
        engine.renderTemplate(dXRuntimeContext.getContext(), rootView, rootView.getDxTemplateItem(), dXRuntimeContext.getData(), 0, build);
        return false;
    }

    /**
     * Walks components, then mainPurchasing_cardBottomOfferListSection, data, offerListAtomArea,
     * data and offerList. It removes every entry whose offerId matches the clicked offer and
     * always returns the same root object it was given.
     */
    private JSONObject removeBottomListByOfferId(JSONObject jSONObject, JSONObject offerInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (JSONObject) surgeon.surgeon$dispatch("3", new Object[]{this, jSONObject, offerInfo});
        }
        // If the offer has no offerId, nothing is matched and the root is returned as it is.
        String string = offerInfo.getString("offerId");
        if (string == null) {
            return jSONObject;
        }
        // If any level of the path is missing, the walk stops and returns the root unchanged;
        // there is no error.
        JSONObject current = jSONObject.getJSONObject("components");
        if (current == null) {
            return jSONObject;
        }
        current = current.getJSONObject("mainPurchasing_cardBottomOfferListSection");
        if (current == null) {
            return jSONObject;
        }
        current = current.getJSONObject("data");
        if (current == null) {
            return jSONObject;
        }
        current = current.getJSONObject("offerListAtomArea");
        if (current == null) {
            return jSONObject;
        }
        current = current.getJSONObject("data");
        if (current == null) {
            return jSONObject;
        }
        JSONArray jSONArray = current.getJSONArray("offerList");
        if (jSONArray == null) {
            return jSONObject;
        }
        // The loop goes from the end so that removing an entry doesn't shift the indexes still to
        // be visited. For example, with [A, B, A] and id A, index 2 is removed, index 1 (B) stays
        // and index 0 is removed, which leaves [B].
        for (int size = jSONArray.size() - 1; size >= 0; size--) {
            if (string.equals(jSONArray.getJSONObject(size).getString("offerId"))) {
                jSONArray.remove(size);
            }
        }
        return jSONObject;
    }

    @Override
    protected AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData abilityParams, DXUIAbilityRuntimeContext dXUIAbilityRuntimeContext, AKIAbilityCallback aKIAbilityCallback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (AKAbilityExecuteResult) surgeon.surgeon$dispatch("1", new Object[]{this, abilityParams, dXUIAbilityRuntimeContext, aKIAbilityCallback});
        }
        // Every branch except newdToast and the unknown-action branch works on the root view's
        // runtime context, not the one for the clicked widget.
        DXRuntimeContext dXRootViewRuntimeContext = dXUIAbilityRuntimeContext.getDXRootViewRuntimeContext();
        String string = abilityParams.getString("action");
        // For newdUpdateDX, the actions param must be a JSONArray, and both the root context and
        // its data must be present; otherwise an error result is returned and nothing renders.
        if ("newdUpdateDX".equals(string)) {
            Object actionArray = abilityParams.get("actions");
            if (!(actionArray instanceof JSONArray)) {
                return createErrorResult("params.actions is not JSONArray", true);
            }
            if (dXRootViewRuntimeContext == null) {
                return createErrorResult("runtimeContext is null", true);
            }
            JSONObject jSONObject = new JSONObject();
            if (dXRootViewRuntimeContext.getData() == null) {
                return createErrorResult("data is null", true);
            }
            // The actions run on a new object filled with the current data's top-level entries.
            // The context's own data is replaced only later, inside refresh.
            jSONObject.putAll(dXRootViewRuntimeContext.getData());
            // If the inherited action runner reports an error, that result is returned as it is
            // and no re-render happens.
            AKAbilityExecuteResult executeUpdateActions = executeUpdateActions(jSONObject, (JSONArray) actionArray);
            if (executeUpdateActions.hasError()) {
                return executeUpdateActions;
            }
            // On success, the result is taken as the patched JSONObject and rendered into the root
            // view.
            refresh(dXRootViewRuntimeContext, (JSONObject) ((AKAbilityFinishedResult) executeUpdateActions).getResult());
            return executeUpdateActions;
        } else if ("recommondOfferClick".equals(string)) {
            if (dXRootViewRuntimeContext == null) {
                return createErrorResult("runtimeContext is null", true);
            }
            // actionParams is a JSON array as text, and its second element (index 1) is the
            // clicked offer object.
            JSONObject clickOfferParams = JSON.parseArray(abilityParams.getString("actionParams")).getJSONObject(1);
            // Only a FeaturedCategoriesNewDetailActivity host loads the clicked offer. Its
            // DelegatingCallback carries this ability, the root context and the offer, so the
            // result later reaches onRemoveResult.
            if (dXRootViewRuntimeContext.getContext() instanceof FeaturedCategoriesNewDetailActivity) {
                ((FeaturedCategoriesNewDetailActivity) dXRootViewRuntimeContext.getContext()).loadClickOfferMainCard(clickOfferParams, new DelegatingCallback(0, this, dXRootViewRuntimeContext, clickOfferParams));
            }
            // onComplete fires at once and does not wait for the offer load to finish.
            AKAbilityFinishedResult jsonResult = new AKAbilityFinishedResult();
            aKIAbilityCallback.callback("onComplete", jsonResult);
            return jsonResult;
        } else if ("needScrollToNext".equals(string)) {
            if (dXRootViewRuntimeContext.getContext() instanceof FeaturedCategoriesNewDetailActivity) {
                FeaturedCategoriesNewDetailActivity featuredCategoriesNewDetailActivity = (FeaturedCategoriesNewDetailActivity) dXRootViewRuntimeContext.getContext();
                // Nothing happens for empty actionParams. Otherwise Boolean.parseBoolean is used,
                // so "true" in any letter case scrolls with true and any other text passes false.
                if (!TextUtils.isEmpty(abilityParams.getString("actionParams"))) {
                    featuredCategoriesNewDetailActivity.needScrollToNext(Boolean.parseBoolean(abilityParams.getString("actionParams")));
                }
            }
            AKAbilityFinishedResult jsonResult = new AKAbilityFinishedResult();
            aKIAbilityCallback.callback("onComplete", jsonResult);
            return jsonResult;
        } else if ("newdToast".equals(string)) {
            // Here actionParams is read as an object, and its content string is shown; a missing
            // object shows no toast.
            JSONObject actionParamsJson = abilityParams.getJSONObject("actionParams");
            if (actionParamsJson != null) {
                ToastUtils.showToastSafe(1, actionParamsJson.getString("content"), false);
            }
            AKAbilityFinishedResult jsonResult = new AKAbilityFinishedResult();
            aKIAbilityCallback.callback("onComplete", jsonResult);
            return jsonResult;
        } else {
            // Unknown or missing actions complete with an empty result and change nothing.
            AKAbilityFinishedResult jsonResult = new AKAbilityFinishedResult();
            aKIAbilityCallback.callback("onComplete", jsonResult);
            return jsonResult;
        }
    }

    /**
     * Static bridge that lets DelegatingCallback reach the private onRemoveResult on the given
     * ability instance.
     */
    public static void handleRemoveResult(MainPurchaseNewdAbilityAbility mainPurchaseNewdAbilityAbility, DXRuntimeContext dXRuntimeContext, JSONObject jSONObject, boolean loaded) {
        mainPurchaseNewdAbilityAbility.onRemoveResult(dXRuntimeContext, jSONObject, loaded);
    }
}
