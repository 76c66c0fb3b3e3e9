/*
 * Gives static entry points for page tracking, view exposures, clicks, custom events and user
 * account updates. Most calls go to the DataTrack singleton, while a few go straight to the
 * UTAnalytics default tracker or to TBS.Adv. Every method except listPositionItemSelected and
 * getCamelCaseUrl first offers the call to the hook under its own id. Overloads converge: the
 * two-argument viewExposeWithSpm calls the three-argument form, and each customEvent variant ends
 * in DataTrack.customEvent with a string map.
 */
package com.alibaba.wireless.ut;

import android.app.Activity;
import android.taobao.zenlarex.extra.uc.e;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.util.CamelCaseUtil;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public final class UTLog {

    /**
     * When InstrumentAPI.support accepts this for a method's id, that method's arguments go to
     * surgeon$dispatch and its body is skipped.
     */
    private transient static  ISurgeon  $surgeonFlag;
    public static void pageEnter(Activity activity) {
        if(InstrumentAPI.support($surgeonFlag, "2")){
            $surgeonFlag.surgeon$dispatch("2",new Object[]{activity});
            return ;
        }
        // Without an spm, the page is reported directly through the UTAnalytics tracker's
        // pageAppear; the spm overload below goes through DataTrack instead.
        UTAnalytics.getInstance().getDefaultTracker().pageAppear(activity);
    }

    public static void pageEnter(Activity activity, String spm) {
        if(InstrumentAPI.support($surgeonFlag, "1")){
            $surgeonFlag.surgeon$dispatch("1",new Object[]{activity,spm});
            return ;
        }
        DataTrack.getInstance().pageEnter(activity, spm);
    }

    /**
     * 当页面焦点消失时，调用页面埋点提供的结束方法
     *
     * @param activity activity 的引用
     */
    public static void pageLeave(Activity activity) {
        if(InstrumentAPI.support($surgeonFlag, "4")){
            $surgeonFlag.surgeon$dispatch("4",new Object[]{activity});
            return ;
        }
        DataTrack.getInstance().pageLeave(activity);
    }

    /**
     * 当页面需要额外更新自定义字段的时候调用，进行更新
     *
     * @param activity               activity 的引用
     * @param additionalProperitiens 额外自定义属性
     */
    public static void pageProperty(Activity activity, String additionalProperitiens,
                                    String value) {
        if(InstrumentAPI.support($surgeonFlag, "5")){
            $surgeonFlag.surgeon$dispatch("5",new Object[]{activity,additionalProperitiens,value});
            return ;
        }
        DataTrack.getInstance().updatePageProperty(activity, additionalProperitiens, value);
    }

    /**
     * 当页面需要额外更新自定义字段的时候调用，进行更新
     *
     * @param activity               activity 的引用
     * @param additionalProperitiens 额外自定义属性
     */
    public static void pageProperties(Activity activity,
                                      Map<String, String> additionalProperitiens) {
        if(InstrumentAPI.support($surgeonFlag, "6")){
            $surgeonFlag.surgeon$dispatch("6",new Object[]{activity,additionalProperitiens});
            return ;
        }
        // Unlike pageProperty, this does not go through DataTrack: the whole map goes directly to
        // the UTAnalytics default tracker.
        UTAnalytics.getInstance().getDefaultTracker()
            .updatePageProperties(activity, additionalProperitiens);
    }

    public static void viewExpose(String controlName, Map<String, String> properties) {
        if(InstrumentAPI.support($surgeonFlag, "10")){
            $surgeonFlag.surgeon$dispatch("10",new Object[]{controlName,properties});
            return ;
        }
        // Passes an empty page name and 0L to DataTrack's four-argument viewExpose, the same
        // values viewExposeWithSpm uses.
        DataTrack.getInstance().viewExpose("", controlName, 0L, properties);
    }
    public static void viewExposeWithSpm(String controlName, String spm) {
        if(InstrumentAPI.support($surgeonFlag, "11")){
            $surgeonFlag.surgeon$dispatch("11",new Object[]{controlName,spm});
            return ;
        }
        // Passing null makes the three-argument form allocate a fresh map.
        viewExposeWithSpm(controlName, spm, null);
    }
    public static void viewExpose(String controlName) {
        if(InstrumentAPI.support($surgeonFlag, "9")){
            $surgeonFlag.surgeon$dispatch("9",new Object[]{controlName});
            return ;
        }
        DataTrack.getInstance().viewExpose(controlName);
    }
    public static void viewExposeWithSpm(String controlName, String spm,
        Map<String, String> properties) {
        if(InstrumentAPI.support($surgeonFlag, "12")){
            $surgeonFlag.surgeon$dispatch("12",new Object[]{controlName,spm,properties});
            return ;
        }
        // A non-null map is modified in place, so the caller sees the two spm keys added, and any
        // existing values under those keys are overwritten; for example, ("btn", "a.b.c.d") sends
        // {spm-cnt=a.b.c.d, spm-cnt-source=weex}.
        if (properties == null) {
            properties = new HashMap<String, String>();
        }
        properties.put("spm-cnt", spm);
        properties.put("spm-cnt-source", SpmManager.WEEX);
        DataTrack.getInstance().viewExpose("", controlName, 0L, properties);
    }


    public static void pageButtonClickExt(String controlName, Map<String, String> properties) {
        if(InstrumentAPI.support($surgeonFlag, "14")){
            $surgeonFlag.surgeon$dispatch("14",new Object[]{controlName,properties});
            return ;
        }
        // Sends the click with an empty page name, unlike pageButtonClick(pageName, controlName).
        DataTrack.getInstance().viewClick("", controlName, properties);
    }
    @Deprecated
    public static void pageButtonClickExt(String controlName, String... properties) {
        if(InstrumentAPI.support($surgeonFlag, "13")){
            $surgeonFlag.surgeon$dispatch("13",new Object[]{controlName,properties});
            return ;
        }
        // The array is null only when a caller passes null explicitly; a call with no extra
        // arguments gives an empty array and still takes the first branch.
        if (properties != null) {
            TBS.Adv.ctrlClicked(CT.Button, controlName, properties);
        } else {
            TBS.Adv.ctrlClicked(CT.Button, controlName);
        }
    }

    /**
     * A list item picked at the given position, sent as a list-item click with "position=" and the
     * position.
     */
    public static void listPositionItemSelected(String itemName, int position) {
        // Not routed through the hook; position 3, for example, is sent as "position=3".
        TBS.Adv.ctrlClicked(CT.ListItem, itemName, "position=" + position);
    }

    public static void pageButtonClick(String pageName, String controlName) {
        if(InstrumentAPI.support($surgeonFlag, "8")){
            $surgeonFlag.surgeon$dispatch("8",new Object[]{pageName,controlName});
            return ;
        }
        DataTrack.getInstance().viewClick(pageName, controlName);
    }
    public static void pageButtonClick(String controlName) {
        if(InstrumentAPI.support($surgeonFlag, "7")){
            $surgeonFlag.surgeon$dispatch("7",new Object[]{controlName});
            return ;
        }
        // Leaves the page to DataTrack, whereas the overload above names it.
        DataTrack.getInstance().viewClick(controlName);
    }

    public static void customEvent(String eventName, String key, String value) {
        if(InstrumentAPI.support($surgeonFlag, "17")){
            $surgeonFlag.surgeon$dispatch("17",new Object[]{eventName,key,value});
            return ;
        }
        HashMap<String, String> properties =  e.a(key, value);
        DataTrack.getInstance().customEvent("", eventName, properties);
    }

    public static void customEvent(String eventName, Map<String, String> properties) {
        if(InstrumentAPI.support($surgeonFlag, "18")){
            $surgeonFlag.surgeon$dispatch("18",new Object[]{eventName,properties});
            return ;
        }
        DataTrack.getInstance().customEvent("", eventName, properties);
    }

    @Deprecated
    public static void customEvent(String eventName, Properties properties) {
        if(InstrumentAPI.support($surgeonFlag, "19")){
            $surgeonFlag.surgeon$dispatch("19",new Object[]{eventName,properties});
            return ;
        }
        HashMap<String, String> temp = new HashMap<String, String>();
        // A null Properties throws NullPointerException here; stringPropertyNames includes names
        // from the defaults and skips any entry whose key or value is not a String.
        for (String n : properties.stringPropertyNames()) {
            temp.put(n, properties.getProperty(n));
        }
        DataTrack.getInstance().customEvent("", eventName, temp);
    }

    /**
     * 更新页面 h5 状态
     *
     * @param activity activity
     * @param status 状态
     */
    public static void updateH5PageStatus(Activity activity, String status) {
        if(InstrumentAPI.support($surgeonFlag, "3")){
            $surgeonFlag.surgeon$dispatch("3",new Object[]{activity,status});
            return ;
        }
        DataTrack.getInstance().updateH5PageStatus(activity, status);
    }

    public static void updateLoginUserName(String userNick, String userId) {
        if(InstrumentAPI.support($surgeonFlag, "15")){
            $surgeonFlag.surgeon$dispatch("15",new Object[]{userNick,userId});
            return ;
        }
        // The third account argument is always null here.
        UTAnalytics.getInstance().updateUserAccount(userNick, userId, null);
    }

    public static void updateRegiestUserName(String regiestNick) {
        if(InstrumentAPI.support($surgeonFlag, "16")){
            $surgeonFlag.surgeon$dispatch("16",new Object[]{regiestNick});
            return ;
        }
        // The account is updated with an empty user id and a null third argument.
        UTAnalytics.getInstance().updateUserAccount(regiestNick, "", null);
    }

    /** The page name that a page URL is tracked under (its camel-case form). */
    public static String getCamelCaseUrl(String url) {
        // Not routed through the hook, so the result always comes from CamelCaseUtil.
        return CamelCaseUtil.urlToCamelCase(url);
    }

}
