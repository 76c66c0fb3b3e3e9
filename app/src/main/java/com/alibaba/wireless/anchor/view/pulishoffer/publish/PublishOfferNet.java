/*
 * Builds and sends the request that publishes an offer from the live anchor flow, reporting every
 * outcome through one PublishOfferCallBack that echoes the inputs back. publishOffer fills a
 * PublishOfferRequest from several inputs: the current live data's member id, the category path,
 * tags, picture, title and freight template. It also adds the minimum amount, the mix flag, the
 * brand, and either the SKU list or a single price and stock. It then calls AliApiProxy
 * asynchronously. The two early failures call back synchronously on the calling thread; the
 * network result is mapped to success with an offer id, or failure with a message, inside
 * onDataArrive.
 */
package com.alibaba.wireless.anchor.view.pulishoffer.publish;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.anchor.core.LiveDataManager;
import com.alibaba.wireless.anchor.mtop.detail.AliLiveAnchorDetailData;
import com.alibaba.wireless.anchor.view.pulishoffer.cateory.CateoryResponse;
import com.alibaba.wireless.anchor.view.pulishoffer.hunpi.HunPiData;
import com.alibaba.wireless.anchor.view.pulishoffer.skuselect.SkuInfoResponse;
import com.alibaba.wireless.anchor.view.pulishoffer.skuselect.SkuSelectData;
import com.alibaba.wireless.anchor.view.pulishoffer.yunfei.YunfeiData;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.CollectionUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 发布商品的网络请求
 *
 */
public class PublishOfferNet {

	static {
		Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
	}

	/***
	 * 发布
	 * 
	 * @param title
	 *            标题
	 * @param yunfei
	 *            运费模版
	 * @param skuSelectData
	 *            规格数据
	 * @param sateoryItemData
	 *            类目数据
	 * @param priceUnitData
	 *            价格单位
	 * @param brandInfo
	 *            品牌信息
	 * @param spsCodes
	 *            标签
	 */
	public static void publishOffer(final String title, final long kucun, final String finalprice,
			final String pictureurl, final YunfeiData.TemplateListBean yunfei, final SkuSelectData skuSelectData,
			final CateoryResponse.DataBean.CateoryItemData sateoryItemData,
			final SkuInfoResponse.DataBean.PriceUnitData priceUnitData,
			SkuInfoResponse.DataBean.BrandInfoData brandInfo, HunPiData hunPi, String[] spsCodes,
			final PublishOfferCallBack publishcallback) {
		PublishOfferRequest request = new PublishOfferRequest();
		request.init();
		request.setVersion("1.0");

		// Without live data or its feedModel the method reports failure to the callback and
		// returns early.
		AliLiveAnchorDetailData liveDetailData = LiveDataManager.getInstance().getLiveData();
		if (null == liveDetailData || null == liveDetailData.feedModel) {
			if (publishcallback != null) {
				publishcallback.callback(false, title, kucun, finalprice, pictureurl, yunfei, skuSelectData,
						sateoryItemData, priceUnitData, "", "");
			}
			return;
		}
		request.setMemberId(liveDetailData.feedModel.memberId);

		// The category item must be non-null. Its comma-separated id path fills the top, second
		// and third category ids in order, so "10,20,30,40" sets 10, 20 and 30 and ignores 40,
		// while a one-entry path sets only the top id.
		String catIdPath = sateoryItemData.getCatIdPath();
		// 叶子枝的id
		request.setCategoryId(sateoryItemData.getCatId());
		String[] path = catIdPath.split(",");
		for (int i = 0; i < path.length; i++) {
			if (i == 0) {
				request.setTopCategoryId(path[i]);
			}
			if (i == 1) {
				request.setSecondCategoryId(path[i]);
			}
			if (i == 2) {
				request.setThirdCategoryId(path[i]);
			}
		}
		String sps_code = "";
		// Tags are sent only when the first entry is non-empty, quoted and joined as a JSON-style
		// array, so codes a and b become ["a","b"].
		if (spsCodes != null && spsCodes.length > 0 && !TextUtils.isEmpty(spsCodes[0])) {
			StringBuilder builder = new StringBuilder();
			builder.append("[");
			int length = spsCodes.length;
			builder.append("\"" + spsCodes[0] + "\"");
			for (int i = 1; i < length; i++) {
				builder.append(",");
				builder.append("\"" + spsCodes[i] + "\"");
			}
			builder.append("]");
			sps_code = builder.toString();
			request.setSpsCodeList(sps_code);
		}
		request.setPictureUrl(pictureurl);
		request.setSubject(title);
		// The freight template is dereferenced without a null check, so a template is required.
		request.setFreightTemplateId(yunfei.getTemplateId());
		if (priceUnitData != null) {
			request.setBeginamount(priceUnitData.getBeginAmount());
		}

		// Mixed-batch support is "true" only when a HunPiData is given with index 0; no data or
		// any other index sends "false".
		if (hunPi == null) {
			request.setMixSupport("false");
		} else {
			if(hunPi.index == 0){
				request.setMixSupport("true");
			}else{
				request.setMixSupport("false");				
			}
		}
		if (brandInfo != null) {
			request.setFeature2176(brandInfo.name);
		}
		if (skuSelectData != null) {
			// 有规格
			if (skuSelectData.getSkuType().size() >= 1) {
				request.setFeature(skuSelectData.getFid().get(0), skuSelectData.getSkuType().get(0));
			}
			if (skuSelectData.getSkuType().size() == 2) {
				request.setFeature(skuSelectData.getFid().get(1), skuSelectData.getSkuType().get(1));
			}
			List<SkuSelectData.DataBean> list = skuSelectData.getData();
			if (!CollectionUtil.isEmpty(list)) {
				// Every SKU row is overwritten with the same price and stock before the whole
				// selection is serialized with fastjson, which modifies the caller's skuSelectData
				// in place.
				for (int i = 0; i < list.size(); i++) {
					SkuSelectData.DataBean bean = list.get(i);
					bean.setPrice("" + finalprice);
					bean.setAmountOnSale(kucun);
				}
				request.setSkuInfo(JSON.toJSONString(skuSelectData));
			}
		} else {
			// 无规格
			request.setOnSaleAmount(kucun);
			// Without specs, a price property id that is non-empty and not "0" is required, and
			// the price is attached to it. When the unit id passes StringDataUtil.isNumLegal and
			// has values, the first unit value is attached too. Otherwise publishing stops with a
			// failure callback carrying a fixed message.
			if (priceUnitData != null && !TextUtils.isEmpty(priceUnitData.getPricePropId())
					&& !"0".equals(priceUnitData.getPricePropId())) {
				request.setFeature(priceUnitData.getPricePropId(), finalprice);
				if (StringDataUtil.isNumLegal(priceUnitData.getUnitId())) {// 如果有单位
					if (!CollectionUtil.isEmpty(priceUnitData.getUnitValues())) { // 取数组第一个元素
						request.setFeature(priceUnitData.getUnitId(), priceUnitData.getUnitValues().get(0));
					}
				}
			} else {
				if (publishcallback != null) {
					publishcallback.callback(false, title, kucun, finalprice, pictureurl, yunfei, skuSelectData,
							sateoryItemData, priceUnitData, "", "\u6ca1\u6709\u89c4\u683c\u4e14\u6ca1\u6709\u4ef7\u683c\u5c5e\u6027\uff0c\u53d1\u5e03\u5931\u8d25");
				}
				return;
			}
		}

		HashMap<String, String> options =  new HashMap<>();
		options.put("RequestMethod", Boolean.TRUE.toString());
		AliApiProxy.getApiProxy().asyncApiCall(request, PublishOfferResponse.class, new NetDataListener() {

			@Override
			public void onProgress(String dataId, int current, int max) {

			}

			@Override
			public void onDataArrive(NetResult response) {
				// A null result is reported as a failure with an empty offer id and an empty
				// message.
				if (response == null) {
					if (publishcallback != null) {
						publishcallback.callback(false, title, kucun, finalprice, pictureurl, yunfei, skuSelectData,
								sateoryItemData, priceUnitData, "", "");
					}
					return;
				}
				// This error code is mapped to a fixed local message instead of the server's
				// description.
				if ("validate.STRENGTH_LIMITED_CAT_OR_BRAND".equals(response.getErrCode())) {
					if (publishcallback != null) {
						publishcallback.callback(false, title, kucun, finalprice, pictureurl, yunfei, skuSelectData,
								sateoryItemData, priceUnitData, "", "\u60a8\u4e3a\u5b9e\u5546\u6682\u4e0d\u652f\u6301\u6781\u901f\u4e0a\u6b3e\u529f\u80fd");
					}
					return;
				}

				if (!"SUCCESS".equals(response.getErrCode())) {
					if (publishcallback != null) {
						publishcallback.callback(false, title, kucun, finalprice, pictureurl, yunfei, skuSelectData,
								sateoryItemData, priceUnitData, "", response.getErrDescription());
					}
				} else {
					String result_offerId = "";
					// Even with SUCCESS, the offer id must be reachable through the response data,
					// its data and its result; if any link is null the publish is reported as
					// failed.
					if (response.getData() != null && ((PublishOfferResponse) response.getData()).getData() != null
							&& ((PublishOfferResponse) response.getData()).getData().getResult() != null) {
						result_offerId = ((PublishOfferResponse) response.getData()).getData().getResult().getOfferId();
						if (publishcallback != null) {
							publishcallback.callback(true, title, kucun, finalprice, pictureurl, yunfei, skuSelectData,
									sateoryItemData, priceUnitData, result_offerId, response.getErrDescription());
						}
					} else {
						if (publishcallback != null) {
							publishcallback.callback(false, title, kucun, finalprice, pictureurl, yunfei, skuSelectData,
									sateoryItemData, priceUnitData, "", response.getErrDescription());
						}
					}
				}
			}
		}, options);
	}

	/**
	 * Receives the original arguments back. offerId is empty on every failure path, and message is
	 * empty for the missing-live-data and null-response cases.
	 */
	public static interface PublishOfferCallBack {
		public void callback(boolean issuccess, String title, long kucun, String finalprice, String pictureurl,
				YunfeiData.TemplateListBean yunfei, SkuSelectData skuSelectData,
				CateoryResponse.DataBean.CateoryItemData sateoryItemData,
				SkuInfoResponse.DataBean.PriceUnitData priceUnitData, String offerId, String message);
	}
}
