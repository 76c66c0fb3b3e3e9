/*
 * Copies a sku-level OrderParamModel from detail_v2 data into the older OrderParamModel of the
 * same simple name, flattening nested parameter groups into flat fields. Flow, scale, sell unit
 * and begin number are copied directly. The mix, limit, sku, tao and fx groups are read only when
 * present. The add-cart and reserve parameters are handed over as whole objects.
 */
package com.alibaba.wireless.detail_v2.netdata.dataadapter;

import com.alibaba.wireless.detail.netdata.offerdatanet.OrderParamModel;

public class OrderParamModelAdapter {

    /**
     * The argument must not be null, because its getters are called without a check and a null
     * input throws NullPointerException.
     */
    public OrderParamModel adapter(com.alibaba.wireless.detail_v2.netdata.offer.sku.OrderParamModel orderParamModel) {
        OrderParamModel paramModel = new OrderParamModel();
        paramModel.setFlow(orderParamModel.getFlow());
        paramModel.setScale(orderParamModel.getScale());
        paramModel.setSellUnit(orderParamModel.getSellUnit());
        paramModel.setBeginNum(orderParamModel.getBeginNum());
        // When a nested group is null, its target fields keep the defaults of a new model instead
        // of being set.
        if (null != orderParamModel.getMixParam()) {
            paramModel.setMixNum(orderParamModel.getMixParam().getMixNum());
            paramModel.setShopMixNum(orderParamModel.getMixParam().getShopMixNum());
            paramModel.setMixAmount(orderParamModel.getMixParam().getMixAmount());
            paramModel.setSupportMix(orderParamModel.getMixParam().isSupportMix());
            paramModel.setCrossShopMixNum(orderParamModel.getMixParam().getCrossShopMixNum());
        }

        if (null != orderParamModel.getLimitParam()) {
            paramModel.setLimitType(orderParamModel.getLimitParam().getLimitType());
            paramModel.setLimitNum(orderParamModel.getLimitParam().getLimitNum());
        }

        if (null != orderParamModel.getSkuParam()) {
            paramModel.setSkuPriceType(orderParamModel.getSkuParam().getSkuPriceType());
        }

        if (null != orderParamModel.getTaoNyParam()) {
            paramModel.setTaoFlow(orderParamModel.getTaoNyParam().getTaoFlow());
            paramModel.setTaoSubFlow(orderParamModel.getTaoNyParam().getTaoSubFlow());
        }

        paramModel.setAddCartParam(orderParamModel.getAddCartParam());

        paramModel.setReserveParam(orderParamModel.getReserveParam());

        if (null != orderParamModel.getFxParam()) {
            paramModel.setFxScene(orderParamModel.getFxParam().getFxScene());
        }

        return paramModel;
    }

}
