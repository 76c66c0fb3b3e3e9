/*
 * Opens a settings screen for the app, stepping from a requested intent to the app's details page
 * and then to the general system settings until one opens. tryOpen checks each intent with
 * IntentChecker, launches it through SettingPageManager's navigation adapter with the value 19999,
 * and reports success to the shared OnOpenSettingListener. openSettings stores the caller's
 * listener before starting the chain, so callbacks reach the latest caller. initialize passes a
 * PrivacyConfig to the manager's init, and openPage sends named pages through PageRouter.
 */
package app.privacy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.aliprivacy.router.listener.OnOpenSettingListener;

import intentcheck.IntentChecker;
import routing.PageRouter;

public final class SettingsNavigator {
    private transient static ISurgeon $surgeonFlag;

    public static void initialize(final Context context, final PrivacyConfig privacyConfig) {
        final ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{context, privacyConfig});
        } else {
            SettingPageManager.getInstance().init(context, privacyConfig);
        }
    }

    public static boolean handleUnresolvedIntent(final Intent intent, final boolean openFailed) {
        final ISurgeon iSurgeon = $surgeonFlag;
        // Without a dispatched handler this returns false, so an intent that cannot be handled, or
        // that throws when opened, counts as a failure and the fallback chain moves on.
        return InstrumentAPI.support(iSurgeon, "9") ? (boolean) iSurgeon.surgeon$dispatch("9", new Object[]{intent, openFailed}) : false;
    }

    public static boolean tryOpen(final Context context, final Intent intent) {
        final ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            return (boolean) iSurgeon.surgeon$dispatch("8", new Object[]{context, intent, 19999});
        }
        // A null context or intent yields false without notifying the listener.
        if (context != null && intent != null) {
            if (!IntentChecker.canHandle(intent)) {
                return handleUnresolvedIntent(intent, false);
            }
            try {
                SettingPageManager.getInstance().getNavigationAdapter().open(context, intent, 19999);
                // Success is reported only when open returns without throwing, and the listener's
                // onOpenSuccess receives the intent that opened.
                return dispatchOpenSuccessCallback(intent);
            } catch (final Exception ex) {
                ex.printStackTrace();
                // The exception is printed and swallowed so that openWithFallback can try the next
                // intent.
                return handleUnresolvedIntent(intent, true);
            }
        }
        return false;
    }

    // Tries the given intent, then the app's details page, then the system settings.
    public static void openWithFallback(final Context context, final Intent intent) {
        final ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{context, intent, 19999});
            return;
        }
        if (tryOpen(context, intent)) {
            return;
        }
        // The details page is tried second, aimed at this app's own package.
        if (tryOpen(context, getAppSettingsIntent(context))) {
            return;
        }
        if (tryOpen(context, getSystemSettingsIntent())) {
            return;
        }
        // onOpenFailed is called only when all three intents fail, and it receives a newly built
        // system settings intent.
        if (SettingPageManager.getInstance().getOpenListener() != null) {
            SettingPageManager.getInstance().getOpenListener().onOpenFailed(new Exception("cann't start activity with intent：" + getSystemSettingsIntent().toString()), getSystemSettingsIntent());
        }
    }

    public static Intent getSystemSettingsIntent() {
        final ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "7") ? (Intent) iSurgeon.surgeon$dispatch("7", new Object[0]) : new Intent("android.settings.SETTINGS");
    }

    public static void openPage(final String s) {
        final ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{s});
            return;
        }
        SettingPageManager.getInstance().navigateTo(s);
    }

    /**
     * Synchronized on the class, so that replacing the listener and running the fallback chain
     * happen as one unit among concurrent calls; a null context returns before the listener is
     * replaced.
     */
    public static synchronized void openSettings(final Context context, final OnOpenSettingListener openListener) {
        final ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{context, 19999, openListener});
            return;
        }
        if (context == null) {
            return;
        }
        SettingPageManager.getInstance().setOpenListener(openListener);
        // PageRouter supplies the first intent to try; if it fails, the app details page and
        // system settings follow.
        openWithFallback(context, PageRouter.getInstance().getSettingsIntent());
    }

    private static Intent getAppSettingsIntent(final Context context) {
        final ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            return (Intent) iSurgeon.surgeon$dispatch("6", new Object[]{context});
        }
        final Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets the intent start from a non-Activity context, and the data
        // is a package: URI built from this app's package name.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        return intent;
    }

    private static boolean dispatchOpenSuccessCallback(final Intent intent) {
        final ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            return (boolean) iSurgeon.surgeon$dispatch("10", new Object[]{intent});
        }
        if (SettingPageManager.getInstance().getOpenListener() != null) {
            SettingPageManager.getInstance().getOpenListener().onOpenSuccess(intent);
        }
        // Returns true whether or not a listener is set.
        return true;
    }
}
