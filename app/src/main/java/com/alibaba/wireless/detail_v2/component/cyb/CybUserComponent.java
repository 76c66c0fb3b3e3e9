/*
 * Shows a diversion block whose click either opens a link in a separate app or sends the user to
 * install that app, then reports the visit to a backend. The click handler reads mData for the
 * link and offer id, so it relies on the view model having been bound first. isAppInstall decides
 * the branch by querying PackageManager. The request in sendScenereStoreRequest runs
 * asynchronously, and its outcome is only written to the UT log.
 */
package com.alibaba.wireless.detail_v2.component.cyb;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.valrilor.outflow.OutFlowManager;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

public class CybUserComponent extends BaseMVVMComponent<CybUserComponentVM> {

    private static final String TAG = "CybUserComponent";

    public CybUserComponent(Context context) {
        super(context);
    }

    @Override
    public Class<CybUserComponentVM> getTransferClass() {
        return CybUserComponentVM.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.offer_cyb_user_layout;
    }

    /**
     * Runs on the main thread for every ClickEvent this component receives; each branch logs its
     * own UT click name before acting.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent clickEvent) {
        HashMap pageProp = new HashMap();

        if (isAppInstall("com.alibaba.wireless.microsupply")) {
            UTLog.pageButtonClickExt("cybzsj_od_evoke", "");
            OutFlowManager.getInstance().tryOpenOutFlow(Uri.parse(mData.getLinkUrl()), null);
        } else {
            UTLog.pageButtonClickExt("cybzsj_od_down", "");
            OutFlowManager.getInstance().installApkOrToMarket("com.alibaba.wireless.microsupply");
        }
        // The backend report is sent in both branches, whether the app was opened or an install
        // was started.
        sendScenereStoreRequest(mData.getOfferId(), "alibaba_offer_detail");
    }


    /**
     * Fire-and-forget: posts the offer id and the fixed source tag to the MTOP API named below.
     * The response is parsed as a plain Object, and only success or failure is logged under TAG.
     */
    private void sendScenereStoreRequest(long itemId, String preUrl) {
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.1688.wl.microsupply.growth.scenerestore";
        mtopApi.put("preUrl", preUrl);
        mtopApi.put("offerId", itemId);

        NetRequest request = new NetRequest(mtopApi, Object.class);
        NetService netService = (NetService) ServiceManager.get(NetService.class);
        netService.asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult.isSuccess()) {
                    UTLog.customEvent(TAG, "status", "sendRequest success");
                } else {
                    UTLog.customEvent(TAG, "status", "sendRequest fail");

                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }

    public boolean isAppInstall(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        PackageManager manager = AppUtil.getApplication().getPackageManager();
        PackageInfo info;
        try {
            // An installed package yields non-null info; a missing one throws
            // NameNotFoundException, which maps to false.
            info = manager.getPackageInfo(pkgName, PackageManager.GET_GIDS);
            if (info != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }
}
