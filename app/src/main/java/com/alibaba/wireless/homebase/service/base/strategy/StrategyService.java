/*
 * Implements the strategy service on top of the StrategyRepository singleton and StrategyRequest.
 * A config request is answered at once with a copy of the config when the repository has loaded;
 * otherwise it is answered through a ForwardingLoadListener registered with the repository. A
 * materiel request copies the API name, version and params from RequestParams into a new
 * StrategyRequest and sends it. As in the cache service, each method defers to the static hook
 * when the hook supports that method's id, and the lifecycle callbacks otherwise do nothing.
 */
package com.alibaba.wireless.homebase.service.base.strategy;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import params.RequestParams;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.homebase.service.AbstractHomeService;
import com.alibaba.wireless.homebase.service.IHomeService;
import com.alibaba.wireless.homebase.strategy.StrategyRequest;
import com.alibaba.wireless.strategy.StrategyRepository;

public class StrategyService extends AbstractHomeService implements IStrategyService {
    private static transient ISurgeon $surgeonFlag;

    public static final String TAG = "StrategyService";
    /**
     * Holds only the wrapper from the latest config request made before loading; each such call
     * replaces it.
     */
    StrategyRepository.LoadStrategyListener mLoadStrategyListener;

    @Override
    public void onAttachPage(Fragment fragment) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, fragment});
        }
    }

    @Override
    public void onRegisterService(IHomeService iHomeService) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, iHomeService});
        }
    }

    @Override
    public void onCreateService() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
        }
    }

    @Override
    public void onDestroyService() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
        }
    }

    @Override
    public void obtainStrategyConfig(@NonNull StrategyRepository.LoadStrategyListener callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, callback});
            return;
        }

        // When the repository has loaded, the callback runs synchronously on the caller's thread
        // before this method returns. Otherwise it runs whenever the repository notifies its
        // listeners, and only on success, because the wrapper drops onFail.
        StrategyRepository strategyRepository = StrategyRepository.getInstance();
        if (strategyRepository.isLoaded()) {
            callback.onSuccess(strategyRepository.getConfigCopy());
        } else {
            mLoadStrategyListener = new ForwardingLoadListener(callback);
            strategyRepository.addListener(mLoadStrategyListener);

        }
    }

    @Override
    public void requestStrategyMateriel(@Nullable RequestParams mtopRequest, @NonNull StrategyRequest.StrategyRequestListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, mtopRequest, listener});
            return;
        }

        // Null parameters end the call silently, so the listener is never invoked for them.
        if (mtopRequest == null) {
            return;
        }
        StrategyRequest strategyRequest = new StrategyRequest();
        strategyRequest.setApiName(mtopRequest.getApiName()).setVersion(mtopRequest.getVersion()).setParams(mtopRequest.getParams());
        strategyRequest.send(listener);
    }
}
