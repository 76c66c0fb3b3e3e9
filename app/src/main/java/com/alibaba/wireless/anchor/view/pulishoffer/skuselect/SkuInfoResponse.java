package com.alibaba.wireless.anchor.view.pulishoffer.skuselect;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Answer of the sku-info query of the offer publisher for a category: its sku properties with
 * their values, the price unit and the brands that can be chosen.
 */
public class SkuInfoResponse extends BaseOutDo {
    private DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<SkuItemData> skuList;
        private PriceUnitData priceUnit;
        private List<BrandInfoData> brandInfo;

        public List<SkuItemData> getSkuList() {
            return skuList;
        }

        public void setSkuList(List<SkuItemData> skuList) {
            this.skuList = skuList;
        }

        public PriceUnitData getPriceUnit() {
            return priceUnit;
        }

        public void setPriceUnit(PriceUnitData priceUnit) {
            this.priceUnit = priceUnit;
        }

        public List<BrandInfoData> getBrandInfo() {
            return brandInfo;
        }

        public void setBrandInfo(List<BrandInfoData> brandInfo) {
            this.brandInfo = brandInfo;
        }

        /** One sku property (e.g. colour) with the values the seller can pick. */
        public static class SkuItemData {
            private String propId;
            private String propName;
            private List<String> values;

            public String getPropId() {
                return propId;
            }

            public void setPropId(String propId) {
                this.propId = propId;
            }

            public String getPropName() {
                return propName;
            }

            public void setPropName(String propName) {
                this.propName = propName;
            }

            public List<String> getValues() {
                return values;
            }

            public void setValues(List<String> values) {
                this.values = values;
            }
        }

        /** The category's price property, its unit property and unit names, and the least amount sold. */
        public static class PriceUnitData {
            private String pricePropId;
            private String unitId;
            private List<String> unitValues;
            private String beginAmount;

            public String getPricePropId() {
                return pricePropId;
            }

            public void setPricePropId(String pricePropId) {
                this.pricePropId = pricePropId;
            }

            public String getUnitId() {
                return unitId;
            }

            public void setUnitId(String unitId) {
                this.unitId = unitId;
            }

            public List<String> getUnitValues() {
                return unitValues;
            }

            public void setUnitValues(List<String> unitValues) {
                this.unitValues = unitValues;
            }

            public String getBeginAmount() {
                return beginAmount;
            }

            public void setBeginAmount(String beginAmount) {
                this.beginAmount = beginAmount;
            }
        }

        public static class BrandInfoData {
            public String id;
            public String name;
        }
    }
}
