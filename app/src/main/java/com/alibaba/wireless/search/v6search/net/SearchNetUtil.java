/*
 * Sends mtop API calls and builds the search filter model. request turns an API name and parameter
 * map into an MtopRequest through getRequest, sets POST and sends it asynchronously to the given
 * listener. getRequest hands the map over twice, once as the raw dataParams and once as a JSON
 * object string from converMapToDataStr. initFilterModel is separate: it reads each filter value
 * from the context through SearchIntentUtil and merges the two filter ids into one.
 */
package com.alibaba.wireless.search.v6search.net;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.net.session.RemoteBusiness;
import com.alibaba.wireless.search.v6search.model.V6SearchFilterModel;
import com.alibaba.wireless.search.v6search.util.SearchIntentUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Iterator;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

public class SearchNetUtil {
    private static final String TTID = "YOUR_TTID";

    static {
        ReportUtil.addClassCallTime(-118580299);
    }

    /**
     * Returns as soon as the request is queued, and the response reaches only the listener.
     */
    public static void request(String apiName, Map map, MtopListener listener) {
        MtopRequest request = getRequest(apiName, map);
        RemoteBusiness remoteBusiness = RemoteBusiness.build(request, TTID);
        remoteBusiness.reqMethod(MethodEnum.POST);
        remoteBusiness
                .addListener(listener)
                .asyncRequest();
    }

    /**
     * The request uses the fixed version "1.0" with encoding turned off.
     */
    private static MtopRequest getRequest(String apiName, Map dataParams) {
        String dataString;
        MtopRequest request = new MtopRequest();
        request.setApiName(apiName);
        request.setNeedEcode(false);
        request.setVersion("1.0");
        request.dataParams = dataParams;
        dataString = converMapToDataStr(dataParams);
        request.setData(dataString);
        return request;
    }

    /**
     * Hand-builds a flat JSON object from string pairs, in the map's own iteration order. Entries
     * with a null key or value are dropped, so {"a":"1","b":null} becomes {"a":"1"}.
     */
    private static String converMapToDataStr(Map<String, String> paramsMap)
    {
        StringBuilder jsonStrBid = new StringBuilder();
        jsonStrBid.append("{");
        // A null or empty map yields the literal "{}".
        if ((paramsMap == null) || (paramsMap.size() <= 0)) {
            jsonStrBid.append("}");
            return jsonStrBid.toString();
        }
        StringBuilder jsonStr = new StringBuilder();
        Iterator<Map.Entry<String, String>> entries = paramsMap.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, String> entry = entries.next();
            String key = entry.getKey();
            String value = entry.getValue();
            if ((key != null) && (value != null)) {
                try {
                    StringBuilder one = new StringBuilder();
                    // Each key and value goes through JSON.toJSONString, so both are quoted and
                    // escaped, and every entry ends with a comma.
                    one.append(JSON.toJSONString(key)).append(":").append(JSON.toJSONString(value)).append(",");
                    jsonStr.append(one);
                } catch (Exception e) {
                    // An entry that fails to convert is logged and skipped, and the other entries
                    // are kept.
                    TBSdkLog.e("mtopsdk.ReflectUtil", "[converMapToDataStr] convert key=" + key + ",value=" + value + " to dataStr error ---" + e.toString());
                }
            }
        }
        String jsonStrTmp = jsonStr.toString();
        int len = jsonStrTmp.length();
        // Any appended entry is at least six characters long, for example "":"", so this drops
        // only the trailing comma. If no entry survived, len is 0 and the result stays "{}".
        if (len > 1) {
            jsonStr.delete(len - 1, len);
            jsonStrBid.append(jsonStr);
        }
        jsonStrBid.append("}");
        return jsonStrBid.toString();
    }

    public static V6SearchFilterModel initFilterModel(Context context) {
        V6SearchFilterModel v6SearchFilterModel = new V6SearchFilterModel();
        v6SearchFilterModel.setCity(SearchIntentUtil.getValueByIntent(context, "city"));
        v6SearchFilterModel.setProvince(SearchIntentUtil.getValueByIntent(context, "province"));
        v6SearchFilterModel.setCategoryValue(SearchIntentUtil.getValueByIntent(context, "category"));
        v6SearchFilterModel.setCategoryLabel(
                SearchIntentUtil.getValueByIntent(context, "categoryLable"));
        v6SearchFilterModel.setFeatureValue(SearchIntentUtil.getValueByIntent(context, "feature"));
        v6SearchFilterModel.setFeatureLabel(
                SearchIntentUtil.getValueByIntent(context, "featureLable"));
        v6SearchFilterModel.setSale(SearchIntentUtil.getValueByIntent(context, "sale"));
        v6SearchFilterModel.setSaleLable(SearchIntentUtil.getValueByIntent(context, "saleLable"));
        v6SearchFilterModel.setTrade(SearchIntentUtil.getValueByIntent(context, "trade"));
        v6SearchFilterModel.setPriceH(SearchIntentUtil.getValueByIntent(context, "priceH"));
        v6SearchFilterModel.setPriceL(SearchIntentUtil.getValueByIntent(context, "priceL"));
        v6SearchFilterModel.setOriginalCountry(SearchIntentUtil.getValueByIntent(context, "originalCountry"));
        v6SearchFilterModel.setVerticalProductFlag(SearchIntentUtil.getValueByIntent(context, "verticalProductFlag"));
        v6SearchFilterModel.setTags(SearchIntentUtil.getValueByIntent(context, "tags"));
        String quickFilterId = SearchIntentUtil.getValueByIntent(context, "quickFiltId");
        String commonFilterId = SearchIntentUtil.getValueByIntent(context, "commonFiltId");
        // Quick id comes first, then common id, and each missing one becomes empty. So "q1" and
        // "c2" give "q1c2", and two empty ids give "".
        String filterId = (TextUtils.isEmpty(quickFilterId) ? "" : quickFilterId)
                + (TextUtils.isEmpty(commonFilterId) ? "" : commonFilterId);
        v6SearchFilterModel.setFiltId(filterId);
        return v6SearchFilterModel;
    }
}
