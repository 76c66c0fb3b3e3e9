/*
 * Home service contract, registered under SERVICE_NAME, for getting the strategy config through a
 * listener and for sending a strategy materiel request built from request parameters.
 */
package com.alibaba.wireless.homebase.service.strategy;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.homebase.service.IHomeService;
import com.alibaba.wireless.homebase.strategy.StrategyRequest;
import com.alibaba.wireless.strategy.StrategyRepository;

import params.RequestParams;

public interface IStrategyService extends IHomeService {
    String SERVICE_NAME = "StrategyService";

    void obtainStrategyConfig(StrategyRepository.LoadStrategyListener listener);

    /**
     * A null request may be passed, but the listener must not be null.
     */
    void requestStrategyMateriel(@Nullable RequestParams request, @NonNull StrategyRequest.StrategyRequestListener listener);
}
