/*
 * Supplies layout protocol data for the single scene bean returned by
 * V10HomeRepository.getCHomeSceneBeans(), with no lookup by name or position. It has no
 * bundled-asset source. A prefetched protocol is served once and copied to BackupStore on
 * TaskExecutor2; otherwise the base class handles the cache and network paths. Each override first
 * offers the call to the static ISurgeon through InstrumentAPI.
 */
package com.alibaba.wireless.home.v10.data;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.adapter.LayoutProtocolResponse;
import com.alibaba.wireless.cybertron.datasource.LayoutProtocolMtopRequest;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.home.utils.HomeSharePreferenceUtil;
import com.alibaba.wireless.homebase.scenebean.HomeSceneBean;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.roc.store.BackupStore;
import com.alibaba.wireless.util.AppUtil;
import logging.TaskExecutor2;

import java.util.Map;
import java.util.Objects;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class HomeLayoutProtocolRepertory2C extends BaseLayoutProtocolRepertory {
    private static transient ISurgeon $surgeonFlag;
    private int pos = -1;

    public HomeLayoutProtocolRepertory2C() {
    }

    public HomeLayoutProtocolRepertory2C(String sceneName) {
        super(sceneName);
    }

    public HomeLayoutProtocolRepertory2C(String sceneName, Map<String, String> additionParam, int pos) {
        super(sceneName, additionParam);
        this.pos = pos;
    }

    /**
     * 这个方法已不存在逻辑了，直接调用父类实现
     */
    @Override
    public void setPrefetchPageCacheKey(final NetRequest request, LayoutProtocolResponse response) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1",new Object[]{this, request, response});
            return;
        }

        super.setPrefetchPageCacheKey(request, response);
    }

    @Override
    public LayoutProtocolDO getDataFromAsset() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (LayoutProtocolDO)surgeon.surgeon$dispatch("5",new Object[]{this});
        }

        // The default path always yields null, so this class gives no asset data.
        return null;

    }

    @Override
    public LayoutProtocolDO getDataFromCache(NetRequest request) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (LayoutProtocolDO)surgeon.surgeon$dispatch("3",new Object[]{this, request});
        }

        // One bean is used whatever getSceneName() returns, while the cache write below is still
        // keyed by scene name.
        HomeSceneBean sceneBean = V10HomeRepository.getInstance().getCHomeSceneBeans();
        if (sceneBean == null || sceneBean.getPrefetchLayoutProtocol() == null) {
            return super.getDataFromCache(request);
        }

        final LayoutProtocolDO prefetchLayoutProtocol = sceneBean.getPrefetchLayoutProtocol();
        // Only the layout protocol is cleared; the bean's prefetch protocol stays set. The next
        // call finds getPrefetchLayoutProtocol() null and uses the base cache.
        sceneBean.setPrefetchLayoutProtocol(null);

        // The backup write runs off the calling thread, using the captured final local because the
        // bean no longer holds the protocol.
        TaskExecutor2.getInstance().execute(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1",new Object[]{this});
                    return;
                }

                BackupStore.getInstance().putCache(getSceneName(), prefetchLayoutProtocol);
            }
        });
        return prefetchLayoutProtocol;
    }


    @Override
    public void getDataFromNet(NetRequest request) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4",new Object[]{this, request});
            return;
        }

        super.getDataFromNet(request);
    }
    @Override
    public IMTOPDataObject getMtopRequestData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (IMTOPDataObject)surgeon.surgeon$dispatch("2",new Object[]{this});
        }

        IMTOPDataObject mtopRequestData =  super.getMtopRequestData();

        // "true" is the fallback value, so the switch applies unless a different value has been
        // stored under "newGateway".
        Object turn = HomeSharePreferenceUtil.getValueWithKey(AppUtil.getApplication(), "newGateway", "true");

        // The switch depends on the preference alone, with no check on pos or on the request's
        // type. When the preference equals "true", the base class must return a
        // LayoutProtocolMtopRequest or the cast throws ClassCastException.
        if (Objects.equals(turn, "true")) {
            LayoutProtocolMtopRequest newMtop = (LayoutProtocolMtopRequest) mtopRequestData;
            newMtop.setAPI_NAME("mtop.alibaba.cbu.app.protocol.gateway");
            newMtop.setVERSION("1.0");

        }

        // The same request object is returned whether or not its API name and version were
        // changed.
        return mtopRequestData;
    }
}
