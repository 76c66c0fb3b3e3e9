/*
 * Decides a SKU's purchase state and error text from the cargo's minimum-order, mixed-batch and
 * promotion-mix rules, and notifies the cargo or company of each outcome. judgeSku drives the flow
 * through judgeMixType, judgeCrossMixSale and judgePromotionMix, then always finishes with the
 * cross-mix judgement for the company's tab source. checkQuantityLimits is a separate path that
 * validates sell-unit multiples and then the purchase cap. Instances are cached in a static map,
 * but getInstance always looks up key 0, so it hands out one shared instance until clear empties
 * the map.
 */
package purchase.crossmix;

import android.text.TextUtils;

import com.alibaba.wireless.divine_purchase.purchase.IAliCargo;
import com.alibaba.wireless.divine_purchase.purchase.IAliCompany;
import com.alibaba.wireless.divine_purchase.purchase.IAliSku;

import java.util.HashMap;

/**
 * Mix sale checker and cross mix checker
 */
public final class MixSaleChecker {

    public static final HashMap<Integer, MixSaleChecker> instances = new HashMap<>();

    public static MixSaleChecker getInstance(){
        int tabSource = 0;
        MixSaleChecker instance = instances.get(tabSource);
        if (instance == null){
            instance = new MixSaleChecker();
            instances.put(tabSource,instance);
        }
        return instance;
    }

    public static void clear(){
        instances.clear();
    }

    /**
     * 判断商品状态
     *
     * 1.先判断起批数量（起批逻辑处理）
     * 2.再判断是否是混批商品
     * 3.最后判断跨混
     */
    public final void judgeSku(IAliSku aliSku, IAliCargo purchaseInfo, IAliCompany company) {
        // State 1 is set only when the cargo's own minimum quantity is met.
        if (isBeginQuantityDone(purchaseInfo)) {
            aliSku.setState(1);
            if (purchaseInfo.isMixSale() && !TextUtils.isEmpty(purchaseInfo.getMixType())) {
                judgeMixType(aliSku, purchaseInfo, company);
            } else {
                //商品满足起批量，无需考虑其他条件
                purchaseInfo.notifyBeginQuantityDone(true, "");
                if (company.isSupportPromotionMixSale(purchaseInfo.getMixType())) {
                    judgePromotionMix(purchaseInfo, company);
                }
            }
        } else {
            // 起批未完成
            String errorMsg = String.format("%d%s起批", purchaseInfo.getBeginQuantity(), purchaseInfo.getUnit());
            aliSku.setState(4);
            aliSku.setErrorInfo(errorMsg);
            if (purchaseInfo.isMixSale() && !TextUtils.isEmpty(purchaseInfo.getMixType())) {
                judgeMixType(aliSku, purchaseInfo, company);
            } else {
                //通知起批没完成
                purchaseInfo.notifyBeginQuantityDone(false, errorMsg);
            }
            //判断混批起批，满足时再判断混批
            boolean mixDone = judgeCrossMixSale(aliSku, purchaseInfo, company);
            if (mixDone) {
                judgeMixType(aliSku, purchaseInfo, company);
            }
        }
        //跨混
        CrossMixJudgeImpl.getInstance(company.getTabSource()).judgeCrossMixSaleOnCompany(aliSku, purchaseInfo, company);
    }

    /**
     * 判断是否有混批的,如果有混批商品
     */
    public final void judgeMixType(IAliSku aliSku, IAliCargo purchaseInfo, IAliCompany company) {
        // Success clears the error text; the second boolean sent to notifyMixTypeState is true
        // only when promotion mix is both supported and done.
        if (isMixTypeDone(purchaseInfo, company)) {
            aliSku.setState(5);
            aliSku.setErrorInfo("");

            if (company.isSupportPromotionMixSale(purchaseInfo.getMixType()) && company.isPromotionMixTypeDone(purchaseInfo.getMixType())) {
                company.notifyMixTypeState(purchaseInfo.getMixType(), true, true, "");
            } else {
                company.notifyMixTypeState(purchaseInfo.getMixType(), true, false, "");
            }
        } else {
            //混批没完成
            aliSku.setState(4);
            aliSku.setErrorInfo("数量或金额不满足混批规则");
            // When promotion mix is supported, notification depends on judgePromotionMix, which
            // stays silent unless the promotion mix is done.
            if (company.isSupportPromotionMixSale(purchaseInfo.getMixType())) {
                judgePromotionMix(purchaseInfo, company);
            } else {
                company.notifyMixTypeState(purchaseInfo.getMixType(), false, false, "数量或金额不满足混批规则");
            }
        }
    }

    /**
     * 起批未完成时检查混批起批，返回 true 表示需要再判断混批
     */
    private final boolean judgeCrossMixSale(IAliSku aliSku, IAliCargo purchaseInfo, IAliCompany company) {
        // Returns true only for a mix-sale cargo whose mixed-batch minimum or own minimum is done;
        // every other case sets state 4 with a message and returns false.
        if (!purchaseInfo.isMixSale()) {
            String errorMsg = String.format("%d%s起批", purchaseInfo.getBeginQuantity(), purchaseInfo.getUnit());
            aliSku.setState(4);
            aliSku.setErrorInfo(errorMsg);
            if (company.isSupportPromotionMixSale(purchaseInfo.getMixType())) {
                //判断是否有优惠混批商品
                judgePromotionMix(purchaseInfo, company);
            }
        } else if (!purchaseInfo.isMixBeginQuantityDone() && !purchaseInfo.isBeginQuantityDone()) {
            // With a minimum of 10, a mixed minimum of 3 and unit "件" this yields "10件起批,混批3件起批".
            String errorMsg = String.format("%d%s起批,混批%d%s起批", purchaseInfo.getBeginQuantity(), purchaseInfo.getUnit(),
                    purchaseInfo.getMixBegin(), purchaseInfo.getUnit());
            aliSku.setState(4);
            aliSku.setErrorInfo(errorMsg);
            if (company.isSupportPromotionMixSale(purchaseInfo.getMixType())) {
                //判断是否有优惠混批商品
                judgePromotionMix(purchaseInfo, company);
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * 判断有没有优惠混批商品
     */
    public final void judgePromotionMix(IAliCargo purchaseInfo, IAliCompany company) {
        // Only the done case notifies; otherwise nothing is reported.
        if (company.isPromotionMixTypeDone(purchaseInfo.getMixType())) {
            //优惠混批商品
            company.notifyMixTypeState(purchaseInfo.getMixType(), true, true, "");
        }
    }

    /**
     * 检查拆包倍数和限购
     */
    public final boolean checkQuantityLimits(IAliSku aliSku, IAliCargo purchaseInfo) {
        // The purchase cap is checked only when the sell-unit check passes, so a SKU that fails
        // both keeps the sell-unit message.
        boolean result = checkSellUnit(aliSku, purchaseInfo);
        if (result) {
            result = checkMaxBuyQuantity(aliSku, purchaseInfo);
        }
        return result;
    }

    /**
     * 检查拆包倍数,比如多个，个，件
     */
    private final boolean checkSellUnit(IAliSku aliSku, IAliCargo purchaseInfo) {
        //检查购买数量是批发的整倍数
        if (purchaseInfo.needJudgeSellUnit() && (aliSku.getQuantity() < 0 || aliSku.getQuantity() % purchaseInfo.getScale() != 0)) {
            aliSku.setState(3);
            aliSku.setErrorInfo(String.format("按%s批发,一%s为%d%s", purchaseInfo.getSellunit(), purchaseInfo.getSellunit(), purchaseInfo.getScale(), purchaseInfo.getUnit()));
            return false;
        }
        return true;
    }

    /**
     * 检查商品是否超过限购
     */
    private final boolean checkMaxBuyQuantity(IAliSku aliSku, IAliCargo purchaseInfo) {
        //检查最大购买数量
        if (aliSku.getQuantity() > aliSku.getMaxQuantity()) {
            aliSku.setState(3);
            aliSku.setErrorInfo(String.format("最多可买%d%s", aliSku.getMaxQuantity(), purchaseInfo.getUnit()));
            return false;
        } else {
            aliSku.setState(4);
        }
        return true;
    }

    /**
     * Delegates to the cargo; the result is not cached between calls.
     */
    private boolean isBeginQuantityDone(IAliCargo aliCargo) {
        return aliCargo.isBeginQuantityDone();
    }

    /**
     * The decision belongs to the company and is keyed by the cargo's mix type.
     */
    private boolean isMixTypeDone(IAliCargo aliCargo, IAliCompany aliCompany) {
        return aliCompany.isMixTypeDone(aliCargo.getMixType());
    }
}
