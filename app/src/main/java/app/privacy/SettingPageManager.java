/*
 * Holds the process-wide settings state: the application context in AppContextHolder, the config
 * and navigation adapters, and the listener told whether a settings page opened. init copies the
 * adapters from a PrivacyConfig and calls the config adapter's onRegistered, guarded by lock and
 * the registered flag so that later inits skip it after one call has returned. The navigation
 * adapter is created lazily when none was supplied, and navigateTo hands string targets to
 * PageRouter. Each method may instead be routed through surgeon$dispatch when
 * InstrumentAPI.support accepts its key.
 */
package app.privacy;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.aliprivacy.adapter.IConfigAdapter;
import com.alibaba.wireless.aliprivacy.adapter.INavigationAdapter;
import com.alibaba.wireless.aliprivacy.router.listener.OnOpenSettingListener;

import navigation.adapter.ActivityNavigationAdapter;
import routing.AppContextHolder;
import routing.PageRouter;

public final class SettingPageManager {
    public static final Object lock;
    /**
     * Set true only inside the lock, after onRegistered returns; an init whose config adapter is
     * null leaves it false.
     */
    public static volatile boolean registered;
    private transient static ISurgeon $surgeonFlag;
    public IConfigAdapter configAdapter;
    public INavigationAdapter navigationAdapter;
    public OnOpenSettingListener openListener;

    static {
        lock = new Object();
    }

    public static SettingPageManager getInstance() {
        final ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (SettingPageManager) iSurgeon.surgeon$dispatch("1", new Object[0]);
        }
        // SingletonHolder's static initializer runs on first access, so class loading creates the
        // one instance lazily.
        return SingletonHolder.INSTANCE;
    }

    public final INavigationAdapter getNavigationAdapter() {
        final ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            return (INavigationAdapter) iSurgeon.surgeon$dispatch("6", new Object[]{this});
        }
        // With no adapter configured, an ActivityNavigationAdapter is created on the first call
        // and kept for later calls; this check runs without the lock.
        if (this.navigationAdapter == null) {
            this.navigationAdapter = new ActivityNavigationAdapter();
        }
        return this.navigationAdapter;
    }

    public final OnOpenSettingListener getOpenListener() {
        final ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "2") ? (OnOpenSettingListener) iSurgeon.surgeon$dispatch("2", new Object[]{this}) : this.openListener;
    }

    public final void init(final Context sAppContext, final PrivacyConfig privacyConfig) {
        final ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, sAppContext, privacyConfig});
            return;
        }
        // The context is stored even when null; null is only logged, so later readers of
        // AppContextHolder.sAppContext must cope with it.
        AppContextHolder.sAppContext = sAppContext;
        if (sAppContext == null) {
            android.util.Log.e("SettingPageManager", "sAppContext is null");
        }
        // A null config keeps the adapters from any earlier init, while a non-null config replaces
        // both, even with nulls.
        if (privacyConfig != null) {
            this.navigationAdapter = privacyConfig.getNavigationAdapter();
            this.configAdapter = privacyConfig.getConfigAdapter();
        }
        // Key "5" lets a dispatched handler replace only the registration step, after the adapters
        // have already been copied.
        final ISurgeon registerSurgeon = SettingPageManager.$surgeonFlag;
        if (InstrumentAPI.support(registerSurgeon, "5")) {
            registerSurgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // Notifies the config adapter only once per process.
        synchronized (SettingPageManager.lock) {
            if (SettingPageManager.registered) {
                return;
            }
            // If the config adapter is null, registered stays false, so a later init with an
            // adapter still triggers onRegistered. If onRegistered throws, the flag stays unset
            // and the exception leaves init.
            if (this.configAdapter != null) {
                this.configAdapter.onRegistered();
                SettingPageManager.registered = true;
            }
        }
    }

    public final void navigateTo(final String s) {
        final ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this, s});
            return;
        }
        PageRouter.getInstance().navigate(s);
    }

    /**
     * One listener is shared by all callers; SettingsNavigator.openSettings overwrites it on each
     * call.
     */
    public final void setOpenListener(final OnOpenSettingListener openListener) {
        final ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, openListener});
            return;
        }
        this.openListener = openListener;
    }

    public static final class SingletonHolder {
        public static final SettingPageManager INSTANCE;

        static {
            INSTANCE = new SettingPageManager();
        }
    }
}
