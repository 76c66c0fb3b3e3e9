/*
 * Holds the data for a shop banner and its list of offers, and lets extra resources override their
 * images and links. handleExtResourceData works on fields already filled in. It copies the shop
 * image into imageUrl, then copies each banner's link and image into the offer item at the same
 * index.
 */
package com.alibaba.wireless.search.dynamic.component.brand;

import android.text.TextUtils;

import com.alibaba.wireless.data.FieldCheck;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.util.ListUtil;

import java.net.URL;
import java.util.List;

public class OfferPagerPOJO implements ComponentData {

    @FieldCheck(isNotNull = true)
    public String type;
    public OfferExtResource extResoureData;
    @FieldCheck(isNotNull = false)
    public List<OfferServiceTagPOJO> serviceTags;
    @FieldCheck(isNotNull = true, type = URL.class)
    public String shopLinkurl;
    @FieldCheck(isNotNull = true)
    public String companyName;
    @FieldCheck(isNotNull = true, type = URL.class)
    public String landingUrl;
    @FieldCheck(isNotNull = true)
    public List<OfferPagerOfferPOJO> items;
    @FieldCheck(isNotNull = true, type = URL.class)
    public String impressionEurl;
    @FieldCheck(isNotNull = true, type = URL.class)
    public String imageUrl;
    @FieldCheck(isNotNull = true, type = URL.class)
    public String eurl;
    public TrackInfoDo trackInfo;

    public void handleExtResourceData() {
        // Without resource data or an item list nothing is overridden, not even the shop image.
        if(extResoureData == null || items == null) {
            return;
        }
        OfferExtResource.ShopResource shopResource = extResoureData.shop;
        if(shopResource != null && !TextUtils.isEmpty(shopResource.shopImage)) {
            imageUrl = shopResource.shopImage;
        }
        List<OfferExtResource.BannerResource> bannerResource = extResoureData.banner;
        // With no banners, only the shop image can have been replaced.
        if(ListUtil.isEmpty(bannerResource)) {
            return;
        }
        for(int i = 0, size = bannerResource.size(); i < size; ++i) {
            OfferExtResource.BannerResource resource = bannerResource.get(i);
            // A banner past the end of items, or paired with a null item, is skipped; e.g. 3
            // banners and 2 items update items 0 and 1 only.
            if(items.size() <= i || items.get(i) == null) {
                continue;
            }
            // An empty banner field keeps the item's own link or image.
            if(!TextUtils.isEmpty(resource.bannerUrl)) {
                items.get(i).linkUrl = resource.bannerUrl;
            }
            if(!TextUtils.isEmpty(resource.bannerImg)) {
                items.get(i).imageUrl = resource.bannerImg;
            }

        }

    }
}
