/*
 * Exposes the stable probe settings as static methods in two groups. Remote settings are read from
 * OrangeConfig under one namespace on each call, except the DAI link size map, which is cached
 * after its first parse. Switches are on only when the value equals "1", lists come from JSON
 * arrays, and times come from integer strings, with fixed defaults when reading fails. Local debug
 * switches are kept in SharedPreferences and copied into public static fields by
 * initSelriTiaConfig. Each setter updates its field and the stored value together, and the log
 * switch is also passed to StableProbeRegistService.
 */
package com.taobao.stable.probe.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.OrangeConfig;
import com.taobao.stable.probe.sdk.log.StableProbeLog;
import com.taobao.stable.probe.sdk.service.StableProbeRegistService;
import com.taobao.stable.probe.util.TBMsgStableProbeSharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TBMsgSelriTiaConfig {

    private static final String TAG = "TBMsgBubbleSelriTiaConfig";
    //子tab：SP开关
    private static final String ORANGE_MSG_SP_NAMESPACE = "tb_message_stable_probe";
    /**
     * Every remote key from here to the debug section is a key inside ORANGE_MSG_SP_NAMESPACE, not
     * a namespace of its own.
     */
    private static final String ORANGE_MSG_SP_SWITCH = "stable_probe_switch_v2";

    private static final String ORANGE_MSG_SP_EXCEPTION_SWITCH = "exception_switch";
    //子tab：SLS开关-消息触达率SLS push到SLS的开关
    private static final String ORANGE_MSG_SP_SLS_SWITCH = "sls_switch";
    //子tab：UTDID全量
    private static final String ORANGE_MSG_SP_UTDID_FULL = "utdid_full";
    //子tab：TLog开关-消息触达率TLog push到TLog的开关
    private static final String ORANGE_MSG_SP_TLOG_SWITCH = "tlog_switch";
    //子tab：相同案例去重时间（单位毫秒）
    private static final String ORANGE_MSG_SP_SAME_CASE_INTERVAL_TIME = "same_case_interval_time";
    //子tab：构造子树时间间隔（单位毫秒）
    private static final String ORANGE_MSG_SP_CREATE_NODE_PERIOD_TIME = "create_node_period_time";
    //子tab：案例id黑名单
    private static final String ORANGE_MSG_SP_CASE_FILTER = "case_filter";
    //子tab：appkey黑名单
    private static final String ORANGE_MSG_SP_APPKEY_FILTER = "appkey_filter";
    //子tab：app版本过滤黑名单
    private static final String ORANGE_MSG_SP_APP_VERSION_FILTER = "app_version_filter";
    //子tab：链路保活开关
    private static final String ORANGE_MSG_DAI_SWITCH="dai_switch_v2";
    //子tab：DAI监控开关
    private static final String ORANGE_MSG_DAI_MONITOR_SWITCH="dai_monitor_switch_v2";
    //子tab:DAI学习模型开关
    private static final String ORANGE_MSG_DAI_LEARNING_MODEL_SWITCH="dai_learning_model_switch";
    //子tab:DAI采样比
    private static final String ORANGE_MSG_DAI_SAMPLING="dai_sampling";
    //子tab dai补丁大小
    private static final String ORANGE_MSG_DAI_LINK_SIZE="dai_link_size";
    //子tab: Phenix Switch
    private static String ORANGE_MSG_PHENIX_SWITCH = "phenix_switch";
    //子tab：元素检查间隔时间
    private static final String ORANGE_MSG_SP_CHECK_ELEMENT_INTERVAL_TIME= "check_element_interval_time";
    //子tab：视图存活定时器间隔时间
    private static final String ORANGE_MSG_SP_RECORD_ELEMENT_PERIOD_TIME= "record_element_period_time";
    //子tab：稳定性视图开关
    private static final String ORANGE_MSG_SP_ANALYZER_VIEW_SWITCH= "analyzer_view_switch";
   //以下为内部调试开关，本地生效，无需发布配置
    /************************************************验证开关***************************************************/
    //SP SDK日志开关
    private static String SP_CONFIG_LOG_SWITCH = "sp_config_log_switch";
    //构造树开关
    private static String SP_CONFIG_CREATE_NODE_SWITCH = "sp_config_create_node_switch";
    //创建根节点开关
    private static String SP_CONFIG_CREATE_ROOTNODE_SWITCH = "sp_config_create_rootnode_switch";
    //创建分支节点开关
    private static String SP_CONFIG_CREATE_BRANCHNODE_SWITCH = "sp_config_create_branchnode_switch";
    //创建子节点开关
    private static String SP_CONFIG_CREATE_LEAFNODE_SWITCH = "sp_config_create_leafnode_switch";
    //记录元素开关
    private static String SP_CONFIG_RECORD_ELEMENT_SWITCH = "sp_config_record_element_switch";
    //记录根节点元素开关
    private static String SP_CONFIG_RECORD_ROOTELEMENT_SWITCH = "sp_config_record_rootelement_switch";
    //记录分支节点元素开关
    private static String SP_CONFIG_RECORD_BRANCHLEMENT_SWITCH = "sp_config_record_branchlement_switch";
    //记录子节点元素开关
    private static String SP_CONFIG_RECORD_LEAFELEMENT_SWITCH = "sp_config_record_leafelement_switch";

    //测试的appKey
    public static final String DEMO_APP_KEY = "YOUR_DEMO_APP_KEY";
    /**
     * getUtdidFull appends this to the remote list, just as getAppkeyFilter appends DEMO_APP_KEY.
     */
    public static final String DEMO_UTDID = "YOUR_DEMO_UTDID";
    /****************************************************消息触达率配置开关********************************************************/
    /**
     * SP总开关
     */
    public static boolean isOpenSelriTia(){
        try{
            // A missing key gives the default "0", so the switch stays off until the remote value
            // is "1". Any exception is logged and falls through to false.
            String isOn = OrangeConfig.getInstance().getConfig(ORANGE_MSG_SP_NAMESPACE, ORANGE_MSG_SP_SWITCH, "0");
            return "1".equalsIgnoreCase(isOn);
        } catch (Exception ex) {
            StableProbeLog.link(ex.getMessage());
        }
        return false;
    }

    /**
     * SP下钻开关，默认关闭
     */
    public static boolean isOpenException(){
        try{
            // Uses the same rule as the master switch. The remote value must be "1", and a missing
            // key or an exception gives false.
            String isOn = OrangeConfig.getInstance().getConfig(ORANGE_MSG_SP_NAMESPACE, ORANGE_MSG_SP_EXCEPTION_SWITCH, "0");
            return "1".equalsIgnoreCase(isOn);
        } catch (Exception ex){
            StableProbeLog.link("TBMsgBubbleSelriTiaConfig isOpenException : " + ex.getMessage());
        }
        return false;
    }

    /**
     * SP SLS上报开关，默认关闭
     */
    public static boolean isOpenSLS(){
        try{
            // This switch is read on every call and never cached, so a remote change takes effect
            // on the next check.
            String isOn = OrangeConfig.getInstance().getConfig(ORANGE_MSG_SP_NAMESPACE, ORANGE_MSG_SP_SLS_SWITCH, "0");
            return "1".equalsIgnoreCase(isOn);
        } catch (Exception ex){
            StableProbeLog.link("TBMsgBubbleSelriTiaConfig isOpenSLS : " + ex.getMessage());
        }
        return false;
    }

    /**
     * SP TLog上报开关，默认关闭
     */
    public static boolean isOpenTLog(){
        try{
            // The failure path logs with the method name in the message and then returns false
            // below.
            String isOn = OrangeConfig.getInstance().getConfig(ORANGE_MSG_SP_NAMESPACE, ORANGE_MSG_SP_TLOG_SWITCH, "0");
            return "1".equalsIgnoreCase(isOn);
        } catch (Exception ex){
            StableProbeLog.link("TBMsgBubbleSelriTiaConfig isOpenTLog : " + ex.getMessage());
        }
        return false;
    }

    /**
     *UTDID全量
     */
    public static List<String> getUtdidFull(){
        List<String> utdids = new ArrayList<>();
        try{
            String utdid = OrangeConfig.getInstance().getConfig(ORANGE_MSG_SP_NAMESPACE, ORANGE_MSG_SP_UTDID_FULL, "");
            if (!TextUtils.isEmpty(utdid)){
               // Parsing replaces the empty list. For example, the value ["a","b"] becomes a list
               // holding those two strings.
               utdids = JSONArray.parseArray(utdid, String.class);
            }
            // This line runs only when the lookup and the parse succeed. Malformed JSON therefore
            // gives the empty list without DEMO_UTDID, and an empty value gives just [DEMO_UTDID].
            utdids.add(DEMO_UTDID);
        } catch (Exception ex){
         StableProbeLog.link("TBMsgBubbleSelriTiaConfig getUtdidFull : " + ex.getMessage());
        }
        return utdids;
    }

    /**
     * 案例ID黑名单
     */
    public static List<String> getCaseFilter(){
        List<String> caseIds = new ArrayList<>();
        try{
            String ids = OrangeConfig.getInstance().getConfig(ORANGE_MSG_SP_NAMESPACE, ORANGE_MSG_SP_CASE_FILTER, "");
            if (!TextUtils.isEmpty(ids)){
                // Nothing is appended here, unlike the UTDID and appkey lists, so an empty or
                // unparseable value gives an empty list.
                caseIds = JSONArray.parseArray(ids, String.class);
            }
        } catch (Exception ex){
            StableProbeLog.link("TBMsgBubbleSelriTiaConfig getCaseFilter : " + ex.getMessage());
        }
        return caseIds;
    }

    /**
     * 消息提醒pushAppkey过滤
     */
    public static List<String> getAppkeyFilter(){
        List<String> appkeys = new ArrayList<>();
        try{
            String value = OrangeConfig.getInstance().getConfig(ORANGE_MSG_SP_NAMESPACE, ORANGE_MSG_SP_APPKEY_FILTER, "");
            if (!TextUtils.isEmpty(value)){
               appkeys = JSONArray.parseArray(value, String.class);
            }
            // As in getUtdidFull, DEMO_APP_KEY is added only when no exception occurred. A remote
            // value of ["k1"] returns [k1, DEMO_APP_KEY].
            appkeys.add(DEMO_APP_KEY);
        } catch (Exception ex){
            StableProbeLog.link("TBMsgBubbleSelriTiaConfig getAppkeyFilter : " + ex.getMessage());
        }
        return appkeys;
    }

    /**
     * 消息提醒appversion过滤
     */
    public static List<String> getAppVersionFilter(){
        List<String> appVersions = new ArrayList<>();
        try{
            String value = OrangeConfig.getInstance().getConfig(ORANGE_MSG_SP_NAMESPACE, ORANGE_MSG_SP_APP_VERSION_FILTER, "");
            if (!TextUtils.isEmpty(value)){
               // With no value, or with a parse failure, the caller gets the fresh empty list
               // created above.
               appVersions = JSONArray.parseArray(value, String.class);
            }
        } catch (Exception ex){
            StableProbeLog.link("TBMsgBubbleSelriTiaConfig getAppVersionFilter : " + ex.getMessage());
        }
        return appVersions;
    }

    /**
     * 相同案例去重时间，默认1小时
     */
    public static int getSameCaseIntervalTime(){
        // The local default matches the lookup default. A missing key and a non-numeric value both
        // give 3600000, and the value "60000" gives 60000.
        int intervalTime = 3600000;
        try{
            String value = OrangeConfig.getInstance().getConfig(ORANGE_MSG_SP_NAMESPACE, ORANGE_MSG_SP_SAME_CASE_INTERVAL_TIME, "3600000");
            intervalTime = Integer.parseInt(value);
        } catch (NumberFormatException ex){
            StableProbeLog.link("TBMsgBubbleSelriTiaConfig getSameCaseIntervalTime : " + ex.getMessage());
        }
        return intervalTime;
    }

    /**
     * 构造案例树间隔时间,默认10ms
     */
    public static int getCreateNodePeriodTime(){
        // A parse failure keeps 10. A parsed value such as "0" or "-5" is returned as it is,
        // because no range check is applied.
        int periodTime = 10;
        try{
            String value = OrangeConfig.getInstance().getConfig(ORANGE_MSG_SP_NAMESPACE, ORANGE_MSG_SP_CREATE_NODE_PERIOD_TIME, "10");
            // The same narrow catch as in getSameCaseIntervalTime applies, so only a bad number is
            // absorbed here.
            periodTime = Integer.parseInt(value);
        } catch (NumberFormatException ex){
            StableProbeLog.link("TBMsgBubbleSelriTiaConfig getCreateNodePeriodTime : " + ex.getMessage());
        }
        return periodTime;
    }

    /*****************************************************链路保活配置开关**********************************************************/
    /**
     * 链路保活总开关
     */
    public static boolean isOpenDAI(){
        try{
            // This is read under the same namespace as the message probe switches. Only "1" turns
            // it on, and a missing key or an exception gives false.
            String isOn = OrangeConfig.getInstance().getConfig(ORANGE_MSG_SP_NAMESPACE, ORANGE_MSG_DAI_SWITCH, "0");
            return "1".equalsIgnoreCase(isOn);
        } catch (Exception ex){
            StableProbeLog.link("TBMsgBubbleSelriTiaConfig isOpenDAI : " + ex.getMessage());
        }
        return false;
    }

    /**
     * 链路保活监控开关
     */
    public static boolean isMonitorDAI(){
        try{
            // The monitor switch is read on its own and does not check isOpenDAI, so callers that
            // need both must test both.
            String isOn = OrangeConfig.getInstance().getConfig(ORANGE_MSG_SP_NAMESPACE, ORANGE_MSG_DAI_MONITOR_SWITCH, "0");
            return "1".equalsIgnoreCase(isOn);
        } catch (Exception ex){
            StableProbeLog.link("TBMsgBubbleSelriTiaConfig isMonitorDAI : " + ex.getMessage());
        }
        return false;
    }

/**
     * 链路保活学习模型开关
**/
public static boolean isOpenDAILearningModel(){
    try{
        // The default is "0", so this stays off unless the key is set to "1".
        String isOn = OrangeConfig.getInstance().getConfig(ORANGE_MSG_SP_NAMESPACE, ORANGE_MSG_DAI_LEARNING_MODEL_SWITCH, "0");
        return "1".equalsIgnoreCase(isOn);
    } catch (Exception ex){
        StableProbeLog.link("TBMsgBubbleSelriTiaConfig isMonitorDAI : " + ex.getMessage());
    }
    return false;
}

/**
     * 链路保活采样比，默认10
     */
public static int getDAISampling(){
    int daiSampling = 10;
    try{
        String daiSamplingStr = OrangeConfig.getInstance().getConfig(ORANGE_MSG_SP_NAMESPACE, ORANGE_MSG_DAI_SAMPLING, "10");
        // The parsed value is returned directly. For example, "20" gives 20, and "abc" keeps 10.
        daiSampling = Integer.parseInt(daiSamplingStr);
    } catch (NumberFormatException ex){
        StableProbeLog.link("TBMsgBubbleSelriTiaConfig getDAISampling : " + ex.getMessage());
    }
    return daiSampling;
}

  /**
   * This is set by the first call that gets a non-empty value and is then reused, so later remote
   * changes to the link sizes are not read again. It stays null, and the read is retried, when the
   * value is empty or the parse throws.
   */
  private static Map<String, Integer> daiMap;
    /**
     * This is passed as the lookup default, so with no remote value the three module keys map to
     * 10, 10 and 50.
     */
    private static String DAI_DEFAULT_DATA = "{" +
            "\"Message_Flow.messageFlowBubbles\":10," +
            "\"Message_Flow.messageFlow\":10," +
            "\"Message_Flow\":50" +
            "}";
    public static int getDAILinkSize(final String module){
        int daiPathLinkSize = 0;
        try{
            if(daiMap == null) {
                String daiPatchLinkSize = OrangeConfig.getInstance().getConfig(ORANGE_MSG_SP_NAMESPACE, ORANGE_MSG_DAI_LINK_SIZE, DAI_DEFAULT_DATA);
                if (!TextUtils.isEmpty(daiPatchLinkSize)) {
                    daiMap = JSONObject.parseObject(daiPatchLinkSize, HashMap.class);
                }
            }
            // A module that is missing from the map returns 0. With the default data,
            // "Message_Flow" returns 50 and any other name not listed returns 0.
            if(daiMap != null && daiMap.containsKey(module)){
                // The map value is unboxed as an Integer. A value of another type throws, the
                // catch below handles it, and the result stays 0.
                daiPathLinkSize = daiMap.get(module);
            }
        } catch (Exception ex){
            StableProbeLog.link("TBMsgBubbleSelriTiaConfig getDAIPatchSize : " + ex.getMessage());
        }
        return daiPathLinkSize;
    }

    /*****************************************************稳定性视图配置开关**********************************************************/
    /**
     * 元素检查间隔时间
     */
    public static int getCheckElementIntervalTime(){
        // Defaults and failure handling match getSameCaseIntervalTime: the result is 3600000
        // unless the value parses as an int.
        int checkTime = 3600000;
        try{
            String value = OrangeConfig.getInstance().getConfig(ORANGE_MSG_SP_NAMESPACE, ORANGE_MSG_SP_CHECK_ELEMENT_INTERVAL_TIME, "3600000");
            checkTime = Integer.parseInt(value);
        } catch (NumberFormatException ex){
            StableProbeLog.link("TBMsgBubbleSelriTiaConfig getCheckElementIntervalTime : " + ex.getMessage());
        }
        return checkTime;

    }

    /**
     * 是否稳定性视图
     */
    public static boolean isOpenAnalyzerView(){
        try{
            // This follows the switch pattern: only "1" turns it on, and a missing key or an
            // exception gives false.
            String isOn = OrangeConfig.getInstance().getConfig(ORANGE_MSG_SP_NAMESPACE, ORANGE_MSG_SP_ANALYZER_VIEW_SWITCH, "0");
            return "1".equalsIgnoreCase(isOn);
        } catch (Exception ex){
            StableProbeLog.link("TBMsgBubbleSelriTiaConfig isOpenAnalyzerView : " + ex.getMessage());
        }
        return false;
    }

    /**
     * 视图存活定时器间隔时间,默认10ms
     */
    public static int getRecordElementPeriodTime(){
        int periodTime = 10;
        try{
            String value = OrangeConfig.getInstance().getConfig(ORANGE_MSG_SP_NAMESPACE, ORANGE_MSG_SP_RECORD_ELEMENT_PERIOD_TIME, "10");
            // A bad number keeps 10, and any parsed int, including 0, is returned unchecked.
            periodTime = Integer.parseInt(value);
        } catch (NumberFormatException ex){
            StableProbeLog.link("TBMsgBubbleSelriTiaConfig getRecordElementPeriodTime : " + ex.getMessage());
        }
        return periodTime;
    }

    /******************************************************************验证开关(本地配置开关)****************************************************************************/
    //构造案例树开关
    public static boolean  createNodeSwitch;
    //创建根节点开关
    public static boolean  createRootNodeSwitch;
    //创建分支节点开关
    public static boolean  createBranchNodeSwitch;
    //创建子节点开关
    public static boolean  createLeafNodeSwitch;
    //SP SDK日志开关
    public static boolean  logSwitch;
    //记录元素开关
    public static boolean  recordElementSwitch;
    //记录根节点元素开关
    public static boolean  recordRootElementSwitch;
    //记录分支节点元素开关
    public static boolean  recordBranchElementSwitch;
    //记录子节点元素开关
    public static boolean  recordLeafElementSwitch;

    /**
     * 初始化开关
     */
    public static void initSelriTiaConfig(){
        // logSwitch is read and registered with StableProbeRegistService before the node and
        // element switches are loaded. Until this method runs, every one of these static fields
        // holds false, including those whose stored default is true.
        logSwitch = isLogSwitch();
        StableProbeRegistService.getInstance().registSelriTiaConfig(logSwitch);
        createNodeSwitch = isCreateNodeSwitch();

        createRootNodeSwitch = isCreateRootNodeSwitch();
        createBranchNodeSwitch = isCreateBranchNodeSwitch();
        createLeafNodeSwitch = isCreateLeafNodeSwitch();

        recordElementSwitch = isRecordElementSwitch();
        recordRootElementSwitch = isRecordRootElementSwitch();
        recordBranchElementSwitch = isRecordBranchElementSwitch();
        recordLeafElementSwitch = isRecordLeafElementSwitch();
    }

    /**
     * SP SDK日志开关
     */
    public static boolean isLogSwitch(){
        boolean switchValue = false;
        // The fallback is false when nothing is stored, while every other local switch falls back
        // to true.
        switchValue = TBMsgStableProbeSharedPreferences.getBooleanSharedPreference(SP_CONFIG_LOG_SWITCH, switchValue);
        return switchValue;
    }

    public static void setLogSwitch(boolean switchValue){
        logSwitch = switchValue;
        // The log switch is passed to StableProbeRegistService again, so the new value reaches it
        // without another call to initSelriTiaConfig. After that, the value is stored for the next
        // init.
        StableProbeRegistService.getInstance().registSelriTiaConfig(logSwitch);
        TBMsgStableProbeSharedPreferences.addBooleanSharedPreference(SP_CONFIG_LOG_SWITCH, switchValue);
    }

    /**
     * 构造案例树开关
     */
    public static boolean isCreateNodeSwitch(){
        boolean switchValue = true;
        // The stored value is read with true as the fallback, so tree building is on until a false
        // is saved.
        switchValue = TBMsgStableProbeSharedPreferences.getBooleanSharedPreference(SP_CONFIG_CREATE_NODE_SWITCH, switchValue);
        return switchValue;
    }

    /**
     * Each setter updates the in-memory field before persisting, so readers of the static field
     * see the change at once. The persisted value takes effect on the next initSelriTiaConfig.
     */
    public static void setCreateNodeSwitch(boolean switchValue){
        createNodeSwitch = switchValue;
        TBMsgStableProbeSharedPreferences.addBooleanSharedPreference(SP_CONFIG_CREATE_NODE_SWITCH, switchValue);
    }

    /**
     * 创建根节点开关
     */
    public static boolean isCreateRootNodeSwitch(){
        boolean switchValue = true;
        // This is read from SharedPreferences only. No remote key exists for this switch.
        switchValue = TBMsgStableProbeSharedPreferences.getBooleanSharedPreference(SP_CONFIG_CREATE_ROOTNODE_SWITCH, switchValue);
        return switchValue;
    }

    public static void setCreateRootNodeSwitch(boolean switchValue){
        // The field is updated before the value is stored, the same order the other setters use.
        createRootNodeSwitch = switchValue;
        TBMsgStableProbeSharedPreferences.addBooleanSharedPreference(SP_CONFIG_CREATE_ROOTNODE_SWITCH, switchValue);
    }

    /**
     * 创建分支节点开关
     */
    public static boolean isCreateBranchNodeSwitch(){
        boolean switchValue = true;
        switchValue = TBMsgStableProbeSharedPreferences.getBooleanSharedPreference(SP_CONFIG_CREATE_BRANCHNODE_SWITCH, switchValue);
        return switchValue;
    }

    public static void setCreateBranchNodeSwitch(boolean switchValue){
        createBranchNodeSwitch = switchValue;
        TBMsgStableProbeSharedPreferences.addBooleanSharedPreference(SP_CONFIG_CREATE_BRANCHNODE_SWITCH, switchValue);
    }

    /**
     * 创建子节点开关
     */
    public static boolean isCreateLeafNodeSwitch(){
        boolean switchValue = true;
        switchValue = TBMsgStableProbeSharedPreferences.getBooleanSharedPreference(SP_CONFIG_CREATE_LEAFNODE_SWITCH, switchValue);
        return switchValue;
    }

    public static void setCreateLeafNodeSwitch(boolean switchValue){
        createLeafNodeSwitch = switchValue;
        TBMsgStableProbeSharedPreferences.addBooleanSharedPreference(SP_CONFIG_CREATE_LEAFNODE_SWITCH, switchValue);
    }


    /**
     * 记录元素开关
     */
    public static boolean isRecordElementSwitch(){
        boolean switchValue = true;
        // The element recording switches fall back to true, like the node switches. A stored false
        // takes effect only after initSelriTiaConfig or the matching setter has run.
        switchValue = TBMsgStableProbeSharedPreferences.getBooleanSharedPreference(SP_CONFIG_RECORD_ELEMENT_SWITCH, switchValue);
        return switchValue;
    }

    public static void setRecordElementSwitch(boolean switchValue){
        recordElementSwitch = switchValue;
        TBMsgStableProbeSharedPreferences.addBooleanSharedPreference(SP_CONFIG_RECORD_ELEMENT_SWITCH, switchValue);
    }

    /**
     * 记录根节点元素开关
     */
    public static boolean isRecordRootElementSwitch(){
        boolean switchValue = true;
        switchValue = TBMsgStableProbeSharedPreferences.getBooleanSharedPreference(SP_CONFIG_RECORD_ROOTELEMENT_SWITCH, switchValue);
        return switchValue;
    }

    public static void setRecordRootElementSwitch(boolean switchValue){
        recordRootElementSwitch = switchValue;
        TBMsgStableProbeSharedPreferences.addBooleanSharedPreference(SP_CONFIG_RECORD_ROOTELEMENT_SWITCH, switchValue);
    }

    /**
     * 记录分支节点元素开关
     */
    public static boolean isRecordBranchElementSwitch(){
        boolean switchValue = true;
        switchValue = TBMsgStableProbeSharedPreferences.getBooleanSharedPreference(SP_CONFIG_RECORD_BRANCHLEMENT_SWITCH, switchValue);
        return switchValue;
    }

    public static void setRecordBranchElementSwitch(boolean switchValue){
        recordBranchElementSwitch = switchValue;
        TBMsgStableProbeSharedPreferences.addBooleanSharedPreference(SP_CONFIG_RECORD_BRANCHLEMENT_SWITCH, switchValue);
    }

    /**
     * 记录子节点元素开关
     */
    public static boolean isRecordLeafElementSwitch(){
        boolean switchValue = true;
        switchValue = TBMsgStableProbeSharedPreferences.getBooleanSharedPreference(SP_CONFIG_RECORD_LEAFELEMENT_SWITCH, switchValue);
        return switchValue;
    }

    public static void setRecordLeafElementSwitch(boolean switchValue){
        recordLeafElementSwitch = switchValue;
        TBMsgStableProbeSharedPreferences.addBooleanSharedPreference(SP_CONFIG_RECORD_LEAFELEMENT_SWITCH, switchValue);
    }

    //Phenix生命周期关闭策略
    public static boolean PhenixLifeCycleDegrade(){
        // Unlike the other remote switches, this method has no try/catch, so an exception from
        // OrangeConfig reaches the caller. It returns true only when the value is exactly "1".
        return TextUtils.equals("1", OrangeConfig.getInstance().getConfig(ORANGE_MSG_SP_NAMESPACE, ORANGE_MSG_PHENIX_SWITCH, "0"));
    }
}
