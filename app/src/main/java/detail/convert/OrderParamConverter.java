/*
 * Converts the sku order-parameter model into the network OrderParamModel by copying values one by
 * one into a new object. Top-level values are always copied. Each nested group is read only when
 * its sub-object exists; otherwise the matching target fields keep whatever a new OrderParamModel
 * holds.
 */
package detail.convert;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail.netdata.offerdatanet.OrderParamModel;

public final class OrderParamConverter {
    private static transient ISurgeon $surgeonFlag;

    public final OrderParamModel toOrderParamModel(
        com.alibaba.wireless.detail_dx.model.sku.OrderParamModel dxOrderParamModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (OrderParamModel) surgeon.surgeon$dispatch("1", new Object[]{this, dxOrderParamModel});
        }
        // dxOrderParamModel must be non-null, since it is read without a check.
        final OrderParamModel newOrderParamModel = new OrderParamModel();
        newOrderParamModel.setFlow(dxOrderParamModel.getFlow());
        newOrderParamModel.setScale(dxOrderParamModel.getScale());
        newOrderParamModel.setSellUnit(dxOrderParamModel.getSellUnit());
        newOrderParamModel.setBeginNum(dxOrderParamModel.getBeginNum());

        // Mix settings come from one sub-object: the item, shop and cross-shop mix counts, the mix
        // amount and whether mixing is supported.
        if (dxOrderParamModel.getMixParam() != null) {
            newOrderParamModel.setMixNum(dxOrderParamModel.getMixParam().getMixNum());
            newOrderParamModel.setShopMixNum(dxOrderParamModel.getMixParam().getShopMixNum());
            newOrderParamModel.setMixAmount(dxOrderParamModel.getMixParam().getMixAmount());
            newOrderParamModel.setSupportMix(dxOrderParamModel.getMixParam().isSupportMix());
            newOrderParamModel.setCrossShopMixNum(dxOrderParamModel.getMixParam().getCrossShopMixNum());
        }

        if (dxOrderParamModel.getLimitParam() != null) {
            newOrderParamModel.setLimitType(dxOrderParamModel.getLimitParam().getLimitType());
            newOrderParamModel.setLimitNum(dxOrderParamModel.getLimitParam().getLimitNum());
        }

        if (dxOrderParamModel.getSkuParam() != null) {
            newOrderParamModel.setSkuPriceType(dxOrderParamModel.getSkuParam().getSkuPriceType());
        }

        // The two flow values of this group map to taoFlow and taoSubFlow.
        if (dxOrderParamModel.getTaoNyParam() != null) {
            newOrderParamModel.setTaoFlow(dxOrderParamModel.getTaoNyParam().getTaoFlow());
            newOrderParamModel.setTaoSubFlow(dxOrderParamModel.getTaoNyParam().getTaoSubFlow());
        }
        // The add-cart and reserve params are passed through as they are, with no null check,
        // unlike the groups around them.
        newOrderParamModel.setAddCartParam(dxOrderParamModel.getAddCartParam());
        newOrderParamModel.setReserveParam(dxOrderParamModel.getReserveParam());
        if (dxOrderParamModel.getFxParam() != null) {
            newOrderParamModel.setFxScene(dxOrderParamModel.getFxParam().getFxScene());
        }
        return newOrderParamModel;
    }
}
