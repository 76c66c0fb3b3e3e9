package com.alibaba.wireless.cigsaw.core;

import android.content.Context;
import android.content.res.Resources;

import com.alibaba.wireless.cigsaw.core.common.ProcessReport;
import com.alibaba.wireless.cigsaw.core.common.SplitLog;
import com.alibaba.wireless.cigsaw.core.splitdownload.Downloader;
import com.alibaba.wireless.cigsaw.core.splitload.SplitLoadManager;
import com.alibaba.wireless.cigsaw.core.splitload.SplitLoadManagerService;
import com.alibaba.wireless.cigsaw.core.splitrequest.splitinfo.SplitInfo;
import com.alibaba.wireless.cigsaw.core.splitrequest.splitinfo.SplitInfoManagerService;
import com.alibaba.wireless.cigsaw.core.splitrequest.splitinfo.SplitUpdateReporterManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entry of the split framework: installed from the Application's attachBaseContext, told when the
 * Application is created and on each resource lookup; loads the installed splits it is asked for.
 */
public final class Cigsaw {

    private static final String TAG = "Cigsaw";

    private static volatile Cigsaw sInstance;

    private static final List<SplitActivityLifecycleCallbacks> sActivityLifecycleCallbacks =
            new CopyOnWriteArrayList<>();

    private final Context context;
    private final Downloader downloader;
    private final SplitConfiguration configuration;
    private volatile boolean applicationCreated;

    private Cigsaw(Context context, Downloader downloader, SplitConfiguration configuration) {
        this.context = context;
        this.downloader = downloader;
        this.configuration = configuration;
    }

    public static void install(Context context, Downloader downloader, SplitConfiguration configuration) {
        if (sInstance != null) {
            SplitLog.w(TAG, "Cigsaw is installed already");
            return;
        }
        synchronized (Cigsaw.class) {
            if (sInstance != null) {
                return;
            }
            if (configuration.logger != null) {
                SplitLog.setSplitLogImp(configuration.logger);
            }
            if (configuration.processReporter != null) {
                ProcessReport.setProcessReportImp(configuration.processReporter);
            }
            if (configuration.updateReporter != null) {
                SplitUpdateReporterManager.install(configuration.updateReporter);
            }
            SplitLoadManagerService.install(configuration.splitLoadMode);
            sInstance = new Cigsaw(context, downloader, configuration);
            Collection<SplitInfo> splits = SplitInfoManagerService.getInstance().getAllSplitInfo(context);
            SplitLog.i(TAG, "Cigsaw installed, %d splits declared", splits.size());
        }
    }

    /** Loads the installed splits once the Application is created. */
    public static void onApplicationCreated() {
        Cigsaw cigsaw = sInstance;
        if (cigsaw == null || cigsaw.applicationCreated) {
            return;
        }
        cigsaw.applicationCreated = true;
        SplitLoadManager manager = SplitLoadManagerService.getInstance();
        if (manager != null) {
            manager.loadInstalledSplitsWhenAppLaunches();
        }
    }

    /** Keeps the loaded splits' resources in the resources the Application hands out. */
    public static void onApplicationGetResources(Resources resources) {
        if (sInstance == null) {
            return;
        }
        SplitLoadManager manager = SplitLoadManagerService.getInstance();
        if (manager != null) {
            manager.getResources(resources);
        }
    }

    /** Loads those of the named splits that are installed. */
    public static void preloadInstalledSplits(Collection<String> splitNames) {
        SplitLoadManager manager = SplitLoadManagerService.getInstance();
        if (sInstance == null || manager == null || splitNames == null) {
            return;
        }
        manager.loadInstalledSplits(new ArrayList<>(splitNames));
    }

    public static void registerSplitActivityLifecycleCallbacks(SplitActivityLifecycleCallbacks callbacks) {
        if (callbacks != null && !sActivityLifecycleCallbacks.contains(callbacks)) {
            sActivityLifecycleCallbacks.add(callbacks);
        }
    }
}
