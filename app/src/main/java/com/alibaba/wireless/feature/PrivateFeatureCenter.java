/*
 * Times how long a user stays in remotely configured private-domain pages and reports it as a
 * DataTrack custom event. Config read at construction enables the feature and lists those scenes.
 * Events 9 or 10 on a listed scene start a record when none is pending, and event 11 stores it in
 * privateFeatureBeans. Entering a fixed report scene, or on event 10 the scene the visit came
 * from, reports the time since entry and clears the pending state; APM event 1 does the same
 * against the current page.
 */
package com.alibaba.wireless.feature;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.TrackActionNames;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.taobao.application.common.ApmFacade;
import com.taobao.application.common.IApmEventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import scheduleevent.TaskEvent;

public class PrivateFeatureCenter implements BaseFeatureCenter {
  private static PrivateFeatureCenter instance = new PrivateFeatureCenter();

  public static PrivateFeatureCenter getInstance() { return instance; }

  private ArrayList<PrivateFeatureBean> privateFeatureBeans;

  public static String EC_BIZ_GROUP = "com.alibaba.wireless.privatedomain";
  public static String Page_BIZ_GROUP = "custom_duration";

  private List<String> privateDomainScenes;

  /**
   * Scenes whose entry ends a pending private-domain visit and triggers its report.
   */
  final String[] reportScenes = {
      "Page_Home", "Page_pegasus_1118373", "Page_FindFactory",
      "Page_LiveChannel", "Page_Wangwang", "Page_PurchaseList",
      "Page_Workbench_Buyer_v3"};

  private PrivateFeatureBean curFeatureBean;
  private String prePage;
  private String curPage;

  /**
   * Stays false until config turns it on; while false, featureInput ignores every event.
   */
  private Boolean androidEnableDuration;

  public PrivateFeatureCenter() {
    privateFeatureBeans = new ArrayList<>();
    privateDomainScenes = new ArrayList<>();
    prePage = "";
    curPage = "";
    androidEnableDuration = false;
    getSpacexConfig();
    ApmFacade.registerApmEventListener(listener);
  }

  /**
   * This is called from the constructor; while no config is loaded, androidEnableDuration stays
   * false and featureInput returns early.
   */
  private void getSpacexConfig() {
    JSONObject data = (JSONObject)SpacexServiceSupport.instance().getData(
        EC_BIZ_GROUP, Page_BIZ_GROUP);
    // Nothing is applied unless the config has an androidPageName array; a parse failure is
    // printed and leaves any field not yet assigned as it was.
    if (data != null && data.getJSONArray("androidPageName") != null) {
      try {
        androidEnableDuration = data.getBooleanValue("androidEnableDuration");
        privateDomainScenes = JSON.parseArray(
            data.getJSONArray("androidPageName").toJSONString(), String.class);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * A new record starts only on a listed scene and only when no record is pending, so the first
   * private-domain page after a report is the one timed.
   */
  private Boolean isPrivateDomainPage(String sceneName) {
    return privateDomainScenes.contains(sceneName) &&
        privateFeatureBeans.size() <= 0;
  }

  private boolean reportPage(String sceneName) {
    for (String scene : Arrays.asList(reportScenes)) {
      if (sceneName.equals(scene)) {
        return true;
      }
    }
    return false;
  }

  private void reportStayDur(String sceneName) {
    if (privateFeatureBeans.size() > 0) {
      PrivateFeatureBean lastFeatureBean = privateFeatureBeans.get(privateFeatureBeans.size() - 1);
      // Reports when the new scene is a report scene or equals the prePage stored in the last
      // record, the scene the private visit was entered from.
      if (reportPage(sceneName) || sceneName.equals(lastFeatureBean.prePage)) {
        long stayDur = TimeStampManager.getServerTime() - lastFeatureBean.enterPageTime;

        HashMap<String, String> dimens = new HashMap<>();
        dimens.put("enterScene", lastFeatureBean.sceneName);
        dimens.put("leaveScene", sceneName);
        // The duration is divided by 1000 and given one decimal, so 12345 becomes "12.3".
        dimens.put("time", String.format("%.1f", stayDur / 1000.0));

        // Clearing the list and the current record lets isPrivateDomainPage start a new visit.
        privateFeatureBeans.clear();
        curFeatureBean = null;

        DataTrack.getInstance().customEvent(
            "RHBFeature", "RHBFeature_PrivateDomain", "",
            String.format("%.1f", stayDur / 1000.0), dimens);
      }
    }
  }

  /**
   * Same report as reportStayDur but without any scene check; used by the APM listener.
   */
  private void reportStayDurOnLeave(String sceneName) {
    if (privateFeatureBeans.size() > 0) {
      PrivateFeatureBean lastFeatureBean = privateFeatureBeans.get(privateFeatureBeans.size() - 1);
      long stayDur = TimeStampManager.getServerTime() - lastFeatureBean.enterPageTime;

      HashMap<String, String> dimens = new HashMap<>();
      dimens.put("enterScene", lastFeatureBean.sceneName);
      dimens.put("leaveScene", sceneName);
      dimens.put("time", String.format("%.1f", stayDur / 1000.0));

      privateFeatureBeans.clear();
      curFeatureBean = null;

      DataTrack.getInstance().customEvent(
          "RHBFeature", "RHBFeature_PrivateDomain", "",
          String.format("%.1f", stayDur / 1000.0), dimens);
    }
  }

  @Override
  public void featureInput(TaskEvent taskEvent) {

    if (!androidEnableDuration) {
      return;
    }

    Map<String, Object> schema = taskEvent.getProperties();
    String sceneName = (String)schema.get("unifySceneName");
    String arg1Name = (String)schema.get("unifyArg1Name");

    // curPage is updated before the length check, so the APM listener uses the latest scene even
    // when it is too short to record.
    curPage = sceneName;

    if (curPage.length() <= 5) {
      return;
    }

    switch (taskEvent.getEventId()) {
    case 9:
      if (isPrivateDomainPage(sceneName)) {
        curFeatureBean = new PrivateFeatureBean();
        curFeatureBean.enterPageTime = TimeStampManager.getServerTime();
        curFeatureBean.prePage = prePage;
        curFeatureBean.sceneName = sceneName;
        curFeatureBean.behaviorName = arg1Name;
        curFeatureBean.behaviorType =
            TrackActionNames.getActionTypeName(taskEvent.getEventId());
      }
      // On event 9 only a report scene ends the visit; event 10 also checks for a return to the
      // recorded prePage.
      if (reportPage(sceneName)) {
        reportStayDur(sceneName);
      }
      break;

    case 10:
      if (isPrivateDomainPage(sceneName)) {
        curFeatureBean = new PrivateFeatureBean();
        curFeatureBean.enterPageTime = TimeStampManager.getServerTime();
        curFeatureBean.prePage = prePage;
        curFeatureBean.sceneName = sceneName;
        curFeatureBean.behaviorName = arg1Name;
        curFeatureBean.behaviorType =
            TrackActionNames.getActionTypeName(taskEvent.getEventId());
      }
      reportStayDur(sceneName);
      break;

    case 11:
      // curFeatureBean is not cleared here, so once it is added the list is non-empty and no new
      // record starts until a report clears it.
      if (curFeatureBean != null) {
        privateFeatureBeans.add(curFeatureBean);
      }
      break;
    }
  }

  @Override
  public JSONArray featureOutput() {
    return null;
  }

  /**
   * Scene names of five characters or fewer are ignored, matching the guard in featureInput.
   */
  public void setPrePage(String page) {
    if (page.length() > 5) {
      prePage = page;
    }
  }

  private IApmEventListener listener = new IApmEventListener() {
    @Override
    public void onEvent(int i) {
      if (i == 1) {
        reportStayDurOnLeave(curPage);
      }
    }
  };

  public void unregisterListener() {
    ApmFacade.unregisterApmEventListener(listener);
  }
}
