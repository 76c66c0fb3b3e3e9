/*
 * Holds the payload of an order lookup. It has a success flag and the order card model that
 * OrderCardView renders. OrderCardView hides itself when the flag is false or the model is null.
 * Otherwise it reads orderName, offerTypeCount, productCount, coverImg and sumPayment from the
 * model. The nested Result type keeps a flat set of similar order summary fields with plain
 * getters and setters.
 */
package com.alibaba.wireless.im.feature.order.mtop;

import com.alibaba.wireless.wangwang.uikit.model.card.BuyerOrderNativeCardModel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FetchOrderData implements IMTOPDataObject {
    /**
     * Card model shown by OrderCardView; its sumPayment is rewritten there with
     * WWAliUtil.fenToYuan before it is displayed.
     */
    BuyerOrderNativeCardModel data;
    /**
     * OrderCardView treats false here the same as a missing model and hides the card.
     */
    boolean success;

    /**
     * Flat order summary: id, name, product and offer-type counts, total payment, recipient name,
     * cover image and delivery address, each exposed by a getter and setter pair.
     */
    public static class Result {
        long id;
        String orderName;
        int productCount;
        String offerTypeCount;
        int sumPayment;
        String toFullName;
        String coverImg;
        String deliveryAddress;

        public String getCoverImg() {
            return coverImg;
        }

        public String getDeliveryAddress() {
            return deliveryAddress;
        }

        public long getId() {
            return id;
        }

        public String getOfferTypeCount() {
            return offerTypeCount;
        }

        public String getOrderName() {
            return orderName;
        }

        public int getProductCount() {
            return productCount;
        }

        public int getSumPayment() {
            return sumPayment;
        }

        public String getToFullName() {
            return toFullName;
        }

        public void setCoverImg(String coverImg) {
            this.coverImg = coverImg;
        }

        public void setDeliveryAddress(String deliveryAddress) {
            this.deliveryAddress = deliveryAddress;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setOfferTypeCount(String offerTypeCount) {
            this.offerTypeCount = offerTypeCount;
        }

        public void setOrderName(String orderName) {
            this.orderName = orderName;
        }

        public void setProductCount(int productCount) {
            this.productCount = productCount;
        }

        public void setSumPayment(int sumPayment) {
            this.sumPayment = sumPayment;
        }

        public void setToFullName(String toFullName) {
            this.toFullName = toFullName;
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Returns the stored instance itself, so the change OrderCardView makes to sumPayment is made
     * on this same object.
     */
    public BuyerOrderNativeCardModel getData() {
        return data;
    }

    public void setData(BuyerOrderNativeCardModel data) {
        this.data = data;
    }


}
