/*
 * Decides whether a task definition's conditions hold for a set of page or event arguments.
 * checkCondition first turns the task's match rules into a string parameter map with processParam,
 * which may query the local database. It then runs the decisions in one of two ways. If any config
 * decision has version 2.0 or more, every decision goes through the native decision engine.
 * Otherwise the decisions run one by one as remote mtop calls or local expressions, stopping at
 * the first failure. The map is kept in paramMapping, which keyPathReplace and the mtop builder
 * read, so it must be filled before decisions run.
 */
package com.alibaba.wireless.rehoboam.runtime.condition;

import android.app.Activity;
import android.text.TextUtils;

import androidx.camera.camera2.internal.d1_2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.rehoboam.db.DBManager;
import com.alibaba.wireless.rehoboam.expression.evaluator.CommonEvaluator;
import com.alibaba.wireless.rehoboam.monitor.ComputeMonitor;
import com.alibaba.wireless.rehoboam.runtime.decision.RHBDecisionEngine;
import com.alibaba.wireless.rehoboam.runtime.netdata.DecisionBean;
import com.alibaba.wireless.rehoboam.runtime.netdata.ListData;
import com.alibaba.wireless.rehoboam.runtime.netdata.MatchBean;
import com.alibaba.wireless.rehoboam.utils.PushStatusUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ShareDialogs;
import com.taobao.application.common.a_2;
import com.taobao.login4android.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.jsoncache3.PrefetchDataCache;
import service.ServiceLocator;

public class ConditionManager {

  /**
   * Holds the parameters built by the latest checkCondition call; each call replaces it, and
   * keyPathReplace and createMtopDecisionApi read it.
   */
  private Map<String, String> paramMapping = new HashMap<>();
  /**
   * SPLIT_REGEX is a compile-time constant, so it can be used before its declaration; the
   * non-greedy match makes "${a} and ${b}" yield two matches rather than one spanning both.
   */
  private Pattern pattern = Pattern.compile(SPLIT_REGEX);
  private static final String SPLIT_REGEX = "\\$\\{.*?\\}";

  /**
   * Builds the request from apiName, v, optional needLogin and params; "$"-prefixed param values
   * are resolved against paramMapping, then all of paramMapping is merged in, overwriting any
   * params with the same key, followed by pageUrl and rhbGray.
   */
  private MtopApi createMtopDecisionApi(long taskDefineId, JSONObject input, String pageUrl){
    MtopApi mtopApi = new MtopApi();
    mtopApi.API_NAME = input.getString("apiName");
    mtopApi.VERSION = input.getString("v");
    // Both flags follow needLogin and default to false when it is absent.
    mtopApi.NEED_SESSION = input.containsKey("needLogin")?input.getBoolean("needLogin"):false;
    mtopApi.NEED_ECODE = input.containsKey("needLogin")?input.getBoolean("needLogin"):false;

    JSONObject paramsJSON = input.getJSONObject("params");
    Map<String, Object> params = keyPathReplace(paramsJSON);
    //第一层参数 替换
    params.putAll(paramMapping);
    // The caller's URL wins; otherwise the URL extra of the activity from a_2.f() is used, and
    // pageUrl stays unset when there is no such activity or intent.
    if (!TextUtils.isEmpty(pageUrl)){
      params.put("pageUrl",pageUrl);
    }else {
      Activity activity = a_2.f();
      if (activity != null && activity.getIntent() != null){
        params.put("pageUrl",activity.getIntent().getStringExtra("URL"));
      }
    }
    // Sent as the string "true" or "false" from the rehoboamDebugModel flag, which defaults to
    // false.
    params.put("rhbGray", String.valueOf(InitDataPre.getInstance().getBoolean("rehoboamDebugModel",false)));
    mtopApi.put("extendParams", params);
    mtopApi.put("taskInstanceId",taskDefineId);
    return mtopApi;
  }

  /**
   * Checks URL, then nav_url, then url and returns the first non-null one as text, or an empty
   * string when none is present or args is null.
   */
  private String getUrlFromArgs(Map<String,Object> args){
    if (args != null){
      if (args.get("URL") != null){
        return args.get("URL").toString();
      }else if (args.get("nav_url") != null){
        return args.get("nav_url").toString();
      }else if (args.get("url") != null){
        return args.get("url").toString();
      }
    }
    return "";
  }

  /**
   * Returns true with the parameter map when every decision passes or decision is null; returns
   * false with an empty map on a failing decision.
   */
  public ConditionResult checkCondition(ListData.TaskDefineBean taskDefine,Map<String,Object> args){
    List<MatchBean> match = taskDefine.match;
    List<DecisionBean> decision = taskDefine.decision;
    boolean success = false;
    boolean nativeEngine = false;

    // Must run first, since the mtop builder and the expression replacement both read
    // paramMapping.
    paramMapping = processParam(match,args);

    if(decision == null) {
      ComputeMonitor.trackMakeDecisionFinally(taskDefine,true);
      return new ConditionResult(true,paramMapping);
    }

    // Any config decision with version 2.0 or higher selects the native engine; e.g. versions
    // "1.5" and "2.0" select it, "1.9" alone does not.
    for(DecisionBean decisionBean: decision){
      if("config".equalsIgnoreCase(decisionBean.type)){
        float version = Float.parseFloat(decisionBean.version);
        nativeEngine = nativeEngine || version >= 2.0;
      }
    }

    if(nativeEngine){

      // Clears earlier results for this task id so that only results recorded in this run are
      // checked below.
      RHBDecisionEngine.getInstance().clearDecisionResultJson(taskDefine.getId() + "");
      for(DecisionBean decisionBean: decision) {
        // A native decision whose expression mentions _rhb_HasZhiToken is not sent to the engine;
        // if a token is present it is reset and the task fails at once, with no final monitor
        // event.
        if(!"native".equals(decisionBean.type) || TextUtils.isEmpty(decisionBean.expression) || !decisionBean.expression.contains("_rhb_HasZhiToken")) {
          RHBDecisionEngine.getInstance().RHBMakeDecision(taskDefine, decisionBean, paramMapping, getUrlFromArgs(args));
        }else {
          if(ShareDialogs.hasZhiToken())
          {
            ShareDialogs.setZhiToken(false);
            return new ConditionResult(false);
          }
        }
      }

      List<JSONObject> decisionResultList = (List) RHBDecisionEngine.getInstance().getDecisionResultByTaskId(taskDefine.getId() + "");
      // A cleared task with no result recorded since gives null, which counts as empty.
      if (decisionResultList == null) {
        decisionResultList = new ArrayList<>();
      }
      // One false result fails the task; an empty list passes.
      for(JSONObject decisionBean: decisionResultList){
        if(!decisionBean.getBoolean("result")){
          ComputeMonitor.trackMakeDecisionFinally(taskDefine, false);
          return new ConditionResult(false);
        }
      }
      ComputeMonitor.trackMakeDecisionFinally(taskDefine, true);
      return new ConditionResult(true, paramMapping);
    }
    // Each decision's outcome replaces success; other types leave it unchanged, so an unknown type
    // before any mtop or native decision fails the task.
    for(DecisionBean decisionBean: decision){
      if("mtop".equalsIgnoreCase(decisionBean.type)){
        MtopApi mtopApi =createMtopDecisionApi(taskDefine.getId(),decisionBean.input,getUrlFromArgs(args));
        NetRequest netRequest = d1_2.b(mtopApi, POJOResponse.class, true);
        //发起网络请求
        NetResult netResult = ServiceLocator.get(NetService.class).syncConnect(netRequest);
        //处理回调结果
        boolean decisionMtopResult = false;
        // The decision passes only if the request and API succeeded and the response data holds a
        // decisionResult; otherwise it counts as false.
        if (netResult.isSuccess() && netResult.isApiSuccess() && ((POJOResponse)netResult.getData()).getData() != null && ((POJOResponse)netResult.getData()).getData().getJSONObject("decisionResult") != null){
          JSONObject decisionBeanJO = ((POJOResponse)netResult.getData()).getData().getJSONObject("decisionResult");
          decisionMtopResult = decisionBeanJO.getBoolean("success");
          // A complete action (non-empty actionType plus an actionParam object) is copied onto the
          // task definition even when success is false.
          if (decisionBeanJO.getJSONObject("action") != null && !TextUtils.isEmpty(decisionBeanJO.getJSONObject("action").getString("actionType"))
              && decisionBeanJO.getJSONObject("action").getJSONObject("actionParam") != null){
            taskDefine.setActionType(decisionBeanJO.getJSONObject("action").getString("actionType"));
            taskDefine.setActionParam(decisionBeanJO.getJSONObject("action").getJSONObject("actionParam"));
            JSONObject mtopResult = decisionBeanJO.getJSONObject("action").getJSONObject("actionParam");
            // The bizComponentData is cached, keyed by the url, only on success and when both are
            // present.
            if(decisionMtopResult && !TextUtils.isEmpty(mtopResult.getString("url")) && mtopResult.getJSONObject("bizComponentData") != null){
              //将数据放在内存中
              PrefetchDataCache.getInstance().put(mtopResult.getJSONObject("bizComponentData"),mtopResult.getString("url"));
            }
          }
        }
        success = decisionMtopResult;
        // Only data and errCode are copied into the result object passed to the monitor.
        NetResult netResultSaveBottle = new NetResult();
        netResultSaveBottle.data = netResult.data;
        netResultSaveBottle.errCode = netResult.errCode;
        ComputeMonitor.trackMakeDecisionMtop(paramMapping,decisionBean, taskDefine.getListId(), JSON.toJSONString(mtopApi), JSON.toJSONString(netResultSaveBottle), success);
      }else if("native".equalsIgnoreCase(decisionBean.type)){
        // keeps the previous result if the expression cannot be evaluated
        boolean decisionLocalResult = success;
        // Values go in without quote escaping; names the map cannot fill stay as ${...} text, and
        // the evaluator also receives the map.
        String expressionReplaceValue = replaceExpVariable(decisionBean.expression, paramMapping);
        try {
          // A non-boolean value throws ClassCastException, which is caught like any evaluation
          // error.
          decisionLocalResult = (boolean) CommonEvaluator.value(expressionReplaceValue, paramMapping).value();
        } catch (Exception e) {
          e.printStackTrace();
        }
        success = decisionLocalResult;
        ComputeMonitor.trackMakeDecisionNative(paramMapping,decisionBean, taskDefine.getListId(), success);
      }

      // A failure ends the check at once with an empty parameter map.
      if (!success){
        ComputeMonitor.trackMakeDecisionFinally(taskDefine, success);
        return new ConditionResult(false);
      }
    }
      // Reached when every decision left success true, or when the list is empty, in which case
      // success is still false.
      ComputeMonitor.trackMakeDecisionFinally(taskDefine, success);
    return new ConditionResult(success, paramMapping);
  }

  //替换掉 ${} 中的 表达式
  private String replaceExpVariable(String expression,Map<String, String> params){
    return replaceExpVariable(expression, params, false);
  }

  /**
   * Doubles each single quote when sqlLiteral is set, e.g. O'Neil becomes O''Neil, so the value
   * stays inside a quoted SQL string; otherwise the value, or null, comes back unchanged.
   */
  private static String escapeSqlLiteral(String value, boolean sqlLiteral){
    if (!sqlLiteral || value == null){
      return value;
    }
    return value.replace("'", "''");
  }

  /**
   * Collects every ${...} name first, then substitutes values. CurrentTime becomes the epoch
   * milliseconds, and Login and _rhb_PushSetting become a quoted 'true' or 'false'. currentEvent.x
   * reads x from the JSON under currentEvent, quoted; other names take their map value unquoted.
   * Names without a non-empty value stay in place, and a repeated name is replaced everywhere on
   * its first turn.
   */
  private String replaceExpVariable(String expression,Map<String, String> params, boolean sqlLiteral){
    ArrayList<String> results = new ArrayList<>();
    Matcher matcher = pattern.matcher(expression);
    while (matcher.find()){
      String temp = matcher.group();
      // Strips the leading "${" and the trailing "}", e.g. "${Login}" gives "Login".
      temp = temp.substring(2,temp.length()-1);
      results.add(temp);
    }

    String resultExp = expression;
    for (String key : results){
      if("CurrentTime".equals(key)){//特殊处理当前时间
        String timeStamp = "" + System.currentTimeMillis();
        resultExp = resultExp.replace("${" + key + "}",timeStamp);

      }else if("Login".equals(key)){//特殊处理登录信息
        boolean isLogin = SessionManager.getInstance(AppUtil.getApplication()).checkSessionValid();
        resultExp = resultExp.replace("${" + key + "}","'" + isLogin + "'");
      }else if("_rhb_PushSetting".equals(key)){
        boolean pushStatus = PushStatusUtil.getSystemPushStatus(AppUtil.getApplication().getApplicationContext());
        //混在表达式中需要加上单引号
        resultExp = resultExp.replace("${" + key + "}","'" + pushStatus + "'");
      }else if(key != null && key.startsWith("currentEvent.")){
        // e.g. currentEvent.id gives id.
        String eventParamKey = key.replace("currentEvent.","");
        if(!TextUtils.isEmpty(params.get("currentEvent"))){
          JSONObject eventQuery = JSON.parseObject(params.get("currentEvent"));
          if (eventQuery != null && !TextUtils.isEmpty(eventQuery.getString(eventParamKey))) {
            resultExp = resultExp.replace("${" + key + "}", "'" + escapeSqlLiteral(eventQuery.getString(eventParamKey), sqlLiteral) + "'");
          }
        }
      } else if(!TextUtils.isEmpty(params.get(key))){
        resultExp = resultExp.replace("${" + key + "}",escapeSqlLiteral(params.get(key), sqlLiteral));
      }
    }
    return resultExp;
  }

  /**
   * Builds the parameter map from match rules; SQL placeholders read the values collected by
   * earlier rules in this call.
   */
  private Map<String,String> processParam(List<MatchBean> matchData, Map<String,Object> map){
    Map<String,String> paramMap = new HashMap<>();
    if(matchData == null) return paramMap;
    for(MatchBean matchBean:matchData){
      // A sql rule fills its placeholders from values already in paramMap, quote-escaped, and
      // stores the first entry DBManager.queryFirstLine returns under the rule's v name.
      if("sql".equals(matchBean.t)) {
        String exp = replaceExpVariable(matchBean.d, paramMap, true);
        List<String> dataList = DBManager.queryFirstLine(exp);
        if (dataList.size() > 0) {
          String dataStr = dataList.get(0);
          // A string that parses as a JSON object is stored as is.
          if(isJSON(dataStr)){
            paramMap.put(matchBean.v, dataStr);
          }else if(dataStr.contains("=")){//有多个拼成json
            JSONObject dataJson = new JSONObject();
            String[] mulRecords = dataStr.split("=");
            String preValue = mulRecords[0];
            for(int i = 1;i < mulRecords.length - 1;i++){
              String dataValue = mulRecords[i];
              String value = dataValue.substring(0,dataValue.lastIndexOf(','));
              String key = preValue;
              dataJson.put(key,value);

              String nextValue = mulRecords[i];
              preValue = nextValue.substring(nextValue.lastIndexOf(',') + 1);
            }
            dataJson.put(preValue,mulRecords[mulRecords.length - 1]);
            paramMap.put(matchBean.v,dataJson.toJSONString());
          }else {
            paramMap.put(matchBean.v, dataStr);
          }
        }
      }else if("currentEvent".equals(matchBean.t) || "currentPageArgs".equals(matchBean.t)){
        JSONObject curMap = new JSONObject();
        if (map != null){
          for(String key:map.keySet()){
            curMap.put(key,map.get(key));
          }
          paramMap.put("currentEvent",curMap.toJSONString());
        }
      }
    }
    return paramMap;
  }

  /**
   * True when the string parses as a JSON object; any exception from the parse gives false.
   */
  private static boolean isJSON(String str)
  {
    boolean result = true;
    try
    {
      JSON.parseObject(str);
    }
    catch (Exception ex)
    {
      result = false;
    }
    return result;
  }


  /**
   * Copies a params object, resolving string values that start with "$". "$name" takes
   * paramMapping's value for name, and "$name.path" parses that value as JSON and walks path, e.g.
   * "$user.info.id" reads info.id. Nested maps are resolved recursively, other values are copied,
   * and null or empty input gives an empty object.
   */
  private Map<String, Object> keyPathReplace(Map<String, Object> args){
    JSONObject params = new JSONObject();
    if (args != null && args.size() > 0){
      for (Map.Entry<String, Object> entry:args.entrySet() ) {
        if (entry.getValue() instanceof String){
          String str = (String)entry.getValue();
          if (str.startsWith("$")){
            str = str.substring(1);
            if (str.contains(".")){
              // Splits at the first dot only, so the rest of the path may hold further dots.
              String key = str.substring(0,str.indexOf("."));
              String keyPath = str.substring(str.indexOf(".") + 1);
              // The resolved key path value is stored under the param's key; a missing param
              // gives null.
              JSONObject jsonObj = JSON.parseObject(paramMapping.get(key));
              params.put(entry.getKey().toString(),
                  jsonObj == null ? null : keyPathParse(keyPath,jsonObj));
            }else {
              String value = paramMapping.get(str);
              params.put(entry.getKey().toString(),value);
            }
          }else {
            params.put(entry.getKey().toString(),str);
          }
        }else if(entry.getValue() instanceof Map){
          Map<String, Object> value = keyPathReplace((Map<String, Object>)entry.getValue());
          params.put(entry.getKey().toString(),value);
        }else {
          params.put(entry.getKey().toString(),entry.getValue());
        }

      }
    }
    return params;
  }

  /**
   * Walks a dotted path with optional [index] parts, e.g. "list[1].name"; returns null when a
   * part names a key that is absent.
   */
  private Object keyPathParse(String keyPath, JSONObject jsonObject){
    boolean end = false;
    JSONObject jo = jsonObject;
    String[] keys;
    if (keyPath.contains(".")){
      keys = keyPath.split("\\.");
    }else {
      keys = new String[1];
      keys[0] = keyPath;
    }
    for (int i = 0; i < keys.length; i++) {
      end = (i == (keys.length -1));
      String key = keys[i];
      if (key.contains("[") && key.contains("]")){//数组类型
        int startIndex = key.indexOf('[');
        int endIndex = key.indexOf(']');
        int indexBegin = startIndex + 1;
        int indexEnd = endIndex;
        // A part with empty brackets, like "list[]", matches neither branch and is passed over.
        if (indexBegin < indexEnd){//存在数组下标
          String preKey = key.substring(0,startIndex);
          // The index must be a decimal integer, or parseInt throws.
          int preIndex = Integer.parseInt(key.substring(indexBegin,indexEnd));
          if (jo.containsKey(preKey)){
            if (end){
              // On the last part the array element itself is returned; on earlier parts it must be
              // an object to continue.
              return jo.getJSONArray(preKey).get(preIndex);
            }
            jo = jo.getJSONArray(preKey).getJSONObject(preIndex);
          }else {
            return null;
          }
        }
      }else {
        if (end){
          return jo.get(key);
        }else {
          // A missing intermediate object gives null.
          jo = jo.getJSONObject(key);
          if (jo == null){
            return null;
          }
        }
      }
    }
    // Reached when the last part has empty brackets or the path splits into no parts, e.g. "."
    // alone.
    return null;
  }

  private static transient ISurgeon $surgeonFlag;
}
