/*
 * Opens a SKU picker popup for one offer, choosing between an H5 quick-order window and a Weex
 * popup. Callers set values on the nested Builder, call build to freeze them into an immutable
 * instance, then call open. The open method reads globalData to pick the page: a non-empty
 * h5CommonSkuUrl goes straight to an ODPopPageWindow, and otherwise openWeexSku is used.
 * openWeexSku unpacks the popup's nested contentUrl, appends the offer and tracking parameters,
 * re-encodes it and starts a PopPageWindow.
 */
package com.alibaba.wireless.sku;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuOfferModel;
import com.alibaba.wireless.detail_dx.pop.odyacht.ODPopPageWindow;
import com.alibaba.wireless.popwindow.core.PopPageWindow;
import com.alibaba.wireless.trade.TradeService;
import com.taobao.application.common.ApmManager;

import java.net.URLDecoder;
import java.net.URLEncoder;

public class CommonSkuService {
    /**
     * Static hook checked at the start of each method. When InstrumentAPI.support reports the
     * method's id, the call is passed to surgeon$dispatch with this and the arguments, and the
     * local body does not run.
     */
    private static transient ISurgeon $surgeonFlag;
    private final int actionType;
    private final String actionBtnType;
    private final TradeService.Callback addCartCallback;
    private final Context context;
    /**
     * Page-level config read by open. It supplies h5CommonSkuUrl, newSkuOrderLink and the two
     * boolean switches that pick the popup type.
     */
    private final JSONObject globalData;
    private final String offerId;
    private final TradeService.Callback orderCallback;
    private final int orderType;
    private final String scene;
    private final String sk;
    private final String skipTrackPurchasePV;
    private final SkuOfferModel skuOfferModel;
    private final JSONObject skuJsonData;
    private final String sourceScene;
    /**
     * Used differently on each path: the H5 path always concatenates it, even when null, directly
     * before a fixed suffix; the Weex path adds it as its own spm parameter only when it is
     * non-empty.
     */
    private final String spm;
    private final String entry;

    /**
     * Mutable collector of constructor values. Every setter stores one value and returns this so
     * calls can be chained, and any field never set stays null, or 0 for the two int fields.
     */
    public static class Builder {
        private static transient ISurgeon $surgeonFlag;
        private int actionType;
        private String actionBtnType;
        private TradeService.Callback addCartCallback;
        private Context context;
        private JSONObject globalData;
        private String offerId;
        private TradeService.Callback orderCallback;
        private int orderType;
        private String scene;
        private String sk;
        private String skipTrackPurchasePV;
        private SkuOfferModel skuOfferModel;
        private JSONObject skuJsonData;
        private String sourceScene;
        private String spm;
        private String entry;

        /**
         * For the H5 path this must be an Activity, because open casts it. For the Weex path a
         * non-Activity or null context falls back to the top activity.
         */
        public Builder with(Context context) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                return (Builder) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, context});
            }
            this.context = context;
            return this;
        }

        public Builder forOfferId(String offerId) {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                return (Builder) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, offerId});
            }
            this.offerId = offerId;
            return this;
        }

        public Builder withAction(int action) {
            if (InstrumentAPI.support($surgeonFlag, "3")) {
                return (Builder) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, Integer.valueOf(action)});
            }
            this.actionType = action;
            return this;
        }

        public Builder withOrderType(int orderType) {
            if (InstrumentAPI.support($surgeonFlag, "4")) {
                return (Builder) $surgeonFlag.surgeon$dispatch("4", new Object[]{this, Integer.valueOf(orderType)});
            }
            this.orderType = orderType;
            return this;
        }

        public Builder withActionBtnType(String actionBtnType) {
            if (InstrumentAPI.support($surgeonFlag, "5")) {
                return (Builder) $surgeonFlag.surgeon$dispatch("5", new Object[]{this, actionBtnType});
            }
            this.actionBtnType = actionBtnType;
            return this;
        }

        public Builder withScene(String scene) {
            if (InstrumentAPI.support($surgeonFlag, "6")) {
                return (Builder) $surgeonFlag.surgeon$dispatch("6", new Object[]{this, scene});
            }
            this.scene = scene;
            return this;
        }

        public Builder withSkuOfferModel(SkuOfferModel skuOfferModel) {
            if (InstrumentAPI.support($surgeonFlag, "7")) {
                return (Builder) $surgeonFlag.surgeon$dispatch("7", new Object[]{this, skuOfferModel});
            }
            this.skuOfferModel = skuOfferModel;
            return this;
        }

        public Builder withJsonData(JSONObject jsonData) {
            if (InstrumentAPI.support($surgeonFlag, "8")) {
                return (Builder) $surgeonFlag.surgeon$dispatch("8", new Object[]{this, jsonData});
            }
            this.skuJsonData = jsonData;
            return this;
        }

        public Builder withEntry(String entry) {
            if (InstrumentAPI.support($surgeonFlag, "9")) {
                return (Builder) $surgeonFlag.surgeon$dispatch("9", new Object[]{this, entry});
            }
            this.entry = entry;
            return this;
        }

        public Builder withAddCartCallback(TradeService.Callback callback) {
            if (InstrumentAPI.support($surgeonFlag, "10")) {
                return (Builder) $surgeonFlag.surgeon$dispatch("10", new Object[]{this, callback});
            }
            this.addCartCallback = callback;
            return this;
        }

        public Builder withOrderCallback(TradeService.Callback callback) {
            if (InstrumentAPI.support($surgeonFlag, "11")) {
                return (Builder) $surgeonFlag.surgeon$dispatch("11", new Object[]{this, callback});
            }
            this.orderCallback = callback;
            return this;
        }

        public Builder withSK(String sk) {
            if (InstrumentAPI.support($surgeonFlag, "12")) {
                return (Builder) $surgeonFlag.surgeon$dispatch("12", new Object[]{this, sk});
            }
            this.sk = sk;
            return this;
        }

        public Builder skipTrackPurchasePV(String skip) {
            if (InstrumentAPI.support($surgeonFlag, "13")) {
                return (Builder) $surgeonFlag.surgeon$dispatch("13", new Object[]{this, skip});
            }
            this.skipTrackPurchasePV = skip;
            return this;
        }


        public Builder withGlobalData(JSONObject globalData) {
            if (InstrumentAPI.support($surgeonFlag, "14")) {
                return (Builder) $surgeonFlag.surgeon$dispatch("14", new Object[]{this, globalData});
            }
            this.globalData = globalData;
            return this;
        }

        public Builder sourceScene(String sourceScene) {
            if (InstrumentAPI.support($surgeonFlag, "15")) {
                return (Builder) $surgeonFlag.surgeon$dispatch("15", new Object[]{this, sourceScene});
            }
            this.sourceScene = sourceScene;
            return this;
        }

        public Builder withSpm(String spm) {
            if (InstrumentAPI.support($surgeonFlag, "16")) {
                return (Builder) $surgeonFlag.surgeon$dispatch("16", new Object[]{this, spm});
            }
            this.spm = spm;
            return this;
        }


        /**
         * Copies the values held at this moment, so later setter calls on the same Builder do not
         * change an instance already built. Referenced objects such as the JSON data are shared,
         * not cloned.
         */
        public CommonSkuService build() {
            if (InstrumentAPI.support($surgeonFlag, "17")) {
                return (CommonSkuService) $surgeonFlag.surgeon$dispatch("17", new Object[]{this});
            }
            return new CommonSkuService(this);
        }
    }

    /**
     * Private, so Builder.build is the only way to create an instance. Every builder field is
     * copied one to one with no validation.
     */
    private CommonSkuService(Builder builder) {
        this.context = builder.context;
        this.offerId = builder.offerId;
        this.actionType = builder.actionType;
        this.orderType = builder.orderType;
        this.scene = builder.scene;
        this.actionBtnType = builder.actionBtnType;
        this.skuOfferModel = builder.skuOfferModel;
        this.skuJsonData = builder.skuJsonData;
        this.addCartCallback = builder.addCartCallback;
        this.orderCallback = builder.orderCallback;
        this.sk = builder.sk;
        this.skipTrackPurchasePV = builder.skipTrackPurchasePV;
        this.sourceScene = builder.sourceScene;
        this.globalData = builder.globalData;
        this.spm = builder.spm;
        this.entry = builder.entry;
    }

    /**
     * Chooses the popup from globalData; with a null globalData both lookups are skipped and the
     * Weex path runs with the built-in default URL.
     */
    public void open() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        JSONObject globalData = this.globalData;
        String h5CommonSkuUrl = null;
        if (globalData != null) {
            h5CommonSkuUrl = globalData.getString("h5CommonSkuUrl");
        }
        if (TextUtils.isEmpty(h5CommonSkuUrl)) {
            JSONObject globalDataForLink = this.globalData;
            // The configured link is used only when it is non-empty and at least one of
            // newLightSkuOrder or newSkuOrder is true. getBooleanValue treats a missing key as
            // false, so a link alone is not enough.
            if (globalDataForLink != null && !TextUtils.isEmpty(globalDataForLink.getString("newSkuOrderLink")) && (this.globalData.getBooleanValue("newLightSkuOrder") || this.globalData.getBooleanValue("newSkuOrder"))) {
                openWeexSku(this.globalData.getString("newSkuOrderLink"));
            } else {
                // Fallback popup URL. openWeexSku reads its encoded contentUrl parameter and
                // rebuilds it with the offer parameters.
                openWeexSku("http://popups.m.1688.com/index.htm?version=2.0&contentType=weex2&navhide=forward&orientation=fromBottom&showNow=true&contentUrl=https%3A%2F%2Fair.1688.com%2Fkapp%2Fcbu-kraken%2Fweex2-sku-uni-app%2Fhome%3Fwh_weex%3Dtrue%26weex_mode%3Ddom%26renderMode%3Dtexture%26__removesafearea__%3D1%26cornerRadius%3D12x12x0x0&windowMaskColor=000000&windowMaskAlpha=0.7&widthRatio=1&heightRatio=0.9");
            }
        } else {
            // Parameters are appended with a leading '&', so h5CommonSkuUrl is expected to carry a
            // query already. For example "X?a=1" with spm "s" and no actionBtnType becomes
            // "X?a=1&scene=nativeOD&spm=sbottombar/h5quickorder.1&actionType=custom".
            String url = h5CommonSkuUrl + "&scene=nativeOD&spm=" + this.spm + "bottombar/h5quickorder.1" + "&actionType=" + (TextUtils.isEmpty(this.actionBtnType) ? "custom" : this.actionBtnType);
            // Throws ClassCastException if the context is not an Activity; unlike openWeexSku,
            // this path has no fallback and no catch.
            ODPopPageWindow mODPopPageWindow = ODPopPageWindow.createInstance((Activity) this.context, url);
            mODPopPageWindow.setContentType("QUICK_ORDER_SKU");
            mODPopPageWindow.setShowNow(true);
            mODPopPageWindow.show();
        }
    }


    /**
     * Unpacks the contentUrl query parameter of the popup URL, adds offer and tracking values, and
     * puts it back into the popup URL, which keeps its other parameters.
     */
    private void openWeexSku(String url) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, url});
            return;
        }
        Uri uri = Uri.parse(url);
        try {
            // If the URL has no contentUrl parameter, decoding a null value throws, and the catch
            // below ends the call without opening anything.
            String contentUrl = URLDecoder.decode(uri.getQueryParameter("contentUrl"), "UTF-8") + "&offerId=" + this.offerId;
            // offerId and actionType are always appended, even when offerId is null. For example,
            // a decoded "C?x=1" with offerId "42", no actionBtnType and entry "e" becomes
            // "C?x=1&offerId=42&actionType=custom&entry=e".
            String fullContentUrl = contentUrl + "&actionType=" + (TextUtils.isEmpty(this.actionBtnType) ? "custom" : this.actionBtnType);
            // entry, sk, sourceScene and spm are each appended only when non-empty, in that fixed
            // order.
            if (!TextUtils.isEmpty(this.entry)) {
                fullContentUrl = fullContentUrl + "&entry=" + this.entry;
            }
            if (!TextUtils.isEmpty(this.sk)) {
                fullContentUrl = fullContentUrl + "&sk=" + this.sk;
            }
            if (!TextUtils.isEmpty(this.sourceScene)) {
                fullContentUrl = fullContentUrl + "&sourceScene=" + this.sourceScene;
            }
            if (!TextUtils.isEmpty(this.spm)) {
                fullContentUrl = fullContentUrl + "&spm=" + this.spm;
            }
            // The runtime class name must match exactly, so a subclass of that activity does not
            // get the scene parameter.
            if (this.context != null && "com.alibaba.wireless.detail_flow.OfferDetailFlowActivity".equals(this.context.getClass().getName())) {
                fullContentUrl = fullContentUrl + "&scene=nativeOD";
            }
            // The query is cleared and rebuilt from the original parameter names so that only
            // contentUrl changes. For a repeated key, getQueryParameter returns the first value,
            // so later duplicates collapse to that value.
            Uri.Builder builder = uri.buildUpon();
            builder.clearQuery();
            for (String key : uri.getQueryParameterNames()) {
                if ("contentUrl".equals(key)) {
                    // Encodes the rebuilt content URL before appending. The Uri builder then
                    // encodes it again, and Uri.getQueryParameter decodes it once when read.
                    builder.appendQueryParameter(key, URLEncoder.encode(fullContentUrl, "UTF-8"));
                } else {
                    builder.appendQueryParameter(key, uri.getQueryParameter(key));
                }
            }
            String popUrl = builder.build().toString();
            Context context = this.context;
            // Uses the given context when it is an Activity; otherwise ApmManager supplies the
            // current top activity as the window's host.
            Activity activity = context instanceof Activity ? (Activity) context : ApmManager.getTopActivity();
            PopPageWindow.newInstance(activity, popUrl).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
