/*
 * Routes search navigation URIs by choosing a delegate interceptor for each call and running it
 * through a SearchDebounceInterceptor. intercept tests the URI string against the input page,
 * result page and AI page paths, in that order. The first two paths set delegate, and the result
 * page chooses among mini search, quick search and a reflectively loaded AI interceptor. The AI
 * page path fills the given intent and starts the activity itself. Once the delegate has run, it
 * is cleared so that no later call reuses it. shouldIntercept leaves the decision entirely to
 * NavInterceptChecker.
 */
package app.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.container.lifecycle.ActivityLifecycleManager;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.search.minSearch.MiniSearchContainerInterceptor;
import com.alibaba.wireless.search.minSearch.MiniSearchSemiFloatActivity;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.util.ListUtil;
import com.alibaba.wireless.ut.DataTrack;

import app.aisearch.AiSearchUtils;
import app.exposure.LottieCache;
import app.nav2.NavInterceptChecker;
import app.obbevio.VmOptimizer;
import app.viewcache.ViewPool;
import imagesearch.bitmap.AiSearchSwitch;
import com.alibaba.wireless.newsearch.result.exp.QSearchExpConfig;
import search.config2.AppConfig;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public final class SearchInputInterceptor implements Interceptor {

    /**
     * Checked at the start of every method except shouldIntercept, and again around two steps
     * inside intercept. When InstrumentAPI.support accepts the key used there, surgeon$dispatch
     * takes over and that code is skipped.
     */
    private static transient /* synthetic */ ISurgeon $surgeonFlag;
    /**
     * Holds the interceptor chosen by the current intercept call; intercept sets it back to null
     * after running it, so it is null between completed calls.
     */
    public Interceptor delegate;

    public final void showQuickSearchResult() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // Asks ViewPool to prefetch the quick search result fragment layout; both result-page
        // branches call this before choosing their delegate.
        ViewPool.getInstance().prefetch(R.layout.quick_search_child_result_fragment);
    }

    @Override
    public final String getKey() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return (String) iSurgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return "search_input";
    }

    @Override
    public final void
    setConfig(String str) {
        // Without a dispatcher for key "4", the config string is ignored.
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, str});
        }
    }

    @Override
    public final boolean shouldIntercept(Context context, Uri uri, Intent intent) {
        // No $surgeonFlag check here, unlike the other methods.
        return NavInterceptChecker.shouldIntercept(this, context, uri, intent);
    }

    @Override
    public final boolean intercept(Context context, Uri uri, Intent intent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{this, context, uri, intent})).booleanValue();
        }
        // Matching below is by substring on the whole URI string, so a path can match wherever it
        // appears, query values included.
        String uriString = uri.toString();
        // Entering the input or result page notifies AppConfig, unless AiSearchUtils finds AI
        // search parameters in the URI or intent. The AI page path never triggers this.
        if ((uriString.contains("search.m.market.example/input/index.htm") || uriString.contains("search.m.market.example/index.htm")) && !AiSearchUtils.hasAiSearchParam(uri, intent)) {
            AppConfig.INSTANCE.onEnterSearch();
        }
        // The input path is tested before the result path; "input/index.htm" does not contain
        // "search.m.market.example/index.htm", so the two never overlap.
        if (uriString.contains("search.m.market.example/input/index.htm")) {
            // Prefetches the search activity layout before the input delegate runs.
            ViewPool.getInstance().prefetch(R.layout.new_search_activity);
            this.delegate = new InputPageInterceptor();
        } else if (uriString.contains("search.m.market.example/index.htm")) {
            // Only the exact value "1" selects mini search; a missing parameter yields null and
            // falls through to the full result path.
            boolean equals = TextUtils.equals(uri.getQueryParameter("isMiniSearch"), "1");
            LottieCache lottieCache = LottieCache.INSTANCE;
            if (equals) {
                showQuickSearchResult();
                lottieCache.init(context);
                // The mini path skips VmOptimizer, the semi-float cleanup and the AI choice, and
                // it uses MiniSearchContainerInterceptor every time.
                this.delegate = new MiniSearchContainerInterceptor();
            } else {
                ISurgeon iSurgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon2, "3")) {
                    iSurgeon2.surgeon$dispatch("3", new Object[]{this});
                } else {
                    // Finishes the first MiniSearchSemiFloatActivity in the tracked list, and only
                    // when more than one activity is tracked. A null list or a single entry leaves
                    // all activities open. A cleared reference yields null, which fails instanceof
                    // and is skipped.
                    List<WeakReference<Activity>> activityReference = ActivityLifecycleManager.getActivityReference();
                    if (activityReference != null && activityReference.size() > 1) {
                        for (int i = 0; i < activityReference.size(); i++) {
                            Activity activity = (Activity) ((Reference) activityReference.get(i)).get();
                            if (activity instanceof MiniSearchSemiFloatActivity) {
                                activity.finish();
                                break;
                            }
                        }
                    }
                }
                VmOptimizer.start(context);
                showQuickSearchResult();
                lottieCache.init(context);
                String queryParameter = uri.getQueryParameter("verticalProductFlag");
                // Both flags are read once, so the tracking event and the delegate choice below
                // see the same values.
                boolean inAiExp = QSearchExpConfig.INSTANCE.getQSearchExpState();
                boolean isAiSearchEnabled = AiSearchSwitch.INSTANCE.isAiSearchEnabled();
                if (inAiExp) {
                    // Only sessions inside the experiment send this event; the switch state is
                    // added to the map before the viewClick call.
                    HashMap trackArgs = android.taobao.zenlarex.extra.uc.e.a("ai_search_exp", "true");
                    trackArgs.put("ai_search_switch", isAiSearchEnabled ? "true" : "false");
                    DataTrack.getInstance().viewClick("", "aiSearch_aiExpCloseSwitch", trackArgs);
                }
                // The AI interceptor needs all four conditions: verticalProductFlag exactly
                // "wapmarket", the switch on, the experiment on and a logged-in member. A
                // logged-out user with the other three met still gets QuickSearchInterceptor.
                if (!TextUtils.equals(queryParameter, "wapmarket") || !isAiSearchEnabled || !inAiExp || !MemberServiceHolder.getInstance().isLogin()) {
                    this.delegate = new QuickSearchInterceptor();
                } else {
                    ISurgeon iSurgeon3 = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon3, "6")) {
                        this.delegate = (Interceptor) iSurgeon3.surgeon$dispatch("6", new Object[]{this});
                    } else {
                        // The AI search interceptor is loaded reflectively; quick search is the fallback
                        try {
                            // getConstructor requires a public no-argument constructor. An
                            // instance that is not an Interceptor also falls back to quick search.
                            Object newInstance = Class.forName("com.alibaba.wireless.aisearch.init.AISearchInterceptor").getConstructor(new Class[0]).newInstance(new Object[0]);
                            if (newInstance instanceof Interceptor) {
                                this.delegate = (Interceptor) newInstance;
                            } else {
                                this.delegate = new QuickSearchInterceptor();
                            }
                        } catch (ClassNotFoundException e) {
                            Log.e("SearchInputInterceptor", "reflectAIInterceptor ClassNotFoundException", e);
                            this.delegate = new QuickSearchInterceptor();
                        } catch (NoSuchMethodException e) {
                            Log.e("SearchInputInterceptor", "reflectAIInterceptor NoSuchMethodException", e);
                            this.delegate = new QuickSearchInterceptor();
                        } catch (InvocationTargetException e) {
                            Log.e("SearchInputInterceptor", "reflectAIInterceptor InvocationTargetException", e);
                            this.delegate = new QuickSearchInterceptor();
                        } catch (IllegalAccessException e) {
                            // Unlike the other handlers, this one logs the exception text without
                            // a stack trace.
                            Log.e("SearchInputInterceptor", "reflectAIInterceptor IllegalAccessException: " + e);
                            this.delegate = new QuickSearchInterceptor();
                        } catch (InstantiationException e) {
                            Log.e("SearchInputInterceptor", "reflectAIInterceptor InstantiationException", e);
                            this.delegate = new QuickSearchInterceptor();
                        }
                    }
                }
            }
        } else if (uriString.contains("search.m.market.example/ai/index.htm")) {
            // Without a context or an intent the activity cannot be started, so the URI is left
            // unhandled and false is returned.
            if (context == null || intent == null) {
                return false;
            }
            // SearchInitializer runs before the activity is started.
            SearchInitializer.init();
            // The caller's intent is reused: its action and package are overwritten to target the
            // AI search activity inside this app.
            intent.setAction("android.alibaba.action.search.ai2.search");
            intent.setPackage(context.getPackageName());
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            if (!ListUtil.isEmpty(queryParameterNames)) {
                for (String next : queryParameterNames) {
                    String paramValue = uri.getQueryParameter(next);
                    // Empty values and the literal text "null" become null extras; for example, a
                    // query of q=null puts extra q as null rather than the string.
                    if (TextUtils.isEmpty(paramValue) || "null".equals(paramValue)) {
                        paramValue = null;
                    }
                    intent.putExtra(next, paramValue);
                }
            }
            IntentPackageAdapter.startActivity(context, intent);
            return true;
        }
        // The AI page branch never sets a delegate; it returns true itself after starting the
        // activity.
        if (this.delegate != null) {
            // The delegate's own result is discarded, and intercept reports true whenever a
            // delegate was chosen. Clearing it afterwards makes a later URI that matches no path
            // return false instead of reusing the old delegate.
            new SearchDebounceInterceptor(this.delegate).intercept(context, uri, intent);
            this.delegate = null;
            return true;
        }
        // Reached when no path matched, or when the dispatcher for key "6" returned null.
        return false;
    }
}
