/*
 * Serves strategy config from the StrategyRepository singleton. It answers at once when the config
 * is already loaded; otherwise it registers a forwarding listener that reports only success.
 * Materiel requests copy the API name, version and params into a new StrategyRequest and send it.
 * The page and lifecycle hooks do nothing.
 */
package com.alibaba.wireless.homebase.service.strategy;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.wireless.homebase.service.HomeServiceBase;
import com.alibaba.wireless.homebase.strategy.StrategyRequest;
import com.alibaba.wireless.strategy.StrategyRepository;

import params.RequestParams;

/**
 * @Description: 策略配置与物料请求服务
 */
public class StrategyService extends HomeServiceBase implements IStrategyService {

    /**
     * Holds the most recent forwarding listener added to the repository; each call made before
     * loading finishes replaces it.
     */
    StrategyRepository.LoadStrategyListener mLoadStrategyListener;

    @Override
    public void obtainStrategyConfig(StrategyRepository.LoadStrategyListener listener) {
        StrategyRepository strategyRepository = StrategyRepository.getInstance();
        if (strategyRepository.isLoaded()) {
            // Already loaded: the listener is called synchronously on the caller's thread with
            // what getConfigCopy returns.
            listener.onSuccess(strategyRepository.getConfigCopy());
        } else {
            // Not loaded yet: the listener is wrapped, so a later load failure is not passed on to
            // it.
            strategyRepository.addListener(mLoadStrategyListener = new ForwardingLoadListener(listener));
        }
    }

    @Override
    public void requestStrategyMateriel(@Nullable RequestParams request, @NonNull StrategyRequest.StrategyRequestListener listener) {
        // A null request returns without calling the listener.
        if (request == null) {
            return;
        }
        StrategyRequest strategyRequest = new StrategyRequest();
        strategyRequest.setApiName(request.getApiName());
        strategyRequest.setVersion(request.getVersion());
        strategyRequest.setParams(request.getParams());
        strategyRequest.send(listener);
    }

    @Override
    public void onAttachPage(Fragment fragment) {

    }

    @Override
    public void onCreateService() {

    }

    @Override
    public void onDestroyService() {

    }

}
