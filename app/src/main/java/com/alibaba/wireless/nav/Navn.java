/*
 * Routes a URI to a page through one shared singleton. toWithAnim trims and repairs the URI and
 * sends schemes that SchemaUtil does not allow to the system scheme handler. Otherwise it counts
 * the hop on the intent and stops at 20, lets registered redirectors rewrite the URI up to the
 * same limit, then offers the result to interceptors in registration order. If none consumes it,
 * the native trigger opens it, and the marketing trigger is told in every case. The caller's view
 * or context lives in one EventSource2 that each from(...) overwrites, so from must come right
 * before to. Every method first checks the surgeon hook for its id and forwards the call when
 * supported.
 */
package com.alibaba.wireless.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.nav.util.NLog;
import com.alibaba.wireless.nav.util.NavIntentUtil;
import com.alibaba.wireless.nav.util.SchemaUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.SchemeIntentHandler;
import com.alibaba.wireless.util.UrlReporter;

import navigation.monitor.NavnMonitorProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Navn implements INav {
    /**
     * When InstrumentAPI.support reports this hook handles a method id such as "21", the method
     * hands its arguments to surgeon$dispatch and skips its own body.
     */
    private static transient ISurgeon $surgeonFlag;
    public static final String TAG = "Navn";
    /**
     * Remembers the latest caller through weak references, which do not keep a view or activity
     * from being garbage collected. Each set clears all three first, so at most one reference is
     * filled at a time.
     */
    public static final class EventSource2 {
        private static transient ISurgeon $surgeonFlag;
        public WeakReference<Activity> activityRef;
        public WeakReference<Context> contextRef;
        public WeakReference<View> viewRef;

        private void clear() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this});
                return;
            }
            activityRef = null;
            contextRef = null;
            viewRef = null;

        }

        /**
         * Order is the view's context, then the activity, then the plain context, then the
         * application. A cleared reference falls through: after set(view), if the view is
         * collected, the other two are already null, so the application is returned.
         */
        public final Context getContext() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                return (Context) surgeon.surgeon$dispatch("4", new Object[]{this});
            }
            if (viewRef != null) {
                View v = viewRef.get();
                if (v != null) {
                    return v.getContext();
                }
            }
            if (activityRef != null) {
                Activity ac = activityRef.get();
                if (ac != null) {
                    return ac;
                }
            }
            if (contextRef != null) {
                Context cc = contextRef.get();
                if (cc != null) {
                    return cc;
                }
            }
            return AppUtil.getApplication();
        }

        /**
         * Returns null after set(Context), after set(null), or once the held view is collected.
         */
        public final View getView() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                return (View) surgeon.surgeon$dispatch("5", new Object[]{this});
            }
            if (viewRef != null) {
                return viewRef.get();
            }
            return null;
        }

        /**
         * An Activity goes to activityRef and any other context to contextRef. A null leaves all
         * references empty, so getContext falls back to the application.
         */
        public void set(Context context) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, context});
                return;
            }
            clear();
            if (context == null) {
                return;
            }
            if (context instanceof Activity) {
                activityRef = new WeakReference<Activity>((Activity) context);
            } else {
                contextRef = new WeakReference<Context>(context);
            }
        }

        public void set(View view) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object[]{this, view});
                return;
            }
            clear();
            if (view == null) {
                return;
            }
            viewRef = new WeakReference<View>(view);
        }
    }

    /**
     * When true, toWithAnim appends each handled URI to the intent's nav chain.
     */
    private static boolean sDump = true;
    /**
     * Becomes true only after the action has run. Calls made before an action is set leave it
     * false, and a later call still runs the action. If the action throws, the flag stays false
     * and the next call tries again.
     */
    private boolean hasInit = false;
    private Runnable lazyInitAction = null;

    /**
     * Synchronized so that two first calls arriving together run the action only once.
     */
    public synchronized void lazyInit() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this});
            return;
        }
        if (hasInit == false) {
            if (lazyInitAction != null) {
                lazyInitAction.run();
                hasInit = true;
            }
        }
    }

    public void setLazyInitAction(Runnable action) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, action});
            return;
        }
        lazyInitAction = action;
    }


    public static void enableDump(boolean enable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{enable});
            return;
        }
        sDump = enable;
    }

    public static boolean enableDump() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Boolean) surgeon.surgeon$dispatch("9", new Object[0]);
        }
        return sDump;
    }

    /**
     * Always returns the same singleton but changes its shared event source. The context stays in
     * place until the next from or toWithAnim call replaces it.
     */
    public static Navn from(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Navn) surgeon.surgeon$dispatch("5", new Object[]{context});
        }
        Navn instance = instance();
        instance.setFrom(context);
        return instance;
    }

    public static Navn from(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Navn) surgeon.surgeon$dispatch("6", new Object[]{view});
        }
        Navn instance = instance();
        instance.setFrom(view);
        return instance;
    }

    /**
     * Passing null clears the event source, so the next navigation uses the application context
     * and no view.
     */
    public static Navn from() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Navn) surgeon.surgeon$dispatch("7", new Object[0]);
        }
        return Navn.from((Context) null);
    }

    private Trigger mNativeTrigger;
    /**
     * Lookup by key, while mInterceptorKeys gives the walk order. Registering an existing key
     * again swaps the object but keeps its first position.
     */
    private final Map<String, Interceptor> mInterceptors = new LinkedHashMap<String, Interceptor>();
    private final Map<String, Redirector> mRedirectors = new LinkedHashMap<String, Redirector>();
    private final List<String> mInterceptorKeys = new ArrayList<String>();
    private final List<String> mRedirectorKeys = new ArrayList<String>();
    private IMarketingTrigger mMarketingTrigger;
    /**
     * Hands the URI to SchemeIntentHandler and always reports true.
     */
    private boolean handleSystemSchema(Context context, View view, Uri uri, Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            return (Boolean) surgeon.surgeon$dispatch("20", new Object[]{this, context, view, uri, intent});
        }
        SchemeIntentHandler.handleSchemeUri(context, uri, intent);
        return true;
    }

    /**
     * Holder idiom: the JVM creates INSTANCE when instance() first touches this class, and class
     * initialization makes that creation happen once.
     */
    public static final class SingletonHolder {
        public static final Navn INSTANCE = new Navn();
    }

    private static Navn instance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Navn) surgeon.surgeon$dispatch("2", new Object[0]);
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * Walks interceptors in registration order under the mInterceptors lock. It calls intercept
     * directly, so the shouldIntercept default is not consulted here. The first one that returns
     * true ends the walk, and the monitor records its key; if every interceptor returns false, the
     * result is false.
     */
    private boolean intercept(Uri uri, Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            return (Boolean) surgeon.surgeon$dispatch("23", new Object[]{this, uri, intent});
        }
        synchronized (mInterceptors) {
            for (final String key : mInterceptorKeys) {
                final Interceptor item = mInterceptors.get(key);
                // A key registered with a null interceptor stays in the key list and is skipped
                // here.
                if (item == null) {
                    continue;
                }

                // Interceptors get the event source's context, not the context argument of
                // toWithAnim.
                boolean ret = item.intercept(mEventSource.getContext(), uri, intent);
                NLog.intercept(uri, item.getClass().getName(), ret);
                if (ret) {
                    if (uri != null) {
                        NavnMonitorProxy.shared.redirect(uri.toString(),null, item.getKey(),true, null);
                    }
                    NLog.d(TAG, "intercept: key=" + item.getKey() + ",uri=" + uri);
                    return true;
                } else {
                    continue;
                }
            }
        }
        return false;
    }

    /**
     * The first redirector that returns a non-null URI wins, and recursion restarts the whole list
     * from the first redirector with the new URI. If none matches, the input URI comes back.
     * Recursing while holding the mRedirectors lock works because Java monitors are reentrant.
     */
    private Uri redirect(Uri uri, Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            return (Uri) surgeon.surgeon$dispatch("22", new Object[]{this, uri, intent});
        }
        synchronized (mRedirectors) {
            for (final String key : mRedirectorKeys) {
                final Redirector redirector = mRedirectors.get(key);
                if (redirector == null) {
                    continue;
                }
                Uri redirectUri = redirector.redirect(uri, intent);
                if (redirectUri == null) {
                    continue;
                }
                NLog.d(TAG, "redirect_target: target=" + redirectUri + ",key=" +
                        redirector.getKey());
                // The count lives on the intent and is cleared before each navigation. It rises
                // before the check, so redirects returning 1 through 19 recurse, and at 20 the
                // newest target is dropped and that level's input URI is returned. Two redirectors
                // that send a URI back and forth therefore stop after 19 hops.
                NavIntentUtil.incrementRedirectCount(intent);
                int times = NavIntentUtil.getRedirectCount(intent);
                NLog.redirect(uri, redirectUri, redirector.getClass().getName(), times);
                if (times < 20) {
                    return redirect(redirectUri, intent);
                } else {
                    NLog.e(TAG, "Cycle redirect, url:" + redirectUri);
                    break;
                }
            }
        }
        return uri;
    }

    private void setFrom(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, context});
            return;
        }
        mEventSource.set(context);
    }

    private void setFrom(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, view});
            return;
        }
        mEventSource.set(view);
    }

    /**
     * Without a registered native trigger nothing is opened. The trigger takes its view and
     * context from the event source, not from toWithAnim's arguments.
     */
    private void startTargetPage(EventSource2 eventSource, Uri uri, Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this, eventSource, uri, intent});
            return;
        }
        Trigger nativeTrigger = mNativeTrigger;
        if (nativeTrigger != null) {
            View view = eventSource.getView();
            Context context = eventSource.getContext();
            nativeTrigger.triggerActivity(view, context, uri, intent);
        }
    }

    private Navn() {

    }

    /**
     * lazyInit runs first so that interceptors registered by the lazy action can be found. The map
     * is read without the lock.
     */
    public Interceptor getInterceptor(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Interceptor) surgeon.surgeon$dispatch("11", new Object[]{this, key});
        }
        lazyInit();

        // An empty or null key throws instead of returning null.
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Interceptor key can not be empty");
        }
        return mInterceptors.get(key);
    }

    @Override
    public void registeActivityTrigger(IMarketingTrigger marketingTrigger) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, marketingTrigger});
            return;
        }
        mMarketingTrigger = marketingTrigger;
    }

    @Override
    public void registeInterceptor(String key, Interceptor interceptor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, key, interceptor});
            return;
        }
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Interceptor key can not be empty");
        }
        synchronized (mInterceptors) {
            Object ret = mInterceptors.put(key, interceptor);
            if (ret == null) {
                mInterceptorKeys.add(key);
            }
            NLog.d(TAG, "registeInterceptor " + key + " ret " + (ret == null ? false : true));
        }
    }

    @Override
    public void registeNativeTrigger(Trigger trigger) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, trigger});
            return;
        }
        // Single slot: the last registered trigger opens every page.
        mNativeTrigger = trigger;
    }

    @Override
    public void registeRedirector(String key, Redirector redirector) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, key, redirector});
            return;
        }
        // A duplicate key replaces the redirector but keeps its first position in the chain.
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Redirector key can not be empty");
        }
        synchronized (mRedirectors) {
            Object ret = mRedirectors.put(key, redirector);
            if (ret == null) {
                mRedirectorKeys.add(key);
            }
            NLog.d(TAG, "registeRedirector " + key + " ret " + (ret == null ? false : true));
        }
    }

    /**
     * One event source shared by every caller of the singleton.
     */
    private final EventSource2 mEventSource = new EventSource2();

    @Override
    public void to(Uri uri) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, uri});
            return;
        }
        // With no intent, toWithAnim creates one later, so extras and counters always have an
        // intent to live on.
        to(uri, null);
    }

    public void to(Uri uri, Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, uri, intent});
            return;
        }
        // Uses whatever view and context the last from call or navigation left in the event
        // source.
        toWithAnim(mEventSource.getContext(), mEventSource.getView(), uri, intent);
    }

    @Override
    public void toForResult(Activity activity, Uri uri, Intent intent, int requestCode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, activity, uri, intent, requestCode});
            return;
        }
        if (intent == null) {
            intent = new Intent();
        }
        // The request code travels as the "callback" extra. If the event source still holds a
        // view, toWithAnim stores that view instead of the activity, and the native trigger gets
        // the view's context.
        intent.putExtra("callback", requestCode);
        NLog.d(TAG, "start_nav_for_result: uri = " + uri);
        toWithAnim(activity, mEventSource.getView(), uri, intent);
    }

    @Override
    public void toWithAnim(Context context, View view, Uri uri, Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon.surgeon$dispatch("21", new Object[]{this, context, view, uri, intent});
            return;
        }
        // Runs before the registries are read, so a lazily installed redirector or interceptor
        // already takes part in this navigation.
        lazyInit();
        // A view takes precedence over a context. When both are null, the source left by an
        // earlier from call is kept.
        if (view != null) {
            setFrom(view);
        } else if (context != null) {
            setFrom(context);
        }

        long start = System.currentTimeMillis();
        if (uri != null) {
            // Reparsing the trimmed text removes spaces or newlines around the URL before the
            // scheme is examined.
            uri = Uri.parse(uri.toString().trim());
            NavnMonitorProxy.shared.beginNavTo(uri.toString());
        }
        if (uri != null && uri.getScheme() == null) {
            NLog.d(TAG, "scheme isEmpty, uri=" + uri);
            String spec = uri.getEncodedSchemeSpecificPart();
            // Only scheme-relative text such as "//host/path" is rebuilt through
            // UrlReporter.fixUrlScheme. Text like "host/path" keeps no scheme and ends in
            // illegalUrl.
            if (!TextUtils.isEmpty(spec) && spec.startsWith("//")) {
                uri = Uri.parse(UrlReporter.fixUrlScheme(spec));
            }
        }
        if (uri != null && uri.getScheme() != null) {

            // A scheme that is not allowed returns here, before the nav count, redirectors,
            // interceptors and marketing trigger.
            if (!SchemaUtil.getInstance().isAllowed(uri.getScheme())) {
                handleSystemSchema(context, view, uri, intent);
                NLog.systemScheme(uri);
                return;
            }

            Uri handledUri = NavIntentUtil.stripWingFragment(uri);
            NLog.d(TAG, "dispose uri=" + handledUri);
            if (intent == null) {
                intent = new Intent();
            }
            // The nav count is carried on the intent, so reusing one intent across navigations
            // adds up. The check comes after the increment, and once the count reaches 20 the
            // navigation is dropped.
            NavIntentUtil.incrementNavCount(intent);
            int pageCount = NavIntentUtil.getNavCount(intent);
            if (pageCount >= 20) {
                NLog.pageStackOversize(handledUri);
                return;
            }
            if (enableDump()) {
                NavIntentUtil.appendNavChain(intent, handledUri.toString());
            }
            // Gives each navigation a fresh budget of 20 redirects, even when the intent is
            // reused.
            NavIntentUtil.clearRedirectCount(intent);
            NLog.d(TAG, "redirect");

            Uri finalUri = redirect(handledUri, intent);
            // Reports a redirect to the monitor only when the final text differs from the stripped
            // URI.
            if (finalUri != null && !TextUtils.equals(finalUri.toString(), handledUri.toString())) {
                NavnMonitorProxy.shared.redirect(handledUri.toString(), finalUri.toString(), null, true, null);
            }
            // Both keys carry the post-redirect URL, and the start time lets later code measure
            // the whole navigation.
            intent.putExtra("URL", finalUri.toString());
            intent.putExtra("nav_url", finalUri.toString());
            intent.putExtra("NAV_TO_URL_START_TIME", start);
            NLog.d(TAG, "intercept");
            boolean intercepted = intercept(finalUri, intent);
            if (!intercepted) {
                NLog.d(TAG, "start_target_page");
                startTargetPage(mEventSource, finalUri, intent);
            }

            // Runs whether or not an interceptor consumed the URI. It prefers the explicit context
            // and otherwise uses the event source's.
            if (mMarketingTrigger != null) {
                NLog.d(TAG, "start_trigger");
                final Context realContext = context == null ? mEventSource.getContext() : context;
                mMarketingTrigger.triggerActivity(realContext, finalUri.toString());
            }
            long end = System.currentTimeMillis();
            NLog.i(TAG, "nav cost " + (end - start) + "ms");
        } else {
            // Reached for a null URI or one still without a scheme after repair.
            NLog.illegalUrl(uri);
        }
    }
}
