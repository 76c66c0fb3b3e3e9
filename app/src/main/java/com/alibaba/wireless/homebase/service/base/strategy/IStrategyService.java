/*
 * Contract for the strategy service. It fetches the strategy component config through a
 * StrategyRepository listener and requests strategy materiel data from request parameters,
 * reporting back through a StrategyRequest listener. It extends IHomeService, so implementers also
 * get lifecycle callbacks.
 */
package com.alibaba.wireless.homebase.service.base.strategy;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import params.RequestParams;

import com.alibaba.wireless.homebase.service.IHomeService;
import com.alibaba.wireless.homebase.strategy.StrategyRequest;
import com.alibaba.wireless.strategy.StrategyRepository;

public interface IStrategyService extends IHomeService {
    String SERVICE_NAME = "StrategyService";

    /**
     * 请求落地策略组件配置
     */
    void obtainStrategyConfig(StrategyRepository.LoadStrategyListener callback);

    /**
     * 请求策略数据
     */
    void requestStrategyMateriel(@Nullable RequestParams params, @NonNull StrategyRequest.StrategyRequestListener listener);
}
