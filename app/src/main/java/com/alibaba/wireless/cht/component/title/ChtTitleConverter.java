/*
 * Builds the title VM from an offer model: the short subject as the title, the current scene with
 * its label and the scene to switch to, the share fields and the tag list. It throws when the
 * offer, its detail info or its scene model is missing.
 */
package com.alibaba.wireless.cht.component.title;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.detail_v2.netdata.offer.cht.ChtDetailInfoModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferImg;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferTag;
import com.alibaba.wireless.detail.netdata.offerdatanet.tab.OfferSceneModel;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.roc.converter.Converter;

import java.util.Collections;
import java.util.List;

public class  ChtTitleConverter implements Converter<OfferModel, ChtTitleVM>{

    private static final String OFFER_LINK = "http://offer-detail.example/page/index.html?offerId=";

    @Override
    public ChtTitleVM convert(OfferModel offerModel) throws Exception {
        if (offerModel == null) {
            throw new RuntimeException();
        }

        ChtDetailInfoModel info = offerModel.getChtDetailInfoModel();
        if (info == null) {
            throw new RuntimeException();
        }

        ChtTitleVM chtTitleVM = new ChtTitleVM();

        OfferSceneModel offerSceneModel = offerModel.getOfferSceneModel();
        if(offerSceneModel == null) {
            throw new RuntimeException();
        }

        // A non-empty promotional share icon shows the icon and hides the share text; otherwise
        // both visibilities are left as they are.
        if (offerModel.getBigPromModel() != null) {
            chtTitleVM.shareIconUrl = offerModel.getBigPromModel().getShareProIcon();
            if (!TextUtils.isEmpty(chtTitleVM.shareIconUrl)) {
                chtTitleVM.shareIconVisible = View.VISIBLE;
                chtTitleVM.shareTextVisible = View.GONE;
            }
        }

        long offerId = offerModel.getBaseDataModel().getOfferId();

        chtTitleVM.curScene = offerSceneModel.getSelectedScene();
        // Any scene other than "order", including null, gets the second label and "order" as the
        // next scene; "order" gets the first label and "distribution".
        if ("order".equals(chtTitleVM.curScene)) {
            chtTitleVM.sk = "分销";
            chtTitleVM.nextScene = "distribution";
        } else {
            chtTitleVM.sk = "现货";
            chtTitleVM.nextScene = "order";
        }

        chtTitleVM.bussinessKey = offerModel.getBusinessKey();
        chtTitleVM.title = info.getShortSubject();
        chtTitleVM.shareOfferId = offerId;

        if (offerModel.getOfferWindowImgModel() != null) {
            List<OfferImg> imgs = offerModel.getOfferWindowImgModel().getOfferImgList();
            if (imgs != null && imgs.size() > 0) {
                chtTitleVM.sharePicUrl = imgs.get(0).getOriginalImageURI();
            }
        }

        chtTitleVM.shareSource = "offerdetail";
        chtTitleVM.shareUrl = OFFER_LINK + chtTitleVM.shareOfferId + "&rpg-cnt=share.offerDetail";





        // Substitutes an empty list for a missing tag list, so the component can call isEmpty and
        // iterate without null checks.
        chtTitleVM.offerTags = offerModel.getOfferTitleModel().getOfferTagList() == null ? Collections.<OfferTag>emptyList() : offerModel.getOfferTitleModel().getOfferTagList();
        // offerTag is overwritten on each match, so the last tag with a usable value wins: the
        // image URL for image tags, or the name for any other type. With no such tag, offerTag
        // stays unset.
        for (OfferTag offerTag : chtTitleVM.offerTags) {
            if ("img".equals(offerTag.getTagType())) {
                if (!TextUtils.isEmpty(offerTag.getImgUrl())) {
                    chtTitleVM.offerTag = offerTag.getImgUrl();
                }
            } else {
                if (!TextUtils.isEmpty(offerTag.getTagName())) {
                    chtTitleVM.offerTag = offerTag.getTagName();
                }
            }
        }

        return chtTitleVM;
    }
}
