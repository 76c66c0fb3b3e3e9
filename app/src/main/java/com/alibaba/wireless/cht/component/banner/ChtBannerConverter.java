/*
 * Maps the brand-hall detail data of an OfferModel onto a banner view model: logo, jump text, link
 * and up to three key points, each hidden when blank. Subclasses pick the concrete view model
 * through createVM and may adjust fields after convert returns.
 */
package com.alibaba.wireless.cht.component.banner;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.detail_v2.netdata.offer.cht.ChtDetailInfoModel;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.roc.converter.Converter;

import java.util.List;

/**
 * 品牌馆数据转换,转换成VM
 */
public class ChtBannerConverter<T extends ChtBannerVM> implements Converter<OfferModel, T> {

    @Override
    public T convert(OfferModel data) throws Exception {
        // A missing offer or missing brand-hall data throws, so no view model is produced.
        if (data == null) {
            throw new RuntimeException();
        }
        ChtDetailInfoModel chtDetailInfoModel = data.getChtDetailInfoModel();
        if (chtDetailInfoModel == null) {
            throw new RuntimeException();
        }
        T vm = createVM();
        vm.logoUrl = chtDetailInfoModel.getChtBannerIconLink();
        vm.jumpText = chtDetailInfoModel.getBannerJumpButtonTxt();
        vm.linkUrl = chtDetailInfoModel.getBannerJumpButtonLink();
        List<String> keyPoints = chtDetailInfoModel.getChtBannerKeyPoint();
        // Only indexes that exist are read, so with two points key3 and key3Show keep the view
        // model's defaults. A blank point sets its Show flag to GONE.
        if (keyPoints != null) {
            if (keyPoints.size() > 0) {
                vm.key1 = keyPoints.get(0);
                if (TextUtils.isEmpty(vm.key1)) {
                    vm.key1Show = View.GONE;
                }
            }
            if (keyPoints.size() > 1) {
                vm.key2 = keyPoints.get(1);
                if (TextUtils.isEmpty(vm.key2)) {
                    vm.key2Show = View.GONE;
                }
            }
            if (keyPoints.size() > 2) {
                vm.key3 = keyPoints.get(2);
                if (TextUtils.isEmpty(vm.key3)) {
                    vm.key3Show = View.GONE;
                }
            }
        }
        return vm;
    }

    /**
     * Overridden by subclasses such as ChtCenterBannerConverter to supply the instance that
     * convert fills.
     */
    protected T createVM() {
        return null;
    }

}
