/*
 * One offer row inside a supplier group, bound to views through UIField keys and observable
 * fields. buildData derives the image, badge background and badge text from the inValid flag and
 * from how many skuModels are selected, so it must be rerun after selection changes for the badge
 * to follow. Text getters fall back to empty or default strings.
 */
package com.alibaba.wireless.v5.repid.mtop.model;

import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.AliBaseApplication;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RepidCargoListModel implements IMTOPDataObject {
    public String lastBuyTime;      // 最后一次购买时间
    public String name;        // 商品名称
    public String image;
    @UIField(bindKey = "offershelf")
    public boolean inValid;
    public String offerId;       // 商品id
    public String quantity;         // 数量
    public String cargoIdentity;
    public String sellerUserId;
    public String sellerMemberId;
    public String channelStockCode;
    public List<String> tagList;
    public List<RepidSkuModels> skuModels;
    public String invalidReason;//失效原因
    public String unit;
    public String sellunit;
    public int scale;//步进值
    public boolean mixSale; // 可混批
    public boolean priceAuth; // 是否可见价格
    public boolean picAuth;
    /**
     * Must be set through setRepidListViewModel before getViewofferparagraph runs on an invalid
     * offer, because getIsHasSame dereferences it.
     */
    public RepidListViewModel repidListViewModel;
    public OBField<Boolean> offertimes  = new OBField<>();
    public OBField<String> repidgridoffertypes  = new OBField<>();
    public OBField<Integer> repidgridofferbg  = new OBField<>();
    public OBField<Object> offerImage  = new OBField<>();
    public OBField<Integer> offerColor  = new OBField<>();
    public boolean getIsHasSame(String offerId){
        return   repidListViewModel.getIsHasSame(offerId);
    }

    public boolean isPriceAuth() {
        return priceAuth;
    }

    @UIField(bindKey = "offerlasttime")
    public String getLastBuyTime() {
        if (!TextUtils.isEmpty(lastBuyTime)) {
            return lastBuyTime;
        }
        return "";
    }

    @UIField(bindKey = "offerName")
    public String getName() {
        return name;
    }


    public boolean hasSku = false;


    @UIField(bindKey = "offertimes")
    public boolean getViewOffertimes(){
        // Inverse of the inValid flag bound under offershelf.
        return !inValid;
    }


    @UIField(bindKey = "offerparagraph")
    public boolean getViewofferparagraph(){
        // Only invalid offers consult the view model; valid ones always take the second color
        // resource and return false.
        if (inValid && getIsHasSame(offerId)) {
            offerColor.set(Integer.valueOf(AliBaseApplication.getInstance().getBaseContext().getResources().getColor(R.color.color_999999)));
            return true;//已有相同下架商品不显示时间

        } else {
            offerColor.set(Integer.valueOf(AliBaseApplication.getInstance().getBaseContext().getResources().getColor(R.color.color_333333)));
            return false;
        }
    }

    @UIField(bindKey = "repidInvalidReason")
    public String getInvalidReason() {
        if (!TextUtils.isEmpty(invalidReason)) {
            return invalidReason;
        }
        // Fixed fallback label when no reason is given; it also becomes the grid badge text.
        return "已下架";
    }
    public void buildData(){
        // An empty image shows a bundled placeholder, so offerImage holds either a resource id or
        // a URL string.
        if (TextUtils.isEmpty(image)){
            offerImage.set(R.drawable.v5_miss);
        }else{
            offerImage.set(image);
        }
        if(!inValid){
            int selectNum=0;
            // With a null skuModels list a valid offer keeps whatever badge values it had before.
            if(skuModels!=null){
                for(RepidSkuModels models:skuModels){
                    if (models.isSelectSku.get() == RepidSkuCheckEnum.SELECT) {
                        selectNum++;
                    }
                }
                // Example: two of three skus selected sets the highlight background and a label
                // with count 2; zero clears the label and uses the no_clor resource.
                if(selectNum!=0){
                    repidgridofferbg.set(R.color.color_ff7301);
                    repidgridoffertypes.set("已选"+selectNum+"种");
                }else{
                    repidgridofferbg.set(R.color.no_clor);
                    repidgridoffertypes.set("");
                }
            }
        }else{
            // Invalid offers ignore selection and show the invalid reason on the badge.
            repidgridofferbg.set(R.color.color_999999);
            repidgridoffertypes.set(getInvalidReason());
        }
    }

    public void setRepidListViewModel(RepidListViewModel repidListViewModel) {
        this.repidListViewModel = repidListViewModel;
    }
}
