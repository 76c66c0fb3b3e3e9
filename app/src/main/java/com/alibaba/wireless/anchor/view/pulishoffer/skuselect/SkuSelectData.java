package com.alibaba.wireless.anchor.view.pulishoffer.skuselect;

import java.util.List;

/**
 * The skus the seller picked: one entry per combination of property values (with its price and
 * stock), the property ids (fid) and, per property, the chosen values joined with commas
 * (skuType). Sent as JSON with the published offer.
 */
public class SkuSelectData {
    private List<DataBean> data;
    private List<String> fid;
    private List<String> skuType;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public List<String> getFid() {
        return fid;
    }

    public void setFid(List<String> fid) {
        this.fid = fid;
    }

    public List<String> getSkuType() {
        return skuType;
    }

    public void setSkuType(List<String> skuType) {
        this.skuType = skuType;
    }

    public static class DataBean {
        private List<String> specAttr;
        private String price;
        private long amountOnSale;

        public List<String> getSpecAttr() {
            return specAttr;
        }

        public void setSpecAttr(List<String> specAttr) {
            this.specAttr = specAttr;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public long getAmountOnSale() {
            return amountOnSale;
        }

        public void setAmountOnSale(long amountOnSale) {
            this.amountOnSale = amountOnSale;
        }
    }
}
