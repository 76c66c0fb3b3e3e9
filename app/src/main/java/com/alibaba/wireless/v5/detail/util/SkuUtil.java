/*
 * Turns SKU property lists into grouped selection models and checks a chosen order against stock,
 * purchase limits, order step and minimum-order rules. It also prices the order and serializes it
 * for submission. parseSku builds the SkuBOModel groups, whose items carry SkuInfoModel select
 * counts, and getTotalCount and getTotalPrice read those counts back. checkSku runs the validators
 * in a fixed order and returns the first failure. The JSON and URL builders then emit one entry
 * per item with a positive select count, and messages come from the format templates declared at
 * the top.
 */
package com.alibaba.wireless.v5.detail.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferSaleInfoModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OrderParamModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.price.PriceModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.sku.SkuBOInfoMap;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.sku.SkuInfoModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.sku.SkuModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.sku.SkuOfferModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.sku.SkuValueModel;
import com.alibaba.wireless.v5.purchase.mtop.model.calculate.SubmitModel;
import com.alibaba.wireless.v5.purchase.mtop.model.calculate.SubmitSkuItemModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SkuUtil {
	/**
	 * Templates are filled by String.format; the %d slot takes a limit or amount and %s the unit,
	 * except STEP_NOT_MATCH, where the unit comes first.
	 */
	public static final String LIMIT_NOT_MATCH = "该商品限购%d%s";
	public static final String LIMIT_NOT_DISCOUNT = "该商品超出限购值%d%s，无法享受优惠";
	public static final String MAX_NOT_MATCH = "最多采购%d%s";
	public static final String MIN_NOT_MATCH = "最少采购%d%s";
	public static final String STEP_NOT_MATCH = "本品按%s批发，数量必须是%d的整数倍";
	public static final String BEGIN_COUNT_ZERO = "请选择规格和数量";

	/**
	 * Action codes compared by checkLimit and checkBeginNum to decide whether an over-limit or
	 * under-minimum quantity blocks the action or only warns.
	 */
	public static int ACTION_SELECT = 0;// 其它情况
	public static int ACTION_ADD = 1;// 加入清单
	public static int ACTION_BUY = 2;// 立即订购

	/**
	 * Chooses the layout by property count. No props or no info yields one default group whose
	 * single item can book max. One prop yields one group holding every value. Two or more props
	 * use only the first two, grouping by first-prop value with one item per second-prop value.
	 */
	public static List<SkuBOModel> parseSku(List<SkuModel> skuProps, Map<String, SkuInfoModel> skuInfoMap, int max) {
		if (skuProps == null || skuProps.size() == 0 || skuInfoMap == null || skuInfoMap.size() == 0) {
			return makeDefaultSku(max);
		}

		if (skuProps.size() == 1) {
			return parseOneVectorSku(skuProps.get(0), skuInfoMap);
		}

		return parseTwoVectorSku(skuProps.get(0), skuProps.get(1), skuInfoMap);
	}

	/**
	 * Values of the first prop with the same decoded name share one group, so their second-prop
	 * items are appended together. Example: a first prop of red and blue with a second prop of S
	 * and M gives two groups of two items each. Missing info entries become empty SkuInfoModel
	 * objects, so later counting never meets a null.
	 */
	private static List<SkuBOModel> parseTwoVectorSku(SkuModel vectorOne, SkuModel vectorTwo, Map<String, SkuInfoModel> infoMap) {
		List<SkuBOModel> skus = new ArrayList<SkuBOModel>();
		for (SkuValueModel svm : vectorOne.getValue()) {
			SkuBOModel sdw = getSkuData(skus, svm.getDecodedName());
			if (sdw == null) {
				sdw = new SkuBOModel();
				sdw.setSkuName(svm.getDecodedName());
				sdw.setSkuValueModel(svm);
				skus.add(sdw);
			}
			for (SkuValueModel svmt : vectorTwo.getValue()) {
				// Info map keys for two props are the raw first-prop name and the raw second-prop
				// name joined by "&gt;". Decoded names are shown to the user but never used for
				// lookup.
				String key = svm.getName() + "&gt;" + svmt.getName();
				SkuBOInfoMap sbim = new SkuBOInfoMap();
				sbim.setSkuItemName(svmt.getDecodedName());
				SkuInfoModel sim = infoMap.get(key);// 必须赋值，否者会出空指针错误
				if (sim == null) {
					sim = new SkuInfoModel();
				}
				sbim.setSkuInfo(sim);
				sdw.addSkuItem(sbim);
			}
		}
		return skus;
	}

	/**
	 * Every value lands in the single group named after the prop itself; here the value model is
	 * stored on each item rather than on the group.
	 */
	private static List<SkuBOModel> parseOneVectorSku(SkuModel vectorOne, Map<String, SkuInfoModel> infoMap) {
		List<SkuBOModel> skus = new ArrayList<SkuBOModel>();
		for (SkuValueModel svm : vectorOne.getValue()) {
			SkuBOModel sdw = getSkuData(skus, vectorOne.getProp());
			if (sdw == null) {
				sdw = new SkuBOModel();
				sdw.setSkuName(vectorOne.getProp());
				skus.add(sdw);
			}
			SkuInfoModel sim = infoMap.get(svm.getName());// 必须赋值，否者会出空指针错误
			if (sim == null) {
				sim = new SkuInfoModel();
			}
			SkuBOInfoMap sbim = new SkuBOInfoMap();
			sbim.setSkuItemName(svm.getDecodedName());
			sbim.setSkuValueModel(svm);
			sbim.setSkuInfo(sim);
			sdw.addSkuItem(sbim);
		}
		return skus;
	}

	/**
	 * Linear search by exact name; returns null when no group matches or the list is null.
	 */
	private static SkuBOModel getSkuData(List<SkuBOModel> skus, String skuName) {
		if (skus != null) {
			for (SkuBOModel model : skus) {
				if (model.getSkuName().equals(skuName)) {
					return model;
				}
			}
		}

		return null;
	}

	/**
	 * The default item's canBookCount is the only limit carried for offers without SKU properties.
	 */
	private static List<SkuBOModel> makeDefaultSku(int max) {
		SkuBOModel sm = new SkuBOModel();
		sm.setSkuName("默认");
		// 设置SkuItem
		SkuBOInfoMap map = new SkuBOInfoMap();
		map.setSkuItemName("默认");
		SkuInfoModel sim = new SkuInfoModel();
		sim.setCanBookCount(max);
		map.setSkuInfo(sim);

		sm.addSkuItem(map);
		List<SkuBOModel> sku = new ArrayList<SkuBOModel>();
		sku.add(sm);
		return sku;
	}

	/**
	 * Outcome of one check: result says whether the action may proceed, and message holds either
	 * the blocking reason or a warning that can be present even when result is true.
	 */
	public static final class CheckResult {
		public boolean result;
		public String message;

		/**
		 * Takes the other result outright but keeps the current message when the other has none,
		 * so an earlier warning survives later checks that pass silently.
		 */
		void wrap(CheckResult ret) {
			this.result = ret.result;
			if (!TextUtils.isEmpty(ret.message)) {
				this.message = ret.message;
			}
		}
	}

	/**
	 * Runs the stock, limit, step and minimum checks in that order and stops at the first failure.
	 * Example: a canExc limit of 100 with 120 selected passes with the discount warning. That
	 * warning is still the message after checkStep and checkBeginNum pass without one.
	 */
	public static CheckResult checkSku(List<SkuBOModel> skus, SkuOfferModel offer, int action) {
		int total = getTotalCount(skus);
		double totalPrice = getTotalPrice(skus, offer.getSkuRangePrice(), offer.getOrderParamModel());
		CheckResult ret = checkStorageCount(total, offer.getOfferSaleInfoModel(), offer.getOfferUnit());
		if (!ret.result) {
			return ret;
		}

		ret.wrap(checkLimit(total, offer.getOrderParamModel(), offer.getOfferUnit(), action));
		if (!ret.result) {
			return ret;
		}

		ret.wrap(checkStep(total, offer.getOrderParamModel()));
		if (!ret.result) {
			return ret;
		}

		ret.wrap(checkBeginNum(total, totalPrice, offer.getOrderParamModel(), offer.getOfferUnit(), action));

		return ret;
	}

	/**
	 * A scale of zero or less disables the check. Example: scale 10 and count 25 gives 25 % 10 =
	 * 5, so it fails; count 30 passes.
	 */
	public static CheckResult checkStep(int count, OrderParamModel model) {
		CheckResult ret = new CheckResult();

		if (model.getScale() > 0 && (count % model.getScale() != 0)) {
			ret.result = false;
			ret.message = String.format(STEP_NOT_MATCH, model.getSellUnit(), model.getScale());
		} else {
			ret.result = true;
		}

		return ret;
	}

	/**
	 * 检测库存
	 * 
	 * @param count 下单数量
	 * @param model 销售模型
	 */
	public static CheckResult checkStorageCount(int count, OfferSaleInfoModel model, String unit) {
		CheckResult ret = new CheckResult();

		// A count equal to the bookable amount is allowed; only a larger one fails.
		if (count > model.getCanBookedAmount()) {
			ret.result = false;
			ret.message = String.format(MAX_NOT_MATCH, model.getCanBookedAmount(), unit);
		} else {
			ret.result = true;
		}

		return ret;
	}

	/**
	 * 检测是否在限购范围内
	 */
	public static CheckResult checkLimit(int count, OrderParamModel model, String unit, int action) {
		CheckResult ret = new CheckResult();

		// An empty limit type means no limit, and canExc always allows the quantity but warns past
		// the limit. noExc blocks only a buy past the limit and warns for other actions. Any other
		// type fails.
		if (TextUtils.isEmpty(model.getLimitType())) {
			// 可以正常订购
			ret.result = true;
		} else if (model.getLimitType().equals("canExc")) {
			ret.result = true;
			if (count > model.getLimitNum()) {
				ret.message = String.format(LIMIT_NOT_DISCOUNT, model.getLimitNum(), unit);
			}
		} else if (model.getLimitType().equals("noExc")) {
			if (count > model.getLimitNum()) {
				// 如果超出限购值
				if (action == ACTION_BUY) {
					// 如果是订购
					ret.result = false;
					ret.message = String.format(LIMIT_NOT_MATCH, model.getLimitNum(), unit);
				} else if (action == ACTION_ADD) {
					// 如果是加入清单
					ret.result = true;
					ret.message = String.format(LIMIT_NOT_DISCOUNT, model.getLimitNum(), unit);
				} else {
					ret.result = true;
					ret.message = String.format(LIMIT_NOT_DISCOUNT, model.getLimitNum(), unit);
				}
			} else {
				ret.result = true;
			}
		} else {
			ret.result = false;
			ret.message = "未知限购类型";
		}

		return ret;
	}

	/**
	 * 检测是否达到起批要求
	 * 
	 * @param total        选择的数量
	 * @param totalPrice   总价格
	 * @param model        订单模型
	 * @param unit         单位
	 * @param selectAction 操作
	 */
	public static CheckResult checkBeginNum(int total, double totalPrice, OrderParamModel model, String unit, int selectAction) {
		CheckResult ret = new CheckResult();

		// A zero or negative total fails for every action, including adding to the list.
		if (total <= 0) {
			ret.result = false;
			ret.message = BEGIN_COUNT_ZERO;
		} else {
			if (selectAction == ACTION_ADD) {
				// 如果是加入清单 ，略过此步 // 不判断，让其放入清单
				ret.result = true;
			} else if (total >= model.getBeginNum()) {
				ret.result = true;
			} else {
				// 判断是否支持合采
				if (model.isSupportMix()) {
					if (total >= model.getMixBegin()) {
						// 满足合采起步数量等级
						if (model.getMixNum() == -1) {
							// 如果合采购下限值为-1，则判断是否满足总合采的金额
							if (totalPrice >= model.getMixAmount()) {
								// 金额大于合采金额，达到起订要求
								ret.result = true;
							} else {
								// 不达到合采起订要求
								ret.result = false;
								ret.message = String.format(MIN_NOT_MATCH, model.getBeginNum(), unit);
							}
						} else {
							if (model.getMixAmount() == -1) {
								// 如果合采购金额下限为-1，，则判断是否满足起步购买数量
								if (total >= model.getMixNum()) {
									// 总数量大于合采起步数量
									ret.result = true;
								} else {
									// 不达到合采起订要求
									ret.result = false;
									ret.message = String.format(MIN_NOT_MATCH, model.getBeginNum(), unit);
								}
							} else {
								// 合采购金额不为-1，则认为数量或者金额有满足一个就好
								if (total >= model.getMixNum() || totalPrice >= model.getMixAmount()) {
									// 数量或金额满足合采要求
									ret.result = true;
								} else {
									// 不达到合采起订要求
									ret.result = false;
									ret.message = String.format(MIN_NOT_MATCH, model.getBeginNum(), unit);
								}
							}
						}
					} else {
						// 不达到合采起订要求
						ret.result = false;
						ret.message = String.format(MIN_NOT_MATCH, model.getBeginNum(), unit);
					}
				} else {
					// 不达到最小采购数量
					ret.result = false;
					ret.message = String.format(MIN_NOT_MATCH, model.getBeginNum(), unit);
				}
			}
		}

		return ret;
	}

	/**
	 * 获取总数量
	 */
	public static int getTotalCount(List<SkuBOModel> skus) {
		// Sums each group's selected count; a null or empty list gives 0.
		int count = 0;
		if (skus == null || skus.size() == 0) {
			return count;
		}

		for (SkuBOModel sbm : skus) {
			count += sbm.getTotalSelectedCount();
		}

		return count;
	}

	/**
	 * 获取总的价格
	 * 
	 * @param skus           sku
	 * @param skuRangePrice  价格区间
	 * @param orderModel     订单模型
	 */
	public static double getTotalPrice(List<SkuBOModel> skus, List<PriceModel> skuRangePrice, OrderParamModel orderModel) {
		double price = 0d;
		// Returns 0 for missing SKUs, model or price type, and also for any price type other than
		// skuPrice or rangePrice.
		if (skus == null || skus.size() == 0 || orderModel == null || TextUtils.isEmpty(orderModel.getSkuPriceType())) {
			return price;
		}

		if (orderModel.getSkuPriceType().equals("skuPrice")) {
			price = getSkuTotalPrice(skus);
		} else if (orderModel.getSkuPriceType().equals("rangePrice")) {
			price = getRangeTotalPrice(skus, skuRangePrice, orderModel);
		}
		return price;
	}

	/**
	 * When a limit type is set and the count exceeds limitNum, the first limitNum units and the
	 * rest are priced separately, each at the tier its own quantity reaches. Example: tiers from 1
	 * at 10 and from 50 at 8, limit 60, count 100 gives 60 × 8 + 40 × 10 = 880.
	 */
	public static double getRangeTotalPrice(List<SkuBOModel> skus, List<PriceModel> skuRangePrice, OrderParamModel orderModel) {
		double price = 0d;
		if (skuRangePrice == null || skuRangePrice.size() == 0) {
			return price;
		}

		int count = getTotalCount(skus);
		if (orderModel != null && !TextUtils.isEmpty(orderModel.getLimitType()) && (count > orderModel.getLimitNum())) {
			// 要考虑限购值
			price += getRangePrice(orderModel.getLimitNum(), skuRangePrice);
			price += getRangePrice(count - orderModel.getLimitNum(), skuRangePrice);
		} else {
			price += getRangePrice(count, skuRangePrice);
		}

		return price;
	}

	private static double getRangePrice(int count, List<PriceModel> skuRangePrice) {
		double price = 0d;
		// getMatchedPrice gives null only for an empty list, which prices the quantity at 0.
		PriceModel pm = getMatchedPrice(count, skuRangePrice);
		if (pm == null) {
			return price;
		}
		price += count * pm.getDoublePrice();

		return price;
	}

	/**
	 * Scans the tiers from last to first and returns the first one whose start amount the count
	 * reaches. This picks the highest reachable tier when tiers are listed by ascending start
	 * amount. If no tier is reached, the loop ends on the first entry and returns it, and an empty
	 * list gives null. Example: tiers from 1 and from 50 with count 70 give the from-50 tier.
	 */
	public static PriceModel getMatchedPrice(int count, List<PriceModel> skuRangePrice) {
		PriceModel pm = null;
		for (int i = skuRangePrice.size() - 1; i >= 0; i--) {
			pm = skuRangePrice.get(i);
			if (count >= pm.getStartAmount()) {
				break;
			}
		}
		return pm;
	}

	/**
	 * sku 价格模式时，获取总的价格
	 */
	public static double getSkuTotalPrice(List<SkuBOModel> skus) {
		double count = 0d;
		for (SkuBOModel sbm : skus) {
			for (SkuBOInfoMap sbim : sbm.getSkuItems()) {
				if (sbim.getSkuInfo().getSelectCount() <= 0) {
					continue;
				}

				double price = 0d;
				// The discount price wins when present, otherwise the item's plain price is used;
				// items without a positive count were skipped above.
				if (sbim.getSkuInfo().getDiscountPrice() == null) {
					price = sbim.getSkuInfo().getPrice();
				} else {
					price = sbim.getSkuInfo().getDiscountPrice().doubleValue();
				}

				count += sbim.getSkuInfo().getSelectCount() * price;
			}
		}

		return count;
	}

	/**
	 * Serializes a one-item SubmitModel for a single spec and count, using the same item
	 * construction as getOrderParamJson.
	 */
	public static String getTaoSampleParamJson(String specId, long count, long offerId, String flow, String subflow) {
		SubmitModel submitModel = new SubmitModel();
		SubmitSkuItemModel ssim = new SubmitSkuItemModel("", offerId + "", specId, flow, subflow, count);
		submitModel.getParam().add(ssim);
		return JSON.toJSONString(submitModel);
	}

	/**
	 * Adds one submit item per SKU item with a positive select count, in group then item order;
	 * with nothing selected the param list stays empty.
	 */
	public static String getOrderParamJson(List<SkuBOModel> skus, long offerId, String flow, String subflow) {
		SubmitModel submitModel = new SubmitModel();

		for (SkuBOModel sbm : skus) {
			for (SkuBOInfoMap sbim : sbm.getSkuItems()) {
				if (sbim.getSkuInfo().getSelectCount() > 0) {
					SubmitSkuItemModel ssim = new SubmitSkuItemModel("", offerId + "", sbim.getSkuInfo().getSpecId(), flow, subflow, sbim.getSkuInfo().getSelectCount());
					submitModel.getParam().add(ssim);
				}
			}
		}

		return JSON.toJSONString(submitModel);
	}

	public static String makeOrderConfirmUrl(List<SkuBOModel> skus, long offerId, String flow) {
		StringBuilder sb = new StringBuilder("https://make.m.shop.example/page/placeOrder.html?client=wireless&service=orderMutilViewService&param=");
		sb.append("{").append("\"goodsParams\"").append(":").append("[");
		// The JSON is built by hand with no escaping; each item adds a comma, and the last one is
		// dropped before the closing "]".
		for (SkuBOModel sbm : skus) {
			for (SkuBOInfoMap sbim : sbm.getSkuItems()) {
				if (sbim.getSkuInfo().getSelectCount() > 0) {

					sb.append("{").append("\"offerId\":").append("\"" + offerId + "\"").append(",");
					// specId is left out when empty, so the entry then has only offerId, flow and
					// quantity.
					if (!TextUtils.isEmpty(sbim.getSkuInfo().getSpecId())) {
						sb.append("\"specId\":").append("\"" + sbim.getSkuInfo().getSpecId() + "\"").append(",");
					}
					sb.append("\"flow\":").append("\"" + flow + "\"").append(",").append("\"quantity\":").append("\"" + sbim.getSkuInfo().getSelectCount() + "\"").append("}").append(",");
				}
			}
		}
		// With no selected items the last character is the opening "[", so nothing is trimmed and
		// an empty array is emitted.
		if (sb.charAt(sb.length() - 1) == ',') {
			sb.setLength(sb.length() - 1);
		}
		sb.append("]");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * decode sku的属性名，可能会有对应的解码
	 */
	public static String decodeSkuName(String name) {
		// Only "&times;" is replaced; other entities stay as they are.
		if (!TextUtils.isEmpty(name) && name.contains("&")) {
			return name.replace("&times;", " x ");
		}
		return name;
	}

}
