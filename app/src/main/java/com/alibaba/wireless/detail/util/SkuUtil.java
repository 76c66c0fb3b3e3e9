/*
 * Turns an offer's SKU property vectors and a name-keyed stock and price map into grouped
 * selectable SKUs, checks a selection against order rules, prices it and serializes it for
 * ordering. parseSku builds the SkuBOModel groups whose items each hold a SkuInfoModel. Later
 * calls read each item's select count from those SkuInfoModels. checkSku first totals the selected
 * count and price through getTotalCount and getTotalPrice. It then runs the five rule checks in a
 * fixed order and stops at the first failure. getOrderParamJson reads the ipvId held by the
 * ODFlutterUtilsV8 singleton and clears it, so building an order changes that shared state.
 */
package com.alibaba.wireless.detail.util;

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
import com.alibaba.wireless.plugin.ODFlutterUtilsV8;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SkuUtil {
	/**
	 * These action codes are compared by value in checkLimit and checkBeginNum; ACTION_SELECT and
	 * ACTION_BUY_COLLECT_ORIGINAL have no branch of their own and fall into the else branches
	 * there.
	 */
	public static int ACTION_ADD = 1;
	public static int ACTION_BUY = 2;
	public static int ACTION_BUY_COLLECT_ORIGINAL = 3;
	public static int ACTION_SELECT = 0;
	/**
	 * The templates take the number first and then the unit through %d%s, except STEP_NOT_MATCH,
	 * which takes the sell-unit string first and then the integer step.
	 */
	public static final String LIMIT_NOT_MATCH = "该商品限购%d%s";
	public static final String MAX_NOT_MATCH = "最多采购%d%s";
	public static final String MIN_NOT_MATCH = "最少采购%d%s";
	public static final String STEP_NOT_MATCH = "本品按%s批发，数量必须是%d的整数倍";
	public static final String BEGIN_COUNT_ZERO = "请选择规格和数量";
	public static final String LIMIT_NOT_DISCOUNT = "该商品超出限购值%d%s，无法享受优惠";

	/**
	 * Only the first two vectors are read when more are given. canBookCount is used only in the
	 * default case, where either input is empty.
	 */
	public static List<SkuBOModel> parseSku(List<SkuModel> dataVector, Map<String, SkuInfoModel> yuanDataTree, int canBookCount) {
		// 1. 根据主sku、二级sku 结合库存信息，重新组装sku
		// 1.1 无sku(使用默认sku，[默认]:[默认])
		if (dataVector == null || dataVector.size() == 0 || yuanDataTree == null || yuanDataTree.size() == 0) {
			return makeDefaultSku(canBookCount);
		}

		if (dataVector.size() == 1) {
			// 1.2 单个sku( 单数据，颜色: xx|xxx|xxx )
			return parseOneVectorSku(dataVector.get(0), yuanDataTree);
		} else {
			// 1.3 两个sku ( 多规格，颜色: xx|xxx|xxx > 尺寸: xx|xxx|xxx )
			return parseTwoVectorSku(dataVector.get(0), dataVector.get(1), yuanDataTree);
		}
	}

	/**
	 * Each distinct decoded first-level name gets one group, so repeated first-level names merge
	 * their child items into the earlier group. The stock key joins the raw, undecoded names with
	 * "&gt;", for example "red" and "L" giving "red&gt;L".
	 */
	private static List<SkuBOModel> parseTwoVectorSku(SkuModel sourcesVector, SkuModel childSourcesVector, Map<String, SkuInfoModel> yuanDataTree) {
		List<SkuBOModel> result = new ArrayList<SkuBOModel>();
		SkuBOModel skuBO = null;
		SkuInfoModel skuInfo = null;
		List<SkuValueModel> values = sourcesVector.getValue();
		List<SkuValueModel> childvalues = null;
		for (SkuValueModel v : values) {
			// 主name
			skuBO = getSkuData(result, v.getDecodedName());
			if (skuBO == null) {
				skuBO = new SkuBOModel();
				skuBO.setSkuName(v.getDecodedName());
				skuBO.setSkuValueModel(v);
				result.add(skuBO);
			}
			childvalues = childSourcesVector.getValue();
			for (SkuValueModel w : childvalues) {
				// 主name-依赖的 name
				String name = v.getName() + "&gt;" + w.getName();
				SkuBOInfoMap skuItem = new SkuBOInfoMap();
				skuItem.setSkuItemName(w.getDecodedName());
				skuInfo = yuanDataTree.get(name);
				// A combination missing from the map still gets an item, backed by an empty
				// SkuInfoModel, so every first-level value shows every second-level value.
				if (skuInfo == null) {
					skuInfo = new SkuInfoModel();
				}
				skuItem.setSkuInfo(skuInfo);
				skuBO.addSkuItem(skuItem);
			}
		}
		return result;
	}

	/**
	 * All values land in one group named by the vector's prop: the first pass creates it, and
	 * later passes find it through getSkuData. Unlike the two-level case, the SkuValueModel is
	 * attached to each item rather than to the group.
	 */
	private static List<SkuBOModel> parseOneVectorSku(SkuModel sourcesVector, Map<String, SkuInfoModel> yuanDataTree) {
		List<SkuBOModel> result = new ArrayList<SkuBOModel>();
		List<SkuValueModel> values = sourcesVector.getValue();
		SkuBOModel skuBO = null;
		SkuInfoModel skuInfo = null;
		SkuBOInfoMap skuItem = null;
		for (SkuValueModel v : values) {
			skuBO = getSkuData(result, sourcesVector.getProp());
			if (skuBO == null) {
				skuBO = new SkuBOModel();
				skuBO.setSkuName(sourcesVector.getProp());
				result.add(skuBO);
			}
			// Single-level stock is keyed by the value's raw name alone, with no "&gt;" join.
			skuInfo = yuanDataTree.get(v.getName());
			if (skuInfo == null) {
				skuInfo = new SkuInfoModel();
			}

			skuItem = new SkuBOInfoMap();
			skuItem.setSkuItemName(v.getDecodedName());
			skuItem.setSkuValueModel(v);
			skuItem.setSkuInfo(skuInfo);
			skuBO.addSkuItem(skuItem);
		}
		return result;
	}

	/**
	 * Linear search that returns the first group whose name equals the given one, or null when
	 * there is none, so callers create each group at most once.
	 */
	private static SkuBOModel getSkuData(List<SkuBOModel> result, String name) {
		if (result == null) {
			return null;
		}
		for (SkuBOModel bo : result) {
			if (bo.getSkuName().equals(name)) {
				return bo;
			}
		}
		return null;
	}

	/**
	 * Builds one group with one item, both named "默认", whose only data is the bookable count. This
	 * lets callers treat offers without specs like any other SKU list.
	 */
	private static List<SkuBOModel> makeDefaultSku(int canBookCount) {
		SkuBOModel defaultSkuBO = new SkuBOModel();
		defaultSkuBO.setSkuName("默认");
		SkuBOInfoMap skuItem = new SkuBOInfoMap();
		skuItem.setSkuItemName("默认");
		SkuInfoModel skuInfo = new SkuInfoModel();
		skuInfo.setCanBookCount(canBookCount);
		skuItem.setSkuInfo(skuInfo);
		defaultSkuBO.addSkuItem(skuItem);
		List<SkuBOModel> vector = new ArrayList<SkuBOModel>();
		vector.add(defaultSkuBO);
		return vector;
	}

	/**
	 * One CheckResult is carried through the checks by wrap, so a passing check with an empty
	 * message keeps an earlier message. For example, the LIMIT_NOT_DISCOUNT warning from a canExc
	 * limit survives into the final passing result.
	 */
	public static CheckResult checkSku(List<SkuBOModel> selects, SkuOfferModel model, int action) {
		int total = getTotalCount(selects);
		double totalPrice = getTotalPrice(selects, model.getSkuRangePrice(), model.getOrderParamModel());
		// 1. 检查库存 max
		CheckResult result = checkStorageCount(total, model.getOfferSaleInfoModel(), model.getOfferUnit());
		if (!result.result) {
			return result;
		}
		// 2. 检查限购和非限购
		result.wrap(checkLimit(total, model.getOrderParamModel(), model.getOfferUnit(), action));
		if (!result.result) {
			return result;
		}
		// 3. 检查步长
		result.wrap(checkStep(total, model.getOrderParamModel()));
		if (!result.result) {
			return result;
		}
		// 4. 检查起批量
		result.wrap(checkBeginNum(total, totalPrice, model.getOrderParamModel(), model.getOfferUnit(), action));
		if (!result.result) {
			return result;
		}
		// 5. 检查最小混批数 min
		result.wrap(checkCrossShopMixNum(total, model.getOrderParamModel(), model.getOfferUnit()));
		return result;
	}

	public static final class CheckResult {
		public boolean result;
		public String message;

		/**
		 * result is always overwritten, but message only when the other result has one.
		 */
		void wrap(CheckResult other) {
			this.result = other.result;
			if (!TextUtils.isEmpty(other.message)) {
				this.message = other.message;
			}
		}
	}

	/**
	 * 检查最小混批数
	 */
	public static CheckResult checkCrossShopMixNum(int totalSelectCount, OrderParamModel orderModel, String offerUnit) {
		CheckResult result = new CheckResult();
		int crossShopMixNum = orderModel.getCrossShopMixNum();
		// A value of zero or below turns the rule off. Example: with a mix number of 10, a total
		// of 7 fails and a total of 10 passes.
		if (crossShopMixNum <= 0 || totalSelectCount >= crossShopMixNum) {
			result.result = true;
			return result;
		} else {
			result.result = false;
			result.message = String.format(MIN_NOT_MATCH, orderModel.getCrossShopMixNum(), offerUnit);
			return result;
		}
	}

	/**
	 * 检查步长
	 */
	public static CheckResult checkStep(int totalSelectCount, OrderParamModel orderModel) {
		CheckResult result = new CheckResult();
		int scale = orderModel.getScale();

		// A scale of zero or below turns the rule off, which also keeps the modulo from dividing
		// by zero. Example: with scale 6, a total of 14 leaves 14 % 6 = 2 and fails, while 12
		// passes.
		if (scale <= 0 || totalSelectCount % scale == 0) {
			result.result = true;
			return result;
		} else {
			result.result = false;
			result.message = String.format(STEP_NOT_MATCH, orderModel.getSellUnit(), orderModel.getScale());
			return result;
		}
	}

	public static CheckResult checkStorageCount(int totalSelectCount, OfferSaleInfoModel saleModel, String offerUnit) {
		CheckResult result = new CheckResult();
		// Only a strict excess fails; a total equal to the bookable amount passes.
		if (totalSelectCount > saleModel.getCanBookedAmount()) {
			result.result = false;
			result.message = String.format(MAX_NOT_MATCH, saleModel.getCanBookedAmount(), offerUnit);
			return result;
		} else {
			result.result = true;
			return result;
		}
	}

	public static CheckResult checkLimit(int totalSelectCount, OrderParamModel orderModel, String offerUnit, int action) {
		CheckResult result = new CheckResult();
		// An empty limit type means the offer has no limit. "canExc" always passes, only warning
		// past the limit. "noExc" blocks only ACTION_BUY, while adding and other actions pass with
		// the warning. Any other type fails.
		if (TextUtils.isEmpty(orderModel.getLimitType())) {
			result.result = true;
			return result;
		} else {
			if (orderModel.getLimitType().equals("canExc")) {
				// 可以超出限购值
				result.result = true;
				if (totalSelectCount > orderModel.getLimitNum()) {
					result.message = String.format(LIMIT_NOT_DISCOUNT, orderModel.getLimitNum(), offerUnit);
				}
				return result;
			} else if (orderModel.getLimitType().equals("noExc")) {
				// 不可超出限购值
				if (totalSelectCount > orderModel.getLimitNum()) {
					if (action == ACTION_BUY) {
						result.result = false;
						result.message = String.format(LIMIT_NOT_MATCH, orderModel.getLimitNum(), offerUnit);
						return result;
					} else if (action == ACTION_ADD) {
						result.result = true;
						result.message = String.format(LIMIT_NOT_DISCOUNT, orderModel.getLimitNum(), offerUnit);
						return result;
					} else {
						result.result = true;
						result.message = String.format(LIMIT_NOT_DISCOUNT, orderModel.getLimitNum(), offerUnit);
						return result;
					}
				}
				result.result = true;
				return result;
			} else {
				result.result = false;
				result.message = "未知限购类型";
				return result;
			}
		}
	}

	/**
	 * A total of zero fails for every action, including ACTION_ADD, because this test comes before
	 * the ACTION_ADD early return.
	 */
	public static CheckResult checkBeginNum(int totalSelectCount, double totalPrice, OrderParamModel orderModel, String offerUnit, int action) {
		CheckResult result = new CheckResult();
		if (totalSelectCount <= 0) {
			result.result = false;
			result.message = BEGIN_COUNT_ZERO;
			return result;
		}
		if (action == ACTION_ADD) {
			// 无条件加入
			result.result = true;
			return result;
		}
		// Below the start quantity, an offer that supports mixing can still pass. A mix number of
		// -1 means only the total amount counts. Otherwise the count is tested against the mix
		// number or the shop mix number, and the amount is a fallback only when the mix amount is
		// positive. Example: begin 10, mix number 5, total 6 passes.
		if (totalSelectCount < orderModel.getBeginNum()) {
			if (orderModel.isSupportMix()) {
				// 支持productQuantity, shopQuantity, amount, shopAmount 且有效任意一个大于0
				if (orderModel.getMixNum() == -1) {
					if (totalPrice >= orderModel.getMixAmount()) {
						result.result = true;
					} else {
						result.result = false;
						// Every failure message in this method cites the start quantity, even when
						// the mix thresholds decided the result.
						result.message = String.format(MIN_NOT_MATCH, orderModel.getBeginNum(), offerUnit);
					}
				} else {
					if (orderModel.getMixAmount() > 0) {
						if (totalSelectCount >= orderModel.getMixNum() || totalSelectCount >= orderModel.getShopMixNum()) {
							result.result = true;
						} else {
							if (totalPrice >= orderModel.getMixAmount()) {
								result.result = true;
							} else {
								result.result = false;
								int quantity = orderModel.getBeginNum();
								result.message = String.format(MIN_NOT_MATCH, quantity, offerUnit);
							}
						}
					} else {
						if (totalSelectCount >= orderModel.getMixNum() || totalSelectCount >= orderModel.getShopMixNum()) {
							result.result = true;
						} else {
							result.result = false;
							int quantity = orderModel.getBeginNum();
							result.message = String.format(MIN_NOT_MATCH, quantity, offerUnit);
						}
					}

				}

			} else {
				result.result = false;
				result.message = String.format(MIN_NOT_MATCH, orderModel.getBeginNum(), offerUnit);
			}
		} else {
			result.result = true;
		}
		return result;
	}

	/**
	 * Sums each group's own selected count; null or empty input gives 0.
	 */
	public static int getTotalCount(List<SkuBOModel> selects) {
		int total = 0;
		if (selects == null || selects.size() == 0) {
			return total;
		}

		for (SkuBOModel m : selects) {
			total += m.getTotalSelectedCount();
		}
		return total;
	}

	/**
	 * The price type picks the strategy, and any unknown or empty type prices at 0. In checkSku
	 * that price affects only the mix-amount comparisons in checkBeginNum.
	 */
	public static double getTotalPrice(List<SkuBOModel> skuList, List<PriceModel> rangePriceModels, OrderParamModel params) {
		if (skuList == null || skuList.size() == 0 || params == null || TextUtils.isEmpty(params.getSkuPriceType())) {
			return 0;
		}

		if (params.getSkuPriceType().equals("skuPrice")) {
			return getSkuTotalPrice(skuList);
		} else if (params.getSkuPriceType().equals("rangePrice")) {
			return getRangeTotalPrice(skuList, rangePriceModels, params);
		}

		return 0;
	}

	public static double getRangeTotalPrice(List<SkuBOModel> skuList, List<PriceModel> rangePriceModels, OrderParamModel params) {
		if (rangePriceModels == null || rangePriceModels.size() == 0) {
			return 0;
		}
		int total = getTotalCount(skuList);
		double priceResult = 0;
		// Past a set limit, the limited part and the excess are priced as two separate tier
		// lookups. Example: limit 5, total 8, tiers starting at 1 for 10 and at 6 for 8. That
		// gives 5×10 + 3×10 = 80, where a single lookup would give 8×8 = 64.
		if (params != null && !TextUtils.isEmpty(params.getLimitType()) && total > params.getLimitNum()) {
			priceResult += getRangePrice(params.getLimitNum(), rangePriceModels);
			priceResult += getRangePrice(total - params.getLimitNum(), rangePriceModels);
		} else {
			priceResult = getRangePrice(total, rangePriceModels);
		}
		return priceResult;
	}

	private static double getRangePrice(int countResult, List<PriceModel> rangePriceModels) {
		PriceModel currentPrice = getMatchedPrice(countResult, rangePriceModels);

		if (currentPrice == null) {
			return 0;
		}
		return countResult * currentPrice.getDoublePrice();
	}

	/**
	 * Scanning from the end returns the last tier whose start amount is at or below the count,
	 * which presumes tiers are listed in ascending order. If no tier matches, the loop leaves
	 * element 0 in currentPrice, so the first tier is returned. Null comes back only for an empty
	 * list.
	 */
	public static PriceModel getMatchedPrice(int countResult, List<PriceModel> rangePriceModels) {
		PriceModel currentPrice = null;
		for (int i = rangePriceModels.size() - 1; i >= 0; i--) {
			currentPrice = rangePriceModels.get(i);
			if (countResult >= currentPrice.getStartAmount()) {
				return currentPrice;
			}
		}
		return currentPrice;
	}

	public static double getSkuTotalPrice(List<SkuBOModel> skuList) {
		double priceResult = 0;
		for (SkuBOModel model : skuList) {
			List<SkuBOInfoMap> infoMapList = model.getSkuItems();
			for (SkuBOInfoMap infoMap : infoMapList) {
				if (infoMap.getSkuInfo().getSelectCount() > 0) {
					// The discount price, when present, replaces the regular price for that item's
					// whole selected count.
					priceResult += infoMap.getSkuInfo().getSelectCount() * (infoMap.getSkuInfo().getDiscountPrice() == null ? infoMap.getSkuInfo().getPrice() : infoMap.getSkuInfo().getDiscountPrice());
				}
			}
		}
		return priceResult;
	}

	/**
	 * Builds a single-item order for a given spec and count, with no trade services, no credit
	 * info and no ipvId handling.
	 */
	public static String getTaoSampleParamJson( String specId, long selectCount, long offerId, String flow, String offerScene) {
		SubmitModel submitModel = new SubmitModel();
		SubmitSkuItemModel itemModel = new SubmitSkuItemModel("", "" + offerId, specId, flow, offerScene, selectCount);
		submitModel.getParam().add(itemModel);
		return JSON.toJSONString(submitModel);
	}

	/**
	 * 组装所选sku的下单参数json
	 */
	public static String getOrderParamJson(List<SkuBOModel> skuList, long offerId, String flow, String offerScene, SkuCreditInstallmentInfo creditInfo) {
		// Only items with a positive select count become order lines.
		SubmitModel submitModel = new SubmitModel();
		SubmitSkuItemModel itemModel = null;
		for (SkuBOModel model : skuList) {
			List<SkuBOInfoMap> infoMapList = model.getSkuItems();
			for (SkuBOInfoMap infoMap : infoMapList) {
				if (infoMap.getSkuInfo().getSelectCount() > 0) {
					itemModel = new SubmitSkuItemModel("", "" + offerId, infoMap.getSkuInfo().getSpecId(), flow, offerScene, infoMap.getSkuInfo().getSelectCount(),infoMap.getSkuInfo().getSelectedTradeServices());
					submitModel.getParam().add(itemModel);
					// The credit JSON is built and handed to addExtParam once for each selected
					// item, not once for the order.
					JSONObject json = buildCreditInfo(creditInfo);
					if (json != null) {
						submitModel.getParam().addExtParam(json);
					}

				}
			}
		}
		// The ipvId is cleared after use, so only the first order JSON built after it is set
		// carries it in fromkv.
		String ipvId = ODFlutterUtilsV8.getInstance().getIpvId();
		if(!TextUtils.isEmpty(ipvId)){
			submitModel.getParam().fromkv = "offerdetail:app;ipvId:" + ipvId;
			ODFlutterUtilsV8.getInstance().clearIpvId();
		}
		return JSON.toJSONString(submitModel);
	}

	/**
	 * Null credit info adds no extra parameter; the trade scene is fixed to "creditbuying".
	 */
	private static JSONObject buildCreditInfo(SkuCreditInstallmentInfo creditInfo) {
		if (creditInfo == null) {
			return null;
		}

		JSONObject json = new JSONObject();
		json.put("payChannel", creditInfo.getPayChannel());
		json.put("installmentCode", creditInfo.getInstallmentCode());
		json.put("tradeScene", "creditbuying");

		return json;
	}

	/**
	 * The goods parameter is built as literal JSON text appended straight to the URL. The quantity
	 * is written as a quoted string, and specId is left out when empty.
	 */
	public static String makeOrderConfirmUrl(List<SkuBOModel> skuList, long offerId, String flow) {
		StringBuilder builder = new StringBuilder();
		builder.append("https://make.m.1688.com/page/placeOrder.html?client=wireless&service=orderMutilViewService&param=");
		builder.append("{\"goodsParams\":[");

		for (SkuBOModel model : skuList) {
			List<SkuBOInfoMap> infoMapList = model.getSkuItems();
			for (SkuBOInfoMap infoMap : infoMapList) {
				if (infoMap.getSkuInfo().getSelectCount() > 0) {
					builder.append("{");
					builder.append("\"offerId\":\"").append(offerId).append("\",");
					if (!TextUtils.isEmpty(infoMap.getSkuInfo().getSpecId())) {
						builder.append("\"specId\":\"").append(infoMap.getSkuInfo().getSpecId()).append("\",");
					}
					builder.append("\"flow\":\"").append(flow).append("\",");
					builder.append("\"quantity\":\"").append(infoMap.getSkuInfo().getSelectCount());
					builder.append("\"}");
					builder.append(",");
				}
			}
		}
		// Removes the comma after the last entry. With nothing selected, the last character is
		// '[', so nothing is trimmed and the array stays empty.
		if (builder.charAt(builder.length() - 1) == ',') {
			builder.setLength(builder.length() - 1);
		}
		builder.append("]}");
		return builder.toString();
	}

	public static String decodeSkuName(String name){
		// Only "&times;" is replaced. The contains check skips names that have no entity.
		if(!TextUtils.isEmpty(name) && name.contains("&")){
			// Example: "2&times;3" becomes "2 x 3", with spaces added around the x.
			return name.replace("&times;"," x ");
		}

		return name;
	}
}
