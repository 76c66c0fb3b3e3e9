/*
 * Prepares dynamic feature modules at launch. It first refreshes DynamicScheduler with every known
 * split info, then runs the AAB extension's application-create hook and calls
 * PrefCatRuntimeVerifyMute.disableVerify. After that it installs two named modules one after
 * another, with a delay on the default handler between them. Separately, it preloads every module
 * in the scheduler's order during main-looper idle time, one module per idle pass. The installs
 * are chained through completion callbacks, so each module starts only after the previous one
 * reports completion.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;
import android.os.Looper;
import android.os.MessageQueue;

import com.ali.alihadeviceevaluator.e;
import com.alibaba.wireless.cigsaw.core.Cigsaw;
import com.alibaba.wireless.cigsaw.core.extension.AABExtension;
import com.alibaba.wireless.cigsaw.core.splitrequest.splitinfo.SplitInfo;
import com.alibaba.wireless.cigsaw.core.splitrequest.splitinfo.SplitInfoManagerService;
import com.alibaba.wireless.cigsaw.dynamicfeature.api.CigsawInstaller;
import com.alibaba.wireless.launcher.biz.dynamic.DynamicScheduler;
import com.alibaba.wireless.pref.art.PrefCatRuntimeVerifyMute;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.google.android.play.core.splitinstall.SplitInstallSessionState;

import install.DynamicFeatureInstallListener;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class InitDynamicTask extends com.taobao.android.launcher.biz.task.a_2 {
    public InitDynamicTask(String taskName) {
        super(taskName);
    }

    boolean lowDevice = false;

    public static final String TAG = "InitLiveTask";

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        Collection<SplitInfo> allVersionInfos = SplitInfoManagerService.getInstance().getAllSplitInfo(AppUtil.getApplication());

        // 刷新调度器中的splitInfo
        DynamicScheduler.INSTANCE.initTasks(allVersionInfos);

        lowDevice = e.a() == 2;

        initIfAAbModel();
        initIfCigsawModel();
    }


    private void initIfAAbModel() {
        AABExtension.getInstance().onApplicationCreate();
    }

    private void initIfCigsawModel() {
        PrefCatRuntimeVerifyMute.disableVerify();

        highPriorityLoad();

        preLoadLocalModule();
    }

    /**
     * Starts the sequential install of the two named modules in the order the scheduler returns; a
     * device level of 2 selects a 50 ms gap instead of 20 ms.
     */
    private void highPriorityLoad() {
        // 根据设备性能进行轮询，低端机50ms，高端机20ms
        traverseInstallModules(e.a() == 2, 0, DynamicScheduler.INSTANCE.orderTasks("dynamic_video_tool", "dynamic_magic_map"));
    }

    private void preLoadLocalModule() {
        MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {
            // The order is taken once, when the handler is built; index then walks it, one module
            // per idle call.
            final List<String> orderedAllModels = DynamicScheduler.INSTANCE.orderAllTasks();
            int index = 0;

            @Override
            public boolean queueIdle() {
                // Returning false removes the handler from the queue, so an empty list preloads
                // nothing.
                if (orderedAllModels.isEmpty()) {
                    return false;
                }
                Cigsaw.preloadInstalledSplits(Collections.singletonList(orderedAllModels.get(index)));
                // Returns true while modules remain, which keeps the handler registered; with
                // three modules, the third idle call preloads index 2, index becomes 3, and false
                // ends it.
                return ++index < orderedAllModels.size();
            }
        };

        // Looper.myQueue returns the queue of the thread running the code, so the handler is added
        // on the default handler's looper thread, ahead of anything already queued there.
        Handler_.getDefaultHandler().postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                Looper.myQueue().addIdleHandler(idleHandler);
            }
        });
    }

    private void postTask(final Runnable runnable, long delay) {
        Handler_.getDefaultHandler().postDelayed(runnable, delay);
    }

    /**
     * Each call installs one module and, when it completes, posts the call for the next index
     * after the delay; the chain stops once startIndex reaches the list size, so an empty list
     * does nothing.
     */
    private void traverseInstallModules(boolean lowDevice, final int startIndex, final List<String> orderedAllModels) {
        if (startIndex >= orderedAllModels.size()) {
            return;
        }

        int delayAfterTask = lowDevice ? 50 : 20;
        final String moduleName = orderedAllModels.get(startIndex);

        CigsawInstaller.INSTANCE.startInstall(Collections.singletonList(moduleName), new DynamicFeatureInstallListener() {
            @Override
            public void onComplete(SplitInstallSessionState sessionState) {
                // The next install is posted rather than called directly, so it runs on the
                // default handler 50 or 20 ms after completion.
                postTask(() -> traverseInstallModules(lowDevice, startIndex + 1, orderedAllModels), delayAfterTask);
            }
        });
    }
}
