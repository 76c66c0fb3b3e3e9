/*
 * Builds the header view data for an offer (id, subject, tags, first picture) and from it a share
 * model. init must run first: it stores the offer and fills the fields that genShareModel,
 * getImageUrls, getCompanyName and getPrice read. genShareModel combines the subject, company
 * name, a share URL built from the offer id and optional sk value, and the image list.
 */
package com.alibaba.wireless.v5.detail.component.componentdata;

import android.text.TextUtils;

import com.alibaba.wireless.share.ShareConfig;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferImg;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferTag;
import com.alibaba.wireless.v5.detail.util.PriceUtil;
import com.pnf.dex2jar4;

import java.util.ArrayList;
import java.util.List;

public class HeaderData implements ComponentData<OfferModel> {
    private static final String OFFER_URL_PREFIX = "http://detail.m.1688.com/page/index.html?offerId=";
    /**
     * The '?' in this prefix is a placeholder that genShareModel replaces with the offer id.
     */
    private static final String OFFER_URL_PREFIX_NEW = "https://m.1688.com/offer/?.html";
    private String mSk;
    private OfferModel offerModel;
    public String offerId;
    public String picUrl = "";
    public String subject;
    public List<OfferTag> tags;

    /**
     * Returns null when there is no offer or image list; entries that are null or lack a 310x310
     * URL are skipped, so the result may be empty.
     */
    public List<String> getImageUrls() {
        dex2jar4.b(dex2jar4.a() ? 1 : 0);
        if (this.offerModel == null || this.offerModel.getOfferImg() == null) {
            return null;
        }
        List<String> result = new ArrayList();
        for (OfferImg oi : this.offerModel.getOfferImg()) {
            if (!(oi == null || oi.getSize310x310URL() == null)) {
                result.add(oi.getSize310x310URL());
            }
        }
        return result;
    }

    public String getCompanyName() {
        // Falls back to "" when there is no offer or store model.
        return (this.offerModel == null || this.offerModel.getOfferStoreModel() == null) ? "" : this.offerModel.getOfferStoreModel().getCompanyName();
    }

    public String getPrice() {
        dex2jar4.b(dex2jar4.a() ? 1 : 0);
        // Formats only the first current price, prefixed with a yen sign; any missing level or an
        // empty price list gives "".
        return (this.offerModel == null || this.offerModel.getOfferPriceModel() == null || this.offerModel.getOfferPriceModel().getCurrentPrices() == null || this.offerModel.getOfferPriceModel().getCurrentPrices().size() <= 0) ? "" : "￥" + PriceUtil.getStandardString(this.offerModel.getOfferPriceModel().getCurrentPrices().get(0));
    }

    public boolean init(OfferModel offerModel) {
        this.offerModel = offerModel;
        this.offerId = String.valueOf(offerModel.getOfferId());
        this.subject = offerModel.getSubject();
        // tags is never null after init; a missing tag list becomes an empty list.
        this.tags = offerModel.getOfferTagList() == null ? new ArrayList(0) : offerModel.getOfferTagList();
        this.mSk = offerModel.getSk();
        // picUrl stays "" without images; if the first image has no 310x310 URL it becomes null,
        // which genShareModel then replaces with the default picture.
        if (!(offerModel.getOfferImg() == null || offerModel.getOfferImg().isEmpty())) {
            this.picUrl = offerModel.getOfferImg().get(0).getSize310x310URL();
        }
        // Validity depends only on a non-empty subject.
        return !TextUtils.isEmpty(this.subject);
    }

    public ShareModel genShareModel() {
        dex2jar4.b(dex2jar4.a() ? 1 : 0);
        ShareModel shareModel = new ShareModel();
        shareModel.setShareTitle(this.subject);
        shareModel.setShareContent(getCompanyName());
        // With sk "abc" the query becomes "?rpg-cnt=share.offerDetail&sk=abc"; an empty sk adds
        // nothing.
        String rpq = "?rpg-cnt=share.offerDetail";
        if (!TextUtils.isEmpty(this.mSk)) {
            rpq = rpq + "&sk=" + this.mSk;
        }
        // Requires init first: the offer id replaces the prefix placeholder, so offer id 123 gives
        // the prefix with 123 in its place followed by the query string.
        shareModel.setShareUrl(OFFER_URL_PREFIX_NEW.replace("?", this.offerId) + rpq);
        // This assignment changes the stored picUrl, so later calls also see the default picture.
        if (TextUtils.isEmpty(this.picUrl)) {
            this.picUrl = ShareConfig.defaultPicUrl;
        }
        shareModel.setSharePicUrl(this.picUrl);
        shareModel.setSharePicUrls(getImageUrls());
        shareModel.setCompanyName(getCompanyName());
        shareModel.setTypeQr("imgtext");
        shareModel.setUseToken(true);
        shareModel.setFromWhere("offerDetail");
        return shareModel;
    }
}
