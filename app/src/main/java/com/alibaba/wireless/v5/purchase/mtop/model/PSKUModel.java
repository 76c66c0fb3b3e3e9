/*
 * Single SKU in the purchase list. It holds prices in cents, its quantity, promotions and specs,
 * and formats them into styled price text and joined strings. checkedState is an integer code: 1
 * and 5 mean selected, 3 and 4 mean disabled, and 4 also counts toward calculation.
 * checkedStateEdit is the separate edit-mode flag. The judge methods run TradeJudgeManager checks
 * in a fixed cascade and then refresh the parent cargo and the company aggregates, in that order.
 */
package com.alibaba.wireless.v5.purchase.mtop.model;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;

import com.alibaba.wireless.purchase.IAliSku;
import com.alibaba.wireless.purchase.TradeJudgeManager;
import com.alibaba.wireless.v5.purchase.fragment.PurchaseMainFragment;
import com.alibaba.wireless.v5.purchase.mtop.model.calculate.PCalculateSKUResult;

import java.text.DecimalFormat;
import java.util.List;

public class PSKUModel implements IAliSku {


	public String cartId;
	public String specId;
	public long quantity;
	public long maxQuantity;
	public long unitPrice;
	public long price;
	public long totalPrice;
	public List<PPromotion> promotions;
	public List<PSpec> specList;

	/**
	 * Integer state code read by isCheckedState, isCalculateAble and isDisable; setState writes
	 * any value without range checks.
	 */
	private int checkedState = 0;
	public boolean checkedStateEdit;

	private String errorInfo;

    // 根据返回的cargoSkuList中的sku信息对sku部分数据赋值
    public void validateAfterCalculate(PCalculateSKUResult calSKUModel){
        // Copies only the server-calculated fields; specId, maxQuantity, specList and both
        // selection states keep their current values.
        cartId = calSKUModel.cartId;
        quantity = calSKUModel.quantity;
        unitPrice = calSKUModel.unitPrice;
        price = calSKUModel.price;
        totalPrice = calSKUModel.totalPrice;
        promotions = calSKUModel.promotions;
    }

	/**
	 * 获取现价
	 *
	 * @return
	 */
	public SpannableStringBuilder getNowPriceInfo(String unit) {
		SpannableStringBuilder nowPriceInfo = new SpannableStringBuilder();
		DecimalFormat fnum = new DecimalFormat("￥##0.00");
		// Price in cents becomes yuan with two decimals followed by "/unit": 2550 with unit "件"
		// gives "￥25.50/件", and an empty unit leaves a trailing "/".
		String dollar = String.format("%s/%s", fnum.format(price / 100.0), TextUtils.isEmpty(unit) ? "" : unit);
		nowPriceInfo.append(dollar);
		// 设置标签的样式
		try {
			// Colours everything before "/", shrinks the currency sign, and shrinks everything
			// after the decimal point. That last span also covers the "/unit" suffix, so in
			// "￥25.50/件" the part "50/件" is reduced.
			nowPriceInfo.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7300")), 0,
					dollar.indexOf("/"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			nowPriceInfo.setSpan(new RelativeSizeSpan(0.8f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (dollar.indexOf(".") != -1) {
				nowPriceInfo.setSpan(new RelativeSizeSpan(0.8f), dollar.indexOf(".") + 1,
						dollar.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		return nowPriceInfo;
	}

	/**
	 * 获取原价
	 *
	 * @return
	 */
	public SpannableStringBuilder getMarketPriceInfo(String unit) {
		SpannableStringBuilder MarketPriceInfo = new SpannableStringBuilder();
		DecimalFormat fnum = new DecimalFormat("￥##0.00");
		// Uses unitPrice, not price, and strikes through the whole text, including the unit
		// suffix.
		String dollar = String.format("%s/%s", fnum.format(unitPrice / 100.0), TextUtils.isEmpty(unit) ? "" : unit);
		MarketPriceInfo.append(dollar);
		// 设置标签的样式
		try {
			MarketPriceInfo.setSpan(new StrikethroughSpan(), 0, dollar.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}

		return MarketPriceInfo;
	}

	/**
	 * 获取sku的规格信息
	 *
	 * @return
	 */
	public String getSpecInfo() {
		// Joins each spec as name:value with ";" between them, so two specs give "A:x;B:y"; a null
		// or empty spec list returns "无规格".
		StringBuilder specInfo = new StringBuilder();
		if (specList != null && specList.size() > 0) {
			for (PSpec propInfo : specList) {
				if (specInfo.length() > 0) {
					specInfo.append(";");
				}
				specInfo.append(propInfo.specName).append(":").append(propInfo.specValue);
			}
		} else {
			specInfo.append("无规格");
		}
		return specInfo.toString();
	}

	/**
	 * 获取sku已匹配的优惠信息，以";"分隔
	 *
	 * @return
	 */
	public String getPromotionInfo() {
		// Returns an empty string when promotions is null or none match.
		StringBuilder promotionInfo = new StringBuilder();
		if (promotions != null) {
			for (PPromotion info : promotions) {
				if (info != null && info.isMatch) {
					if (promotionInfo.length() > 0) {
						promotionInfo.append(";");
					}
					promotionInfo.append(info.name);
				}
			}
		}
		return promotionInfo.toString();
	}

    /**
     * 是否选中
     * @return
     */
    @Override
    public boolean isCheckedState() {
        // Has a side effect: a selected SKU also has its errorInfo cleared on every call,
        // including indirect calls from isCalculateAble and the company totals.
        boolean checked = checkedState == 1 || checkedState == 5;
        if(checked) {
            errorInfo = ""; // 被选中后重置error message
        }
        return checked;
    }

    /**
     * 判断是否参与计算，选中或状态4时参与
     * @return
     */
    @Override
    public boolean isCalculateAble() {
        // States 1, 5 and 4 are calculable, so a disabled state-4 SKU still counts in calculations
        // while state 3 does not.
        boolean priceAble = isCheckedState();
        if (4 == checkedState){
            priceAble = true;
        }
        return priceAble;
    }

    /**
     * 是否禁用
     * @return
     */
    @Override
    public boolean isDisable() {
        return checkedState == 3 || checkedState == 4;
    }

    @Override
    public void setState(int state) {
        this.checkedState = state;
    }

    @Override
    public int getState() {
        return this.checkedState;
    }

    @Override
    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    @Override
    public String getErrorInfo() {
        return this.errorInfo;
    }

	@Override
	public long getQuantity() {
		return quantity;
	}

    /**
     * 获取最大购买数
     */
    @Override
    public long getMaxQuantity() {
        return maxQuantity;
    }

	@Override
	public long getTotalPrice() {
		return totalPrice;
	}

	public void updateEditState(PCompanyModel company, PCargoModel cargo) {
        // Toggles this SKU's edit flag, refreshes the cargo before the company because the company
        // aggregate reads the cargo flags, and uses the company's tabSource to pick the mode.
        checkedStateEdit =!checkedStateEdit;
        cargo.checkAllSkuChecked(PurchaseMainFragment.editStateArray[company.tabSource]);
        company.checkAllCargoChecked();
    }

    /**
     * sku级别A2B judge
     */
    public void doJudgeSkuOnCheck(PCompanyModel company, PCargoModel cargo){
        // The SKU must first pass the sell-unit and max-quantity checks. Then the single-item
        // start quantity is tried. Only if that fails is the cargo-level mix rule tried, and only
        // if that passes is the company-level mix rule tried. The trailing true marks a check
        // action.
        boolean skuB1JudgeDone = isB1JudgeDone(cargo);
        if (skuB1JudgeDone){
            TradeJudgeManager manager = TradeJudgeManager.getPurchaseManager();
            // 单品起批量
            boolean quantityJudgeDone = manager.judgeBeginQuantity(this, cargo, company, true);
            if (!quantityJudgeDone){
                //cargo级别 起批量优惠
                boolean mixQuantityJudgeDone = manager.judgeMixSaleOnCargo(this, cargo, true);
                if (mixQuantityJudgeDone){
                    //company级别 起批量优惠
                    manager.judgeMixSaleOnCompany(this, cargo, company, true);
                }
            }
        }
        // Runs whether or not any judge passed, so the cargo and company aggregates always reflect
        // this SKU's new state.
        cargo.checkAllSkuChecked(PurchaseMainFragment.editStateArray[company.tabSource]);
        company.checkAllCargoChecked();
    }

    /**
     * sku级别2A judge
     */
    public void doJudgeSkuUnCheck(PCompanyModel company, PCargoModel cargo){
        // Same cascade as the check path, but without the sell-unit and max-quantity gate, and
        // with false passed to each judge.
        TradeJudgeManager manager = TradeJudgeManager.getPurchaseManager();
        // 单品起批量
        boolean quantityJudgeDone = manager.judgeBeginQuantity(this, cargo, company, false);
        if (!quantityJudgeDone){
            //cargo级别 起批量优惠
            boolean mixQuantityJudgeDone = manager.judgeMixSaleOnCargo(this, cargo, false);
            if (mixQuantityJudgeDone){
                //company级别 起批量优惠
                manager.judgeMixSaleOnCompany(this, cargo, company, false);
            }
        }
        cargo.checkAllSkuChecked(PurchaseMainFragment.editStateArray[company.tabSource]);
        company.checkAllCargoChecked();
    }

    /**
     * B1 Judge use
     * @param cargo
     * @return
     */
    public boolean isB1JudgeDone(PCargoModel cargo) {
        // The max-quantity judge runs only after the sell-unit judge passes; if the sell-unit
        // judge fails, the result is false.
        boolean b1JudgeDone = false;
        TradeJudgeManager manager = TradeJudgeManager.getPurchaseManager();
        boolean sellUnitJudge =  manager.judgeSellUnit(this, cargo);
        if (sellUnitJudge){
            //checkMaxQuantity验证是否需要禁用
            b1JudgeDone = manager.judgeMaxQuantity(this, cargo);
        }
        return b1JudgeDone;
    }


}
