/*
 * Collects an offer's id, title, tags, first image and sk value for the detail header, and turns
 * them into a ShareModel for sharing. init must run first. getImageUrls, getCompanyName and
 * getPrice read the stored offer and fall back to null or an empty string when parts are missing,
 * while genShareModel uses the copied fields.
 */
package com.alibaba.wireless.detail.component.componentdata;

import android.text.TextUtils;

import com.alibaba.wireless.detail.core.component.ComponentData;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferImg;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferTag;
import com.alibaba.wireless.detail.util.PriceUtil;
import com.alibaba.wireless.share.ShareConfig;
import com.alibaba.wireless.share.model.ShareModel;

import java.util.ArrayList;
import java.util.List;

public class HeaderData implements ComponentData<OfferModel> {
    public String offerId;
    public String subject;
    public List<OfferTag> tags;
    public String picUrl = "";
    private OfferModel offerModel;
    private String mSk;

    /**
     * Returns null when there is no offer or no image list. Otherwise it returns the 310x310 URLs,
     * skipping null images and null URLs, so the list may be empty.
     */
    public List<String> getImageUrls(){
        if (offerModel != null && offerModel.getOfferImg() != null) {
            List<String> ls = new ArrayList<>();
            for(OfferImg oi : offerModel.getOfferImg()) {
                if(oi!= null && oi.getSize310x310URL() != null){
                    ls.add(oi.getSize310x310URL());
                }
            }
            return ls;
        }
        return null;
    }

    public String getCompanyName(){
        return (offerModel != null && offerModel.getOfferStoreModel() != null) ? offerModel.getOfferStoreModel().getCompanyName() : "" ;
    }

    public String getPrice(){
        // Only the first current price is used: it is formatted by PriceUtil and prefixed with the
        // yuan sign. Any missing part yields an empty string.
        return (offerModel != null && offerModel.getOfferPriceModel() != null && offerModel.getOfferPriceModel().getCurrentPrices() != null && offerModel.getOfferPriceModel().getCurrentPrices().size() > 0) ?
                "￥" + PriceUtil.getStandardString(offerModel.getOfferPriceModel().getCurrentPrices().get(0)):"" ;
    }

    @Override
    public boolean init(OfferModel offerModel) {
        this.offerModel = offerModel;
        this.offerId = String.valueOf(offerModel.getOfferId());
        subject = offerModel.getSubject();
        // tags is never null after init, because a missing list becomes an empty one.
        tags = offerModel.getOfferTagList() == null ? new ArrayList<OfferTag>(0) : offerModel.getOfferTagList();
        mSk = offerModel.getSk();
        if (offerModel.getOfferImg() != null && !offerModel.getOfferImg().isEmpty()) {
            picUrl = offerModel.getOfferImg().get(0).getSize310x310URL();
        }
        // Only an empty subject hides the header; all other missing fields are tolerated.
        return !TextUtils.isEmpty(subject);
    }

    private static final String OFFER_URL_PREFIX_NEW = "https://m.shop.example/offer/?.html";

    public ShareModel genShareModel() {
        ShareModel mShareModel = new ShareModel();
        mShareModel.setShareTitle(subject);
        mShareModel.setShareContent(getCompanyName());
        String url = "?rpg-cnt=share.offerDetail";

        if (!TextUtils.isEmpty(mSk)) {
            url = url + "&sk=" + mSk;
        }

        // "?" in the prefix is the placeholder for the offer id
        String urlPrefix = OFFER_URL_PREFIX_NEW.replace("?", offerId);

        // For offer id 123 and sk abc, the prefix's placeholder becomes 123 and then
        // ?rpg-cnt=share.offerDetail&sk=abc follows. The query is appended after the replacement,
        // so its own question mark survives.
        mShareModel.setShareUrl(urlPrefix + url);
        if (TextUtils.isEmpty(picUrl)) {
            // This overwrites the picUrl field, so later calls also see the default.
            picUrl = ShareConfig.defaultPicUrl;
        }
        mShareModel.setSharePicUrl(picUrl);
        mShareModel.setSharePicUrls(this.getImageUrls());
        mShareModel.setCompanyName(this.getCompanyName());

        mShareModel.setTypeQr("imgtext");
        mShareModel.setUseToken(true);
        mShareModel.setFromWhere("offerDetail");

        return mShareModel;
    }
}
