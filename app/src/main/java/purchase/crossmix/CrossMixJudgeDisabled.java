/*
 * A no-op implementation of the cross-mix judge for tabs whose purchase data skips cross-mix sale
 * checks. Each method first reads the static hook field. When InstrumentAPI reports support for
 * that method's key, the call is forwarded with this instance and its arguments. Otherwise nothing
 * is recorded or reset.
 */
package purchase.crossmix;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_purchase.mtop.model.PCargoModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PCompanyModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PSKUModel;
import com.alibaba.wireless.divine_purchase.purchase.IAliCargo;
import com.alibaba.wireless.divine_purchase.purchase.IAliCompany;
import com.alibaba.wireless.divine_purchase.purchase.IAliSku;
import com.alibaba.wireless.divine_purchase.purchase.ICrossMixJudgeManager;

/**
 * 跳过跨混销售时使用的空实现，不拦截
 */
public final class CrossMixJudgeDisabled implements ICrossMixJudgeManager {
    /**
     * Static hook consulted by every method; with no supporting hook, each method falls through to
     * its empty default.
     */
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void clear() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
        }
    }

    @Override
    public boolean judgeCrossMixSaleOnCompany(IAliSku skuModel, IAliCargo cargoModel, IAliCompany companyModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            // The hook's result is cast to Boolean and unboxed to the primitive return value.
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{this, skuModel, cargoModel, companyModel});
        }
        // Without a hook this always reports false, the same value CrossMixJudgeImpl returns when
        // it does not reset anything.
        return false;
    }

    @Override
    public void addCrossMixSku(PSKUModel skuModel, PCompanyModel companyModel, PCargoModel cargoModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // Nothing is stored here, so no recorded SKUs exist for a later judge call to count.
            surgeon.surgeon$dispatch("1", new Object[]{this, skuModel, companyModel, cargoModel});
        }
    }
    @Override
    public void removeCrossMixSku(PCompanyModel companyModel, PCargoModel magicCargoModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, companyModel, magicCargoModel});
        }
    }


    @Override
    public void doCrossMixJudgeSkuOnCheckForInnerCompany(PCompanyModel companyModel, PCargoModel magicCargoModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, companyModel, magicCargoModel});
        }
    }

    @Override
    public void doCrossMixJudgeSkuOnCheckForOtherCompany(PCompanyModel dstCompanyModel, PCargoModel magicCargoModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, dstCompanyModel, magicCargoModel});
        }
    }
}
