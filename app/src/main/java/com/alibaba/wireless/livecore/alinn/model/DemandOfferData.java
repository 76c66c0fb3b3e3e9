/*
 * Data models for an offer list returned through MTOP. The outer object carries a count and a list
 * of offer entries. Each nested entry is a plain bean holding an offer id, first-level and leaf
 * category ids and names, a main picture, and a list of image strings. Both types implement the
 * MTOP data-object interface, so they can be used as response payloads.
 */
package com.alibaba.wireless.livecore.alinn.model;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DemandOfferData implements IMTOPDataObject{

    private int count;
    /**
     * May be null when the payload has no offers, since nothing here substitutes an empty list.
     */
    private List<DemandOfferInfoData> offers;

    public List<DemandOfferInfoData> getOffers() {
        return offers;
    }

    public void setOffers(List<DemandOfferInfoData> offers) {
        this.offers = offers;
    }

    /**
     * Nested so other response types can name a single entry as
     * DemandOfferData.DemandOfferInfoData, as DemandOfferInfoResponse does.
     */
    public static class DemandOfferInfoData implements IMTOPDataObject{

        /**
         * Ids are held as long, so values beyond the int range fit.
         */
        private long offer_id;
        private long cat_lv1_id;
        private String cat_leaf_name;
        private String main_pic;
        private long cat_leaf_id;
        private String cat_lv1_Name;
        /**
         * The setter stores the caller's list reference, so the caller and this bean share one
         * list.
         */
        private List<String> image_list;

        public long getOffer_id() {
            return offer_id;
        }

        public void setOffer_id(long offer_id) {
            this.offer_id = offer_id;
        }

        public long getCat_lv1_id() {
            return cat_lv1_id;
        }

        public void setCat_lv1_id(long cat_lv1_id) {
            this.cat_lv1_id = cat_lv1_id;
        }

        public String getCat_leaf_name() {
            return cat_leaf_name;
        }

        public void setCat_leaf_name(String cat_leaf_name) {
            this.cat_leaf_name = cat_leaf_name;
        }

        public String getMain_pic() {
            return main_pic;
        }

        public void setMain_pic(String main_pic) {
            this.main_pic = main_pic;
        }

        public long getCat_leaf_id() {
            return cat_leaf_id;
        }

        public void setCat_leaf_id(long cat_leaf_id) {
            this.cat_leaf_id = cat_leaf_id;
        }

        public String getCat_lv1_Name() {
            return cat_lv1_Name;
        }

        public void setCat_lv1_Name(String cat_lv1_Name) {
            this.cat_lv1_Name = cat_lv1_Name;
        }

        public List<String> getImage_list() {
            return image_list;
        }

        public void setImage_list(List<String> image_list) {
            this.image_list = image_list;
        }
    }
}
