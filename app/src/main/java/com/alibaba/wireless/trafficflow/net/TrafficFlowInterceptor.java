/*
 * Network interceptor that attaches stored user intentions to outgoing requests as a behaviorTrack
 * header. When the global switch is on and configs exist, it collects configs whose apiName
 * appears in the request path and whose bizParams match the URL's data parameter. The first of
 * those that ConfigChecker accepts supplies a scope and validity window. Unexpired models for that
 * scope are read from the TrafficManager singleton, serialized to a JSON array, URL-encoded and
 * added to the request. The request always proceeds, changed or not.
 */
package com.alibaba.wireless.trafficflow.net;

import static com.alibaba.wireless.trafficflow.constants.TrafficFlowConstants.TRAFFIC_FLOW;

import android.net.Uri;
import android.text.TextUtils;

import anet.channel.request.Request;

import anetwork.channel.interceptor.Interceptor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.trafficflow.config.ConfigChecker;
import com.alibaba.wireless.trafficflow.config.ConfigModel;
import com.alibaba.wireless.trafficflow.config.TrafficFlowConfig;
import com.alibaba.wireless.trafficflow.manage.TrafficFlowModel;
import com.alibaba.wireless.trafficflow.manage.TrafficManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Future;

/**
 * TrafficFlowInterceptor
 */
public class TrafficFlowInterceptor implements Interceptor {
    @Override
    public Future intercept(Interceptor.Chain chain) {
        /**
         * 开关开启且有配置时，取第一个匹配且有效的配置，
         * 把该配置范围内未过期的意图放入behaviorTrack请求头
         */
        Request request = chain.request();
        // With the switch off or no configs, the request passes through unchanged.
        if(TrafficFlowConfig.trafficFlowSwitch && TrafficFlowConfig.mConfigs.size() > 0){
            //获取相应url的集合
            List<ConfigModel> models = getMatchedConfigModel(request.getHttpUrl().path(),request.getHttpUrl().urlString());
            for (ConfigModel model : models){
                //如果当前配置有效
                if(ConfigChecker.isCurrentConfigValid(model)){
                    Log.d(TRAFFIC_FLOW,"Current config is valid.");
                    // The config's scope is used directly as the store key.
                    List<JSONObject> intentions = getValidIntent(model.getScope(),model.getValidTime());
                    if(!intentions.isEmpty()){
                        // URL-encoding lets the JSON array's quotes and braces travel in a header
                        // value.
                        String intentionJsonData = URLEncoder.encode(JSON.toJSONString(intentions));
                        request = request.newBuilder()
                                .addHeader("behaviorTrack",intentionJsonData)
                                .build();
                    }
                    // Stops at the first valid config even when it yields no intentions, so later
                    // matching configs are never tried.
                    break;
                }
            }
        }
        return chain.proceed(request,chain.callback());
    }

    /**
     * 获取到匹配配置模型
     * @param api 请求路径
     * @param url 完整请求url
     * @return 匹配的配置
     */
    private List<ConfigModel> getMatchedConfigModel(String api,String url){
        List<ConfigModel> matchedConfigModels = new ArrayList<>();
        for (ConfigModel model : TrafficFlowConfig.mConfigs){
            String configModelApi = model.getApiName();
            //配置没有api名 跳过
            if(TextUtils.isEmpty(configModelApi)){
                continue;
            }
            //请求路径包含配置的api
            if(api.toLowerCase().contains(configModelApi.toLowerCase())){
                //data 相同
                if(isMatchBizParam(model.getBizParams(),url)){
                    Log.d(TRAFFIC_FLOW,"Matched API = " + configModelApi);
                    Log.d(TRAFFIC_FLOW,"BizParams = " + model.getBizParams());
                    matchedConfigModels.add(model);
                }
            }
        }
        return matchedConfigModels;
    }

    /**
     * 匹配业务参数
     * @param resource1  配置的参数
     * @param resource2  真实数据
     * @return
     */
    private boolean isMatchBizParam(String resource1,String resource2){
        // An empty bizParams makes the config match any request whose path matches.
        if(TextUtils.isEmpty(resource1)){
            return true;
        }

        try {
            boolean match;
            //data参数
            final JSONObject dataJsonObj = JSON.parseObject(Uri.parse(resource2).getQueryParameter("data"));
            //转化为jsonobject
            final JSONObject codeIdJsonObject = JSON.parseObject(resource1);
            if(codeIdJsonObject != null && codeIdJsonObject.size() != 0){
                final Set<String> codeKeys = codeIdJsonObject.keySet();
                for(String codeKey : codeKeys){
                    final Object codeIdValue = codeIdJsonObject.get(codeKey);
                    final Object currentValue = dataJsonObj.get(codeKey);

                    //两方相同
                    match = null != codeIdValue && codeIdValue.equals(currentValue);
                    if(!match){
                        return false;
                    }
                }
            }
           // Also reached when bizParams parses to an empty object, and then the data parameter is
           // not checked.
           return true;
        }catch (Exception e){
            //解析失败视为不匹配
        }
        // Any exception while parsing either side or reading the data object ends here as no
        // match.
        return false;
    }

    /**
     * 获取未过期的意图数据
     * @param key: 意图的存储key
     * @param validTime: 有效时长，小于等于0表示不过期
     * @return 未过期意图的数据
     */
    private List<JSONObject> getValidIntent(String key,long validTime){
        List<JSONObject> result = new ArrayList<>();
        // Reads a copy of the store's list, taken under its lock.
        List<TrafficFlowModel> models = TrafficManager.getInstance().get(key);
        if(models != null && !models.isEmpty()){
            for (TrafficFlowModel model : models){
                // With validTime 60000, a model stamped 90000 ms ago is skipped; validTime of zero
                // or less keeps every model.
                if(isIntentExpire(model,validTime)){
                    continue;
                }
                result.add(model.getData());
            }
        }
        return result;
    }

    /**
     * 校验是否意图过期
     * @param model
     * @param validTime
     * @return
     */
    private boolean isIntentExpire(TrafficFlowModel model,long validTime){
        long currentTime = System.currentTimeMillis();
        // Strictly greater, so a model exactly validTime old still counts as valid.
        if(validTime > 0 && currentTime - model.getTimestamp() > validTime){
            return true;
        }
        return false;
    }
}
