/*
 * Supplies the home page layout protocol for one scene, finding that scene's HomeSceneBean in the
 * V10HomeRepository list by scene name, or by the constructor's position index when no name
 * matches. A cache read hands out a prefetched protocol once, clearing it from the bean and
 * writing it to BackupStore in the background; otherwise the superclass cache is used. An asset
 * read reuses the protocol already kept on the bean or loads it from the bean's asset file and
 * keeps it there. A network load sends no request here but posts a RefreshHomeFragEvent carrying
 * the page type.
 */
package com.alibaba.wireless.home.v10.data;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.cybertron.adapter.LayoutProtocolResponse;
import com.alibaba.wireless.cybertron.datasource.LayoutProtocolMtopRequest;
import com.alibaba.wireless.cybertron.datasource.LayoutProtocolRepertory;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.home.event.RefreshHomeFragEvent;
import com.alibaba.wireless.home.newb.NewBConfigManager;
import com.alibaba.wireless.home.utils.HomeSharePreferenceUtil;
import com.alibaba.wireless.homebase.scenebean.HomeSceneBean;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.roc.store.BackupStore;
import com.alibaba.wireless.util.AppUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class HomeLayoutProtocolRepertory2B extends LayoutProtocolRepertory {
    /**
     * Fallback index into the home scene bean list; constructors without a position set -1, which
     * turns the fallback off because lookup needs pos >= 0.
     */
    private int pos;

    public HomeLayoutProtocolRepertory2B() {
        pos = -1;
    }

    public HomeLayoutProtocolRepertory2B(String scene) {
        super(scene);
        pos = -1;
    }

    public HomeLayoutProtocolRepertory2B(String scene, Map<String, String> params, int pos) {
        super(scene, params);
        this.pos = pos;
    }

    @Override
    protected void setPrefetchPageCacheKey(NetRequest netRequest, LayoutProtocolResponse layoutProtocolResponse) {
        super.setPrefetchPageCacheKey(netRequest, layoutProtocolResponse);
    }

    @Override
    protected IMTOPDataObject getMtopRequestData() {
        IMTOPDataObject requestData = super.getMtopRequestData();
        Object value = HomeSharePreferenceUtil.getValueWithKey(AppUtil.getApplication(), "newGateway", "true");
        // The API name and version are replaced only when the stored preference equals the string
        // "true" and the request is a LayoutProtocolMtopRequest; otherwise the superclass request
        // is returned unchanged.
        if (requestData instanceof LayoutProtocolMtopRequest && Objects.equals(value, "true")) {
            LayoutProtocolMtopRequest layoutProtocolMtopRequest = (LayoutProtocolMtopRequest) requestData;
            layoutProtocolMtopRequest.setAPI_NAME("mtop.alibaba.cbu.app.homepage.protocol");
            layoutProtocolMtopRequest.setVERSION("1.0");
        }
        return requestData;
    }

    /**
     * 获取缓存中的数据
     */
    @Override
    protected LayoutProtocolDO getDataFromCache(NetRequest netRequest) {
        HomeSceneBean homeSceneBean = findHomeSceneBean();
        if (homeSceneBean != null && homeSceneBean.getPrefetchLayoutProtocol() != null) {
            //有预加载数据，使用预加载数据
            final LayoutProtocolDO prefetchLayoutProtocol = homeSceneBean.getPrefetchLayoutProtocol();
            // Clearing both prefetch fields means the prefetched protocol is served once; later
            // calls fall through to the superclass cache.
            homeSceneBean.setPrefetchLayoutProtocol(null);
            homeSceneBean.setPrefetchProtocol(null);

            // Stores the prefetched protocol under the scene name off the calling thread, so
            // returning it does not wait on the write.
            AliThreadPool.instance().runTaskInBackground(new Runnable() {
                @Override
                public void run() {
                    BackupStore.getInstance().putCache(getSceneName(), prefetchLayoutProtocol);
                }
            });
            return prefetchLayoutProtocol;
        }

        return super.getDataFromCache(netRequest);
    }


    @Override
    protected void getDataFromNet(NetRequest netRequest) {
        // For example, when useNewBPage() is true the event carries "NEW_B_PAGE", otherwise
        // "OLD_PAGE".
        String pageType = NewBConfigManager.INSTANCE.useNewBPage() ? "NEW_B_PAGE" : "OLD_PAGE";
        EventBus.getDefault().post(new RefreshHomeFragEvent(pageType));
    }

    @Override
    protected LayoutProtocolDO getDataFromAsset() {
        try {
            HomeSceneBean homeSceneBean = findHomeSceneBean();
            if (homeSceneBean == null) {
                return null;
            }

            // Keeping the parsed protocol on the bean means the asset file is read only until a
            // protocol has been stored there.
            if (homeSceneBean.isCachedLayoutProtocolExist()) {//已经生成了本地协议直接用
                return homeSceneBean.getCachedLayoutProtocol();
            } else {
                //从 asset 读取协议文件
                String assetName = homeSceneBean.getLayoutProtocolAssetName();
                V11LayoutProtocolDO layoutProtocolDO = AssertUtil.getV11HomeMainDataFromAssets(assetName);

                homeSceneBean.setCachedLayoutProtocol(layoutProtocolDO);
                return layoutProtocolDO;

            }
        } catch (NullPointerException e) {
            // A NullPointerException from any step is printed and the method returns null.
            e.printStackTrace();
            return null;
        }
    }

    private HomeSceneBean findHomeSceneBean() {
        ArrayList<HomeSceneBean> homeSceneBeans = V10HomeRepository.getInstance().getHomeSceneBeans();
        for (HomeSceneBean homeSceneBean : homeSceneBeans) {
            if (homeSceneBean.getSceneName().equals(getSceneName())) {
                return homeSceneBean;
            }
        }

        //scence name 没找到的情况下，根据 pos 查询
        if (pos >= 0 && pos < homeSceneBeans.size()) {
            // Example: with three beans, no name match and pos 2, the third bean is returned; pos
            // -1 or pos 3 yields null.
            return homeSceneBeans.get(pos);
        }
        return null;
    }

}
