/*
 * Developer mock scene that refreshes and resets cached ad data for three slots: myali with buyer,
 * myali with seller, and home_ad with an empty keyword. startMockConfig fires one asynchronous
 * request per slot, and each result returns through AdLoadListener and AdResultRunnable into
 * cacheAd on the main thread. stopMockConfig calls cacheAd directly with null data, which stores
 * an empty ad object for each slot. cacheAd writes to KvStore and posts a NamedValue carrying the
 * place on the default EventBus on every call.
 */
package scene.mock;

import android.taobao.zenlarex.extra.uc.h;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.launch.developer.mock.ISceneMock;
import com.alibaba.wireless.locate.LocateInfo;
import com.alibaba.wireless.util.AliConfigHolder;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.v5.ad.mtop.AdRequestParameter;
import com.alibaba.wireless.v5.ad.mtop.AdSceneParameter;
import com.alibaba.wireless.v5.ad.mtop.AdSysParamter;
import com.alibaba.wireless.v5.ad.mtop.GetAdvResponseData;

import app.utils2.KvStore;
import app.value.NamedValue;
import de.greenrobot.event.EventBus;
import locate.LocateClient;
import com.alibaba.wireless.v5.ad.mtop.AliAdRequestApi;

public final class AdSceneMock implements ISceneMock {
    @Override
    public void startMockConfig() {
        // The three requests are independent and asynchronous, so the slots may be cached in any
        // order.
        loadAd("myali", "buyer");
        loadAd("myali", "seller");
        loadAd("home_ad", "");
    }

    @Override
    public void stopMockConfig() {
        // cacheAd turns null into an empty GetAdvResponseData, so each slot's stored ad is
        // replaced by an empty one whenever it differs.
        cacheAd("myali", null, "buyer");
        cacheAd("myali", null, "seller");
        cacheAd("home_ad", null, "");
    }

    public void loadAd(String place, String keyword) {
        String content = createLoadAdContent(place, keyword);
        AliAdRequestApi.request(content, new AdLoadListener(this, place, keyword));
    }

    /**
     * Serializes to JSON an AdRequestParameter that holds the scene (place and keyword) and system
     * info (app version, city, device identifiers, OS version, and an empty ttid and userId). The
     * result of getLocateInfo is dereferenced directly, so it must be non-null.
     */
    private String createLoadAdContent(String place, String keyword) {
        AdSceneParameter sceneParameter = new AdSceneParameter();
        sceneParameter.setKeyword(keyword);
        sceneParameter.setPlace(place);
        LocateInfo info = LocateClient.getLocateInfo();
        AdSysParamter sysParamter = new AdSysParamter();
        sysParamter.setAppver(AliBaseApplication.getInstance().getV5Version());
        sysParamter.setCity(info.getCity());
        sysParamter.setImei(AliConfigHolder.getImei());
        sysParamter.setImsi(AliConfigHolder.getImsi());
        sysParamter.setOsVer(AliConfigHolder.getOsVersion());
        sysParamter.setTtid("");
        sysParamter.setUserId("");
        AdRequestParameter parameter = new AdRequestParameter();
        parameter.setScene(sceneParameter);
        parameter.setSys(sysParamter);
        return JSON.toJSONString(parameter);
    }

    /**
     * 缓存广告数据
     *
     * @param place   广告位
     * @param data    广告数据
     * @param keyword 关键词
     */
    public void cacheAd(String place, GetAdvResponseData data, String keyword) {
        // The timestamp from TimeStampManager is stored only when the content changes.
        long time = TimeStampManager.getServerTime();
        if (data == null) data = new GetAdvResponseData();
        // 内容有变化时才保存
        if (KvStore.getInstance().isValueChanged(com.ali.user.mobile.data.a_2.b("public_ad", place, keyword), JSON.toJSONString(data))) {
            KvStore.getInstance().storeSetting(com.ali.user.mobile.data.a_2.b("public_ad", place, keyword), JSON.toJSONString(data));
            KvStore.getInstance().storeItem(com.ali.user.mobile.data.a_2.b("public_ad_time", place, keyword), String.valueOf(time));
            // 如果是新的广告，将删除标记设为false
            KvStore.getInstance().storeValue(h.a("public_ad_closed", place), String.valueOf(false));
        }
        // The event is posted whether or not anything was stored, so listeners hear about the
        // place on every call.
        EventBus.getDefault().post(new NamedValue(place));
    }
}
