/*
 * Starts the consign flow in a separate app. shareToCaiyuanbao checks whether that package is
 * installed, logs a click event whose name ends with a suffix looked up from the scene, and then
 * either opens linkUrl through OutFlowManager or starts its install. In both branches it then
 * fires an asynchronous scene-restore MTOP request. The result of that request is only logged as a
 * custom event.
 */
package com.alibaba.wireless.detail_v2.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.valrilor.outflow.OutFlowManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

public class CybShareUtils {
    /**
     * Maps a scene constant to the suffix of the click event name; a scene missing from the map
     * makes get return null, which concatenates as the text "null".
     */
    private static final Map<String, String> CONSIGN_CLICK_NAME = new HashMap<String, String>();

    public static final String CONSIGN_SCENE_YJPU = "yjpu";
    public static final String CONSIGN_SCENE_COMPONENT = "component";

    private static final String CYB_CONSIGN = "cyb_consign ";

    static {
        CONSIGN_CLICK_NAME.put(CONSIGN_SCENE_YJPU, "fast");
        CONSIGN_CLICK_NAME.put(CONSIGN_SCENE_COMPONENT, "normal");
    }

    public static boolean isCybConsign(OfferModel offerModel) {
        // True only when the consign model exists and its biz type equals "cybImport" exactly; the
        // constant goes first so a null biz type just gives false.
        return offerModel != null && offerModel.getFxConsignModel() != null && "cybImport".equals(offerModel.getFxConsignModel().getBizType());
    }


    /**
     * 唤起采源宝铺货，未安装时引导下载
     */
    public static void shareToCaiyuanbao(String offerId, String linkUrl, String fromScene) {
        // Sent as preUrl in the scene-restore request that always follows, whichever branch runs.
        String ucmsPut = "alibaba_offer_detail_selvelix";
        Map<String, String> urlParams = new HashMap<String, String>();
        if (isAppInstall("com.alibaba.wireless.microsupply")) {
            UTLog.pageButtonClickExt("cybzsj_od_evoke_selvelix_" + CONSIGN_CLICK_NAME.get(fromScene), "");
            OutFlowManager.getInstance().tryOpenOutFlow(Uri.parse(linkUrl), null);
        } else {
            UTLog.pageButtonClickExt("cybzsj_od_down_selvelix_" + CONSIGN_CLICK_NAME.get(fromScene), "");
            OutFlowManager.getInstance().installApkOrToMarket("com.alibaba.wireless.microsupply");
        }
        // Runs after both the open and the install branch, so the request goes out even when the
        // app was missing.
        sendScenereStoreRequest(offerId, ucmsPut);
    }


    /**
     * Fire-and-forget: the call returns at once, and the only reaction to the response is a
     * success or failure event under CYB_CONSIGN. Progress callbacks are ignored.
     */
    private static void sendScenereStoreRequest(String offerId, String ucmsPut) {
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.1688.wl.microsupply.growth.scenerestore";
        mtopApi.put("preUrl", ucmsPut);
        mtopApi.put("offerId", offerId);
        final NetRequest request = new NetRequest(mtopApi, Object.class);
        NetService service = ServiceManager.get(NetService.class);
        service.asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult result) {
                if (result.isSuccess()) {
                    UTLog.customEvent(CYB_CONSIGN, "status", "sendRequest success");
                } else {
                    UTLog.customEvent(CYB_CONSIGN, "status", "sendRequest fail");
                }
            }

            @Override
            public void onProgress(String type, int finishSize, int totalSize) {

            }
        });
    }

    /**
     * 判断应用是否已经安装
     *
     * @param packageName 应用包名
     * @return 是否已经安装
     */
    private static boolean isAppInstall(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        // Stays false unless getPackageInfo returns a non-null PackageInfo. A missing package
        // raises NameNotFoundException, which is printed and leaves the flag false.
        boolean isInstall = false;
        PackageManager pm = AppUtil.getApplication().getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(packageName, 256);
            isInstall = packageInfo != null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return isInstall;
    }
}
