/*
 * Holds one SKU row of a list as MTOP response data, plus observable OBField values that drive its
 * view. buildData must run first. It stores the owning RepidCargoListModel, which most bound
 * getters dereference, seeds the quantity and check state, and links derived fields such as the
 * check image and button enablement to their sources. The plus, minus and check actions update
 * historyQuantity and the desired selection through setIsVisibleError. They then call
 * requestSkuPrices, which passes recomputation to the owning RepidListViewModel.
 */
package com.alibaba.wireless.v5.repid.mtop.model;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.IGetValue;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.transfer.StringToIntTransfer;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.v5.repid.view.RepidUtil;
import com.alibaba.wireless.widget.SafeHandler;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RepidSkuModels implements IMTOPDataObject{

    public String specId;
    public int maxQuantity;
    public int historyQuantity;
    public String totalPrice;
    public String cartId;
    /**
     * Raw price that buildData formats through RepidUtil.formatTotalPrice, only for valid SKUs.
     */
    public long currentPrice;
    /**
     * Boxed so that null means no comparison, in which case getPriceCompare yields an empty
     * builder.
     */
    public Long priceCompare;
    public String compareDesc;
    public String historyPrice;
    /**
     * Per-SKU invalid flag, combined with repidCargoListModel.inValid by several visibility
     * getters.
     */
    public boolean inValid=false;
    public String invalidReason;
    public List<RepidSpecList> specList;
    public RepidCargoListModel repidCargoListModel;
    public List<RepidPromotionsModel> promotions;
    /**
     * Desired selection written by setIsVisibleError and setSelectChage; setSelectStatus turns it
     * into the isSelectSku state.
     */
    public boolean isSelectSkuModel=false;
    public boolean isTrueFalse;

    /**
     * Three-state check value; repskuCheckImage is linked to it in buildData.
     */
    public OBField<RepidSkuCheckEnum> isSelectSku=new OBField<>();
    public OBField<Boolean> decreaseEnable = new OBField<>();
    public OBField<Boolean> increaseEnable = new OBField<>();
    public OBField<Integer> repskuCheckImage=new OBField<>();
    public OBField<Integer> skuErrorVisible = new OBField<>();//错误信息
    public OBField<String> errorInfo = new OBField<>();//错误信息

    /**
     * Bound quantity built with a StringToIntTransfer; buildData seeds it from historyQuantity,
     * and the plus and minus methods keep the two equal.
     */
    public OBField<Integer> repidreprepquantity=new OBField<Integer>(new StringToIntTransfer());
    public  OBField<Integer> skuPromotionVisible=new OBField<>();//sku促销信息
    public  OBField<Integer> repidSkuInfoColor=new OBField<>();//sku信息color
    public  OBField<Integer> repidSkuInfo=new OBField<>();//sku特定信息
    public  OBField<String> repidSkuPromotion=new OBField<>();//sku促销文字内容
    public  OBField<Integer> repidSkuEdittextColor=new OBField<>();//sku数量edittextcolor

    public  OBField<SpannableStringBuilder> repidskuPriceNow=new OBField<>();
    @UIField(bindKey = "priceCompare")
    public SpannableStringBuilder  getPriceCompare() {
        return priceCompare != null
                ? RepidUtil.formatPriceCompare(priceCompare)
                : new SpannableStringBuilder();
    }


    @UIField(bindKey = "repidSkuVildeName")
    public String getInvalidReason() {
        // The supplied reason is shown in brackets only when this SKU is invalid and its cargo is
        // not; every other case returns the fixed fallback label.
        if(!repidCargoListModel.inValid&&inValid) {
            if (!TextUtils.isEmpty(invalidReason)) {
                return "(" + invalidReason + ")";
            } else {
                return "(已下架)";
            }
        } else {
            return "(已下架)";
        }
    }

    @UIField(bindKey = "skuInfo")
    public String getSkuInfo() {
        // Visible by default, and hidden below when there are no specs.
        repidSkuInfo.set(View.VISIBLE);
        String specValue = "";
        StringBuilder stringBuilder = new StringBuilder();
        if (specList != null && specList.size() > 0) {
            for (RepidSpecList spec : specList) {
                if (stringBuilder.length()>0) {
                    stringBuilder.append(";");
                }
                // Example: specs size/M and colour/red give "size:M;colour:red".
                stringBuilder.append(spec.specName).append(":").append(spec.specValue);
            }
            if ("".equals(stringBuilder.toString())) {
                repidSkuInfo.set(View.GONE);
            }
        } else {
            repidSkuInfo.set(View.GONE);
            stringBuilder.append(specValue);
        }

        return stringBuilder.toString();
    }

    @UIField(bindKey = "skuPriceMarket")
    public String getSkuPriceMarket() {
        // The unit suffix appears only for a valid SKU whose cargo has a non-empty unit; otherwise
        // it is an empty string.
        if(!TextUtils.isEmpty(repidCargoListModel.unit)&&!inValid) {
            return "/" + repidCargoListModel.unit;
        } else {
            return "";
        }
    }

    @UIField(bindKey = "priceVisible")
    public int getPriceVisible() {

        return inValid? View.GONE:View.VISIBLE;
    }

    @UIField(bindKey = "skuMarketVisible")
    public int getskuMarketVisible() {

        return inValid? View.GONE:View.VISIBLE;
    }

    @UIField(bindKey = "skupriceCompVisible")
    public int getskupriceCompVisible() {

        return inValid? View.GONE:View.VISIBLE;
    }

    /**
     * Returns the first promotion's name, or an empty string when the list is null or empty,
     * because the loop breaks after the first element.
     */
    public String getSkuPromotion() {
        String promnameStr="";
        if(promotions!=null&&promotions.size()>0) {
            for(RepidPromotionsModel promotionsModel:promotions){
                promnameStr=promotionsModel.name;
                break;
            }
        }
        return promnameStr;
    }

    @UIField(bindKey = "skuCheckVisible")
    public int getVisibleSkuCheck() {
        // INVISIBLE rather than GONE keeps the checkbox's space in the layout when the SKU or its
        // cargo is invalid.
        return repidCargoListModel.inValid||inValid?View.INVISIBLE:View.VISIBLE;
    }
    public Integer getSkuCheckImage() {
        if(isSelectSku.get()==RepidSkuCheckEnum.SELECT) {
            return R.drawable.checkbox_select;
        } else if(isSelectSku.get()== RepidSkuCheckEnum.DISABLE){
            return R.drawable.checkbox_disable;
        } else {
            return R.drawable.checkbox_normal;
        }
    }

    /**
     * Applies isSelectSkuModel to the check state: NORMAL and SELECT follow it directly, DISABLE
     * changes only to SELECT when it is true, and a null state is left unchanged.
     */
    public void setSelectStatus(){
        if(isSelectSku.get()==RepidSkuCheckEnum.NORMAL) {
            if(isSelectSkuModel) {
                isSelectSku.set(RepidSkuCheckEnum.SELECT);
            } else {
                isSelectSku.set(RepidSkuCheckEnum.NORMAL);
            }
        } else if(isSelectSku.get()==RepidSkuCheckEnum.SELECT){
            if(isSelectSkuModel) {
                isSelectSku.set(RepidSkuCheckEnum.SELECT);
            } else {
                isSelectSku.set(RepidSkuCheckEnum.NORMAL);
            }
        }else if(isSelectSku.get()==RepidSkuCheckEnum.DISABLE){
            if(isSelectSkuModel) {
                isSelectSku.set(RepidSkuCheckEnum.SELECT);
            }
        }

    }

    public void buildData(final RepidCargoListModel repidCargoListModel) {
        this.repidCargoListModel=repidCargoListModel;
        repidSkuPromotion.set(getSkuPromotion());
        // Every build resets the checkbox to NORMAL, discarding any earlier selection.
        isSelectSku.set(RepidSkuCheckEnum.NORMAL);
        repidreprepquantity.set(historyQuantity);
        // The promotion badge is GONE for null or whitespace-only promotion text.
        skuPromotionVisible.linkField(repidSkuPromotion, new IGetValue() {
                    @Override
                    public Object get() {
                        return repidSkuPromotion.get()==null?View.GONE:(TextUtils.isEmpty(repidSkuPromotion.get().trim())?View.GONE:View.VISIBLE);
                    }
                }
        );
        // Invalid SKUs get no current price; the cast requires formatTotalPrice to return a
        // SpannableStringBuilder.
        if(!inValid) {
            CharSequence totalPrice = RepidUtil.formatTotalPrice(currentPrice);
            repidskuPriceNow.set((SpannableStringBuilder) totalPrice);
        }
        repskuCheckImage.set(R.drawable.checkbox_normal);
        repskuCheckImage.linkField(isSelectSku, new IGetValue() {
            @Override
            public Object get() {
                return RepidSkuModels.this.getSkuCheckImage();
            }
        });

        // Minus is disabled at quantity 1 or below, matching the floor in setDecreaseRepquantity.
        decreaseEnable.linkField(repidreprepquantity, new IGetValue() {
            @Override
            public Object get() {
                //数量减少功能
                return repidreprepquantity.get()<=1? false : true;
            }
        });
        // Besides returning visibility, the getter recolours the quantity text. For example,
        // quantity 6 with maxQuantity 5 gives VISIBLE and text_f65004.
        skuErrorVisible.linkField(repidreprepquantity, new IGetValue() {
            @Override
            public Object get() {
                //sku错误判断 大于maxQuantity 说明sku异常

                if(repidreprepquantity.get()>maxQuantity) {
                    repidSkuEdittextColor.set(AliBaseApplication.getInstance().getBaseContext().getResources().getColor(R.color.text_f65004));
                    return View.VISIBLE;
                } else {
                    repidSkuEdittextColor.set(AliBaseApplication.getInstance().getBaseContext().getResources().getColor(R.color.text_333333));
                    return View.GONE;
                }
            }
        });
    }

    /**
     * Raises the quantity with no upper clamp here, leaving the over-limit case to
     * setIsVisibleError, then requests prices after 200 ms on a new SafeHandler.
     */
    public void setIncreaseRepquantity() {
        historyQuantity++;
        repidreprepquantity.set(historyQuantity);
        setIsVisibleError();
        SafeHandler handler = new SafeHandler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestSkuPrices();
            }
        }, 200);
    }

    /**
     * The quantity is clamped at 1, so from 1 it drops to 0 and is reset to 1, yet the delayed
     * price request still fires.
     */
    public void setDecreaseRepquantity() {
        historyQuantity--;
        if(historyQuantity<=1) {
            historyQuantity=1;
        }
        repidreprepquantity.set(historyQuantity);
        setIsVisibleError();
        SafeHandler handler = new SafeHandler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestSkuPrices();
            }
        }, 200);
    }

    @UIField(bindKey = "repidskubt")
    public int getRepidskubt() {
        return !repidCargoListModel.inValid&&!inValid? View.VISIBLE:View.GONE;
    }

    public void setIsVisibleError() {

        // Over the limit, the SKU is forced to DISABLE, shows the stock message, blocks plus and
        // is marked not to be selected.
        if (repidreprepquantity.get() > maxQuantity) {
            repidSkuEdittextColor.set(AliBaseApplication.getInstance().getBaseContext().getResources().getColor(R.color.text_f65004));
            isSelectSku.set(RepidSkuCheckEnum.DISABLE);
            errorInfo.set("最大库存为" +maxQuantity);
            increaseEnable.set(false);
            isSelectSkuModel = false;
        } else {
            if (isSelectSku.get() == RepidSkuCheckEnum.DISABLE) {
                isSelectSku.set(RepidSkuCheckEnum.NORMAL);
            }
            repidSkuEdittextColor.set(AliBaseApplication.getInstance().getBaseContext().getResources().getColor(R.color.text_333333));
            // Example: with maxQuantity 5, historyQuantity 5 disables plus and 4 enables it.
            if(historyQuantity==maxQuantity) {

                increaseEnable.set(false);
            }
            if(historyQuantity<maxQuantity) {
                increaseEnable.set(true);

            }
            // setSelectChage overwrites this value right after calling here, while setAddSelectSku
            // keeps it.
            isSelectSkuModel = true;
        }
    }

    @UIField(bindKey = "repidparagraph")
    public int getRepidparagraph() {
        // Also sets repidSkuInfoColor as a side effect. It is 999999 when the cargo is invalid, or
        // when this SKU is invalid and getIsHasSame(specId) is true, which alone shows the
        // paragraph; otherwise it is 666666.
        int repidparagraphb=View.GONE;
        if(repidCargoListModel.inValid) {
            repidSkuInfoColor.set(AliBaseApplication.getInstance().getBaseContext().getResources().getColor(R.color.color_999999));
        } else {
            if(inValid) {
                if(repidCargoListModel.getIsHasSame(specId)) {
                    repidSkuInfoColor.set(AliBaseApplication.getInstance().getBaseContext().getResources().getColor(R.color.color_999999));
                    repidparagraphb=View.VISIBLE;
                } else {
                    repidSkuInfoColor.set(AliBaseApplication.getInstance().getBaseContext().getResources().getColor(R.color.color_666666));
                }
            } else {
                repidSkuInfoColor.set(AliBaseApplication.getInstance().getBaseContext().getResources().getColor(R.color.color_666666));
            }

        }
        return repidparagraphb;
    }

    @UIField(bindKey = "skuvlidename")
    public int getSkuvlidename() {
        return !repidCargoListModel.inValid&&inValid ? View.VISIBLE : View.GONE;
    }

    /**
     * After setIsVisibleError refreshes the state, this inverts the selection: SELECT gives false,
     * NORMAL gives true, and DISABLE or null gives false. requestSkuPrices then applies the
     * result.
     */
    public void setSelectChage() {
        setIsVisibleError();
        if(isSelectSku.get() == RepidSkuCheckEnum.SELECT) {
            isSelectSkuModel = false;
        } else if( isSelectSku.get() == RepidSkuCheckEnum.NORMAL){
            isSelectSkuModel=true;
        } else {
            isSelectSkuModel = false;
        }
        requestSkuPrices();
    }

    /**
     * Refreshes limits and prices without toggling, so a quantity within the limit leaves
     * isSelectSkuModel true.
     */
    public void setAddSelectSku() {
        setIsVisibleError();
        requestSkuPrices();
    }

    public void requestSkuPrices() {
        RepidListViewModel repidListViewModel= repidCargoListModel.repidListViewModel;
        // Only when setSkuPrices returns false does this SKU apply its selection while the list
        // model zeroes totalPriceList and rebuilds; a true result skips these steps here.
        if(!repidListViewModel.setSkuPrices()) {

            setSelectStatus();
            repidListViewModel.totalPriceList = 0L;
            repidListViewModel.buildData();
            repidListViewModel.dataModel.setRepidaddsingle();
        }
    }

}
