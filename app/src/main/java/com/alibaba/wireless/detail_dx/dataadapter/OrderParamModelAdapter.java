/*
 * Flattens the detail page's nested order parameter model into the flat OrderParamModel used by
 * the SKU layer. Top-level fields are copied directly, and each optional sub-parameter group is
 * unpacked into individual fields.
 */
package com.alibaba.wireless.detail_dx.dataadapter;

import com.alibaba.wireless.detail.netdata.offerdatanet.OrderParamModel;

public class OrderParamModelAdapter {

    /**
     * sdxOrderModel is dereferenced without a check, so a null argument throws
     * NullPointerException; SkuModelAdapter.update calls this with either the original or the
     * current order parameter.
     */
    public OrderParamModel adapter(com.alibaba.wireless.detail_dx.model.sku.OrderParamModel sdxOrderModel) {
        OrderParamModel model = new OrderParamModel();
        model.setFlow(sdxOrderModel.getFlow());
        model.setScale(sdxOrderModel.getScale());
        model.setSellUnit(sdxOrderModel.getSellUnit());
        model.setBeginNum(sdxOrderModel.getBeginNum());

        // Each sub-parameter group is optional; when one is null, its flat fields keep their
        // defaults instead of failing.
        if (sdxOrderModel.getMixParam() != null) {
            model.setMixNum(sdxOrderModel.getMixParam().getMixNum());
            model.setShopMixNum(sdxOrderModel.getMixParam().getShopMixNum());
            model.setMixAmount(sdxOrderModel.getMixParam().getMixAmount());
            model.setSupportMix(sdxOrderModel.getMixParam().isSupportMix());
            model.setCrossShopMixNum(sdxOrderModel.getMixParam().getCrossShopMixNum());
        }

        if (sdxOrderModel.getLimitParam() != null) {
            model.setLimitType(sdxOrderModel.getLimitParam().getLimitType());
            model.setLimitNum(sdxOrderModel.getLimitParam().getLimitNum());
        }

        if (sdxOrderModel.getSkuParam() != null) {
            model.setSkuPriceType(sdxOrderModel.getSkuParam().getSkuPriceType());
        }

        if (sdxOrderModel.getTaoNyParam() != null) {
            model.setTaoFlow(sdxOrderModel.getTaoNyParam().getTaoFlow());
            model.setTaoSubFlow(sdxOrderModel.getTaoNyParam().getTaoSubFlow());
        }

        // The add-cart and reserve parameters are passed through as whole objects rather than
        // unpacked.
        model.setAddCartParam(sdxOrderModel.getAddCartParam());
        model.setReserveParam(sdxOrderModel.getReserveParam());

        if (sdxOrderModel.getFxParam() != null) {
            model.setFxScene(sdxOrderModel.getFxParam().getFxScene());
        }

        return model;
    }


}
