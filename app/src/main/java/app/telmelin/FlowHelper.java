package app.telmelin;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

import gateway.GatewayDelegate;
import valrilor.ValriLor;

/**
 * Shared state of the outside-link flow (the app opened from a link, a push or a copied token):
 * the application, whether the flow module is set up and ready, the switches that choose the
 * launch path, the growth gateway, and the tracker of each step of a launch. INSTANCE follows one
 * link from the intent that brought it to the end of its navigation.
 */
public final class FlowHelper {
    private static final String TAG = "FlowHelper";

    public static final FlowHelper INSTANCE = new FlowHelper();
    public static Tracker tracker = new Tracker();

    /** The application; taken at class load and set again by the flow module's setup. */
    public static Application app = AppUtil.getApplication();
    public static Application application = app;
    public static Context context = app;
    public static Context appContext = app;

    /** The flow module's one-time setup has run. */
    public static volatile boolean initialized;
    /** The module's collaborators are still being installed. */
    public static volatile boolean pending = true;
    /** Every collaborator is installed. */
    public static volatile boolean ready;
    /** Outside links are handled by the flow gateway at launch. */
    public static volatile boolean enableFlow = true;
    /** The normal launch runs first even for a new flow. */
    public static volatile boolean forceNormalStart;
    /** The app process is starting now (cleared once the first navigation has ended). */
    public static volatile boolean isColdStart = true;
    /** The new flow is switched on for every launch, whatever the flow service says. */
    public static volatile boolean isNewFlowEnabled;
    /** The last navigation went back to the home page. */
    public static volatile boolean isBackToHome;

    /** Growth events of the landing page (started, page 2001, offer 2201). */
    public static GatewayDelegate valriLor;
    /** Flow gateway told when the app comes to the foreground or leaves it. */
    public static ValriLor gateway;

    private String linkSource;
    private NavRequest current;
    private boolean firstLaunch;

    private FlowHelper() {
    }

    /** Sets the application wherever the module reads it from. */
    public static void setApplication(Application application) {
        FlowHelper.app = application;
        FlowHelper.application = application;
        FlowHelper.context = application;
        FlowHelper.appContext = application;
    }

    public synchronized void onFirstLaunch() {
        firstLaunch = true;
        isColdStart = true;
        Log.d(TAG, "first launch");
    }

    /** Notes the link of an intent that opened the app, and where it came from ("amug": outside link). */
    public synchronized void handleIntent(Intent intent, String source) {
        linkSource = source;
        Log.d(TAG, "link from " + source + ": " + (intent == null ? null : intent.getDataString()));
    }

    public synchronized void onLinkReceived(NavRequest request) {
        current = request;
        Log.d(TAG, "link received: " + request);
    }

    public synchronized void onLinkParsed(NavRequest request) {
        current = request;
        Log.d(TAG, "link parsed: " + request);
    }

    /** The navigation of the current link has ended; later launches are warm. */
    public synchronized void onNavFinished() {
        if (current != null) {
            current.setHandled(true);
        }
        Log.d(TAG, "navigation finished: " + current + ", back to home " + isBackToHome);
        current = null;
        linkSource = null;
        isColdStart = false;
    }

    public synchronized NavRequest getCurrentRequest() {
        return current;
    }

    public synchronized String getLinkSource() {
        return linkSource;
    }

    public synchronized boolean isFirstLaunch() {
        return firstLaunch;
    }

    /** Records each step of a launch: logged, and sent to the app's tracking as a custom event. */
    public static final class Tracker {
        private static final String PAGE = "FlowLaunch";

        public Tracker() {
        }

        public void onAppOpen() {
            track("app_open", null);
        }

        public void onAppReady() {
            track("app_ready", null);
        }

        public void onAppFirstPage(Intent intent, String mode) {
            Map<String, String> args = intentArgs(intent);
            args.put("mode", mode);
            track("app_first_page", args);
        }

        public void onNormalStart(NavRequest request) {
            track("normal_start", requestArgs(request));
        }

        public void onOpenClipboardUrl(String url) {
            Map<String, String> args = new HashMap<>();
            args.put("url", url);
            track("open_clipboard_url", args);
        }

        public void onOpenClipboardUrlEmpty() {
            track("open_clipboard_url_empty", null);
        }

        public void onClipboardText(String text) {
            Map<String, String> args = new HashMap<>();
            args.put("length", String.valueOf(text == null ? 0 : text.length()));
            track("clipboard_text", args);
        }

        public void onClipboardEmpty() {
            track("clipboard_empty", null);
        }

        public void onDeepLink() {
            track("deep_link", null);
        }

        public void onLaunchStart() {
            Map<String, String> args = new HashMap<>();
            args.put("cold", String.valueOf(isColdStart));
            track("launch_start", args);
        }

        public void onFlowStart(Intent intent, String mode) {
            Map<String, String> args = intentArgs(intent);
            args.put("mode", mode);
            track("flow_start", args);
        }

        public void onNavRequest(NavRequest request) {
            track("nav_request", requestArgs(request));
        }

        private static Map<String, String> intentArgs(Intent intent) {
            Map<String, String> args = new HashMap<>();
            if (intent != null && intent.getDataString() != null) {
                args.put("url", intent.getDataString());
            }
            return args;
        }

        private static Map<String, String> requestArgs(NavRequest request) {
            Map<String, String> args = new HashMap<>();
            if (request != null) {
                args.put("linkUrl", String.valueOf(request.getLinkUrl()));
                args.put("navUrl", String.valueOf(request.getNavUrl()));
                args.put("source", String.valueOf(request.getSource()));
            }
            return args;
        }

        private static void track(String step, Map<String, String> args) {
            Log.d(TAG, step + (args == null ? "" : " " + args));
            try {
                DataTrack.getInstance().customEvent(PAGE, step, args == null ? new HashMap<String, String>() : args);
            } catch (RuntimeException e) {
                Log.w(TAG, "tracking " + step + " failed", e);
            }
        }
    }
}
