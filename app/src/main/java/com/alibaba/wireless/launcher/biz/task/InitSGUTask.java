/*
 * One-time launcher task holding helpers that install and preload split modules by name through
 * CigsawInstaller and Cigsaw. run does nothing locally: unless support accepts key "1" and routes
 * the call to surgeon$dispatch, it returns without work. Each private helper first checks its own
 * key, "2" to "5", and routes there when that key is supported.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cigsaw.core.Cigsaw;
import com.alibaba.wireless.cigsaw.core.splitrequest.splitinfo.SplitInfo;
import com.alibaba.wireless.cigsaw.core.splitrequest.splitinfo.SplitInfoManagerService;
import com.alibaba.wireless.cigsaw.dynamicfeature.api.CigsawInstaller;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.launcher.biz.task.OneTimeTask;
import com.taobao.message.kit.util.MsgLog;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

public class InitSGUTask extends OneTimeTask {
    private static transient ISurgeon $surgeonFlag;

    public InitSGUTask(String str) {
        super(str);
    }

    private void installWWRemoteModules(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, str});
            return;
        }
        // Requests installation of just the one named module, wrapped in a single-element list.
        CigsawInstaller.INSTANCE.startInstall(Collections.singletonList(str));
    }

    private void preloadInstalledSplits(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, str});
            return;
        }
        Collection<SplitInfo> allSplitInfo = SplitInfoManagerService.getInstance().getAllSplitInfo(AppUtil.getApplication());
        // Preloads only when at least one split is known and the named module is not already
        // loaded. A null or empty split collection skips the preload.
        if (allSplitInfo != null && !allSplitInfo.isEmpty() && !CigsawInstaller.INSTANCE.moduleLoaded(str)) {
            // The wall-clock time around the preload is logged. For example, a start of 1000 and
            // an end of 1045 logs "preloadInstalledSplits cost 45ms".
            long currentTimeMillis = System.currentTimeMillis();
            Cigsaw.preloadInstalledSplits(Collections.singletonList(str));
            StringBuilder sb = new StringBuilder();
            sb.append("preloadInstalledSplits cost ");
            sb.append(System.currentTimeMillis() - currentTimeMillis);
            sb.append("ms");
            MsgLog.d("BuyerIMInit", sb.toString());
        }
    }

    private void preloadWWRemoteModules(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, str});
            return;
        }
        // Unlike preloadInstalledSplits, this preloads without checking the split list or whether
        // the module is already loaded.
        Cigsaw.preloadInstalledSplits(Collections.singletonList(str));
    }

    @Override
    public void run(Application application, HashMap<String, Object> map) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, application, map});
        }
    }

    private void initIfCigsawModel(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, str});
            return;
        }
        // The install request is issued before the preload for the same module name.
        installWWRemoteModules(str);
        preloadWWRemoteModules(str);
    }
}
