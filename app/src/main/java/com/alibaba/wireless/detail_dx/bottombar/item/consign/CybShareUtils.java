/*
 * Routes a consign or share tap from the offer detail bottom bar. shareToCaiyuanbao first checks
 * whether a fixed app package is installed and logs a click whose name ends in the scene's short
 * label. If the package is installed it opens the given URL through OutFlowManager; otherwise it
 * asks OutFlowManager to install the package or open a market page. In both cases it then fires an
 * asynchronous mtop request carrying the offer id, whose outcome is only recorded as a custom UT
 * event. Each method first defers to the ISurgeon hook when that hook supports the method's id.
 */
package com.alibaba.wireless.detail_dx.bottombar.item.consign;

import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.ServiceManager;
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
     * Hook shared by every static method here: when InstrumentAPI.support reports it handles a
     * method's id, the arguments go to surgeon$dispatch and the normal body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    public static final String CONSIGN_SCENE_COMPONENT = "component";
    /**
     * Maps a scene constant to the suffix used in click event names; the static block fills it
     * once with exactly two entries.
     */
    private static final Map<String, String> CONSIGN_CLICK_NAME;
    public static final String CONSIGN_SCENE_YJPU = "yjpu";
    private static final String CYB_CONSIGN = "cyb_consign ";

    static {
        HashMap hashMap = new HashMap();
        CONSIGN_CLICK_NAME = hashMap;
        hashMap.put(CONSIGN_SCENE_YJPU, "fast");
        hashMap.put(CONSIGN_SCENE_COMPONENT, "normal");
    }

    /**
     * The scene is expected to be one of the two CONSIGN_SCENE constants. Any other value makes
     * the map lookup return null, so a scene of "x" logs a button name ending in "_null".
     */
    public static void shareToCaiyuanbao(String offerId, String url, String scene) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{offerId, url, scene});
            return;
        }
        HashMap hashMap = new HashMap();
        // The install check picks between opening the deep link and sending the user to install,
        // and the click name prefix differs (evoke vs down) so the two paths can be told apart in
        // the logs.
        if (isAppInstall("com.alibaba.wireless.microsupply")) {
            UTLog.pageButtonClickExt("cybzsj_od_evoke_selvelix_" + CONSIGN_CLICK_NAME.get(scene), "");
            OutFlowManager.getInstance().tryOpenOutFlow(Uri.parse(url), null);
        } else {
            UTLog.pageButtonClickExt("cybzsj_od_down_selvelix_" + CONSIGN_CLICK_NAME.get(scene), "");
            OutFlowManager.getInstance().installApkOrToMarket("com.alibaba.wireless.microsupply");
        }
        // Runs after either branch, always with the same fixed preUrl tag.
        sendScenereStoreRequest(offerId, "alibaba_offer_detail_selvelix");
    }

    /**
     * Sends the scenerestore mtop call with preUrl and offerId as parameters; nothing is returned
     * to the caller, which does not wait for the response.
     */
    private static void sendScenereStoreRequest(String offerId, String preUrl) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{offerId, preUrl});
            return;
        }
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.1688.wl.microsupply.growth.scenerestore";
        mtopApi.put("preUrl", (Object) preUrl);
        mtopApi.put("offerId", (Object) offerId);
        // The response is parsed as a plain Object because only its success flag is used.
        NetRequest netRequest = new NetRequest(mtopApi, Object.class);
        NetDataListener listener = new NetDataListener() {
            private static transient ISurgeon $surgeonFlag;

            public void onProgress(String tag, int current, int total) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this, tag, Integer.valueOf(current), Integer.valueOf(total)});
                }
            }

            public void onDataArrive(NetResult netResult) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (!InstrumentAPI.support(iSurgeon, "2")) {
                    // Both outcomes are logged under the same event name and differ only in the
                    // status value.
                    if (netResult.isSuccess()) {
                        UTLog.customEvent(CybShareUtils.CYB_CONSIGN, "status", "sendRequest success");
                    } else {
                        UTLog.customEvent(CybShareUtils.CYB_CONSIGN, "status", "sendRequest fail");
                    }
                } else {
                    iSurgeon.surgeon$dispatch("2", new Object[]{this, netResult});
                }
            }
        };
        ((NetService) ServiceManager.get(NetService.class)).asynConnect(netRequest, listener);
    }

    /**
     * Returns false for an empty name or when PackageManager throws NameNotFoundException, and
     * true when package info is found.
     */
    private static boolean isAppInstall(String packageName) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("3", new Object[]{packageName})).booleanValue();
        } else if (TextUtils.isEmpty(packageName)) {
            return false;
        } else {
            PackageManager packageManager = AppUtil.getApplication().getPackageManager();
            try {
                return packageManager.getPackageInfo(packageName, 256) != null;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        }
    }
}
