/*
 * Handles DinamicX events for a favorites workbench card. handleEvent stores the runtime context
 * and an spm prefix taken from the render user context, then toFilter switches on the first
 * argument string. Depending on that string it opens a built page URL through Navn, posts a
 * KeyValueOption on the default EventBus, or first copies SKU counts from the card data into
 * instance fields through toOrder. The URL builders read the shared fields runtimeContext, spmAb
 * and spmc, so they depend on handleEvent having set them for the current event. Each method first
 * defers to the surgeon hook when the hook supports that method's id.
 */
package com.alibaba.wireless.workbench.dinamic;

import android.net.Uri;
import android.util.Log;
import android.taobao.windvane.extra.uc.h;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.camera.camera2.internal.i1_2;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.util.AliConfigHolder;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import de.greenrobot.event.EventBus;

import app.event2.KeyValueOption;

import java.util.Iterator;

import org.json.JSONException;

import app.cyber.render.RenderUserContext;
import app.util.core.SpmcUtil;

public class DXWorkbench_fav_filterEventHandler extends DXAbsEventHandler {
    // Hot-patch hook; when it supports a method id, the call is dispatched through it instead.
    private static transient ISurgeon $surgeonFlag;
    /**
     * Event id under which this handler is registered with PelriTo.
     */
    public static final long DX_EVENT_WORKBENCH_FAV_FILTER = 3399333645259861592L;
    /**
     * These are the online and pre variants of the tag-editing page. getOfferTagEditUriStr picks
     * one with AliConfigHolder.isOnline() and appends the offer id and a tags parameter, so each
     * must end with the currentTagOfferId= key.
     */
    public static final String FAVORITE_ONLINE_URL = "https://pages.market.example/kapp/fastx/favorite/customTags?cornerRadius=12x12x12x12&__existtitle__=1&__removesafearea__=1&__immersive__=1&currentTagOfferId=";
    public static final String FAVORITE_PRE_URL = "https://pre-pages.market.example/kapp/fastx/favorite/customTags?cornerRadius=12x12x12x12&__existtitle__=1&__removesafearea__=1&__immersive__=1&currentTagOfferId=";
    /**
     * Set on every handleEvent and read later by toOrder and getOfferTagEditUriStr, so it holds
     * the context of the most recent event rather than one per call.
     */
    private DXRuntimeContext runtimeContext;
    /**
     * Only toOrder assigns these fields: selectedSku maps specId to count and selectedProps maps a
     * specValue to count. Both are replaced with fresh objects each time a non-empty SKU list is
     * found.
     */
    private JSONObject selectedProps;
    private JSONObject selectedSku;
    private final String TAG;
    /**
     * filterIconClick and manageIconClick format their spm as spmAb.spmc.suffix. For example, if
     * spmAb were "a.b", manageIconClick would yield spm=a.b.shouchang.guanli.
     */
    private String spmc;
    private String spmAb;

    public DXWorkbench_fav_filterEventHandler() {
        this.TAG = "Workbench_fav_filter";
        this.spmc = "shouchang";
        this.spmAb = "";
    }

    /**
     * Resets spmAb before recomputing it, so toFilter and the URL builders see only this event's
     * value. A null context throws on getUserContext after runtimeContext is set, and the catch
     * below logs it.
     */
    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, event, args, context});
            return;
        }
        try {
            this.runtimeContext = context;
            this.spmAb = "";
            if (context.getUserContext() instanceof RenderUserContext) {
                // spmAb stays empty when the user context is not a RenderUserContext, so no stale
                // spm value carries across events.
                this.spmAb = SpmcUtil.stripLastTwoSegments(((RenderUserContext) context.getUserContext()).getItemModel().getProtocol().getSpmc());
            }
            // Any exception from parsing or navigation ends here and is logged, so a malformed
            // event just does nothing.
            toFilter(args);
        } catch (Exception e) {
            Log.e(TAG, "handleEvent failed", e);
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, args, context});
            return;
        }
        super.prepareBindEventWithArgs(args, context);
    }

    /**
     * args[0] selects the action, and args[1] carries its payload when one is used: a URL string
     * for canBuyerBuy, a JSONObject with filterKey and selected for offerClick and filterClick,
     * and an offer id for canBuyerAddCart. A non-String args[0] throws ClassCastException and a
     * null one throws in the switch, and handleEvent catches both; any unknown type does nothing.
     */
    private void toFilter(Object[] args) throws JSONException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, args});
            return;
        }
        if (args == null || args.length == 0) {
            return;
        }
        String type = (String) args[0];
        switch (type) {
            case "canBuyerBuy":
                if (args.length < 1) {
                    return;
                }
                // args.length < 1 never holds here because length 0 already returned above, so a
                // one-element args reaches args[1] and throws ArrayIndexOutOfBoundsException,
                // which handleEvent catches and logs.
                String url = (String) args[1];
                // toOrder fills selectedSku and selectedProps from the card data before navigating
                // to the URL in args[1]. It catches its own exceptions, so navigation still
                // happens when the card data is malformed.
                toOrder();
                Navn.from().to(Uri.parse(url));
                return;
            case "offerTagEditClick":
                if (args.length < 1) {
                    return;
                }
                // An empty result comes back when the context, cardData or its offerId is missing,
                // and the event then opens nothing.
                String offerTagEditUriStr = getOfferTagEditUriStr();
                if (TextUtils.isEmpty(offerTagEditUriStr)) {
                    return;
                }
                Navn.from().to(Uri.parse(offerTagEditUriStr));
                return;
            case "filterIconClick":
                // Opens the favorites home in filtering mode. With an empty spmAb the spm
                // parameter becomes ".shouchang.shaixuananniu", with a leading dot.
                Navn.from().to(Uri.parse(String.format("https://pages.market.example/kapp/fastx/favorite/home?__existtitle__=1&__removesafearea__=1&__immersive__=1&filtering=true&spm=%s.%s.%s", spmAb, spmc, "shaixuananniu")));
                return;
            case "offerClick":
            case "filterClick":
                if (args.length < 1) {
                    return;
                }
                // Here args[1] must be a fastjson JSONObject; any other type throws
                // ClassCastException, and a null one throws on getString.
                JSONObject filter = (JSONObject) args[1];
                String filterKey = filter.getString("filterKey");
                boolean selected = filter.getBoolean("selected").booleanValue();
                // Posts the inverse of the current selected flag, so the receiver gets the state
                // to switch to; a missing "selected" key unboxes null and throws, which
                // handleEvent catches and logs.
                EventBus.getDefault().post(new KeyValueOption(type, filterKey, !selected));
                return;
            case "manageIconClick":
                // Opens the same home page as filterIconClick, but in editing mode and with the
                // suffix guanli in the spm.
                Navn.from().to(Uri.parse(String.format("https://pages.market.example/kapp/fastx/favorite/home?__existtitle__=1&__removesafearea__=1&__immersive__=1&editing=true&spm=%s.%s.%s", spmAb, spmc, "guanli")));
                return;
            case "canBuyerAddCart":
                if (args.length < 1) {
                    return;
                }
                // args[1] is taken as the offer id and passed to getStringUrl unchanged.
                String stringUrl = getStringUrl((String) args[1]);
                Navn.from().to(Uri.parse(stringUrl));
                return;
            default:
                return;
        }
    }

    /**
     * Reads cardData.latestBuySKUModels from the runtime data and records specId to count in
     * selectedSku for each SKU object. It stops at the first SKU whose specItems is non-empty,
     * after recording that item's first specValue to count in selectedProps. Example: given
     * [{specId:s1,count:2,specItems:[]},{specId:s2,count:1,specItems:[{specValue:red}]}],
     * selectedSku becomes {s1:2,s2:1} and selectedProps becomes {red:1}. A missing context, data
     * object, cardData or SKU list, or an empty list, leaves both fields as they were.
     */
    private void toOrder() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        if (this.runtimeContext == null) {
            return;
        }
        try {
            if (this.runtimeContext.getData() == null) {
                return;
            }
            JSONObject data = this.runtimeContext.getData();
            if (data instanceof JSONObject) {
                JSONObject cardData = data.getJSONObject("cardData");
                if (cardData == null) {
                    return;
                }
                if (cardData.containsKey("offerId")) {
                    cardData.getString("offerId");
                }
                JSONArray skuModels = null;
                if (cardData.containsKey("latestBuySKUModels")) {
                    skuModels = cardData.getJSONArray("latestBuySKUModels");
                }
                if (skuModels != null) {
                    if (!skuModels.isEmpty()) {
                        this.selectedSku = new JSONObject();
                        this.selectedProps = new JSONObject();
                        Iterator<Object> it = skuModels.iterator();
                        while (it.hasNext()) {
                            Object next = it.next();
                            if (next instanceof JSONObject) {
                                JSONObject skuModel = (JSONObject) next;
                                String specId = skuModel.getString("specId");
                                String count = skuModel.getString("count");
                                this.selectedSku.put(specId, count);
                                // A SKU without specItems makes size() throw NullPointerException.
                                // The catch below prints it, and the fields keep whatever entries
                                // were added before that point.
                                JSONArray specItems = skuModel.getJSONArray("specItems");
                                // A non-empty specItems records its first specValue with the
                                // count; an empty list is skipped and the loop continues.
                                if (specItems.size() != 0) {
                                    String specValue = ((JSONObject) specItems.get(0)).getString("specValue");
                                    this.selectedProps.put(specValue, count);
                                    return;
                                }
                            }
                        }
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the popup URL for editing an offer's tags from cardData.offerId and cardData.tags.
     * The inner page URL, with offerId and the encoded tags appended, is encoded again as a whole.
     * It is then passed to a_2.b together with the popup prefix and the trailing window
     * parameters. Returns "" when the context, data, cardData or offerId is missing or empty.
     */
    private String getOfferTagEditUriStr() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        String tags;
        String offerId;
        JSONObject cardData;
        if (this.runtimeContext != null && this.runtimeContext.getData() != null
                && (cardData = this.runtimeContext.getData().getJSONObject("cardData")) != null) {
            tags = cardData.getString("tags");
            offerId = cardData.getString("offerId");
        } else {
            offerId = "";
            tags = "";
        }
        if (TextUtils.isEmpty(offerId)) {
            return "";
        }
        // tags is encoded once on its own and again inside the whole inner URL, so its reserved
        // characters stay intact both in the contentUrl value and in the tags parameter.
        String encodedTags = Uri.encode(tags);
        return com.ali.user.mobile.data.a_2.b("http://popup.market.example/index.htm?version=2.0&contentType=h5&orientation=fromBottom&showNow=true&contentUrl=", Uri.encode((AliConfigHolder.isOnline() ? FAVORITE_ONLINE_URL : FAVORITE_PRE_URL) + offerId + "&tags=" + encodedTags), "&windowMaskColor=000000&windowMaskAlpha=0.75&widthRatio=1&heightRatio=0.8&__decodeOnes__=1");
    }

    /**
     * Builds the add-to-cart popup address for offerId. The inner page URL carries offerId and the
     * spm parts taken from spmAb and spmc, so the result reflects the context of the latest
     * handled event.
     */
    @NonNull
    private String getStringUrl(String offerId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String) surgeon.surgeon$dispatch("6", new Object[]{this, offerId});
        }
        String encode = android.taobao.windvane.jsbridge.api.a_2.b(i1_2.b("https://pages.market.example/kapp/cbu-kraken/weex2-sku-uni-app/home?wh_weex=true&weex_mode=dom&wx_opaque=0&__removesafearea__=1&cornerRadius=12x12x0x0&ytContentColor=00000000&actionType=addCart&scene=favorite&offerId=", offerId, "&spm=").append(this.spmAb), this.spmc, ".jiagou");
        return h.a("http://popup.market.example/index.htm?version=2.0&contentType=weex2&orientation=fromBottom&showNow=true&windowMaskColor=000000&windowMaskAlpha=0.7&widthRatio=1&heightRatio=1&navhide=forward&mtopPrefetch=1&contentUrl=", encode);
    }
}
