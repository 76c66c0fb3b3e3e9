/*
 * Supplies Wing views with data over mtop. init(Product) walks each view resource's ds definitions
 * and stores a DSConfig per data source in the product's dsConfigCache. WingResponseDataParser
 * later finds that config by product name, view id and data-source name. call and isUpdated both
 * turn the JSON request into a WingRequestDO through WingResponseDataParser and POST it through
 * the NetService. They hand the same parser to syncConnect for the response.
 */
package com.alibaba.wireless.plugin.web.wing;

import com.alibaba.android.wing.data.DSConfig;
import com.alibaba.android.wing.data.source.DataSource;
import com.alibaba.android.wing.exception.JSONFormatException;
import com.alibaba.android.wing.exception.UnLoginException;
import com.alibaba.android.wing.product.model.Product;
import com.alibaba.android.wing.product.model.ViewResource;
import com.alibaba.android.wing.util.log.WingLOG;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;

import java.util.Map;

public class WingMTOPDataSource implements DataSource {

    @Override
    public void init() {

    }

    /**
     * 仅读取定义中的MTOP的API定义；groovy这种组件类型，目前先写死
     * 
     * @param prd
     *            产品
     */

    @Override
    public void init(Product prd) {
        // Any exception during the walk is logged and ends it; configs cached before the failure
        // stay, and the remaining ones are not added.
        try {
            Map<String, ViewResource> resource = prd.resource;
            for (String id : resource.keySet()) {
                ViewResource vr = resource.get(id);
                JSONObject ds = vr.getDs();
                for (String dsName : ds.keySet()) {
                    DSConfig mtopConifg = null;
                    JSONObject dsConfig = ds.getJSONObject(dsName);
                    // An mtop source takes its settings from body.properties, using each
                    // property's default value. API_NAME, VERSION, NEED_ECODE and NEED_SESSION
                    // must all be present, or the walk stops in the catch below.
                    if ("mtop".equals(dsConfig.getString("type"))) {
                        JSONObject mtopDsProp = dsConfig.getJSONObject("body").getJSONObject("properties");
                        mtopConifg = new DSConfig();
                        mtopConifg.setApiName(mtopDsProp.getJSONObject("API_NAME").getString("default"));
                        mtopConifg.setVersion(mtopDsProp.getJSONObject("VERSION").getString("default"));
                        mtopConifg.setNeedEcode(mtopDsProp.getJSONObject("NEED_ECODE").getBoolean("default"));
                        mtopConifg.setNeedSession(mtopDsProp.getJSONObject("NEED_SESSION").getBoolean("default"));
                        // The whole property set is passed, config entries such as API_NAME
                        // included, and WingResponseDataParser later merges it into request
                        // parameters.
                        mtopConifg.setParamMap(mtopDsProp.entrySet());

                    } else if ("groovy".equals(dsConfig.getString("type"))) {
                        // 目前只支持wdc的一种情况
                        mtopConifg = WingDataCenterMtopConfig.getWDCMtopApiConfig(prd, id);
                    }
                    // A groovy source gets a data-center config for this product and view id. Any
                    // other type leaves the config null and adds no cache entry.
                    if (mtopConifg != null) {
                        // Keys are product.view.ds. Product shop, view home and ds list give
                        // "shop.home.list". A ds named view is also stored under "shop.home", so a
                        // request naming only the view finds it.
                        StringBuilder buf = new StringBuilder(prd.name);
                        buf.append('.').append(id);
                        if ("view".equals(dsName))// view 数据源额外按视图路径缓存一份
                            prd.dsConfigCache.put(buf.toString(), mtopConifg);
                        buf.append('.').append(dsName);
                        prd.dsConfigCache.put(buf.toString(), mtopConifg);
                    }
                }
            }
        } catch (Exception e) {
            WingLOG.w("WingMTOPDataSource", "init fail", e);
        }
    }
    
    /**
     * Returns true only when the request succeeds and the server did not answer HTTP 304 Not
     * Modified. Building the parser can already start a login, as in call.
     */
    public boolean isUpdated(JSONObject apiRequest) throws UnLoginException, JSONFormatException {
        WingResponseDataParser parser = new WingResponseDataParser(apiRequest);
        NetRequest request = new NetRequest(parser.getWingRequestDO(), String.class);
        request.setMethodPost(true);
        request.setCyvoNixTime(DEFAULT_CACHE_TIME);
        NetService netService = (NetService) ServiceManager.get(NetService.class);
        NetResult netResult = netService.syncConnect(request, parser);
        return netResult.isSuccess() && netResult.getResponseCode() != 304;

    }

    /**
     * 3秒的etag缓存
     */
    private static final long DEFAULT_CACHE_TIME = 3 * 1000;
    
    @Override
    public String call(JSONObject apiRequest) throws UnLoginException, JSONFormatException {
    	
        // Stays empty when any other exception is thrown; a null response body is returned as null.
        String data = "";
        try {
        		
        	    if(Global.isDebug())
        	    	Log.i(this.getClass(), apiRequest.toString());
            WingResponseDataParser parser = new WingResponseDataParser(apiRequest);
            // 根据返回的String进行解析
            NetRequest request = new NetRequest(parser.getWingRequestDO(), String.class);
            request.setMethodPost(true);
            request.setCyvoNixTime(DEFAULT_CACHE_TIME);
            // wua handling is requested only when the request's parameter object has a non-null
            // wua entry.
            boolean isNeedWua = checkNeedWua(apiRequest);
            NetService netService = (NetService) ServiceManager.get(NetService.class);
            // netResult.data is cast to String, so whatever the response handling yields must be a
            // String or null.
            NetResult netResult = netService.syncConnect(request, parser, isNeedWua);
            if(Global.isDebug())
            Log.i(this.getClass(), (String) netResult.data);
            data = (String) netResult.data;
        } catch (Exception e) {
            // Only UnLoginException and JSONFormatException reach the caller; any other exception
            // is logged and call returns the empty string.
            Log.e(this.getClass(), e.getMessage(), e);
            if (e instanceof UnLoginException)
                throw (UnLoginException) e;
            if (e instanceof JSONFormatException)
                throw (JSONFormatException) e;
        }
        return data;

    }

    /**
     * Only the presence of a non-null wua value counts, not its content. A null request or a
     * missing parameter object gives false.
     */
    private boolean checkNeedWua(JSONObject apiRequest) {
		if (apiRequest != null) {
			JSONObject jsonObject = apiRequest.getJSONObject("parameter");
			if (jsonObject != null && jsonObject.get("wua") != null) {
				return true;
			}
		}
		return false;
	}
    
    


}
