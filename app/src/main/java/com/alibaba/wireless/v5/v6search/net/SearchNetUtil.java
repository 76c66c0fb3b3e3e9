/*
 * Builds and sends mtop search requests and assembles their inputs. getRequestParam gathers the
 * query, paging, device, login, A/B bucket and location values into one map. request wraps that
 * map in an MtopRequest and sends it as an asynchronous POST whose result goes to the given
 * listener. initFilterModel separately copies filter values from the Intent into a
 * V6SearchFilterModel.
 */
package com.alibaba.wireless.v5.v6search.net;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.net.session.RemoteBusiness;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.v5.v6search.abconfig.SearchABConfig;
import com.alibaba.wireless.v5.v6search.model.V6SearchFilterModel;
import com.alibaba.wireless.v5.v6search.util.SearchIntentUtil;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

public class SearchNetUtil {

    /**
     * Returns at once; the listener receives the finished event, and callers check success
     * themselves through isApiSuccess.
     */
    public static void request(String api, Map param, MtopListener listener) {
        RemoteBusiness remoteBusiness = RemoteBusiness.build(getRequest(api, param), "TTID_PLACEHOLDER");
        remoteBusiness.reqMethod(MethodEnum.POST);
        remoteBusiness.addListener(listener).asyncRequest();
    }

    private static MtopRequest getRequest(String apiMethod, Map param) {
        MtopRequest request = new MtopRequest();
        request.setApiName(apiMethod);
        request.setNeedEcode(false);
        request.setVersion("1.0");
        // The parameters are attached twice: as the raw map in dataParams and as the JSON text
        // built by converMapToDataStr.
        request.dataParams = param;
        request.setData(converMapToDataStr(param));

        return request;
    }

    /**
     * Every request asks for the first page of 10 results with normal sorting. keywords, tags,
     * pageId and verticalProductFlag come from the caller, and the rest come from app state.
     */
    public static Map getRequestParam(String q, String pageId, String tags, String verticalProductFlag) {
        Map param = new HashMap();
        param.put("keywords", q);
        param.put("pageSize", String.valueOf(10));
        param.put("beginPage", "1");
        param.put("deviceId", AliBaseApplication.getInstance().getDeviceUUIDString());
        param.put("appName", "android");
        param.put("sortType", "normal");
        param.put("userAgent", "android");
        param.put("tags", tags);
        param.put("verticalProductFlag", verticalProductFlag);
        param.put("pageId", pageId);
        param.put("bucketIds", SearchABConfig.getInstance().getBucketName(false));
        param.put("lastLoginMemberId", LoginStorage.getInstance().getMemberId());
        // Coordinates come from the last known location held by LocateManager.
        param.put("centerLati", LocateManager.getLastLocation().getLatitude());
        param.put("centerLongi", LocateManager.getLastLocation().getLongtitude());
        param.put("utdid", UTDevice.getUtdid(AppUtil.getApplication()));
        param.put("lastLoginMemberId", LoginStorage.getInstance().getMemberId());
        return param;
    }

    /**
     * Serialises the map into a flat JSON object by hand, quoting keys and values with fastjson,
     * and leaves out entries whose key or value is null; for example, {keywords=shoe, tags=null}
     * gives {"keywords":"shoe"}.
     */
    private static String converMapToDataStr(Map<String, String> dataParams) {
        StringBuilder sb = new StringBuilder("{");
        if (dataParams != null && dataParams.size() > 0) {
            StringBuilder tmpContent = new StringBuilder();
            for (Map.Entry<String, String> enrty : dataParams.entrySet()) {
                String key = enrty.getKey();
                String value = enrty.getValue();
                if (key != null && value != null) {
                    StringBuilder tmpSb = new StringBuilder();
                    try {
                        tmpSb.append(JSON.toJSONString(key));
                        tmpSb.append(":");
                        tmpSb.append(JSON.toJSONString(value));
                        tmpSb.append(",");
                        tmpContent.append(tmpSb);
                    } catch (Exception e) {
                        TBSdkLog.e("mtopsdk.ReflectUtil", "[converMapToDataStr] convert key=" + key + ",value=" + value
                            + " to dataStr error ---" + e.toString());
                    }
                }
            }//end:forEach key,value
            // drop the trailing comma
            int index = tmpContent.toString().length();
            // Removes the trailing comma; with no kept entries the buffer is empty and the result
            // is {}.
            if (index > 1) {
                sb.append(tmpContent.substring(0, index - 1));
            }
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * Each field takes the value SearchIntentUtil reads from the context for that key.
     */
    public static V6SearchFilterModel initFilterModel(Context context) {
        V6SearchFilterModel searchFilterModel = new V6SearchFilterModel();
        searchFilterModel.setCity(SearchIntentUtil.getValueByIntent(context, "city"));
        searchFilterModel.setProvince(SearchIntentUtil.getValueByIntent(context, "province"));
        searchFilterModel.setCategoryValue(SearchIntentUtil.getValueByIntent(context, "category"));
        searchFilterModel.setCategoryLabel(SearchIntentUtil.getValueByIntent(context, "categoryLable"));
        searchFilterModel.setFeatureValue(SearchIntentUtil.getValueByIntent(context, "feature"));
        searchFilterModel.setFeatureLabel(SearchIntentUtil.getValueByIntent(context, "featureLable"));
        searchFilterModel.setSale(SearchIntentUtil.getValueByIntent(context, "sale"));
        searchFilterModel.setSaleLable(SearchIntentUtil.getValueByIntent(context, "saleLable"));
        searchFilterModel.setTrade(SearchIntentUtil.getValueByIntent(context, "trade"));
        searchFilterModel.setPriceH(SearchIntentUtil.getValueByIntent(context, "priceH"));
        searchFilterModel.setPriceL(SearchIntentUtil.getValueByIntent(context, "priceL"));
        searchFilterModel.setOriginalCountry(SearchIntentUtil.getValueByIntent(context, "originalCountry"));
        searchFilterModel.setVerticalProductFlag(SearchIntentUtil.getValueByIntent(context, "verticalProductFlag"));
        searchFilterModel.setTags(SearchIntentUtil.getValueByIntent(context, "tags"));
        String quickFiltId = SearchIntentUtil.getValueByIntent(context, "quickFiltId");
        String commonFiltId = SearchIntentUtil.getValueByIntent(context, "commonFiltId");
        // Empty or null ids become "" so the concatenation never contains the text null; for
        // example, quick id 12 with no common id gives filtId 12.
        if (TextUtils.isEmpty(quickFiltId)) {
            quickFiltId = "";
        }
        if (TextUtils.isEmpty(commonFiltId)) {
            commonFiltId = "";
        }
        searchFilterModel.setFiltId(quickFiltId + commonFiltId);
        return searchFilterModel;
    }
}
