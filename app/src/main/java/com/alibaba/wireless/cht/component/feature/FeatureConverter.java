/*
 * Extracts up to three product features from the brand-hall data into FeatureVM, each with its own
 * visibility flag.
 */
package com.alibaba.wireless.cht.component.feature;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.detail_v2.netdata.offer.cht.ChtDetailInfoModel;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.roc.converter.Converter;

import java.util.List;

/**
 *品牌复购高的功能特点
 */
public class FeatureConverter implements Converter<OfferModel, FeatureVM> {
    @Override
    public FeatureVM convert(OfferModel data) throws Exception {
        if (data == null) {
            throw new RuntimeException();
        }
        ChtDetailInfoModel chtDetailInfoModel = data.getChtDetailInfoModel();
        if (chtDetailInfoModel == null) {
            throw new RuntimeException();
        }
        List<String> featrues = chtDetailInfoModel.getProductFeature();
        // An empty feature list throws, as does a missing offer or missing brand-hall data, so the
        // component gets no view model.
        if (featrues == null || featrues.size() == 0) {
            throw new RuntimeException();
        }
        FeatureVM vm = new FeatureVM();
        vm.feature1 = featrues.get(0);
        // The first flag is always set explicitly; features two and three only switch to VISIBLE
        // when present and non-blank, and otherwise keep the view model's default. Example: ["x",
        // ""] gives feature1Show VISIBLE and leaves feature2Show unchanged.
        vm.feature1Show = TextUtils.isEmpty(vm.feature1) ? View.GONE : View.VISIBLE;
        if (featrues.size() > 1) {
            vm.feature2 = featrues.get(1);
            if (!TextUtils.isEmpty(vm.feature2)) {
                vm.feature2Show = View.VISIBLE;
            }
        }
        if (featrues.size() > 2) {
            vm.feature3 = featrues.get(2);
            if (!TextUtils.isEmpty(vm.feature3)) {
                vm.feature3Show = View.VISIBLE;
            }
        }
        return vm;
    }
}
