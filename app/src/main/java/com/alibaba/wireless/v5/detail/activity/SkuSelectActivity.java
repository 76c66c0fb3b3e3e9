package com.alibaba.wireless.v5.detail.activity;

import com.alibaba.wireless.v5.detail.netdata.offerdatanet.sku.SkuBOModel;

import java.util.List;

/**
 * The v5 offer detail's sku picker: the picker screen of sku.activity (opened by the action
 * "android.alibaba.action.sku"), with the events that the v5 detail page posts to its main pager
 * on the EventBus (three unrelated classes, so that the bus hands each only to its own
 * subscribers), carrying the offer's business key and the v5 sku models chosen.
 */
public class SkuSelectActivity extends com.alibaba.wireless.sku.activity.SkuSelectActivity {

    /** Add the chosen skus to the purchase list. */
    public static class AddToManifestEvent {
        private final String businessKey;
        private final List<SkuBOModel> skuBOModel;

        public AddToManifestEvent(String businessKey, List<SkuBOModel> skuBOModel) {
            this.businessKey = businessKey;
            this.skuBOModel = skuBOModel;
        }

        public String getBusinessKey() {
            return businessKey;
        }

        public List<SkuBOModel> getSkuBOModel() {
            return skuBOModel;
        }
    }

    /** Order the chosen skus now. */
    public static class BuyNowEvent {
        private final String businessKey;
        private final List<SkuBOModel> skuBOModel;

        public BuyNowEvent(String businessKey, List<SkuBOModel> skuBOModel) {
            this.businessKey = businessKey;
            this.skuBOModel = skuBOModel;
        }

        public String getBusinessKey() {
            return businessKey;
        }

        public List<SkuBOModel> getSkuBOModel() {
            return skuBOModel;
        }
    }

    /** The skus chosen changed. */
    public static class SkuSelectEvent {
        private final String businessKey;
        private final List<SkuBOModel> skuBOModel;

        public SkuSelectEvent(String businessKey, List<SkuBOModel> skuBOModel) {
            this.businessKey = businessKey;
            this.skuBOModel = skuBOModel;
        }

        public String getBusinessKey() {
            return businessKey;
        }

        public List<SkuBOModel> getSkuBOModel() {
            return skuBOModel;
        }
    }
}
