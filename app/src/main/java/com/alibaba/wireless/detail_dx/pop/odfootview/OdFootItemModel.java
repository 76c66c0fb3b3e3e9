package com.alibaba.wireless.detail_dx.pop.odfootview;

/**
 * One footprint offer of the drop-down: its image, title, price and offer id, as the footprint
 * list request returns them.
 */
public class OdFootItemModel {
    private String imageUrl;
    private String title;
    private String price;
    private String offerId;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }
}
