/*
 * Installs on-demand modules through Play Core's SplitInstallManager, from a single enum instance.
 * A caller can start an install and get status through an InstallListener, open an install page by
 * intent, or show a loading dialog that runs a Runnable afterwards. The one-argument startInstall
 * and the installAnd methods first pass the module list to an optional InstallInterceptor, which
 * may replace the list or cancel by returning null or empty. init must run before the first
 * getInstallManager, because the holder class reads mApplication once when it loads.
 */
package com.alibaba.wireless.cigsaw.dynamicfeature.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.util.Log;

import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.cigsaw.dynamicfeature.dialog.CigsawDefaultDialogFactory;
import com.alibaba.wireless.cigsaw.dynamicfeature.dialog.DialogFactory;
import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallRequest;
import com.google.android.play.core.splitinstall.SplitInstallSessionState;
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener;
import com.google.android.play.core.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public enum CigsawInstaller {

    INSTANCE;

    /**
     * Application
     */
    private Application mApplication;
    /**
     * Null means no interception; it is set through setInstallInterceptor.
     */
    private InstallInterceptor mInstallInterceptor;

    /**
     * Calling getInstallManager here makes the holder class load while mApplication is set; a null
     * result is only logged.
     */
    public void init(Application application) {
        this.mApplication = application;
        if (getInstallManager() == null) {
            Log.e("cigsaw", "Failed to fetch SplitInfoManager instance!");
        }
    }

    public Application getApplication() {
        return mApplication;
    }

    /**
     * Returns without installing when the interceptor or caller gives a null or empty list, or
     * when every module is already installed; otherwise it installs with no listener.
     */
    public void startInstall(List<String> modules) {
        if (null != mInstallInterceptor) {
            modules = mInstallInterceptor.onInstallIntercept(mApplication, modules, null, null, null);
            if(null == modules || modules.isEmpty()) {
                Objects.toString(modules);
                return ;
            }
        }
        if (null == modules || modules.isEmpty()) return;
        if (moduleLoaded(modules)) return; // 如果已经安装了直接不处理
        startInstall(modules, null);
    }

    /**
     * Passes modules straight to the cached manager, with no interceptor, installed check or
     * listener, and ignores the returned task.
     */
    public void deferredInstall(List<String> modules) {
        getInstallManager().deferredInstall(modules);
    }

    /**
     * Uses a newly created manager rather than the cached one. It registers a session listener and
     * then starts the install; the task's listeners report onStart with the session id or
     * onStartFail. A null callback silently drops every notification.
     */
    public void startInstall(List<String> modules, InstallListener callback){
        SplitInstallManager manager = SplitInstallManagerFactory.create(mApplication);
        SplitInstallRequest.Builder request = SplitInstallRequest.newBuilder();
        for (String module : modules) {
            request.addModule(module);
        }

        // 监听安装状态
        final List<String> targetModules = modules;
        // A new listener is registered on every call and unregistered once its session ends.
        manager.registerListener(new SplitInstallStateUpdatedListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void onStateUpdate(SplitInstallSessionState state) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, state});

                } else {
                    if (targetModules != null) {
                        int statusCode = state.status();
                        state.toString();

                        boolean mcn = false;     // module config ok
                        List mc = state.moduleNames();  // module config
                        // A session matches only when its module names equal targetModules as
                        // sets: for a request of [a,b], a session for [b,a] matches, while one for
                        // [a] or [a,b,c] is ignored.
                        if ((mc.containsAll(targetModules) && targetModules.containsAll(mc))) {
                            mcn = true;
                        }
                        if (mcn) { // 是需要安装的组
                            InstallListener checkCallback = callback;

                            switch (state.status()) {
                                case 5:  // installed
                                    if (null != checkCallback) {
                                        checkCallback.onComplete(state);
                                    }
                                    break;
                                case 8:  // requires user confirmation
                                    // Status 8 launches the confirmation flow here and does not
                                    // notify the callback.
                                    onRequiresUserConfirmation(state);
                                    break;
                                case 2:  // in downloading
                                    if (null != checkCallback) {
                                        // Bytes downloaded and total bytes are passed as current and total progress.
                                        checkCallback.onProgress(state, state.bytesDownloaded(), state.totalBytesToDownload());
                                    }
                                    break;
                                case 6:  // 下载失败
                                    if (null != checkCallback) {
                                        checkCallback.onError(state);
                                    }
                                    break;
                                case 7:  // cancel by user
                                    if (null != checkCallback) {
                                        checkCallback.onCanceled(state);
                                    }
                                    break;
                            }
                            // Downloading and confirmation statuses keep the listener registered,
                            // so later updates of the same session still arrive.
                            if (statusCode == 5 || statusCode == 6 || statusCode == 7) {
                                manager.unregisterListener(this);
                            }
                        }
                    }
                }
            }
        });

        // 启动安装
        Task<Integer> task = manager.startInstall(request.build());
        task.addOnSuccessListener(new SuccessListener(callback));
        task.addOnFailureListener(new FailureListener(callback));
    }

    private void onRequiresUserConfirmation(SplitInstallSessionState state) {
        // ask the user for confirmation
        try {
            // Starts the resolution from the Application context with FLAG_ACTIVITY_SINGLE_TOP; a
            // SendIntentException is only printed.
            mApplication.startIntentSender
                    (state.resolutionIntent().getIntentSender(), null, Intent.FLAG_ACTIVITY_SINGLE_TOP,
                            0, 0);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    public boolean moduleLoaded(String modulename) {
        return getInstallManager().getInstalledModules().contains(modulename);
    }

    /**
     * @return return true if modules has all installed.
     * return false if any of modules not installed.
     */
    public boolean moduleLoaded(List<String> modules) {
        // containsAll on an empty list is true, so an empty request counts as installed.
        return getInstallManager().getInstalledModules().containsAll(modules);
    }

    public SplitInstallManager getInstallManager() {
        return InstallManagerHolder.installManager;
    }

    /**
     * The JVM runs the static block once, when installManager is first read, so the manager is
     * built with whatever mApplication holds at that moment and is kept for the process.
     */
    public static final class InstallManagerHolder {
        public static final SplitInstallManager installManager;
        static {
            installManager = SplitInstallManagerFactory.create(CigsawInstaller.INSTANCE.mApplication);
        }
    }

    /**
     * The interceptor also receives callback, and when it cancels, this method does not run it.
     * Otherwise the callback runs at once on the caller's thread if every module is installed; an
     * empty list with no interceptor counts as installed. In the remaining case a dialog from
     * mLoadingDialogFactory takes over the modules and the callback.
     */
    public void installAndCallback(final Activity context, final List<String> modules, final Runnable callback) {
        List<String> needInstallDynamicModules = modules;
        if(null != mInstallInterceptor) {
            needInstallDynamicModules = mInstallInterceptor.onInstallIntercept(context, modules, null, null, callback);
            if(null == needInstallDynamicModules || needInstallDynamicModules.isEmpty()) {
                Objects.toString(needInstallDynamicModules);
                return ;
            }
        }
        if(moduleLoaded(needInstallDynamicModules)){
            callback.run();
            return ;
        }
        mLoadingDialogFactory.createDialog(context, needInstallDynamicModules, callback).show();
    }

    /**
     * Initialised to CigsawDefaultDialogFactory and not reassigned in this class.
     */
    private DialogFactory mLoadingDialogFactory = new CigsawDefaultDialogFactory();

    /**
     * Skips the installed check and always opens the install page by ACTION_VIEW, passing module
     * names under "moduleNames" and the follow-up intent under "targetIntent". It shares the enum
     * monitor with installAndNav.
     */
    public synchronized void installAndIntent(final Context context, final List<String> modules, final Intent targetIntent) {

        List<String> needInstallDynamicModules = modules;
        if(null != mInstallInterceptor) {
            needInstallDynamicModules = mInstallInterceptor.onInstallIntercept(context, modules, targetIntent, null, null);
            if(null == needInstallDynamicModules || needInstallDynamicModules.isEmpty()) {
                Objects.toString(needInstallDynamicModules);
                return ;
            }
        }

        Intent installIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("1688://dynamicfeature/installByPage"));
        // Copied into an ArrayList because putExtra needs a Serializable, which the List interface
        // is not.
        installIntent.putExtra("moduleNames", new ArrayList(needInstallDynamicModules));
        installIntent.putExtra("targetIntent", targetIntent);

        //启动安装开始Activity
        IntentPackageAdapter.startActivity(context, installIntent);
    }

    /**
     * Same flow as installAndIntent, except the destination travels as a Uri under "targetUri" and
     * the interceptor receives that Uri.
     */
    public synchronized void installAndNav(final Context context, final List<String> modules, final Uri targetUri) {
        List<String> needInstallDynamicModules = modules;
        if(null != mInstallInterceptor) {
            needInstallDynamicModules = mInstallInterceptor.onInstallIntercept(context, modules, null, targetUri, null);
            if(null == needInstallDynamicModules || needInstallDynamicModules.isEmpty()) {
                Objects.toString(needInstallDynamicModules);
                return ;
            }
        }
        Intent installIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("1688://dynamicfeature/installByPage"));
        installIntent.putExtra("moduleNames", new ArrayList(needInstallDynamicModules));
        installIntent.putExtra("targetUri", targetUri);

        //启动安装开始Activity
        IntentPackageAdapter.startActivity(context, installIntent);
    }

    /**
     * Replaces any earlier interceptor; passing null turns interception off.
     */
    public void setInstallInterceptor(InstallInterceptor interceptor) {
        this.mInstallInterceptor = interceptor;
    }
}
