/*
 * Declares how mixed-batch (cross-mix) eligibility is tracked and judged for SKUs, grouped by
 * company and cargo models.
 */
package com.alibaba.wireless.divine_purchase.purchase;

import com.alibaba.wireless.divine_purchase.mtop.model.PCargoModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PCompanyModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PSKUModel;

public interface ICrossMixJudgeManager{

    void addCrossMixSku(PSKUModel sku, PCompanyModel companyModel, PCargoModel cargoModel);


    /**
     * 判断某个sku是否满足混批条件
     *
     * @param item    当前判断item
     * @param cargo   item所属的商品
     * @param company item所属公司
     */
    boolean judgeCrossMixSaleOnCompany(IAliSku item, IAliCargo cargo, IAliCompany company);


    /**
     * Unlike addCrossMixSku, removal takes no SKU, only the company and cargo pair.
     */
    void removeCrossMixSku(PCompanyModel companyModel,PCargoModel cargoModel);

    void doCrossMixJudgeSkuOnCheckForInnerCompany(PCompanyModel companyModel,PCargoModel cargoModel);

    void doCrossMixJudgeSkuOnCheckForOtherCompany(PCompanyModel companyModel,PCargoModel cargoModel);

    /**
     * Takes no arguments, so it is not scoped to any company or cargo.
     */
    void clear();


}
