/*
 * Holds the header's display data, copied from an OfferModel by init, and builds share models on
 * request. init fills the public fields and keeps the model, so getImageUrls, getCompanyName and
 * getPrice read from it later. genShareModel combines both sources into the model used for sharing
 * and for the copied link.
 */
package com.alibaba.wireless.detail_v2.component.offertitle;

import android.text.TextUtils;

import com.alibaba.wireless.detail.netdata.offerdatanet.OfferImg;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferTag;
import com.alibaba.wireless.detail.util.PriceUtil;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.share.model.ShareModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OfferTitleVM implements ComponentData {

    /**
     * genShareModel replaces the single '?' here, before ".html", with the offer id.
     */
    private static final String OFFER_URL_PREFIX_NEW = "https://m.1688.com/offer/?.html";

    public String subject;
    /**
     * Defaults to empty and stays so when the offer has no window images.
     */
    public String picUrl = "";
    public List<OfferTag> tags;
    public String shareProIcon;
    public String offerId;
    /**
     * Optional sk value; when present it is appended to the share link's query.
     */
    private String mSk;

    private OfferModel offerModel;

    public List<String> getImageUrls() {
        // A missing window image model gives null, as a missing image list does.
        // Null entries and entries without a 310x310 URL are skipped.
        if (offerModel != null && offerModel.getOfferWindowImgModel() != null && offerModel.getOfferWindowImgModel().getOfferImgList() != null) {
            List<String> imgList = new ArrayList<>();
            for (OfferImg offerImg : offerModel.getOfferWindowImgModel().getOfferImgList()) {
                if (offerImg != null && offerImg.getSize310x310URL() != null) {
                    imgList.add(offerImg.getSize310x310URL());
                }
            }
            return imgList;
        } else {
            return null;
        }
    }

    public String getCompanyName() {
        if (offerModel != null && offerModel.getOfferStoreModel() != null) {
            return offerModel.getOfferStoreModel().getCompanyName();
        }
        // An empty string, not null, when the store model is missing.
        return "";
    }

    public String getPrice() {
        String price = "";
        if (offerModel != null && offerModel.getCbuOfferPriceModel() != null &&
                offerModel.getCbuOfferPriceModel().getCurrentPrices() != null &&
                offerModel.getCbuOfferPriceModel().getCurrentPrices().size() > 0) {
            // Uses only the first current price, formatted by PriceUtil and prefixed with the yuan
            // sign; with no prices the result is empty.
            price = PriceUtil.getStandardString(offerModel.getCbuOfferPriceModel().getCurrentPrices().get(0));
            price = "￥" + price;
        }
        return price;
    }

    public boolean init(OfferModel offerModel) {
        // The model is kept even when init then returns false.
        this.offerModel = offerModel;
        if (offerModel.getBaseDataModel() == null || offerModel.getOfferTitleModel() == null) {
            return false;
        }
        if (offerModel.getBigPromModel() != null) {
            shareProIcon = offerModel.getBigPromModel().getShareProIcon();
        }
        offerId = String.valueOf(offerModel.getBaseDataModel().getOfferId());
        subject = offerModel.getOfferTitleModel().getSubject();
        // After a successful init tags is never null, so callers only need to check for emptiness.
        tags = offerModel.getOfferTitleModel().getOfferTagList() == null ? Collections.<OfferTag>emptyList() : offerModel.getOfferTitleModel().getOfferTagList();
        mSk = offerModel.getBaseDataModel().getSk();
        if (offerModel.getOfferWindowImgModel() != null && offerModel.getOfferWindowImgModel().getOfferImgList() != null && !offerModel.getOfferWindowImgModel().getOfferImgList().isEmpty()) {
            picUrl = offerModel.getOfferWindowImgModel().getOfferImgList().get(0).getSize310x310URL();
        }

        // Checked last, so the other fields are already filled when an empty subject rejects the
        // offer.
        if (TextUtils.isEmpty(subject)) {
            return false;
        }
        return true;
    }

    public ShareModel genShareModel() {
        ShareModel shareModel = new ShareModel();
        shareModel.setShareTitle(subject);
        shareModel.setShareContent(getCompanyName());
        String postFix = "";
        if (!TextUtils.isEmpty(mSk)) {
            postFix = "?rpg-cnt=share.offerDetail&sk=" + mSk;
        } else {
            postFix = "?rpg-cnt=share.offerDetail";
        }
        shareModel.setShareUrl(
                OFFER_URL_PREFIX_NEW.replace("?", offerId) + postFix
        );
        shareModel.setSharePicUrl(picUrl);
        // Can be null when the window image list is missing.
        shareModel.setSharePicUrls(getImageUrls());
        shareModel.setCompanyName(getCompanyName());
        shareModel.setTypeQr("imgtext");
        shareModel.setUseToken(true);
        shareModel.setFromWhere("offerdetail");
        shareModel.setBusinessId(offerId);
        return shareModel;
    }
}
