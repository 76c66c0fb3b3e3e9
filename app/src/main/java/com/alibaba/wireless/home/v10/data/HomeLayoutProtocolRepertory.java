/*
 * Supplies layout protocol data for one home scene from several sources: a cached or bundled
 * asset, a prefetched protocol handed out once, the base class's cache and network paths, and a
 * request object whose API may be switched. The matching HomeSceneBean comes from
 * V10HomeRepository's scene list, first by scene name and then by the position given at
 * construction, and both the asset and prefetch reads go through that lookup. A prefetched
 * protocol is cleared from the bean once served and written to BackupStore on TaskExecutor2. Every
 * override first offers the call to the static ISurgeon through InstrumentAPI.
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

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class HomeLayoutProtocolRepertory extends BaseLayoutProtocolRepertory {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Index into the repository's scene list. It is -1 unless the three-argument constructor sets
     * it, so the shorter constructors get no position fallback and no API switch.
     */
    private int pos = -1;

    public HomeLayoutProtocolRepertory() {
    }

    public HomeLayoutProtocolRepertory(String sceneName) {
        super(sceneName);
    }

    public HomeLayoutProtocolRepertory(String sceneName, Map<String, String> additionParam, int pos) {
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

    /**
     * A name match wins over position. For example, with scenes [A, B] and pos 0, a repertory
     * named B gets B, one named C gets A, and one named C with pos -1 or 2 gets null. Each bean's
     * scene name is the receiver of equals.
     */
    private HomeSceneBean findHomeSceneBean() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (HomeSceneBean)surgeon.surgeon$dispatch("6",new Object[]{this});
        }

        ArrayList<HomeSceneBean> homeSceneBeans = V10HomeRepository.getInstance().getHomeSceneBeans();
        for (HomeSceneBean homeSceneBean : homeSceneBeans) {
            if (homeSceneBean.getSceneName().equals(getSceneName())) {
                return homeSceneBean;
            }
        }
        if (this.pos >= 0 && this.pos < homeSceneBeans.size()) {
            return homeSceneBeans.get(this.pos);
        }
        return null;
    }

    @Override
    public LayoutProtocolDO getDataFromAsset() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (LayoutProtocolDO)surgeon.surgeon$dispatch("5",new Object[]{this});
        }

        // Any NullPointerException raised in the lookup or the asset read, such as one from a null
        // scene list, is printed and turned into a null result.
        try {
            HomeSceneBean sceneBean = findHomeSceneBean();
            if (sceneBean == null) {
                return null;
            }

            // The parsed asset is stored on the bean, so later calls for the same scene can return
            // it without reading the asset again.
            if (sceneBean.isCachedLayoutProtocolExist()) {
                return sceneBean.getCachedLayoutProtocol();
            }
            V11LayoutProtocolDO data = AssertUtil.getV11HomeMainDataFromAssets(sceneBean.getLayoutProtocolAssetName());
            sceneBean.setCachedLayoutProtocol(data);
            return data;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public LayoutProtocolDO getDataFromCache(NetRequest request) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (LayoutProtocolDO)surgeon.surgeon$dispatch("3",new Object[]{this, request});
        }

        HomeSceneBean sceneBean = findHomeSceneBean();
        // With no bean or no prefetched protocol, the base class's cache lookup decides the
        // result.
        if (sceneBean == null || sceneBean.getPrefetchLayoutProtocol() == null) {
            return super.getDataFromCache(request);
        }

        final LayoutProtocolDO prefetchLayoutProtocol = sceneBean.getPrefetchLayoutProtocol();
        // Both prefetch fields are cleared before returning, so the same prefetched protocol is
        // served only once and the next call falls through to super.getDataFromCache.
        sceneBean.setPrefetchLayoutProtocol(null);
        sceneBean.setPrefetchProtocol(null);

        // The BackupStore write runs on TaskExecutor2 rather than before the return. The protocol
        // is held in a final local because the bean's field has already been set to null.
        TaskExecutor2.getInstance().execute(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1",new Object[]{this});
                    return;
                }

                BackupStore.getInstance().putCache(getSceneName() , prefetchLayoutProtocol);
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

        // "true" is passed as the fallback value, and only a stored value equal to the string
        // "true" enables the switch below.
        Object turn = HomeSharePreferenceUtil.getValueWithKey(AppUtil.getApplication(), "newGateway", "true");
        if (mtopRequestData instanceof LayoutProtocolMtopRequest) {
            // The API name and version are overwritten only when all three hold: the base request
            // is a LayoutProtocolMtopRequest, pos is 0 or 2, and the preference equals "true". In
            // every other case the base request is returned unchanged.
            if (this.pos == 0 || this.pos == 2) {
                if (Objects.equals(turn, "true")) {
                    LayoutProtocolMtopRequest newMtop = (LayoutProtocolMtopRequest) mtopRequestData;
                    newMtop.setAPI_NAME("mtop.alibaba.cbu.app.protocol.gateway");
                    newMtop.setVERSION("1.0");

                }
            }
        }

        return mtopRequestData;
    }
}
