/*
 * Turns an offer model into the header view model by copying the title subject and offer id and
 * building the share payload used on click. The share payload has the subject as its title and the
 * store's company name as its content. Its URL is the offer page with a share tracking query, and
 * its cover is the first window image, or a default picture. All window image URLs are attached as
 * well. The base, title, store and window-image models are dereferenced without null checks, so
 * the offer model must carry each of them.
 */
package com.alibaba.wireless.detail_v2.component.headertitle;

import android.text.TextUtils;

import com.alibaba.wireless.detail.netdata.offerdatanet.OfferImg;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferStoreModel;
import com.alibaba.wireless.detail_v2.netdata.offer.BaseDataModel;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferTitleModel;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferWindowImgModel;
import com.alibaba.wireless.roc.converter.Converter;
import com.alibaba.wireless.share.ShareConfig;
import com.alibaba.wireless.share.model.ShareModel;
import com.pnf.dex2jar2;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 头部的标题
 *
 */
public class HeaderTitleConverter implements Converter<OfferModel, HeaderTitleVM> {
	
	/**
	 * The single "?" is a placeholder for the offer id, so id 42 turns "?.html" into "42.html".
	 */
	private static final String OFFER_URL_PREFIX_NEW = "https://m.1688.com/offer/?.html";

	@Override
	public HeaderTitleVM convert(OfferModel data) throws Exception {
		dex2jar2.b(dex2jar2.a() ? 1 : 0);
		BaseDataModel baseData = data.getBaseDataModel();
		OfferTitleModel offerTitleModel = data.getOfferTitleModel();
		HeaderTitleVM headerTitleVM = new HeaderTitleVM();
		headerTitleVM.subject = offerTitleModel.getSubject();
		headerTitleVM.setOfferId(baseData.getOfferId());
		headerTitleVM.setShareModel(genShareModel(data));

		return  headerTitleVM;
	}

	private ShareModel genShareModel(OfferModel offerModel) {
		dex2jar2.b(dex2jar2.a() ? 1 : 0);
		BaseDataModel baseData = offerModel.getBaseDataModel();
		OfferTitleModel offerTitleModel = offerModel.getOfferTitleModel();
		OfferStoreModel offerStoreModel = offerModel.getOfferStoreModel();
		OfferWindowImgModel offerWindowImgModel = offerModel.getOfferWindowImgModel();

		ShareModel shareModel = new ShareModel();
		shareModel.setShareTitle(offerTitleModel.getSubject());
		shareModel.setShareContent(offerStoreModel.getCompanyName());

		// The tracking query always starts the query string. The sk parameter is appended only
		// when it is non-empty, so sk "ab" gives "?rpg-cnt=share.offerDetail&sk=ab".
		String rpg = "?rpg-cnt=share.offerDetail";
		if (!TextUtils.isEmpty(baseData.getSk())) {
			rpg += "&sk=" + baseData.getSk();
		}
		String picUrl = "";
		// An offer with a null or empty image list keeps the empty picUrl, which then falls back
		// to the default picture below.
		if (offerWindowImgModel.getOfferImgList() != null && !offerWindowImgModel.getOfferImgList().isEmpty()) {
			picUrl = offerWindowImgModel.getOfferImgList().get(0).getSize310x310URL();
		}

		// The replace is applied to the prefix before rpg is appended, because replacing after
		// concatenation would also overwrite the "?" that starts the query.
		String url = OFFER_URL_PREFIX_NEW.replace("?", String.valueOf(baseData.getOfferId())) + rpg;
		shareModel.setShareUrl(url);
		if (TextUtils.isEmpty(picUrl)) {
			picUrl = ShareConfig.defaultPicUrl;
		}
		shareModel.setSharePicUrl(picUrl);
		// This list may be null when there are no window images.
		shareModel.setSharePicUrls(getImageUrls(offerWindowImgModel));
		shareModel.setCompanyName(offerStoreModel.getCompanyName());
		shareModel.setTypeQr("imgtext");
		shareModel.setUseToken(true);
		shareModel.setFromWhere("offerDetail");
		return shareModel;
	}

	/**
	 * Returns null rather than an empty list when the model is null or has no images. Null images
	 * and images without a 310x310 URL are skipped, so the result can be empty.
	 */
	private List<String> getImageUrls(OfferWindowImgModel offerWindowImgModel) {
		dex2jar2.b(dex2jar2.a() ? 1 : 0);
		List<String> imgURLs = null;
		if (offerWindowImgModel != null
				&& offerWindowImgModel.getOfferImgList() != null
				&& !offerWindowImgModel.getOfferImgList().isEmpty()) {
			imgURLs = new ArrayList<String>();
			for (OfferImg img : offerWindowImgModel.getOfferImgList()) {
				if (img != null && img.getSize310x310URL() != null) {
					imgURLs.add(img.getSize310x310URL());
				}
			}
		}
		return imgURLs;
	}

}
