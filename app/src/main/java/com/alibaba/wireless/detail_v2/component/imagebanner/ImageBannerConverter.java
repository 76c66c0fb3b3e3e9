/*
 * Turns an OfferModel into the ImageBannerVM that feeds the image banner: window images, a ready
 * video with its cover, showcase tag, privacy flags, a lock-icon flag, preview info and a floating
 * icon. Order matters, because ImageBannerVM.setVideoCover prepends to the list already stored by
 * setOfferImg, so the images must be set first. The placeholder image is added only after the
 * video step, so an offer with no images never gets a video cover. The preview info is built
 * separately by genInfoModelForPreview.
 */
package com.alibaba.wireless.detail_v2.component.imagebanner;

import android.text.TextUtils;

import com.alibaba.wireless.detail.netdata.offerdatanet.OfferImg;
import com.alibaba.wireless.detail.netdata.offerdatanet.price.PriceModel;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.detail_v2.netdata.offer.TradeDataItem;
import com.alibaba.wireless.detail_v2.netdata.offer.VideoInfoModel;
import com.alibaba.wireless.photopicker.model.PhotoPreviewOfferInfoModel;
import com.alibaba.wireless.roc.converter.Converter;

import java.util.ArrayList;
import java.util.List;

public class ImageBannerConverter implements Converter<OfferModel, ImageBannerVM> {
    public ImageBannerConverter() {
    }

    public ImageBannerVM convert(OfferModel source) throws Exception {
        ImageBannerVM vm = new ImageBannerVM();
        vm.setBaseDataModel(source.getBaseDataModel());
        //Cover图片
        if (source.getOfferWindowImgModel() != null) {
            if (source.getOfferWindowImgModel().getOfferImgList() != null) {
                // The list is copied into a new ArrayList so that the later setVideoCover insert
                // goes into a list that can grow, and leaves the source model's list unchanged.
                ArrayList<OfferImg> imageList = new ArrayList<OfferImg>(source.getOfferWindowImgModel().getOfferImgList());
                vm.setOfferImg(imageList);
            }
        }
        //Video
        VideoInfoModel videoInfo = source.getVideoInfoModel();
        // Video fields are copied only when the state equals 6 and a URL object exists; otherwise
        // mVideoUrl stays null and hasVideo() reports false.
        if (videoInfo != null && videoInfo.getState() == 6) {
            if (videoInfo.getVideoUrl() != null) {
                vm.setVideoUrl(videoInfo.getVideoUrl().getAndroid());
                vm.setVideoId(videoInfo.getVideoId());
                vm.setVideoPlayArgs(videoInfo.getExpoData());
                // Reads the window image model only when present, so an offer with a ready
                // video but no window image model gets no video cover.
                if (source.getOfferWindowImgModel() != null && (source.getOfferWindowImgModel().getOfferImgList() != null) && (source.getOfferWindowImgModel().getOfferImgList().size() > 0)) {
                    // The first window image is prepended as the cover, so it shows twice, at
                    // index 0 and index 1; with 12 source images, setOfferImg keeps 9 and the list
                    // then holds 10.
                    vm.setVideoCover(source.getOfferWindowImgModel().getOfferImgList().get(0));
                }
            }
        }
        //Default
        if (vm.getOfferImg() == null || vm.getOfferImg().size() == 0) {
            ArrayList<OfferImg> list = new ArrayList<OfferImg>();
            list.add(new OfferImg());
            vm.setOfferImg(list);
        }
        //ShowcaseTag
        if (source.getOfferWindowImgModel() != null) {
            vm.setShowcaseTagModel(source.getOfferWindowImgModel().getShowcaseTagModel());
        }
        //Private
        if (source.getOfferWindowImgModel() != null) {
            vm.setHideAllImage(source.getOfferWindowImgModel().isImgPrivate());
            vm.setPrivateImgDesc(source.getOfferWindowImgModel().getPrivateImgDesc());
        }
        // The lock icon is shown only when the price model carries a non-empty private price
        // description; otherwise the flag keeps its false default.
        if (source.getCbuOfferPriceModel() != null && !TextUtils.isEmpty(source.getCbuOfferPriceModel().getPrivatePriceDesc())) {
            vm.setShowLockIcon(true);
        }
        vm.setOfferInfoModel(genInfoModelForPreview(source));

        if(source.getLiveHouseModel() != null){
            if(source.getLiveHouseModel() != null){
                vm.floatIconUrl = source.getLiveHouseModel().liveImg;
                vm.floatIconLinkUrl = source.getLiveHouseModel().linkUrl;
            }
        }


        return vm;
    }

    /**
     * Returns null when the offer or its title model is missing; otherwise the title is always
     * set, and price and monthly sales are set only when their lists are non-empty.
     */
    private PhotoPreviewOfferInfoModel genInfoModelForPreview(final OfferModel offerModel) {
        if (offerModel == null || offerModel.getOfferTitleModel() == null) {
            return null;
        }
        PhotoPreviewOfferInfoModel preVM = new PhotoPreviewOfferInfoModel();
        preVM.setTitle(offerModel.getOfferTitleModel().getSubject());
        if (offerModel.getCbuOfferPriceModel() != null && offerModel.getCbuOfferPriceModel().getCurrentPrices() != null && offerModel.getCbuOfferPriceModel().getCurrentPrices().size() > 0) {
            List<PriceModel> data = offerModel.getCbuOfferPriceModel().getCurrentPrices();
            int priceCount = data.size();
            // With several prices the range is written low~high by comparing only the first and
            // last prices; for example, a first price of 12.5 and a last price of 9.8 give
            // "9.8~12.5", built from the getPrice strings.
            if (priceCount > 1) {
                double firstPrice = data.get(0).getDoublePrice();
                double lastPrice = data.get(priceCount - 1).getDoublePrice();

                StringBuilder sb = new StringBuilder();
                if (firstPrice > lastPrice) {
                    sb.append(data.get(priceCount - 1).getPrice());
                    sb.append("~");
                    sb.append(data.get(0).getPrice());
                } else {
                    sb.append(data.get(0).getPrice());
                    sb.append("~");
                    sb.append(data.get(priceCount - 1).getPrice());
                }
                preVM.setPrice(sb.toString());
            } else {
                preVM.setPrice(new StringBuilder(data.get(0).getPrice()).toString());
            }
        }

        if (offerModel.getDataList() != null && offerModel.getDataList().size() > 0) {
            TradeDataItem temp = offerModel.getDataList().get(0);
            // Only the first trade data item is used; its main value and unit follow the fixed
            // "月销量" label.
            preVM.setSaleCount("月销量" + temp.getMainData() + temp.getMainDataUnit());
        }
        preVM.setOfferId("" + offerModel.getBaseDataModel().getOfferId());

        return preVM;
    }
}
