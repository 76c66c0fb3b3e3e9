/*
 * Shared first step for price converters. It rejects a missing offer or price model, gets the
 * subclass's view model from createVM, and fills the promotion fields every price layout uses.
 * Subclasses call super.convert and then add their own price rows to the returned model.
 */
package com.alibaba.wireless.cht.component.price;

import com.alibaba.wireless.R;
import com.alibaba.wireless.detail.netdata.offerdatanet.price.OfferPriceModel;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.roc.converter.Converter;

public abstract class AbsPriceConverter<T extends AbsPriceVM> implements Converter<OfferModel, T> {
    @Override
    public T convert(OfferModel data) throws Exception {
        if (data == null) {
            throw new RuntimeException();
        }

        OfferPriceModel cbuOfferPriceModel = data.getCbuOfferPriceModel();
        if (cbuOfferPriceModel == null) {
            throw new RuntimeException();
        }

        T vm = createVM();
        if (vm == null) {
            throw new RuntimeException();
        }

        // Without activity info, the offer counts as not beforePro.
        boolean beforePro = data.getOfferAcInfoModel() != null && data.getOfferAcInfoModel().isBeforePro();
        vm.isBeforePro = beforePro;
        vm.atyTag = cbuOfferPriceModel.getPriceCornerDesc();
        // beforePro chooses one drawable pair and the text counting down to the start; otherwise
        // the other pair and the text counting down to the end.
        vm.atyTagBgRes = beforePro ? R.drawable.bg_ff5e27_radius : R.drawable.bg_ff2a24_radius;
        vm.statusBgRes = beforePro ? R.drawable.bg_gradient_ff5d27_ff8b4a : R.drawable.bg_gradient_ff2922_ff4958;
        vm.countDownDesc = beforePro ? "距开始仅剩" : "距结束仅剩";
        // Missing activity info gives a countdown of 0, which AbsPriceComponent treats as no
        // timer.
        vm.countDown = data.getOfferAcInfoModel() == null ? 0L : data.getOfferAcInfoModel().getCountdown();
        vm.bgImageUrl = cbuOfferPriceModel.getBannerImgUrl();
        return vm;
    }


    /**
     * Must return a non-null model of the subclass type; a null return makes convert throw.
     */
    protected abstract T createVM();
}
