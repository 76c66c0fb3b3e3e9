package com.alibaba.wireless.cbumessage.container.cbumessagechat;

import android.app.Application;

import com.alibaba.wireless.cyber.view.CyberContainerLayout;
import com.alibaba.wireless.cyber.view.CyberContainerLayout$LaunchCallback;
import com.alibaba.wireless.detail_ng.module.idle.WtodDialogModule;
import com.alibaba.wireless.divine_imagesearch.brivitia.QSimilarActivity;
import com.alibaba.wireless.telmelia.core.TaskRunnable;
import com.alibaba.wireless.home.component.centralcontrol.CentralControlComponent;
import com.alibaba.wireless.home.newb.fragment.HaoHuoFragment;
import com.alibaba.wireless.home.v11.fragment.tab.BaseCyberV2PrefetchFragment;
import com.alibaba.wireless.home.v11.fragment.tab.BaseCyberV2PrefetchFragment$loadRequest$1;
import com.alibaba.wireless.scan.controller.AlbumSheetManager;
import com.alibaba.wireless.workbench.v2.fragment.WorkbenchFragmentV2;
import com.braletro.FBDocument;

import java.util.concurrent.ThreadPoolExecutor;

import kotlin.jvm.functions.Function0;

import metriccore.BackgroundThreadManager;
import metriccore.MetricKitManager;
import metricupload.MetricUploadState;

/**
 * Runs one of several fixed callbacks chosen by code; payload must be the type the matching branch
 * casts to, or run throws ClassCastException.
 */
public final class MultiTaskRunnable implements Runnable {
    public final int code;
    public final Object payload;

    @Override
    public final void run() {
        switch (this.code) {
            case 0:
                CBUMessageChatPageContainer$renderPage$3.m1690onActivityResult$lambda1((CBUMessageChatPageContainer) this.payload);
                return;
            case 1:
                CyberContainerLayout$LaunchCallback.m916onSuccess$lambda0((CyberContainerLayout) this.payload);
                return;
            case 2:
                WtodDialogModule.m1405onCallBridge$lambda4((WtodDialogModule) this.payload);
                return;
            case 3:
                QSimilarActivity.m1413onCreate$lambda8((QSimilarActivity) this.payload);
                return;
            case 4:
                CentralControlComponent.m4332onAbility$lambda51((CentralControlComponent) this.payload);
                return;
            case 5:
                // Here the payload is a Function0 rather than the owning component.
                HaoHuoFragment.m4647runOnIdle$lambda2((Function0) this.payload);
                return;
            case 6:
                BaseCyberV2PrefetchFragment$loadRequest$1.m7441onFail$lambda0((BaseCyberV2PrefetchFragment) this.payload);
                return;
            case 7:
                AlbumSheetManager.m5442instantiateItem$lambda7((AlbumSheetManager) this.payload);
                return;
            case 8:
                WorkbenchFragmentV2.m534onViewCreated$lambda15((WorkbenchFragmentV2) this.payload);
                return;
            case 9:
                ((FBDocument) this.payload).a();
                return;
            default:
                // Every code outside 0 to 9 lands here, so the payload must then be an
                // Application.
                Application application = (Application) this.payload;
                // Upload work is queued only when the switch is on; otherwise the branch does
                // nothing.
                if (MetricKitManager.isSwitchOn("switch_upload")) {
                    // read for its class initialization only
                    Object state = MetricUploadState.instance;
                    ((ThreadPoolExecutor) BackgroundThreadManager.instance.getExecutor()).execute(new TaskRunnable(4, application));
                    // The executor is cast to ThreadPoolExecutor; a different executor type would
                    // throw here.
                    return;
                }
                return;
        }
    }

    /**
     * The code picks the branch in run and payload is cast by that branch; both are fixed at
     * construction.
     */
    public MultiTaskRunnable(int i, Object obj) {
        this.code = i;
        this.payload = obj;
    }
}
