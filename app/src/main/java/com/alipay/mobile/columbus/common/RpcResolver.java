/*
 * Hands out RPC proxies for interface types. An adapter built once from meta-data takes priority.
 * When none could be created, a nested holder sets up a default RPC factory the first time it is
 * used and adds an AppId request header to each proxy it returns. On the default path any failure
 * is logged and yields null rather than an exception.
 */
package com.alipay.mobile.columbus.common;

import android.text.TextUtils;

import com.alipay.mobile.columbus.AppDataProvider;
import com.alipay.mobile.columbus.ColumbusService;
import com.alipay.mobile.columbus.adapter.RpcAdapter;
import com.alipay.mobile.common.rpc.RpcFactory;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.common.transport.http.inner.CoreHttpManager;
import com.alipay.mobile.framework.service.common.impl.MpaasDefaultConfig;

/**
 * <strong>RPC请求桥接工具类</strong> <br>
 */
public class RpcResolver {
    /**
     * Created once when the class loads; null when the meta-data entry or its class is absent,
     * which sends every call to the default path.
     */
    private static RpcAdapter rpcAdapter = ReflectUtil.newInstance(RpcAdapter.class.getName());

    /**
     * 获取RPC接口的代理类
     *
     * @param rpcClazz rpc接口类
     * @param <T>      泛型
     * @return Rpc接口的代理类
     */
    public static <T> T getRpcProxy(Class<T> rpcClazz) {
        if (rpcAdapter != null) {
            return rpcAdapter.getRpcProxy(rpcClazz);
        }
        return InnerRpcResolver.getRpcProxy(rpcClazz);
    }

    /**
     * 未配置RpcAdapter时使用的默认RPC实现
     *
     */
    private static class InnerRpcResolver {
        private static RpcFactory rpcFactory;

        static {
            // This static block runs only when the nested class is first used, so the factory is
            // built only when no adapter exists. A failure here is logged and leaves rpcFactory
            // null, which makes the later getRpcProxy fall into its catch and return null.
            try {
                rpcFactory = new RpcFactory(
                        new MpaasDefaultConfig(ColumbusService.getInstance().getApplicationContext()) {
                            @Override
                            public String getAppKey() {

                                // The app key is read from the current data provider on each call;
                                // a missing provider or an empty key falls back to the fixed
                                // constant below.
                                AppDataProvider dataProvider = ColumbusService.getInstance().getAppDataProvider();
                                String awpAppKey = dataProvider == null ? null : dataProvider.getAppkey();
                                LogUtil.info("[Questionnaire]", "rpcFactory从DataProvider获取到的appkey：" + awpAppKey);
                                if(!TextUtils.isEmpty(awpAppKey)) {
                                    return awpAppKey;
                                }

                                return "columbus_appkey";
                            }
                        });
                rpcFactory.setContext(ColumbusService.getInstance().getApplicationContext());
                // The returned instance is not kept; the call is made only for whatever setup
                // getInstance performs with the application context.
                CoreHttpManager.getInstance(ColumbusService.getInstance().getApplicationContext());
            } catch (Throwable e) {
                LogUtil.warn("[Questionnaire]", e);
            }
        }

        public static <T> T getRpcProxy(Class<T> rpcClazz) {
            try {
                T rpcProxy = rpcFactory.getRpcProxy(rpcClazz);
                //增加新的header item
                RpcInvokeContext context = rpcFactory.getRpcInvokeContext(rpcProxy);
                AppDataProvider dataProvider = ColumbusService.getInstance().getAppDataProvider();
                String productId = dataProvider == null ? null : dataProvider.getProductId();
                // The header is added even when the product id is null, which happens when no data
                // provider is registered.
                context.addRequestHeader("AppId", productId);
                return rpcProxy;
            } catch (Throwable e) {
                LogUtil.warn("[Questionnaire]", e);
                return null;
            }
        }
    }

}
