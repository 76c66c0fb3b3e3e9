/*
 * Looks up the sale attribute lists for a category and passes them, with price-unit and brand
 * data, to one callback. getSkuInfo reads the member id from the shared live data held by
 * LiveDataManager, builds a SkuInfoRequest and sends it asynchronously. The listener then checks
 * the result step by step and calls SkuCallBack once on each path. Every failure is reported as
 * three nulls: no category, no live data, a null or non-SUCCESS result, or an empty payload.
 * Callers should therefore treat a null attribute list as nothing to show.
 */
package com.alibaba.wireless.anchor.view.pulishoffer.skuselect;

import android.text.TextUtils;

import com.alibaba.wireless.anchor.core.LiveDataManager;
import com.alibaba.wireless.anchor.mtop.detail.AliLiveAnchorDetailData;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.CollectionUtil;

import java.util.List;

public class SkuInfoFetch {
    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    /**
     * A null callback returns at once and no request is sent, because no result could be
     * delivered.
     */
    public static void getSkuInfo(String cateId, final SkuCallBack callBack) {
        if (callBack == null) {
            return;
        }

        if (TextUtils.isEmpty(cateId)) {
            callBack.onReceiveData(null, null, null);
            return;
        }

        // The member id comes from the live session data held by the LiveDataManager singleton.
        // Without that data no request is built and the caller gets three nulls straight away.
        AliLiveAnchorDetailData data = LiveDataManager.getInstance().getLiveData();

        if (data == null || data.feedModel == null) {
            callBack.onReceiveData(null, null, null);
            return;
        }

        String memberId = data.feedModel.memberId;

        final SkuInfoRequest skuInfoRequest = new SkuInfoRequest();
        // catId and propType go into the request's params map, while memberId is set as a separate
        // field of the request.
        skuInfoRequest.setCatId(cateId);
        skuInfoRequest.setPropType("sale");
        skuInfoRequest.setMemberId(memberId);

        // The listener runs later. No timeout or retry is added here, so any answer, failed or
        // not, arrives through onDataArrive.
        AliApiProxy.getApiProxy().asyncApiCall(skuInfoRequest, SkuInfoResponse.class, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult == null) {
                    callBack.onReceiveData(null, null, null);
                    return;
                }

                // Only an errCode exactly equal to "SUCCESS" counts as success. Any other code,
                // including null, gives three nulls.
                if (!"SUCCESS".equals(netResult.errCode)) {
                    callBack.onReceiveData(null, null, null);
                    return;
                }

                if (netResult.getData() == null || ((SkuInfoResponse) netResult.getData()).getData() == null) {
                    callBack.onReceiveData(null, null, null);
                } else {
                    SkuInfoResponse.DataBean res = ((SkuInfoResponse) netResult.getData()).getData();

                    if (res == null) {
                        callBack.onReceiveData(null, null, null);
                    } else {
                        SkuInfoResponse.DataBean.PriceUnitData priceUnitData = res.getPriceUnit();

                        // An empty or null sku list still delivers the price unit and brand info,
                        // so the caller can show those without attributes.
                        if (CollectionUtil.isEmpty(res.getSkuList())) {
                            callBack.onReceiveData(null, priceUnitData, res.getBrandInfo());
                        } else {
                            List<SkuInfoResponse.DataBean.SkuItemData> fatherData = res.getSkuList();

                            // the sku list is only delivered when every item is complete
                            for (int i = 0; i < fatherData.size(); i++) {
                                // One incomplete item rejects the whole list. For example, with
                                // two items where the second has no values, the caller gets a null
                                // list but still gets the price unit and brand info.
                                if (!isDataOk(fatherData.get(i))) {
                                    callBack.onReceiveData(null, priceUnitData, res.getBrandInfo());
                                    return;
                                }
                            }

                            callBack.onReceiveData(fatherData, priceUnitData, res.getBrandInfo());
                        }
                    }
                }
            }

            @Override
            public void onProgress(String key, int current, int total) {

            }
        }, null);

    }


    /**
     * skulist is either null or a list in which every item passed isDataOk. pricedesc and
     * brandinfo may be null on their own.
     */
    public interface SkuCallBack {
        void onReceiveData(List<SkuInfoResponse.DataBean.SkuItemData> skulist, SkuInfoResponse.DataBean.PriceUnitData pricedesc, List<SkuInfoResponse.DataBean.BrandInfoData> brandinfo);
    }

    /**
     * An item is usable only when it is non-null, its propId and propName are non-empty, and its
     * values list is non-empty.
     */
    private static boolean isDataOk(SkuInfoResponse.DataBean.SkuItemData skuItemData) {
        return skuItemData != null && !TextUtils.isEmpty(skuItemData.getPropId()) && !TextUtils.isEmpty(skuItemData.getPropName()) && !CollectionUtil.isEmpty(skuItemData.getValues());
    }
}
