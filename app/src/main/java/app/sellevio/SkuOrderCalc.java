/*
 * Validates and prices a buyer's SKU selection on an offer detail page, and assembles the JSON
 * that submits the order. checkOrder counts the selected units with countSelected and prices them
 * with calcTotalPrice. calcTotalPrice uses either per-SKU prices or tiered range prices, which
 * come from calcTierPrice and findPriceModel. checkOrder then runs five checks in a fixed order
 * and stops at the first failure. buildSkuBoList turns property definitions and a map of SKU info
 * into grouped SkuBOModel lists, and those lists are what the counting, pricing and
 * buildSubmitJson steps read. All methods are static and share no state beyond the models passed
 * in.
 */
package app.sellevio;

import android.taobao.zenlarex.extra.uc.h;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail.model.SubmitModel;
import com.alibaba.wireless.detail.model.SubmitSkuItemModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferSaleInfoModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.OrderParamModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.price.PriceModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOInfoMap;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuCreditInstallmentInfo;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuInfoModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuOfferModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuValueModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * SKU order calculation helpers for the offer detail page.
 */
public final class SkuOrderCalc {

    // ==========================================
    // Check order requirements
    // ==========================================

    public static final class CheckResult {
        public boolean passed;
        public String message;

        /**
         * Overwrites passed with the other result's value rather than combining the two, so the
         * running result reflects only the latest check. A message is replaced only when the other
         * one is non-empty, so a warning from a passing check is kept while later silent passes
         * leave it in place.
         */
        public final void merge(CheckResult other) {
            this.passed = other.passed;
            if (!TextUtils.isEmpty(other.message)) this.message = other.message;
        }
    }

    /**
     * limitAmount controls how a noExc purchase limit is enforced: 2 fails an order above the
     * limit, and other values pass it with a warning. A value of 1 also skips the minimum-quantity
     * rules in step 4. r1 accumulates every merge and is returned as soon as passed turns false.
     */
    public static CheckResult checkOrder(List<SkuBOModel> prop, SkuOfferModel skuOfferModel, int limitAmount) {
        int count = countSelected(prop);
        // The total is computed once up front and is only read by the mixAmount comparisons in
        // step 4.
        double totalPrice = calcTotalPrice(prop, skuOfferModel.getSkuRangePrice(), skuOfferModel.getOrderParamModel());
        OfferSaleInfoModel offerSaleInfo = skuOfferModel.getOfferSaleInfoModel();
        String offerUnit = skuOfferModel.getOfferUnit();

        // 1. Stock limit
        CheckResult r1 = new CheckResult();
        // Example: 12 units selected with 10 still bookable fails, and the message quotes 10 and
        // the offer unit.
        if (count > offerSaleInfo.getCanBookedAmount()) {
            r1.passed = false;
            r1.message = String.format("最多采购%d%s", offerSaleInfo.getCanBookedAmount(), offerUnit);
        } else {
            r1.passed = true;
        }
        if (!r1.passed) return r1;

        // 2. Purchase limit
        OrderParamModel orderParam = skuOfferModel.getOrderParamModel();
        String unit = skuOfferModel.getOfferUnit();
        CheckResult r2 = new CheckResult();
        // An empty limit type means no limit applies. canExc always passes but warns above
        // limitNum, noExc depends on limitAmount, and any other type fails the order.
        if (TextUtils.isEmpty(orderParam.getLimitType())) {
            r2.passed = true;
        } else if (orderParam.getLimitType().equals("canExc")) {
            r2.passed = true;
            if (count > orderParam.getLimitNum()) {
                String msg = String.format("该商品超出限购值%d%s，无法享受优惠", orderParam.getLimitNum(), unit);
                r2.message = msg;
            }
        } else if (orderParam.getLimitType().equals("noExc")) {
            if (count > orderParam.getLimitNum()) {
                // Example with limitNum 5 and count 7: limitAmount 2 fails the order, while 1 or 0
                // passes with the same warning text.
                if (limitAmount == 2) {
                    r2.passed = false;
                    r2.message = String.format("该商品限购%d%s", orderParam.getLimitNum(), unit);
                } else if (limitAmount == 1) {
                    r2.passed = true;
                    r2.message = String.format("该商品超出限购值%d%s，无法享受优惠", orderParam.getLimitNum(), unit);
                } else {
                    r2.passed = true;
                    r2.message = String.format("该商品超出限购值%d%s，无法享受优惠", orderParam.getLimitNum(), unit);
                }
            } else {
                r2.passed = true;
            }
        } else {
            r2.passed = false;
            r2.message = "未知限购类型";
        }
        r1.merge(r2);
        if (!r1.passed) return r1;

        // 3. Quantity must be a multiple of the sale scale
        OrderParamModel orderParam2 = skuOfferModel.getOrderParamModel();
        CheckResult r3 = new CheckResult();
        // A scale of zero or less disables this check. Example: with scale 6, a count of 14 leaves
        // remainder 2 and fails, naming the sell unit and 6, while a count of 12 passes.
        if (orderParam2.getScale() > 0 && count % orderParam2.getScale() != 0) {
            r3.passed = false;
            String msg = String.format("本品按%s批发，数量必须是%d的整数倍", orderParam2.getSellUnit(), orderParam2.getScale());
            r3.message = msg;
        } else {
            r3.passed = true;
        }
        r1.merge(r3);
        if (!r1.passed) return r1;

        // 4. Min order qty
        OrderParamModel orderParam3 = skuOfferModel.getOrderParamModel();
        unit = skuOfferModel.getOfferUnit();
        CheckResult r4 = new CheckResult();
        // A count of zero or less fails even when limitAmount is 1, because this branch is tested
        // before the limitAmount branch that would otherwise skip the minimum rules.
        if (count <= 0) {
            r4.passed = false;
            r4.message = "请选择规格和数量";
        } else if (limitAmount != 1) {
            if (count < orderParam3.getBeginNum()) {
                // Without mixed buying, any count below beginNum fails.
                if (!orderParam3.isSupportMix()) {
                    r4.passed = false;
                    String msg = String.format("最少采购%d%s", orderParam3.getBeginNum(), unit);
                    r4.message = msg;
                } else if (orderParam3.getMixNum() == -1) {
                    if (totalPrice >= orderParam3.getMixAmount()) {
                        r4.passed = true;
                    } else {
                        r4.passed = false;
                        String msg = String.format("最少采购%d%s", orderParam3.getBeginNum(), unit);
                        r4.message = msg;
                    }
                } else {
                    // With no positive mixAmount, the order passes once the count reaches either
                    // mixNum or shopMixNum, and fails only when it is below both.
                    if (orderParam3.getMixAmount() <= 0.0) {
                        if (count < orderParam3.getMixNum() && count < orderParam3.getShopMixNum()) {
                            r4.passed = false;
                            String msg = String.format("最少采购%d%s", orderParam3.getBeginNum(), unit);
                            r4.message = msg;
                        } else {
                            r4.passed = true;
                        }
                    } else if (count < orderParam3.getMixNum() && count < orderParam3.getShopMixNum() && !(totalPrice >= orderParam3.getMixAmount())) {
                        orderParam3.getBeginNum();
                        if (orderParam3.getMixNum() > 0 && orderParam3.getShopMixNum() > 0) {
                            Math.min(orderParam3.getMixNum(), orderParam3.getShopMixNum());
                        }
                        r4.passed = false;
                        String msg = String.format("最少采购%d%s", orderParam3.getBeginNum(), unit);
                        r4.message = msg;
                    } else {
                        r4.passed = true;
                    }
                }
            } else {
                r4.passed = true;
            }
        } else {
            r4.passed = true;
        }
        r1.merge(r4);
        if (!r1.passed) return r1;

        // 5. Cross-shop min order qty
        OrderParamModel orderParam4 = skuOfferModel.getOrderParamModel();
        unit = skuOfferModel.getOfferUnit();
        CheckResult r5 = new CheckResult();
        // The cross-shop minimum is one more floor applied only after every earlier check has
        // passed. Example: crossShopMixNum 20 with a count of 15 fails, and a value of zero or
        // less disables it.
        int shopMixNum = orderParam4.getCrossShopMixNum();
        if (shopMixNum > 0 && count < shopMixNum) {
            r5.passed = false;
            String msg = String.format("最少采购%d%s", orderParam4.getCrossShopMixNum(), unit);
            r5.message = msg;
        } else {
            r5.passed = true;
        }
        r1.merge(r5);
        // The result is returned even when it passes, so any warning set in step 2 reaches the
        // caller.
        return r1;
    }

    // ==========================================
    // Tiered price calculation
    // ==========================================

    public static double calcTierPrice(int quantity, List<PriceModel> priceList) {
        double total = 0.0;
        // The whole quantity is charged at the single unit price of the chosen tier, with no
        // splitting across tiers. Example: 30 units at a tier price of 2.5 gives 75.0. An empty
        // list yields a null model and a total of 0.0.
        PriceModel model = findPriceModel(quantity, priceList);
        if (model != null) {
            total += (double) quantity * model.getDoublePrice();
        }
        return total;
    }

    // ==========================================
    // Price tier lookup
    // ==========================================

    /**
     * Find the PriceModel matching the given quantity from a price list.
     */
    public static PriceModel findPriceModel(int count, List<PriceModel> priceModelList) {
        PriceModel priceModel = null;
        // Scans from the last tier backward and returns the first tier whose startAmount is at or
        // below count, so tiers must be sorted by ascending startAmount for the best tier to win.
        // Example: with starts 1, 10 and 50, a count of 25 picks the tier starting at 10. If the
        // count is below every start, the loop ends on index 0 and returns that first tier, and an
        // empty list returns null.
        for (int i = priceModelList.size() - 1; i >= 0; --i) {
            priceModel = priceModelList.get(i);
            if (count >= priceModel.getStartAmount()) {
                return priceModel;
            }
        }
        return priceModel;
    }

    // ==========================================
    // Submit order assembly
    // ==========================================

    /**
     * Build the submit order JSON string from selected SKU BO models.
     */
    /**
     * @param offerId 商品 ID
     * @param fromKv fromKv 参数
     * @param creditBuyInfo 信用购相关参数
     * @return 提交订单 JSON 字符串
     */
    public static String buildSubmitJson(List prop, long offerId, String fromKv, SkuCreditInstallmentInfo creditBuyInfo) {
        SubmitModel submitModel = new SubmitModel();
        // prop is a raw list read as SkuBOModel groups. Each item with a positive select count
        // becomes one submit entry carrying its spec id, count, the given fromKv and its selected
        // trade services, with the second constructor argument built from offerId.
        for (SkuBOModel skuBO : (List<SkuBOModel>) prop) {
            for (SkuBOInfoMap item : skuBO.getSkuItems()) {
                if (item.getSkuInfo().getSelectCount() > 0L) {
                    String externalId = "";
                    SubmitSkuItemModel sub = new SubmitSkuItemModel(
                            externalId,
                            android.taobao.zenlarex.packageapp.a_2.a("", offerId),
                            item.getSkuInfo().getSpecId(),
                            fromKv,
                            null,
                            item.getSkuInfo().getSelectCount(),
                            item.getSkuInfo().getSelectedTradeServices()
                    );
                    submitModel.getParam().add(sub);
                    JSONObject paymentData = null;
                    // When creditBuyInfo is present, a new payment object with the pay channel,
                    // the installment code and a fixed trade scene is added once for each selected
                    // item, not once per order.
                    if (creditBuyInfo == null) {
                        paymentData = null;
                    } else {
                        paymentData = new JSONObject();
                        paymentData.put("payChannel", creditBuyInfo.getPayChannel());
                        paymentData.put("installmentCode", creditBuyInfo.getInstallmentCode());
                        paymentData.put("tradeScene", "creditbuying");
                    }
                    if (paymentData != null) {
                        submitModel.getParam().addExtParam(paymentData);
                    }
                }
            }
        }
        // 获取 ipvId
        String traceId = com.alibaba.wireless.plugin.ODFlutterUtilsV8.getInstance().getIpvId();
        // When an ipvId is available, the param-level fromkv is built from a fixed prefix plus
        // that id. The id is then cleared, so only one submission uses it.
        if (!TextUtils.isEmpty(traceId)) {
            submitModel.getParam().fromkv = h.a("offerdetail:app;ipvId:", traceId);
            com.alibaba.wireless.plugin.ODFlutterUtilsV8.getInstance().clearIpvId();
        }
        // The assembled model is serialized with fastjson, so the output JSON mirrors the model's
        // properties.
        return JSON.toJSONString(submitModel);
    }

    public static int countSelected(List<SkuBOModel> propList) {
        int count = 0;
        // A null or empty list gives 0, which step 4 of checkOrder then rejects.
        if (propList != null && propList.size() != 0) {
            for (SkuBOModel model : propList) {
                count += model.getTotalSelectedCount();
            }
        }
        return count;
    }

    /**
     * Calculate total price based on price type (skuPrice or rangePrice) and order params.
     */
    public static double calcTotalPrice(List<SkuBOModel> prop, List<PriceModel> priceList, OrderParamModel orderParamModel) {
        double total = 0.0;
        // Returns 0.0 for missing input or an empty price type, and also for any price type other
        // than skuPrice or rangePrice.
        if (prop == null || prop.size() == 0 || orderParamModel == null || TextUtils.isEmpty(orderParamModel.getSkuPriceType())) {
            return total;
        }
        if (orderParamModel.getSkuPriceType().equals("skuPrice")) {
            total = calcSkuPriceTotal(prop);
        } else if (orderParamModel.getSkuPriceType().equals("rangePrice")) {
            total = calcRangePriceTotal(prop, priceList, orderParamModel);
        }
        return total;
    }

    /** Calculate sku price total. */
    private static double calcSkuPriceTotal(List<SkuBOModel> prop) {
        double total = 0.0;
        for (SkuBOModel skuBOModel : prop) {
            for (SkuBOInfoMap item : skuBOModel.getSkuItems()) {
                if (item.getSkuInfo().getSelectCount() > 0L) {
                    // A non-null discount price takes precedence over the list price. Example: 3
                    // units with a discount price of 8.5 add 25.5, whatever the list price is.
                    double price = (item.getSkuInfo().getDiscountPrice() == null) ? item.getSkuInfo().getPrice() : item.getSkuInfo().getDiscountPrice().doubleValue();
                    total += (double) item.getSkuInfo().getSelectCount() * price;
                }
            }
        }
        return total;
    }

    /** Calculate range price total. */
    private static double calcRangePriceTotal(List<SkuBOModel> prop, List<PriceModel> priceList, OrderParamModel orderParamModel) {
        double total = 0.0;
        // An empty or null price list leaves the total at 0.0.
        if (priceList != null && priceList.size() != 0) {
            int count = countSelected(prop);
            // When a limit type is set and the count exceeds limitNum, the units are priced in two
            // batches, each at its own tier. Example: limitNum 5, count 12, tiers starting at 1
            // (10.0) and 10 (8.0) gives 5×10.0 + 7×10.0 = 120.0, whereas pricing all 12 together
            // would give 96.0.
            boolean hasLimit = !TextUtils.isEmpty(orderParamModel.getLimitType()) && count > orderParamModel.getLimitNum();
            if (hasLimit) {
                total += calcTierPrice(orderParamModel.getLimitNum(), priceList);
                total += calcTierPrice(count - orderParamModel.getLimitNum(), priceList);
            } else {
                total = calcTierPrice(count, priceList);
            }
        }
        return total;
    }


    // ==========================================
    // Build SKU BO list
    // ==========================================

    public static List buildSkuBoList(int defaultCount, List skuProps, Map currSkuList) {
        // If the property list or the SKU map is missing or empty, the result is a single default
        // group with one default item whose only set value is canBookCount.
        if (skuProps == null || skuProps.size() == 0 || currSkuList == null || currSkuList.size() == 0) {
            // Default SKU: a single item that can book defaultCount
            SkuBOModel skuBO = new SkuBOModel();
            skuBO.setSkuName("默认");
            SkuBOInfoMap item = new SkuBOInfoMap();
            item.setSkuItemName("默认");
            SkuInfoModel info = new SkuInfoModel();
            info.setCanBookCount(defaultCount);
            item.setSkuInfo(info);
            skuBO.addSkuItem(item);
            List defaultList = new ArrayList();
            defaultList.add(skuBO);
            return defaultList;
        } else if (skuProps.size() == 1) {
            // Single property: all values grouped under one SkuBOModel named after the property
            SkuModel propModel = (SkuModel) skuProps.get(0);
            ArrayList propBO = new ArrayList();
            for (SkuValueModel valueModel : propModel.getValue()) {
                // Every value goes into one group named after the property, and findSkuByName
                // returns the group created on the first pass.
                SkuBOModel skuBO = findSkuByName(propModel.getProp(), propBO);
                if (skuBO == null) {
                    skuBO = new SkuBOModel();
                    skuBO.setSkuName(propModel.getProp());
                    propBO.add(skuBO);
                }
                // Info is looked up by the raw value name. Values with no entry get an empty
                // SkuInfoModel, so every item has non-null info for later counting and pricing.
                SkuInfoModel info = (SkuInfoModel) currSkuList.get(valueModel.getName());
                if (info == null) info = new SkuInfoModel();
                SkuBOInfoMap item = new SkuBOInfoMap();
                item.setSkuItemName(valueModel.getDecodedName());
                item.setSkuValueModel(valueModel);
                item.setSkuInfo(info);
                skuBO.addSkuItem(item);
            }
            return propBO;
        } else {
            // Two properties: grouped by the first property's values
            SkuModel colorModel = (SkuModel) skuProps.get(0);
            SkuModel sizeModel = (SkuModel) skuProps.get(1);
            ArrayList propBO = new ArrayList();
            for (SkuValueModel colorVal : colorModel.getValue()) {
                SkuBOModel skuBO = findSkuByName(colorVal.getDecodedName(), propBO);
                if (skuBO == null) {
                    skuBO = new SkuBOModel();
                    skuBO.setSkuName(colorVal.getDecodedName());
                    skuBO.setSkuValueModel(colorVal);
                    propBO.add(skuBO);
                }
                for (SkuValueModel sizeVal : sizeModel.getValue()) {
                    // The lookup key joins the raw value names with the literal text "&gt;", so it
                    // matches only when currSkuList keys carry that same separator.
                    String key = colorVal.getName() + "&gt;" + sizeVal.getName();
                    SkuBOInfoMap item = new SkuBOInfoMap();
                    item.setSkuItemName(sizeVal.getDecodedName());
                    SkuInfoModel info = (SkuInfoModel) currSkuList.get(key);
                    if (info == null) info = new SkuInfoModel();
                    item.setSkuInfo(info);
                    skuBO.addSkuItem(item);
                }
            }
            return propBO;
        }
    }

    /**
     * Find an SkuBOModel by sku name from a list.
     */
    public static SkuBOModel findSkuByName(String name, ArrayList list) {
        // Linear scan that returns the first group whose skuName equals name, or null when none
        // matches.
        Iterator it = list.iterator();
        while (it.hasNext()) {
            SkuBOModel skuBO = (SkuBOModel) it.next();
            if (skuBO.getSkuName().equals(name)) return skuBO;
        }
        return null;
    }

    /**
     * Replace the "&times;" entity with " x ".
     */
    public static String replaceTimesEntity(String text) {
        // Only the &times; entity is replaced. Null, empty, or ampersand-free text is returned
        // unchanged.
        return !TextUtils.isEmpty(text) && text.contains("&") ? text.replace("&times;", " x ") : text;
    }
}
