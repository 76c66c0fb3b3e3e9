/*
 * Replenishment response root that computes selection summaries and builds the add request.
 * setRepidaddsingle walks groups, offers and skus to count selected skus and pieces, sums each
 * group's totalPriceList and updates the three observable fields. addJoinData walks the same tree,
 * groups selected skus of valid offers by seller, records single or multi counts in logButtonName
 * and returns the JSON body, or null when nothing is selected.
 */
package com.alibaba.wireless.v5.repid.mtop.model;

import android.text.SpannableStringBuilder;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.v5.repid.mtop.model.Requests.RepidCompany;
import com.alibaba.wireless.v5.repid.mtop.model.Requests.RepidOffer;
import com.alibaba.wireless.v5.repid.mtop.model.Requests.RepidRquestData;
import com.alibaba.wireless.v5.repid.mtop.model.Requests.RepidSpec;
import com.alibaba.wireless.v5.repid.view.RepidUtil;

import java.util.HashMap;
import java.util.List;

public class RepidDataModel {
    public RepidModel model;
    public OBField<Boolean> repidaddsingle  = new OBField<>();
    public OBField<SpannableStringBuilder> repidtotalprice  = new OBField<>();
    public OBField<String> repidspecienum  = new OBField<>();
    public String actionName;
    public LogButtonName logButtonName;
    public boolean setRepidaddsingle(){
        // A null list leaves all three observable fields unchanged and reports false.
        if(getList()==null){
            return false;
        }else{
            List<RepidListViewModel> list=   getList();
            long totalMoney = 0;
            boolean isSet = false;
            int specieNum=0;
            int pieceNum=0;
            for(RepidListViewModel models:list){
                for(RepidCargoListModel cargoModels:models.cargoList){
                    // Unlike addJoinData, selected skus of invalid offers are counted here too.
                    for(RepidSkuModels skuModels:cargoModels.skuModels){
                        if(skuModels.isSelectSku.get()==RepidSkuCheckEnum.SELECT){
                            specieNum++;
                            pieceNum+=skuModels.historyQuantity;
                            isSet=true;
                        }
                    }
                }
                // The price is summed per group from totalPriceList, not from the selected skus,
                // and formatted once by RepidUtil.
                totalMoney+=models.totalPriceList;
            }
            // Example: two selected skus with historyQuantity 3 and 5 give a species count of 2
            // and a piece count of 8.
            repidspecienum.set(specieNum + "种" + pieceNum + "件"+";不含运费");
            repidtotalprice.set(RepidUtil.formatTotalPrice(totalMoney));
            repidaddsingle.set(isSet);
            return isSet;
        }
    }

  public String addJoinData(){
      if (model == null || model.replenishmentListViewModel == null){
         return  null;
      }
      RepidRquestData rquestData = new RepidRquestData();
      // Stays false unless some valid offer has a selected sku, which makes the result null.
      boolean isSubmit =false;
      for(RepidListViewModel models:model.replenishmentListViewModel){
          RepidCompany company = new RepidCompany();
          for(RepidCargoListModel cargoModels:models.cargoList){
              if(cargoModels.inValid){
                  continue;//失效的商品不能参与拼装
              }
              RepidOffer repidOffer = new RepidOffer();
              for(RepidSkuModels skuModels:cargoModels.skuModels){
                  if (skuModels.isSelectSku.get() == RepidSkuCheckEnum.SELECT){
                      repidOffer.offerId = cargoModels.offerId;
                      RepidSpec spec = new RepidSpec();
                      isSubmit = true;
                      spec.specId = skuModels.specId;//skuId
                      spec.amount = skuModels.historyQuantity;
                      repidOffer.specIds.add(spec);
                      // sellerId comes from the group's purchaseMemberModel, so all offers in one
                      // RepidCompany share one seller.
                      company.sellerId = models.purchaseMemberModel.userId;
                  }
              }
              // Offers and companies without selections are dropped, so the request carries only
              // chosen specs.
              if (repidOffer.specIds.size()>0){
                  company.offerArray.add(repidOffer);
              }
          }
          if (company.offerArray.size()>0){
              rquestData.dataJson.add(company);
          }

      }
      if (!isSubmit){
          return  null;
      }
      // Replaces logButtonName using the final company list, before serialization.
      isLogButton(rquestData.dataJson);
      String postJson = JSON.toJSONString(rquestData.dataJson);
      HashMap<String,String> map = new HashMap<>();
      // The company array is serialized first and then wrapped as the dataJson value, so the body
      // is JSON holding a JSON string.
      map.put("dataJson",postJson);
      return JSON.toJSONString(map);
  }
    public  void  isLogButton(List<RepidCompany> repidCompanies){
        logButtonName = new LogButtonName();
        int skuCount=0,offerCount=0,shopCount=0;
        for(RepidCompany models:repidCompanies){
            shopCount++;
            for(RepidOffer rquestOffer:models.offerArray){
                offerCount++;
                for(RepidSpec data:rquestOffer.specIds){
                    skuCount++;
                }
            }
        }
        // Example: one shop with two offers of one sku each gives multiSku, multiOffer and
        // singleShop.
        logButtonName.skuType =skuCount>1?"multiSku":"singleSku";
        logButtonName.offerType = offerCount>1?"multiOffer":"singleOffer";
        logButtonName.shopType = shopCount>1?"multiShop":"singleShop";

    }
    public List<RepidListViewModel> getList(){
        return model != null && model.replenishmentListViewModel != null ? model.replenishmentListViewModel : null;

    }
    public class LogButtonName{
        public String skuType;
        public String offerType;
        public String shopType;

    }
}
