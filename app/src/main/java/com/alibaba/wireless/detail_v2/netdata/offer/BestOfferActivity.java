package com.alibaba.wireless.detail_v2.netdata.offer;

/**
 * The best-offer activity of an offer: the banner image shown on the detail page while the
 * activity runs. No banner url means no banner.
 */
public class BestOfferActivity {
    private String bannerUrl;

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }
}
