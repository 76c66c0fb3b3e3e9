/*
 * Holds the offer list returned by the live goods request, and each Offer converts to and from the
 * live SDK's Product by copying id, title, image, item URL and price field by field.
 */
package com.alibaba.wireless.video.live.mtop;

import com.taobao.taolive.ui.model.Product;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveOfferData implements IMTOPDataObject {

    public static class Offer implements IMTOPDataObject {

        public long offerId;
        public String subject;
        public String image;
        public String detailUrl;
        public float minPrice;

        public Offer(){}

        public Offer(Product p) {
            offerId = p.id;
            subject = p.title;
            image = p.img;
            detailUrl = p.itemUrl;
            minPrice = p.price;
        }


        /**
         * Builds a new Product on each call, so changes made to the result do not write back into
         * this offer.
         */
        public Product getProductModel() {
            Product product = new Product();
            product.id = offerId;
            product.title = subject;
            product.img = image;
            product.itemUrl = detailUrl;
            product.price = minPrice;
            return product;
        }
    }

    public List<Offer> resultModel;
}
