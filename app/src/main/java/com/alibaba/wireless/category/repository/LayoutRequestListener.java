/*
 * Receives the layout protocol reply started by CategoryRepository.loadLayoutProtocol, logs how
 * long it took and hands a LayoutProtocolDO to the callback. The repository it holds supplies the
 * tab check and the bundled fallback layout. Every reply that gets past the surgeon check ends in
 * onSuccess, never onFailed.
 */
package com.alibaba.wireless.category.repository;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.adapter.LayoutProtocolResponse;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;

import logging.AppLog;

public final class LayoutRequestListener implements NetDataListener {

    private static transient ISurgeon $surgeonFlag;

    /**
     * Start time in milliseconds from loadLayoutProtocol. onDataArrive subtracts it from the
     * current time, so a request taking 350 ms logs consumedTime = 350.
     */
    public final long startTime;
    public final CategoryRepository.Callback callback;
    public final CategoryRepository repository;

    public LayoutRequestListener(CategoryRepository _repository, long startTime, CategoryRepository.Callback callback) {
        this.repository = _repository;
        this.startTime = startTime;
        this.callback = callback;
    }

    @Override
    public void onProgress(String s, int i, int i_1) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, s, i, i_1});
        }
    }

    @Override
    public void onDataArrive(final NetResult netResult) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, netResult});
            return;
        }
        long consumeTime = System.currentTimeMillis() - startTime;
        AppLog.logDebug("CategoryRepository", "consumedTime = " + consumeTime);
        // 数据处理
        final CategoryRepository repository = this.repository;
        final CategoryRepository.Callback callback = this.callback;
        // Three cases fall back to loadLocalLayout: a failed or empty result, a response with no
        // layout inside, and a layout whose first component has no tabs. The fallback may be null
        // if the asset cannot be read, and that null still goes to onSuccess.
        if (netResult != null && netResult.isApiSuccess() && netResult.getData() != null) {
            LayoutProtocolResponse data = (LayoutProtocolResponse) netResult.getData();
            if (data != null && data.getData() != null) {
                boolean noTabs = !CategoryRepository.hasTabs(repository, data.getData());
                if (noTabs) {
                    LayoutProtocolDO layoutProtocolDO = repository.loadLocalLayout();
                    callback.onSuccess(layoutProtocolDO);
                    return;
                }
                // A 304 code and any other code deliver the same remote layout.
                if (netResult.getResponseCode() == 304) {
                    callback.onSuccess(data.getData());
                } else {
                    callback.onSuccess(data.getData());
                }
            } else {
                // 加载本地
                LayoutProtocolDO layoutProtocolDO = repository.loadLocalLayout();
                callback.onSuccess(layoutProtocolDO);
            }
        } else {
            // 加载本地
            LayoutProtocolDO layoutProtocolDO = repository.loadLocalLayout();
            callback.onSuccess(layoutProtocolDO);
        }
    }

}
