/*
 * Starts on-demand installs of dynamic feature splits when activities are created, using the Play
 * Core split install manager. One enum instance reads the app's split info on first use. Callers
 * fill a map from activity class name to the split names that activity needs. preInstallLogic
 * hooks both the application's activity callbacks and Cigsaw's split-activity callbacks, and each
 * creation runs autoInstall. autoInstall can issue up to two separate install requests: one from
 * the launching intent's extra and one from the configured map.
 */
package com.alibaba.wireless.cigsaw.dynamicfeature.api;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.alibaba.wireless.cigsaw.core.Cigsaw;
import com.alibaba.wireless.cigsaw.core.SplitActivityLifecycleCallbacks;
import com.alibaba.wireless.cigsaw.core.splitreport.SplitBriefInfo;
import com.alibaba.wireless.cigsaw.core.splitrequest.splitinfo.SplitInfo;
import com.alibaba.wireless.cigsaw.core.splitrequest.splitinfo.SplitInfoManagerService;
import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;
import com.google.android.play.core.splitinstall.SplitInstallRequest;
import com.google.android.play.core.splitinstall.SplitInstallSessionState;
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public enum CigsawPreHandler {

    INSTANCE;

    private List<String> mAllSplitName = new ArrayList<String>();
    private ConcurrentHashMap<String,HashSet<String>> mDeferredInstallMap = new ConcurrentHashMap<>();

    /**
     * Created while the enum initialises, before the constructor body runs, from the application
     * held by CigsawInstaller; that application must already be available when INSTANCE is first
     * touched, and every install request in this class goes through this one manager.
     */
    private SplitInstallManager mSplitInstallManager = SplitInstallManagerFactory.create(CigsawInstaller.INSTANCE.getApplication());

    CigsawPreHandler() {
        Collection<SplitInfo> allSplitInfo = SplitInfoManagerService.getInstance().getAllSplitInfo(CigsawInstaller.INSTANCE.getApplication());
        // With no split info the constructor returns early, so the name list stays empty and the
        // state listener below is never registered; deferred installs still work because they use
        // the manager directly.
        if(allSplitInfo == null || allSplitInfo.isEmpty()) {
            Log.e("cigsaw", "Failed to parse json file of split info!");
            return;
        }
        for (SplitInfo splitInfo : allSplitInfo) {
            Log.e("cigsaw", "splitInfo.getSplitName" + splitInfo.getSplitName());
            mAllSplitName.add(splitInfo.getSplitName());
        }

        mSplitInstallManager.registerListener(new SplitInstallStateUpdatedListener() {
            @Override
            public void onStateUpdate(SplitInstallSessionState state) {
            }
        });
    }

    public void preLoadInstalledSpitsInIdle() {
        // Throws instead of preloading when called off the main thread.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new RuntimeException("app bundler helper must init in main thread");
        }
        ArrayList<String> preloadModules = new ArrayList<>();
        preloadModules.add("dynamic_magic_map");
        Cigsaw.preloadInstalledSplits(preloadModules);
    }

    /**
     * Synchronized so the check-then-create of a class's set cannot be raced by another config
     * call. Names accumulate across calls, duplicates collapse in the HashSet, and a null list
     * makes addAll throw NullPointerException. Returns this so calls can be chained.
     */
    public synchronized <T extends Activity>CigsawPreHandler configDeferredInstallMap(Class<T> activity, List<String> splitNames){
        String className = activity.getName();
        if(mDeferredInstallMap.get(className) == null){
            mDeferredInstallMap.put(className,new HashSet<String>());
        }

        Set set = mDeferredInstallMap.get(className);
        set.addAll(splitNames);
        return this;
    }

    /**
     * Same as the Class overload but keyed by a raw name, which must equal the fully qualified
     * class name autoInstall later reads from the activity, or it never matches.
     */
    public synchronized <T extends Activity>CigsawPreHandler configDeferredInstallMap(String className, List<String> splitNames){
        if(mDeferredInstallMap.get(className) == null){
            mDeferredInstallMap.put(className,new HashSet<String>());
        }

        Set set = mDeferredInstallMap.get(className);
        set.addAll(splitNames);
        return this;
    }

    /**
     * Return mSplitInstallManager
     */
    public SplitInstallManager getSplitInstallManager() {
        return mSplitInstallManager;
    }

    private void autoInstall(Activity activity, Bundle savedInstance){
        Intent intent = activity.getIntent();
        HashSet intentDeferredInstallMap = null;
        if(intent != null){
            // Splits listed under this extra are installed for this launch only and are not stored
            // in the map.
            ArrayList<String> list = intent.getStringArrayListExtra("fetch_dynamic_modules");
            if(list != null){
                intentDeferredInstallMap = new HashSet(list);
                deferredInstall(intentDeferredInstallMap);
            }
        }
        // The lookup uses the activity's exact runtime class name, so a subclass does not pick up
        // splits configured for its parent.
        String deferTag = activity.getClass().getName();
        deferredInstall(mDeferredInstallMap.get(deferTag));
    }

    private void deferredInstall(Set hashSet){
        // Null covers activities with no configured entry.
        if(hashSet == null || hashSet.isEmpty()){
            return;
        }

        SplitInstallManager splitInstallManager = getSplitInstallManager();
        if(splitInstallManager.getInstalledModules().containsAll(hashSet)){    //已经全部安装了,就不再安装指定的所有bundle了
            return;
        }

        // When any requested split is missing, the request still names every split in the set,
        // including ones already installed; for example, with A installed and the set {A, B}, the
        // request lists both A and B.
        SplitInstallRequest.Builder builder = SplitInstallRequest.newBuilder();
        Iterator iterator = hashSet.iterator();
        while(iterator.hasNext()){
            builder.addModule((String) iterator.next());
        }
        SplitInstallRequest request = builder.build();
        splitInstallManager.startInstall(request);
    }

    public void preInstallLogic() {

        // Each call registers another pair of callbacks, so calling this twice makes every
        // activity creation start its installs twice.
        CigsawInstaller.INSTANCE.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                autoInstall(activity, savedInstanceState);
            }

            @Override
            public void onActivityStarted(Activity activity) {}

            @Override
            public void onActivityResumed(Activity activity) {}

            @Override
            public void onActivityPaused(Activity activity) {}

            @Override
            public void onActivityStopped(Activity activity) {}

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

            @Override
            public void onActivityDestroyed(Activity activity) {}
        });

        // Activities created from splits are routed to the same autoInstall through Cigsaw's own
        // callback list.
        Cigsaw.registerSplitActivityLifecycleCallbacks(new SplitActivityLifecycleCallbacks() {
            @Override
            public void onSplitActivityCreated(SplitBriefInfo splitInfo, Activity activity, Bundle savedInstanceState) {
                autoInstall(activity, savedInstanceState);
            }
            @Override
            public void onSplitActivityStarted(SplitBriefInfo splitInfo, Activity activity) {}
            @Override
            public void onSplitActivityResumed(SplitBriefInfo splitInfo, Activity activity) {}
            @Override
            public void onSplitActivityPaused(SplitBriefInfo splitInfo, Activity activity) {}
            @Override
            public void onSplitActivityStopped(SplitBriefInfo splitInfo, Activity activity) {}
            @Override
            public void onSplitActivitySaveInstanceState(SplitBriefInfo splitInfo, Activity activity, Bundle outState) {}
            @Override
            public void onSplitActivityDestroyed(SplitBriefInfo splitInfo, Activity activity) {}
        });
    }

}
