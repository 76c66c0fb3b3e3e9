/*
 * Is returned by CrossMixJudgeManagerImp when a tab skips cross-mix sale: it keeps no registry,
 * its other methods do nothing, and judgeCrossMixSaleOnCompany reports false, so callers use the
 * same interface without checking the skip flag themselves.
 */
package com.alibaba.wireless.divine_purchase.purchase;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_purchase.mtop.model.PCargoModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PCompanyModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PSKUModel;

public class NoneCrossMixJudgeManagerImp implements ICrossMixJudgeManager{
    /**
     * Each method only forwards to surgeon$dispatch when InstrumentAPI supports its key; otherwise
     * it returns at once.
     */
    private static transient ISurgeon $surgeonFlag;


    @Override
    public void addCrossMixSku(PSKUModel sku, PCompanyModel companyModel, PCargoModel cargo){
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, sku, companyModel, cargo});
            return;
        }
    }
    @Override
    public void doCrossMixJudgeSkuOnCheckForInnerCompany(PCompanyModel companyModel, PCargoModel cargo){
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, companyModel, cargo});
            return;
        }
    }
    @Override
    public void doCrossMixJudgeSkuOnCheckForOtherCompany(PCompanyModel companyModel, PCargoModel cargo){
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, companyModel, cargo});
            return;
        }
    }

    @Override
    public void removeCrossMixSku(PCompanyModel companyModel, PCargoModel cargo){
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, companyModel, cargo});
            return;
        }

    }


    /**
     * Without dispatch the answer is false, so doJudgeProcess in TradeJudgeManager keeps the SKU
     * states its own checks set.
     */
    @Override
    public boolean judgeCrossMixSaleOnCompany(IAliSku sku, IAliCargo cargo, IAliCompany company){
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return ((Boolean)$surgeonFlag.surgeon$dispatch("4", new Object[]{this, sku, cargo, company})).booleanValue();
        }
        return false;
    }
    /**
     * Has no registry to empty.
     */
    @Override
    public void clear(){
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
            return;
        }

    }

}
