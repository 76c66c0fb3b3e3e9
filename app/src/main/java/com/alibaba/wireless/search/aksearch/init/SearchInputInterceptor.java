/*
 * Routes navigation URLs for the search input page, the regular result page and the AI search
 * page. For input and result URLs it first warms view caches and animations, then stores a page
 * interceptor in mInterceptor, runs it once wrapped in SearchDebounceInterceptor and clears the
 * field. Result URLs go to mini search, AI quick search or quick search, depending on query
 * parameters, experiment and switch states and login. AI URLs become an explicit action intent
 * carrying every query parameter as a string extra, and that intent is started here.
 * shouldIntercept delegates to NavInterceptChecker.
 */
package com.alibaba.wireless.search.aksearch.init;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.container.lifecycle.ActivityLifecycleManager;
import com.alibaba.wireless.divine_imagesearch.util.AISearchUtil;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.newsearch.result.common.LottieLoader;
import com.alibaba.wireless.newsearch.result.exp.QSearchExpConfig;
import com.alibaba.wireless.search.aksearch.util.VMOptUtil;
import com.alibaba.wireless.search.minSearch.MiniSearchResultInterceptor;
import com.alibaba.wireless.search.minSearch.MiniSearchSemiFloatActivity;
import com.alibaba.wireless.search.viewcache.ViewCacheManager;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.CollectionUtil;

import app.nav2.NavInterceptChecker;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Picks a page-specific interceptor by URL substring and runs it through a debounce wrapper.
 * Returns true when such an interceptor ran or the AI page was launched directly.
 */
public class SearchInputInterceptor implements Interceptor {
    /**
     * Set and cleared within a single intercept call. Because it is an instance field, calls on
     * the same instance share it.
     */
    private Interceptor mInterceptor;
    private static final String INPUT_URL_HTTP = "search.m.market.example/input/index.htm";
    private static final String RP_URL_HTTP = "search.m.market.example/index.htm";
    private static final String AI_URL_HTTP = "search.m.market.example/ai/index.htm";

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        // Matching is by substring, so any scheme, a longer host prefix or a query string still
        // matches. For example, a URL ending in /index.htm?isMiniSearch=1 takes the result-page
        // branch.
        String url = uri.toString();
        if (url.contains(INPUT_URL_HTTP)) {
            ViewCacheManager.getInstance().addToCache(R.layout.new_search_activity, "default");
            mInterceptor = new InputPageInterceptor();
        } else if (url.contains(RP_URL_HTTP)) {
            // 普通首页逻辑
            boolean isMiniSearch = TextUtils.equals(uri.getQueryParameter("isMiniSearch"), "1");
            // Only the exact value "1" selects mini search. If the parameter is missing or has any
            // other value, the regular search path runs.
            if (isMiniSearch) {
                // 迷你搜索页面
                addToCacheViewNew();
                LottieLoader.INSTANCE.preloadAnimation(context);
                mInterceptor = new MiniSearchResultInterceptor();
            } else {
                // Before regular search opens, any floating mini search page that is still alive
                // is closed.
                killMiniSearchActivity();
                VMOptUtil.doVMOpt(context);
                addToCacheViewNew();
                LottieLoader.INSTANCE.preloadAnimation(context);
                // 常规搜索页面
                String verticalProductFlag = uri.getQueryParameter("verticalProductFlag");

                //快速搜索实验
                final boolean qSearchExpState = QSearchExpConfig.INSTANCE.getQSearchExpState();
                //图搜接入AI搜索
                final boolean aiSearchSwitchState = AISearchUtil.INSTANCE.getAISearchSwitchState();

                //曝光AI搜索埋点
                if (qSearchExpState) {
                    // This exposure event is sent only when the experiment is on, and it records
                    // whether the AI switch is on too.
                    HashMap<String, String> aiUtMap = new HashMap<>();
                    aiUtMap.put("ai_search_exp", "true");
                    aiUtMap.put("ai_search_switch", aiSearchSwitchState ? "true" : "false");
                    DataTrack.getInstance().viewClick("", "aiSearch_aiExpCloseSwitch", aiUtMap);
                }

                // All four conditions must hold. For example, with flag wapmarket, switch on,
                // experiment on but no login, the code falls through to QuickSearchInterceptor.
                if (TextUtils.equals(verticalProductFlag, "wapmarket")
                        && aiSearchSwitchState
                        && qSearchExpState
                        && AliMemberHelper.getService().isLogin()) {
                    // 快速搜索接入AI搜索实验
                    mInterceptor = new AIQuickSearchInterceptor();
                } else {
                    // 快速搜索
                    mInterceptor = new QuickSearchInterceptor();
                }
            }
        } else if (url.contains(AI_URL_HTTP)) {
            // This branch launches the activity itself and leaves mInterceptor null, so intercept
            // returns true directly after starting it.
            if(context!=null&&uri!=null&&intent!=null){
                // Search config is initialised before the AI page starts, because this branch
                // skips the page interceptors.
                SearchConfig.init();
                intent.setAction("android.alibaba.action.search.ai2.search");
                intent.setPackage(context.getPackageName());
                Set<String> params = uri.getQueryParameterNames();
                if (!CollectionUtil.isEmpty(params)){
                    Iterator<String> ksIter = params.iterator();
                    while (ksIter.hasNext()){
                        String key = ksIter.next();
                        String value = uri.getQueryParameter(key);
                        // An empty value or the literal text "null" is stored as a null String
                        // extra, so the key is still present. For example, ?kw=null gives extra kw
                        // with a null value.
                        if(TextUtils.isEmpty(value) || "null".equals(value)){
                            intent.putExtra(key, (String)null);
                        }else{
                            intent.putExtra(key, value);
                        }

                    }
                }
                IntentPackageAdapter.startActivity(context, intent);
                return true;
            }
        }
        // The field is still null here when no URL pattern matched, or when the AI branch was
        // skipped because context, uri or intent was null. In both cases the method returns false.
        if (mInterceptor != null) {
            new SearchDebounceInterceptor(mInterceptor).intercept(context, uri, intent);
            // Cleared so that a later call cannot reuse this call's choice.
            mInterceptor = null;
            return true;
        }
        return false;
    }

    private void addToCacheViewNew() {
        ViewCacheManager.getInstance().addToCache(R.layout.quick_search_child_result_fragment
                , "default");
    }

    /**
     * 拉起常规搜索，需要关闭浮层页
     */
    private void killMiniSearchActivity() {
        List<WeakReference<Activity>> activityList = ActivityLifecycleManager.getActivityReference();
        // The search runs only when more than one activity is tracked. Cleared weak references
        // fail the instanceof check, and only the first matching activity is finished.
        if (activityList != null && activityList.size() > 1) {
            for (int i = 0; i < activityList.size(); i++) {
                WeakReference<Activity> activityWeakReference = activityList.get(i);
                if (activityWeakReference.get() instanceof MiniSearchSemiFloatActivity) {
                    activityWeakReference.get().finish();
                    break;
                }
            }
        }

    }

    @Override
    public void setConfig(String s) {

    }

    @Override
    public boolean shouldIntercept(Context context, Uri uri, Intent intent) {
        // Whether to intercept is decided entirely by NavInterceptChecker for this interceptor.
        return NavInterceptChecker.shouldIntercept(this, context, uri, intent);
    }


    @Override
    public String getKey() {
        return "search_input";
    }
}
