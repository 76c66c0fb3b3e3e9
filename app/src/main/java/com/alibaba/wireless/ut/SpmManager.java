/*
 * Records and reads spm values through a single shared instance that forwards every call to the
 * SpmDataCenter singleton. Each method first asks InstrumentAPI.support whether the hook accepts
 * that method's string id. If it does, the call and its arguments go to surgeon$dispatch and the
 * normal body is skipped. Writes are tagged PAGE or VIEW when passed to addSpm, and
 * updatePageVersion normalises the page name before forwarding it.
 */
package com.alibaba.wireless.ut;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.ut.util.PageUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

public class SpmManager {

    /**
     * String tags for spm sources and kinds; in this class only PAGE and VIEW are used, as the
     * last argument of addSpm, while UTLog uses WEEX as an spm-cnt-source value.
     */
    public static final String H5 = "h5";
    public static final String WEEX = "weex";
    public static final String URL = "url";
    public static final String CUSTOM = "custom";
    public static final String PAGE = "page";
    public static final String VIEW = "view";
    public static final String SITE = "site";
    public static final String FULL = "full";
    public static final String UNKONW = "unkonw";
    public static final String SPACEX = "spacex";
    /**
     * Private, so instances come only from getInstance.
     */
    private SpmManager() {
    }

    /**
     * Created on the first getInstance call that the hook does not take over, then returned by
     * every later call.
     */
    private static SpmManager instance;
    /**
     * Checked at the top of every method, each with its own id; when InstrumentAPI.support accepts
     * it, that method's body does not run.
     */
    private transient static  ISurgeon  $surgeonFlag;
    public static SpmManager getInstance() {
        // When the hook supports id "1", its dispatch result is cast and returned instead of the
        // shared instance.
        if(InstrumentAPI.support($surgeonFlag, "1")){
           return (SpmManager )$surgeonFlag.surgeon$dispatch("1",new Object[]{});
        }
        if (instance == null) {
            instance = new SpmManager();
        }

        return instance;
    }

    /**
     * The page name is read from PageUtil at call time, so the entry is stored under whichever
     * page it reports at that moment.
     */
    public void addSpmCnt(String key, String value) {
        if(InstrumentAPI.support($surgeonFlag, "8")){
            $surgeonFlag.surgeon$dispatch("8",new Object[]{this,key,value});
            return ;
        }
        String pageName = PageUtil.getPageName();
        SpmDataCenter.getInstance().addSpm(pageName, key, value, PAGE);
    }

    /**
     * Same as addSpmCnt with an explicit page, except the entry is tagged VIEW rather than PAGE.
     */
    public void addViewSpmCnt(String pageName, String viewKey,String value){
        if(InstrumentAPI.support($surgeonFlag, "10")){
            $surgeonFlag.surgeon$dispatch("10",new Object[]{this,pageName,viewKey,value});
            return ;
        }
        SpmDataCenter.getInstance().addSpm(pageName, viewKey, value,VIEW);
    }

    /**
     * Explicit-page form of the two-argument overload; both tag the entry PAGE.
     */
    public void addSpmCnt(String pageName, String key, String value) {
        if(InstrumentAPI.support($surgeonFlag, "9")){
            $surgeonFlag.surgeon$dispatch("9",new Object[]{this,pageName,key,value});
            return ;
        }
        SpmDataCenter.getInstance().addSpm(pageName, key, value, PAGE);
    }

    public void checkSpmPre(){
        if(InstrumentAPI.support($surgeonFlag, "6")){
            $surgeonFlag.surgeon$dispatch("6",new Object[]{this});
            return ;
        }
        SpmDataCenter.getInstance().checkSpmPre();
    }

    public HashMap<String, String> getSpmPageValues(String pageName) {
        if(InstrumentAPI.support($surgeonFlag, "3")){
            return  (HashMap<String, String>) $surgeonFlag.surgeon$dispatch("3",new Object[]{this,pageName});
        }
        return SpmDataCenter.getInstance().getSpmPageValues(pageName);
    }


    /**
     * Looks up view values by position; the overload below looks them up by an spm string instead.
     */
    public HashMap<String, String> getSpmViewValues(String pageName, String viewName,
                                                            int index) {
        if(InstrumentAPI.support($surgeonFlag, "5")){
            return  (HashMap<String, String>) $surgeonFlag.surgeon$dispatch("5",new Object[]{this,pageName,viewName,index});
        }
        return SpmDataCenter.getInstance().getSpmViewValues(pageName, viewName, index);
    }

    public HashMap<String, String> getSpmViewValues(String pageName, String viewName,
                                                            String spm) {
        if(InstrumentAPI.support($surgeonFlag, "4")){
            return  (HashMap<String, String>) $surgeonFlag.surgeon$dispatch("4",new Object[]{this,pageName,viewName,spm});
        }
        return SpmDataCenter.getInstance().getSpmViewValues(pageName, viewName, spm);
    }

    public void setSpm_pre(String key, String value) {
        if(InstrumentAPI.support($surgeonFlag, "7")){
            $surgeonFlag.surgeon$dispatch("7",new Object[]{this,key,value});
            return ;
        }
        SpmDataCenter.getInstance().setSpmPre(key, value);
    }

    public void updatePageVersion(String pageName, String pageVersion) {
        if(InstrumentAPI.support($surgeonFlag, "2")){
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this,pageName,pageVersion});
            return ;
        }
        // Null or empty page names return without touching SpmDataCenter.
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        // Adds the prefix only when it is missing, so "Home" becomes "Page_Home" and "Page_Home"
        // stays unchanged rather than becoming "Page_Page_Home".
        if (!pageName.startsWith("Page_")) {
            pageName = "Page_" + pageName;
        }
        SpmDataCenter.getInstance().updatePageVersion(pageName, pageVersion);
    }

    /**
     * Retained only in source and declares no members, so it has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SOURCE {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE {
    }
}
