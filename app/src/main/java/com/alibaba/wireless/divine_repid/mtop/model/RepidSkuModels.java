/*
 * Holds one SKU row of a replenishment cargo: raw fields from the MTOP response plus observable
 * fields for the row's checkbox, quantity stepper, error text, colours and prices. buildData must
 * run first, because it stores the parent cargo, seeds quantity and checkbox state and links
 * derived fields to their sources. The @UIField getters compute text and visibility from the
 * inValid flags on this SKU and on the parent. Stepper and checkbox handlers change quantity or
 * selection, re-check stock in setIsVisibleError, then call requestSkuPrices. That method asks the
 * parent list view model to refresh prices and rebuilds the list when it gets false back.
 */
package com.alibaba.wireless.divine_repid.mtop.model;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;


import com.alibaba.wireless.R;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.mvvm.IGetValue;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.widget.SafeHandler;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;
import price.PriceFormatter;
import com.alibaba.wireless.mvvm.transfer.StringToIntTransfer;

/**
 * sku 数据
 */
public class RepidSkuModels implements IMTOPDataObject {

    /**
     * Plain selection flag that setSelectStatus copies into isSelectSku. setIsVisibleError and
     * setSelectChage overwrite it.
     */
    public boolean isSelectSkuModel = false;//判断该条sku数据是否被选择

    /**
     * Holds NORMAL, SELECT or DISABLE. repskuCheckImage is linked to it and maps each state to a
     * drawable.
     */
    public OBField<RepidSkuCheckEnum> isSelectSku = new OBField<>();//sku复选框

    public OBField<Boolean> decreaseEnable = new OBField<>();//-按钮是否可用

    public OBField<Boolean> increaseEnable = new OBField<>();//+按钮是否可用

    public OBField<Integer> repskuCheckImage = new OBField<>();//复选框图标

    public OBField<Integer> skuErrorVisible = new OBField<>();//判断是否显示报错信息
    public OBField<String> errorInfo = new OBField<>();//错误提示
    /**
     * Quantity shown in the stepper, built with a StringToIntTransfer. After buildData,
     * decreaseEnable and skuErrorVisible are linked to it.
     */
    public OBField<Integer> repidreprepquantity = new OBField<>(new StringToIntTransfer());//购买数量
    //最近价格
    public OBField<Integer> skuPromotionVisible = new OBField<>();//是否展示最近价格
    public OBField<Integer> repidSkuInfoColor = new OBField<>();//规格颜色
    //规格型号
    public OBField<Integer> repidSkuInfo = new OBField<>();//是否展示规格型号
    //最近价格
    public OBField<String> repidSkuPromotion = new OBField<>();//根据集合中最近展示最近价格
    public OBField<Integer> repidSkuEdittextColor = new OBField<>();//购买数量颜色
    public OBField<SpannableStringBuilder> repidskuPriceNow = new OBField<>();//实时价格
    /**
     * Parent cargo, set in buildData. The getters and requestSkuPrices dereference it, so they
     * must not run before buildData.
     */
    public RepidCargoListModel repidCargoListModel;

    public boolean isTrueFalse;

    public String compareDesc;//市场价

    //购物车价格
    public long currentPrice;//实时单价
    public String totalPrice;//实时总价
    /**
     * May be null, in which case getPriceCompare returns an empty builder.
     */
    public Long priceCompare;//市场价

    //询价
    public List<RepidPromotionsModel> promotions;//产品模型里面的最近价格的集合

    public String cartId;//购物车ID
    public String specId;//规格 ID
    /**
     * Source value for repidreprepquantity. The stepper methods change it first and then push it
     * into the field.
     */
    public int historyQuantity;//购买数量

    /**
     * Stock limit. A quantity above it turns the row red, disables it and sets errorInfo.
     */
    public int maxQuantity;//最大库存
    public List<RepidSpecList> specList;//规格型号数据
    public boolean inValid;//判断是否被下架
    public String historyPrice;//历史单价
    public String invalidReason;//下架说明

    public RepidSkuModels() {

    }

    public void buildData(RepidCargoListModel repidCargoListModel) {
        this.repidCargoListModel = repidCargoListModel;
        //判断复选框
        repidSkuPromotion.set(getSkuPromotion());
        // Every build resets the checkbox to NORMAL and the quantity to historyQuantity.
        isSelectSku.set(RepidSkuCheckEnum.NORMAL);
        repidreprepquantity.set(historyQuantity);

        //最近价格
        skuPromotionVisible.linkField(repidSkuPromotion, new IGetValue() {

            @Override
            public Object get() {
                // A null or whitespace-only promotion hides the line; for example "  " gives GONE.
                if (repidSkuPromotion.get() == null) {
                    return View.GONE;
                }
                if (TextUtils.isEmpty(repidSkuPromotion.get().trim())) {
                    return View.GONE;
                }
                return View.VISIBLE;
            }
        });

        //实时价格
        if (!inValid) {
            // An invalid SKU leaves repidskuPriceNow unset; its price is hidden through
            // priceVisible anyway.
            repidskuPriceNow.set(PriceFormatter.formatCurrentPrice(currentPrice));
        }


        // Default image that matches the NORMAL state set above.
        repskuCheckImage.set(R.drawable.checkbox_normal);
        repskuCheckImage.linkField(isSelectSku, new IGetValue() {
            @Override
            public Object get() {
                return getSkuCheckImage();
            }
        });

        //减少按钮是否可用
        decreaseEnable.linkField(repidreprepquantity, new IGetValue() {
            @Override
            public Object get() {
                // Minus is disabled at 1 or below, the same floor that setDecreaseRepquantity
                // keeps.
                if (repidreprepquantity.get() <= 1) {
                    return false;
                } else {
                    return true;
                }
            }
        });
        //数量列表报错信息
        skuErrorVisible.linkField(repidreprepquantity, new IGetValue() {
            @Override
            public Object get() {
                //判断购买数量是否超过最大库存
                if (repidreprepquantity.get() > maxQuantity) {
                    // Only the text colour changes here; the DISABLE state and errorInfo come from
                    // setIsVisibleError.
                    repidSkuEdittextColor.set(AppUtil.getApplication().getResources().getColor(R.color.text_f65004));
                    return View.VISIBLE;
                } else {
                    repidSkuEdittextColor.set(AppUtil.getApplication().getResources().getColor(R.color.text_333333));
                    return View.GONE;
                }
            }
        });
    }


    /**
     * 设置失效文字
     */
    @UIField(bindKey = "repidSkuVildeName")
    public String getInvalidReason() {
        // An invalid parent cargo takes precedence over this SKU's own reason.
        if (repidCargoListModel.inValid) {
            return "(已下架)";
        }
        if (inValid) {
            // An invalid SKU with a blank reason falls back to the same default label.
            if (!TextUtils.isEmpty(invalidReason)) {
                return "(" + invalidReason + ")";
            } else {
                return "(已下架)";
            }
        }
        return "(已下架)";
    }

    //市场价
    @UIField(bindKey = "priceCompare")
    public SpannableStringBuilder getPriceCompare() {
        // Passes priceCompare to PriceFormatter; a null price gives an empty builder.
        if (priceCompare != null) {
            return PriceFormatter.formatComparePrice(priceCompare);
        } else {
            return new SpannableStringBuilder();
        }
    }

    //价格隐藏
    @UIField(bindKey = "priceVisible")
    public int getPriceVisible() {
        // priceVisible, skuMarketVisible and skupriceCompVisible share one rule: hidden only when
        // this SKU is invalid, whatever the parent's state.
        if (inValid) {
            return View.GONE;
        } else {
            return View.VISIBLE;
        }
    }

    //市场价是否隐藏
    @UIField(bindKey = "skuMarketVisible")
    public int getskuMarketVisible() {
        if (inValid) {
            return View.GONE;
        } else {
            return View.VISIBLE;
        }
    }

    //市场价是否隐藏
    @UIField(bindKey = "skupriceCompVisible")
    public int getskupriceCompVisible() {
        if (inValid) {
            return View.GONE;
        } else {
            return View.VISIBLE;
        }
    }

    //单位
    @UIField(bindKey = "skuPriceMarket")
    public String getSkuPriceMarket() {
        // Unit suffix: unit "box" gives "/box". A missing unit or an invalid SKU gives an empty
        // string.
        if (TextUtils.isEmpty(repidCargoListModel.unit)) {
            return "";
        }
        if (!inValid) {
            return "/" + repidCargoListModel.unit;
        }
        return "";
    }

    //规格
    @UIField(bindKey = "skuInfo")
    public String getSkuInfo() {
        StringBuilder skuInfo = new StringBuilder();
        // Each read also sets repidSkuInfo: VISIBLE when there are specs, GONE when the list is
        // null or empty.
        repidSkuInfo.set(View.VISIBLE);
        //规格型号
        if (specList == null || specList.size() <= 0) {
            repidSkuInfo.set(View.GONE);
            skuInfo.append("");
            return skuInfo.toString();
        }
        for (RepidSpecList repidSpecList : specList) {
            //规格
            if (skuInfo.length() > 0) {
                skuInfo.append(";");
            }
            skuInfo.append(repidSpecList.specName);
            skuInfo.append(":");
            skuInfo.append(repidSpecList.specValue);
        }
        if ("".equals(skuInfo.toString())) {
            repidSkuInfo.set(View.GONE);
        }
        return skuInfo.toString();
    }

    /**
     * 规格
     */
    @UIField(bindKey = "repidparagraph")
    public int getRepidparagraph() {
        //判断是否显示灰色段落
        if (repidCargoListModel.inValid) {
            // An invalid parent always hides the paragraph and greys the spec text, before this
            // SKU's own flag is checked.
            repidSkuInfoColor.set(AppUtil.getApplication().getResources().getColor(R.color.color_999999));
            return View.GONE;
        }
        if (inValid) {
            // For an invalid SKU, the parent's getIsHasSame(specId) chooses between a visible grey
            // paragraph and a hidden one with darker text.
            if (repidCargoListModel.getIsHasSame(specId)) {
                repidSkuInfoColor.set(AppUtil.getApplication().getResources().getColor(R.color.color_999999));
                return View.VISIBLE;
            } else {
                repidSkuInfoColor.set(AppUtil.getApplication().getResources().getColor(R.color.color_666666));
                return View.GONE;
            }
        }

        // A valid SKU under a valid parent hides the paragraph and uses the darker colour.
        repidSkuInfoColor.set(AppUtil.getApplication().getResources().getColor(R.color.color_666666));
        return View.GONE;
    }


    /**
     * 询价失效原因
     */
    @UIField(bindKey = "skuvlidename")
    public int getSkuvlidename() {
        //判断失效
        if (repidCargoListModel.inValid) {
            // The reason label shows only when the SKU is invalid and its parent cargo is valid.
            return View.GONE;
        }
        if (inValid) {
            return View.VISIBLE;
        }
        return View.GONE;
    }

    /**
     * 判断字段
     */
    @UIField(bindKey = "repidskubt")
    public int getRepidskubt() {
        //判断是否显示记录
        if (repidCargoListModel.inValid) {
            // This block shows only when both the parent cargo and the SKU are valid.
            return View.GONE;
        }
        //这里是询价判断失效
        if (inValid) {
            return View.GONE;
        } else {
            return View.VISIBLE;
        }
    }

    /**
     * 是否显示选择框
     */
    @UIField(bindKey = "skuCheckVisible")
    public int getVisibleSkuCheck() {
        //判断是否显示记录
        if (repidCargoListModel.inValid) {
            // INVISIBLE rather than GONE keeps the checkbox's space in the row when the parent or
            // the SKU is invalid.
            return View.INVISIBLE;
        }
        //这里是询价判断失效
        if (inValid) {
            return View.INVISIBLE;
        } else {
            return View.VISIBLE;
        }
    }

    /**
     * 获取复选框图片
     */
    public Integer getSkuCheckImage() {
        // Any state other than SELECT or DISABLE, including null, maps to the normal drawable.
        if (isSelectSku.get() == RepidSkuCheckEnum.SELECT) {
            return R.drawable.checkbox_select;
        } else if (isSelectSku.get() == RepidSkuCheckEnum.DISABLE) {
            return R.drawable.checkbox_disable;
        } else {
            return R.drawable.checkbox_normal;
        }
    }


    /**
     * 设置最近价格
     */
    public String getSkuPromotion() {
        // Only the first promotion's name is used, because the loop returns on its first element.
        if (promotions == null || promotions.size() <= 0) {
            return "";
        }
        for (RepidPromotionsModel repidPromotionsModel : promotions) {
            return repidPromotionsModel.name;
        }
        return "";
    }

    /**
     * 设置复选框状态
     */
    public void setSelectStatus() {
        // From NORMAL or SELECT the checkbox follows isSelectSkuModel. From DISABLE it can only
        // move to SELECT, so a false flag leaves it disabled.
        if (isSelectSku.get() == RepidSkuCheckEnum.NORMAL) {
            if (isSelectSkuModel) {
                isSelectSku.set(RepidSkuCheckEnum.SELECT);
            } else {
                isSelectSku.set(RepidSkuCheckEnum.NORMAL);
            }
        } else if (isSelectSku.get() == RepidSkuCheckEnum.SELECT) {
            if (isSelectSkuModel) {
                isSelectSku.set(RepidSkuCheckEnum.SELECT);
            } else {
                isSelectSku.set(RepidSkuCheckEnum.NORMAL);
            }
        } else if (isSelectSku.get() == RepidSkuCheckEnum.DISABLE) {
            if (isSelectSkuModel) {
                isSelectSku.set(RepidSkuCheckEnum.SELECT);
            }
        }
    }

    /**
     * 设置向右的按钮
     */
    public void setIncreaseRepquantity() {
        //购买数量加一
        historyQuantity++;
        // There is no upper cap here. Going past maxQuantity is handled by setIsVisibleError,
        // which disables the row and the plus button.
        repidreprepquantity.set(historyQuantity);
        //报错信息显示
        setIsVisibleError();
        //延迟请求
        new SafeHandler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                // Posted with a 200 ms delay on a SafeHandler, so the price refresh runs after
                // this handler has returned.
                requestSkuPrices();
            }
        }, 200);
    }

    /**
     * 设置向左的按钮
     */
    public void setDecreaseRepquantity() {
        //购买数量减一，最小为1
        historyQuantity--;
        // Floor at 1: decrementing from 1 gives 0, which is raised back to 1.
        if (historyQuantity <= 1) {
            historyQuantity = 1;
        }
        repidreprepquantity.set(historyQuantity);
        //报错显示
        setIsVisibleError();
        //延迟请求
        new SafeHandler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                requestSkuPrices();
            }
        }, 200);
    }

    /**
     * 判断库存超过颜色变色，且无法再加
     */
    public void setIsVisibleError() {
        // Example with maxQuantity 5: quantity 6 turns the text red, sets DISABLE, sets errorInfo
        // to the max-stock message with 5, and disables plus. Quantity 5 restores NORMAL and
        // disables plus, and quantity 3 enables plus.
        if (repidreprepquantity.get() > maxQuantity) {
            repidSkuEdittextColor.set(AppUtil.getApplication().getResources().getColor(R.color.text_f65004));
            isSelectSku.set((RepidSkuCheckEnum.DISABLE));
            errorInfo.set("最大库存为" + maxQuantity);
            increaseEnable.set(false);
            isSelectSkuModel = false;
        } else {
            // Only DISABLE is reset; a SELECT state is left as it is.
            if (isSelectSku.get() == RepidSkuCheckEnum.DISABLE) {
                isSelectSku.set((RepidSkuCheckEnum.NORMAL));
            }
            repidSkuEdittextColor.set(AppUtil.getApplication().getResources().getColor(R.color.text_333333));
            // These plus-button checks read historyQuantity while the stock check reads the field,
            // so both must hold the same value, as the stepper methods ensure.
            if (historyQuantity == maxQuantity) {
                increaseEnable.set(false);
            }
            if (historyQuantity < maxQuantity) {
                increaseEnable.set(true);
            }
            // Within stock the row counts as selectable; setSelectStatus turns this into SELECT
            // unless a caller clears the flag.
            isSelectSkuModel = true;
        }
    }

    /**
     * 复选框点击事件
     */
    public void setSelectChage() {
        // Stock is checked first, so an over-stock row is DISABLE by now and its flag stays false.
        // Otherwise the flag becomes the opposite of the current state, and setSelectStatus
        // applies it on the rebuild path of requestSkuPrices.
        setIsVisibleError();
        if (isSelectSku.get() == RepidSkuCheckEnum.SELECT) {
            isSelectSkuModel = false;
        } else if (isSelectSku.get() == RepidSkuCheckEnum.NORMAL) {
            isSelectSkuModel = true;
        } else {
            isSelectSkuModel = false;
        }
        requestSkuPrices();
    }

    /**
     * 新增之后调用的方法
     */
    public void setAddSelectSku() {
        //报错显示
        setIsVisibleError();
        //请求操作
        requestSkuPrices();
    }

    /**
     * 请求数据
     */
    public void requestSkuPrices() {
        //获取listViewModel方便后面进行封装
        RepidListViewModel repidListViewModel = repidCargoListModel.repidListViewModel;
        // On false, the selection is applied, the list total is zeroed, the list is rebuilt and
        // setRepidaddsingle is called on its data model. On true, nothing more happens here, so
        // isSelectSku keeps its old state.
        if (!repidListViewModel.setSkuPrices()) {
            //设置选择型号的数据变化
            setSelectStatus();
            //重置总价并重新构建数据
            repidListViewModel.totalPriceList = 0;
            repidListViewModel.buildData();
            repidListViewModel.dataModel.setRepidaddsingle();
        }
    }

}
