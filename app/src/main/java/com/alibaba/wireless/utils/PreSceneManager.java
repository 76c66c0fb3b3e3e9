/*
 * Singleton that keeps the last two distinct scene titles and the most recent title that is
 * neither a login scene nor "Page_Result". setPreSceneName updates all three, and the getters only
 * read them.
 */
package com.alibaba.wireless.utils;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PreSceneManager {
    /**
     * 上一个scene
     */
    private String preSceneName = "";

    /**
     * 上上一个scene
     */
    private String preTwoSceneName = "";

    /**
     * 最近一个非登录scene
     */
    private String loginFrom = "";

    /**
     * Created eagerly, so getInstance returns the same object from the first call.
     */
    private static PreSceneManager instance = new PreSceneManager();

    private PreSceneManager() {
    }

    public static PreSceneManager getInstance() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (PreSceneManager) $surgeonFlag.surgeon$dispatch("1", new Object[0]);
        }
        return instance;
    }

    public void setPreSceneName(String title) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, title});
            return;
        }
        // Empty titles, a repeat of the current title and a bare "Page_" are ignored, so
        // duplicates never push the older entry out of history.
        if (TextUtils.isEmpty(title) || title.equals(preSceneName) || title.equals("Page_")) {
            return;
        }
        // The older value must be shifted before overwriting preSceneName, or both fields would
        // end up holding the new title.
        preTwoSceneName = preSceneName;
        preSceneName = title;

        // "login" is matched anywhere and in any case. For example, after "Page_Home" then
        // "Page_SmsLogin", pre is "Page_SmsLogin", preTwo is "Page_Home" and loginFrom stays
        // "Page_Home".
        Pattern pattern = Pattern.compile("login", Pattern.CASE_INSENSITIVE);

        Matcher matcher = pattern.matcher(preSceneName);

        if(!matcher.find() && !"Page_Result".equals(preSceneName)) {
            loginFrom = title;
        }
    }

    public String getPreSceneName() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return preSceneName;
    }

    public String getPreTwoSceneName() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (String) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }
        return preTwoSceneName;
    }

    /**
     * Returns "" until a qualifying title has been set.
     */
    public String getLoginSourcePage() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return loginFrom;
    }

    private static transient ISurgeon $surgeonFlag;
}
