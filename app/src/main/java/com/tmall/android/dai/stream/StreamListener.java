/*
 * Receives native scene-match callbacks and turns each into a server request asking whether the
 * scene's action should run. The request is built from the scene's config held by StreamEngine. On
 * a successful reply the action runs through StreamEngine's handler table, and the outcome is
 * reported to analytics. Qualifying outcomes are then saved as SceneActionResult rows, and
 * StreamEngine drops the scene once its limit is reached. Each instance is paired with a native
 * object: the handle is obtained in the constructor and released in finalize.
 */
package com.tmall.android.dai.stream;

import androidx.annotation.Keep;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.ut.abtest.UTABTest;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.tmall.android.dai.internal.datachannel.DataSender;
import com.tmall.android.dai.internal.datachannel.MtopApi;
import com.tmall.android.dai.internal.util.Analytics;
import com.tmall.android.dai.internal.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Callback target for native scene matches; holds a handle to the paired native object.
 */
@Keep
class StreamListener {

  /**
   * Zero means no native object is held; set by the constructor and cleared by finalize.
   */
  private long nativeHandle = 0;

  StreamListener() {
    // Hands this instance to native code, which keeps it for onScenes callbacks and returns the
    // handle of the paired native object.
    nativeHandle = nativeGetNativeHandle(this);
  }

  /**
   * Releases the native side; the handle is zeroed so it is released only once per instance.
   */
  @Override
  protected void finalize() {
    Log.e("DAI-native", "StreamListener [finalize]");
    nativeFinalize(nativeHandle);
    nativeHandle = 0;
    try {
      super.finalize();
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
  }

  /**
   * Called from native code when a scene matches; reports it and asks the server whether to run
   * the scene's action.
   */
  @Keep
  void onScenes(final String scene) {
    // Any exception while building or sending the request is logged with the scene name and
    // swallowed, so nothing propagates back to the native caller.
    try {

      LogUtil.logD("StreamListener", "[onScenes]");

      Analytics.commitUT(
          "DAI", 19999, "Stream_Engine", scene, "onScene", null);

      // Always null here, so bizData is never added to the request.
      Map<String, String> bizData = null;

      Map<String, String> args = new HashMap<>();
      args.put("scene", scene);
      // Both values come from StreamEngine's current scene map and are null when the scene is no
      // longer there, for example after a config reload or after it reached its limit.
      args.put("action", StreamEngine.getInstance().getActionType(scene));
      args.put("bizKey", StreamEngine.getInstance().getBizKey(scene));
      if (bizData != null) {
        args.put("bizData", JSON.toJSONString(bizData));
      }

      // Shared static request object; setUseWua changes it for every caller.
      MtopApi doAction = DO_ACTION;
      doAction.setUseWua(true);

      IRemoteBaseListener listener =
          new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo pojo, Object o) {

              LogUtil.logD(
                  "StreamListener",
                  "[onSuccess] " + i + " threadId:" + Thread.currentThread().getId());

              if (pojo != null) {
                // A null pojo or null data ends handling here: nothing is reported, dispatched or
                // recorded.
                DoActionResponseData respData = (DoActionResponseData) pojo.getData();
                if (respData != null) {

                  // dataTracks is passed to the A/B test activation; failures there are ignored.
                  if (respData.bizData != null && respData.bizData.containsKey("dataTracks")) {
                    try {
                      String dataTracks = respData.bizData.get("dataTracks") + "";
                      UTABTest.activateServer(dataTracks);
                    } catch (Throwable e) {
                    }
                  }

                  Map<String, String> args = new HashMap<>();
                  args.put("success", "1");
                  // needTrigger alone decides whether a handler is called; the action name from
                  // the response, not the configured one, selects it.
                  args.put("needTrigger", respData.needTrigger ? "1" : "0");
                  args.put("action", respData.action);
                  Analytics.commitUT(
                      "DAI",
                      19999,
                      "Stream_Engine",
                      scene,
                      "onResponse_Success",
                      args);

                  boolean doActionSuccess = false;

                  if (respData.needTrigger) {
                    // dispatchAction returns false when no handler is registered under
                    // respData.action, so an unknown action type counts as a failure and is not
                    // recorded below.
                    doActionSuccess =
                        StreamEngine.getInstance()
                            .dispatchAction(scene, respData.action, respData.bizData);

                    Map<String, String> doActionArgs = new HashMap<>();
                    doActionArgs.put("action", respData.action);
                    doActionArgs.put("success", doActionSuccess ? "1" : "0");
                    Analytics.commitUT(
                        "DAI",
                        19999,
                        "Stream_Engine",
                        scene,
                        "onDoAction",
                        doActionArgs);
                  }

                  // A result is recorded when no trigger is needed or when the triggered action
                  // succeeded; failed actions do not count toward the limit.
                  if ((respData.needTrigger && doActionSuccess) || !respData.needTrigger) {
                    SceneActionResult result = new SceneActionResult(scene, respData.action);
                    result.save();

                    // Runs after save so the new row is part of the count; with toe 3, the third
                    // recorded action inside the interval removes the scene here and in native
                    // code.
                    StreamEngine.getInstance().checkSceneAndRemove(scene);
                  }
                }
              }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
              // Only reported; no SceneActionResult is saved, so a failed request never counts
              // toward the scene's trigger limit.
              LogUtil.logD("StreamListener", "[onError] " + i);

              Map<String, String> args = new HashMap<>();
              if (mtopResponse != null) {
                args.put("errorMsg", mtopResponse.getRetMsg());
                args.put("errorCode", mtopResponse.getRetCode());
              }
              Analytics.commitUT(
                  "DAI",
                  19999,
                  "Stream_Engine",
                  scene,
                  "onResponse_Error",
                  args);
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
              // Handled like onError: reported with the return message and code when a response
              // exists, and nothing is recorded.
              LogUtil.logD("StreamListener", "[onSystemError] " + i);

              Map<String, String> args = new HashMap<>();
              if (mtopResponse != null) {
                args.put("errorMsg", mtopResponse.getRetMsg());
                args.put("errorCode", mtopResponse.getRetCode());
              }
              Analytics.commitUT(
                  "DAI",
                  19999,
                  "Stream_Engine",
                  scene,
                  "onResponse_SystemError",
                  args);
            }
          };

      // The reply reaches the listener above; the scene name it reports under is captured from
      // this call.
      DataSender.getInstance().sendMtopData(doAction, args, listener);
    } catch (Throwable e) {
      Log.e("StreamListener", "[onScenes] failed for scene " + scene, e);
    }
  }

  private native static long nativeGetNativeHandle(StreamListener listener);

  private native static void nativeFinalize(long nativeHandle);

  /**
   * Created once when the class loads and reused by every onScenes call.
   */
  private static MtopApi DO_ACTION =
      new MtopApi(
          "mtop.taobao.yuntai.doAction", "1.0", false, false, null, DoActionResponse.class);
}
