/*
 * Wires up traffic-flow handling at startup. It registers the action data handler, adds the
 * network interceptor, then loads the remote config and subscribes to updates to it, all in one
 * call to init.
 */
package com.alibaba.wireless.trafficflow;

import anetwork.channel.interceptor.InterceptorManager;

import com.alibaba.wireless.rehoboam.action.ActionHandlerRegister;
import com.alibaba.wireless.trafficflow.config.TrafficFlowConfig;
import com.alibaba.wireless.trafficflow.net.TrafficFlowInterceptor;
import com.alibaba.wireless.trafficflow.processor.DataHandler;

public class TrafficFlowInit {
    public static void init(){
        // 注册 action 数据处理器
        ActionHandlerRegister.register(new DataHandler());

        // 注册流量劫持拦截器
        InterceptorManager.addInterceptor(new TrafficFlowInterceptor());

        // 获取配置
        TrafficFlowConfig.fetchConfig();

    }

}
