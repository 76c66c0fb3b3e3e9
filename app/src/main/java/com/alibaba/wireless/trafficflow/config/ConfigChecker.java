/*
 * Decides whether one ConfigModel applies to the page the user is on now. The config's current
 * scene must equal the unified page name of the top activity. Its from scene must equal the name
 * of the activity just below the top. An empty scene field matches any page. Names come from
 * BehaviorManager's unify mapping, fed a URL-derived name for AliZenlarexActivity instances and
 * the simple class name otherwise. The activity stack is read fresh on every call.
 */
package com.alibaba.wireless.trafficflow.config;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.wireless.behavior.BehaviorManager;
import com.alibaba.wireless.container.lifecycle.ActivityLifecycleManager;
import com.alibaba.wireless.ut.util.CamelCaseUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class ConfigChecker {

    /**
     * config must be non-null. Because of the short-circuit &&, the from scene is only checked
     * when the current scene already matches.
     */
    public static boolean isCurrentConfigValid(ConfigModel config){
        return matchCurrentScene(config.getCurrentScene()) && matchFromScene(config.getFromScene());
    }

    /**
     * 检查配置的@fromScene是否匹配
     */
    private static boolean matchFromScene(String fromSc){
        if(TextUtils.isEmpty(fromSc)){
            return true;
        }
        // With fewer than two tracked activities, or a collected one, the name is "", so a
        // non-empty fromSc cannot match.
        String fromScene = getActivityUnifyName(peekSecondTopActivity());

        return fromSc.equals(fromScene);
    }

    /**
     * 检查配置的@scene是否匹配当前页面
     */
    private static boolean matchCurrentScene(String currentScene){

        if(TextUtils.isEmpty(currentScene)){
            return true;
        }

        // If no top activity is returned, the name is "" and any non-empty currentScene fails.
        String currentPage = getActivityUnifyName(ActivityLifecycleManager.peekTopActivity());

        return currentScene.equals(currentPage);
    }

    private static Activity peekSecondTopActivity(){
        List<WeakReference<Activity>> actions = ActivityLifecycleManager.getActivityReference();
        if (actions != null && actions.size() > 1){
            // Takes the second-to-last reference: with entries A, B, C it returns B.
            WeakReference<Activity> wk = actions.get(actions.size()-2);
            if(wk != null && wk.get() != null){
                return wk.get();
            }
        }
        return null;
    }

    private static String getActivityUnifyName(Activity ac){
        String name = "";
        if(ac != null){
            String activityName = ac.getClass().getSimpleName();
            String pageName = getZenlarexUrl(ac);
            // A ZenlaRex URL-derived name takes priority over the class name, so web pages are
            // told apart by URL rather than all sharing one activity class.
            name = BehaviorManager.getInstance().getUnifyPageName(!TextUtils.isEmpty(pageName)?pageName:activityName);
        }
        return name;
    }

    private static String getZenlarexUrl(Object activity){
        // This is a substring test on the class's string form, so any class whose name contains
        // AliZenlarexActivity qualifies.
        if(activity instanceof Activity && activity.getClass().toString().contains("AliZenlarexActivity")){
            Activity ac = (Activity) activity;
            Intent intent = ac.getIntent();
            if(intent != null && intent.getExtras() != null){
                String url = ((Activity) activity).getIntent().getStringExtra("URL");
                if(!TextUtils.isEmpty(url)){
                    // Every URL with this offer prefix maps to one fixed page name, whatever
                    // follows the prefix. Other URLs become "Page_" plus their camel-case form.
                    if(url.startsWith("https://m.market.example/offer/")){
                        return "Page_OfferDetail_jgdz";
                    }
                    return "Page_" + CamelCaseUtil.urlToCamelCase(url);
                }
            }
        }
        // "" for other activities, missing extras or an empty URL makes the caller fall back to
        // the class name.
        return "";
    }
}
