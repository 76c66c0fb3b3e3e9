/*
 * Lets the first page of the home recommendation list fall back to cached data when its network
 * request fails. interceptMtop flags that request and returns NAME; other pages and other requests
 * get null, and intercept never handles an action.
 */
package com.alibaba.wireless.model.impl.home;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mx.plugin.DefPlugin;
import com.alibaba.wireless.mx.plugin.PluginContext;
import com.alibaba.wireless.net.NetRequest;

public class CainixhPlugin extends DefPlugin {
    public static final String NAME = "home_cainixih";

    public CainixhPlugin(PluginContext context) {
        super(context);
    }

    /**
     * 首页猜你喜欢，仅对第一页进行缓存策略处理
     */
    @Override
    public String interceptMtop(Object ... objects) {
        if(objects != null && objects.length == 1){
            Object object = objects[0];
            if(object instanceof NetRequest){
                NetRequest request = (NetRequest) object;
                if(request.getRequestDO() instanceof MtopApi){
                    MtopApi api = (MtopApi) request.getRequestDO();
                    if ("mtop.1688.wirelesscenter.recommend.getIrecomCards".equals(api.API_NAME)) {
                        // The page value is turned into text, so an Integer 1 and the string 1
                        // both match, while a missing page becomes the text null and is not
                        // cached.
                        String index = api.get("page") + "";
                        if("1".equals(index)){
                            //网络请求失败后使用缓存
                            request.setUseCacheAfterNetRequestFail(true);
                            return NAME;
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public boolean intercept(String action, Object ... objects) {
        return false;
    }
}
