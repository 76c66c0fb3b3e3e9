/*
 * Plain getter/setter holder for a goods payload: a top-level addPurchase text and url, plus a
 * list of DataDTO entries. Each entry describes one offer and its company and holds its own list
 * of SkuDTO variants. Setters store the given values and lists as they are, and getters return
 * them unchanged, so callers share the same list objects.
 */
package com.alibaba.wireless.workbench.component2021.user.beans;

import java.util.List;

public class GoodsBean {
    private String addPurchase;
    private String url;
    /**
     * Null until set, so readers must handle a missing list as well as an empty one.
     */
    private List<DataDTO> data;

    public String getAddPurchase() {
        return addPurchase;
    }

    public void setAddPurchase(String addPurchase) {
        this.addPurchase = addPurchase;
    }

    /**
     * Returns the stored list itself, so changes made by a caller show up in this bean.
     */
    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * One offer entry. Numeric and flag fields use boxed types, so a value left unset reads as
     * null, not as 0 or false.
     */
    public static class DataDTO {
        private Integer buyCount;
        private String companyLogo;
        private String companyName;
        private Boolean hyperlink;
        private String memberId;
        private String offerIcon;
        private String offerId;
        private String offerName;
        /**
         * Boxed Integer: unboxing it into an int throws NullPointerException while it is still
         * unset.
         */
        private Integer offerStatus;
        /**
         * Variant list for this offer. Like the outer data list, it is stored and returned by
         * reference.
         */
        private List<SkuDTO> sku;
        private String extStr;

        public Integer getBuyCount() {
            return buyCount;
        }

        public void setBuyCount(Integer buyCount) {
            this.buyCount = buyCount;
        }

        public String getCompanyLogo() {
            return companyLogo;
        }

        public void setCompanyLogo(String companyLogo) {
            this.companyLogo = companyLogo;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public Boolean getHyperlink() {
            return hyperlink;
        }

        public void setHyperlink(Boolean hyperlink) {
            this.hyperlink = hyperlink;
        }

        public String getMemberId() {
            return memberId;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        public String getOfferIcon() {
            return offerIcon;
        }

        public void setOfferIcon(String offerIcon) {
            this.offerIcon = offerIcon;
        }

        public String getOfferId() {
            return offerId;
        }

        public void setOfferId(String offerId) {
            this.offerId = offerId;
        }

        public String getOfferName() {
            return offerName;
        }

        public void setOfferName(String offerName) {
            this.offerName = offerName;
        }

        public Integer getOfferStatus() {
            return offerStatus;
        }

        public void setOfferStatus(Integer offerStatus) {
            this.offerStatus = offerStatus;
        }

        /**
         * Returns the stored list itself, so changes made by a caller show up in this entry.
         */
        public List<SkuDTO> getSku() {
            return sku;
        }

        public void setSku(List<SkuDTO> sku) {
            this.sku = sku;
        }

        public String getExtStr() {
            return extStr;
        }

        public void setExtStr(String extStr) {
            this.extStr = extStr;
        }

        /**
         * One variant of an offer: its id, name, count and price.
         */
        public static class SkuDTO {
            private Integer count;
            private String id;
            private String name;
            /**
             * Kept as text, so nothing in this class parses or computes with the price.
             */
            private String price;

            public Integer getCount() {
                return count;
            }

            public void setCount(Integer count) {
                this.count = count;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }
        }
    }
}
