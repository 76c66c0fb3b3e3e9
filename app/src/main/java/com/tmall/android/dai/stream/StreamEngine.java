/*
 * Rule engine bridging Java and native code. The constructor registers a native listener and a
 * data-collector listener, then seeds the built-in action handlers. updateConfig parses a JSON
 * array of scenes and drops those not enabled for this device or already over their frequency cap.
 * It keeps the rest in mNameToScenes and sends the filtered array to native code. stream forwards
 * events to native only once a config with at least one kept scene exists. dispatchAction,
 * getActionType and getBizKey look up handlers and scenes by name.
 */
package com.tmall.android.dai.stream;

import androidx.annotation.Keep;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.walle.datacollector.WADataCollector;
import com.tmall.android.dai.DAI;
import com.tmall.android.dai.internal.adapter.AdapterBinder;
import com.tmall.android.dai.internal.util.Analytics;
import com.tmall.android.dai.internal.util.JsonUtil;
import com.tmall.android.dai.internal.util.LogUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@Keep
public class StreamEngine {

  /**
   * Created eagerly when the class loads, so the native and collector registration in the
   * constructor runs on first use of the class.
   */
  private static StreamEngine instance = new StreamEngine();

  /**
   * Maps an action type to its handler; registerAction can add entries or replace built-ins.
   */
  private Map<String, Action> mDefalutAction = new HashMap<>();

  /**
   * Scenes that passed filtering in the most recent updateConfig, keyed by scene name.
   */
  private Map<String, Scene> mNameToScenes = new HashMap<>();

  StreamEngine() {
    nativeAddListener(new StreamListener());
    WADataCollector.getInstance().registerLitenser(new DatacollectorStream());

    mDefalutAction.put(
        "poplayer",
        new Action() {

          @Override
          public boolean doAction(String name, Map data) {
            LogUtil.logD("ScenesEngine", "poplayer [doAction]" + "name:" + name + " , data:" + data);
            // Succeeds only when data is present; apart from logging it does nothing.
            return data != null;
          }
        });

    mDefalutAction.put(
        "utext",
        new Action() {

          @Override
          public boolean doAction(String name, Map data) {
            LogUtil.logD("ScenesEngine", "utext [doAction]" + "name:" + name + " , data:" + data);
            return true;
          }
        });

    mDefalutAction.put(
        "ut",
        new Action() {

          @Override
          public boolean doAction(String name, Map data) {
            LogUtil.logD("ScenesEngine", "ut [doAction]" + "name:" + name + " , data:" + data);
            // Reports the scene name as a tracking event with event id 19999.
            Analytics.commitUT(
                "DAI",
                19999,
                "Stream_Engine",
                name,
                "doAction",
                null);
            return true;
          }
        });

    mDefalutAction.put(
        "walle_task",
        new Action() {

          @Override
          public boolean doAction(String name, Map data) {
            LogUtil.logD("ScenesEngine", "walle_task [doAction]" + "name:" + name + " , data:" + data);

            // Runs the model named by modelName, with inputData parsed from its JSON text.
            // Unparsable input is ignored and the model runs with null input. Without a model name
            // nothing runs, and the result is true either way.
            if (data != null) {
              String modelName = null;
              Map inputData = null;

              Object modelName_obj = data.get("modelName");
              if (modelName_obj != null) {
                modelName = modelName_obj + "";
              }

              Object inputData_obj = data.get("inputData");
              if (inputData_obj != null) {
                try {
                  inputData = JsonUtil.fromJson(inputData_obj + "", Map.class);
                } catch (Throwable e) {
                }
              }

              if (!TextUtils.isEmpty(modelName)) {
                DAI.runCompute(modelName, inputData, null);
              }
            }

            return true;
          }
        });

    mDefalutAction.put(
        "push",
        new Action() {

          @Override
          public boolean doAction(String name, Map data) {
            LogUtil.logD("ScenesEngine", "push [doAction]" + "name:" + name + " , data:" + data);
            return true;
          }
        });
  }

  public static StreamEngine getInstance() {
    return instance;
  }

  public void registerAction(String name, Action action) {
    mDefalutAction.put(name, action);
  }

  /**
   * Last filtered config array; stays null until an update completes, and stream checks it.
   */
  private JSONArray mConifg = null;

  public void updateConfig(String config) {
    try {
      // A null or empty config becomes an empty array, which clears all scenes and sends "[]" to
      // native code.
      if (TextUtils.isEmpty(config)) {
        config = "[]";
      }

      // Cleared before parsing, so if parsing throws, no scenes remain while mConifg keeps its
      // previous value.
      mNameToScenes.clear();

      JSONArray json = JSON.parseArray(config);
      if (json != null) {
        Iterator iterator = json.iterator();
        while (iterator.hasNext()) {
          // A non-object element makes this cast throw, which aborts the rest of the update in the
          // outer catch.
          JSONObject scene = (JSONObject) iterator.next();
          String name = scene.getString("name");

          Analytics.commitUT(
              "DAI",
              19999,
              "Stream_Engine",
              name,
              "onConfig",
              null);

          // ena is a rollout threshold out of 10000; a missing value gives 0, which disables the
          // scene.
          int ena = scene.getIntValue("ena");

          Long interval = null;
          Long toe = null;
          JSONObject fc = scene.getJSONObject("fc");
          if (fc != null) {
            interval = fc.getLong("interval");
            toe = fc.getLong("toe");
          }

          // check 触发次数
          boolean overTimes = SceneActionResult.overTimes(name, interval, toe);

          // Filtered scenes are removed from the array itself, so native code receives only the
          // kept ones.
          if (overTimes || !isSceneEnable(ena)) {
            iterator.remove();
            try {
              String causeName;
              // ena is checked first, so a scene failing both tests is reported with cause "ena".
              if (!isSceneEnable(ena)) {
                causeName = "ena";
              } else {
                causeName = "fc";
              }
              Map<String, String> args = new HashMap<>();
              args.put("cause", causeName);
              Analytics.commitUT(
                  "DAI",
                  19999,
                  "Stream_Engine",
                  name,
                  "onFilter",
                  args);
            } catch (Throwable e) {
            }
            continue;
          }

          Scene sceneModel = JsonUtil.fromJson(scene.toJSONString(), Scene.class);

          // A duplicate name overwrites the earlier model, though both entries remain in the array
          // sent to native code.
          mNameToScenes.put(name, sceneModel);
        }
      }

      // update
      mConifg = json;
      nativeUpdateConfig(mConifg.toJSONString());
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  public void stream(Map<String, String> event) {
    // Drops events before any config is loaded, or when every scene was filtered out.
    if ((mConifg == null) || mNameToScenes.size() == 0) {
      return;
    }
    nativeEventStream(event);
  }

  /**
   * Returns false for an unknown action type; otherwise returns the handler's own result.
   */
  protected boolean dispatchAction(String name, String action, Map<String, Object> bizData) {
    Action item = mDefalutAction.get(action);
    if (item == null) {
      return false;
    }
    return item.doAction(name, bizData);
  }

  protected String getActionType(String scene) {
    Scene item = mNameToScenes.get(scene);
    if (item != null && item.action != null) {
      return item.action.get("type");
    }

    return null;
  }

  protected String getBizKey(String scene) {
    Scene sceneItem = mNameToScenes.get(scene);
    if (sceneItem != null) {
      return sceneItem.bizKey;
    }

    return null;
  }

  /**
   * Gives a fixed answer per device and day: bucket = |utdid.hashCode() + dayOfYear*279| mod
   * 10000, and the scene is enabled when bucket < ena. For example, hash 1000 on day 10 gives
   * bucket 3790, so ena 5000 enables it and ena 3000 does not. Without a utdid the scene is
   * disabled.
   */
  private boolean isSceneEnable(int ena) {
    String utdid = null;

    if (AdapterBinder.getUserAdapter() != null) {
      utdid = AdapterBinder.getUserAdapter().getUtdid();
    }

    if (!TextUtils.isEmpty(utdid)) {
      Calendar cal = Calendar.getInstance();
      int day = cal.get(Calendar.DAY_OF_YEAR);
      long value = Math.abs(utdid.hashCode() + (day * 279)) % 10000;
      return value < ena;
    }

    return false;
  }

  /**
   * Re-reads the stored fc cap and, once it is reached, drops the scene both here and in native
   * code. Unknown names and scenes without fc are left alone.
   */
  public void checkSceneAndRemove(String scenesName) {
    // 达到限制次数时，直接移除场景
    Scene sceneItem = mNameToScenes.get(scenesName);
    if (sceneItem != null) {
      Long interval = null;
      Long toe = null;
      if (sceneItem.fc != null) {
        interval = sceneItem.fc.get("interval");
        toe = sceneItem.fc.get("toe");
      }

      boolean overTimes = SceneActionResult.overTimes(scenesName, interval, toe);
      if (overTimes) {
        remove(scenesName);
      }
    }
  }

  private void remove(String scenesName) {
    mNameToScenes.remove(scenesName);
    removeScenes(scenesName);
  }

  private native static void nativeUpdateConfig(String config);

  private native static void nativeAddListener(StreamListener listener);

  private native static void removeScenes(String name);

  public native static void nativeEventStream(Map<String, String> event);
}
