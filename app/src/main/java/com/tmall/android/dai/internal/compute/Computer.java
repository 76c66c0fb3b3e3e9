/*
 * Base class for running one model. run drives prepare, beforeComputer, the subclass's compute,
 * afterComputer and destroy in that order on a compute thread. prepare checks that the native,
 * script and Python runtimes are loaded, then downloads the model, resource and checkpoint files.
 * afterComputer reports the outcome, delivers callbacks and broadcasts, and queues models whose
 * After trigger names this one. One Result travels through every step, and the ComputeTask
 * collects timestamps that afterComputer turns into per-phase durations.
 */
package com.tmall.android.dai.internal.compute;

import android.text.TextUtils;

import com.tmall.android.dai.DAIError;
import com.tmall.android.dai.compute.DAIComputeService;
import com.tmall.android.dai.internal.SdkContext;
import com.tmall.android.dai.internal.downloader.Downloader;
import com.tmall.android.dai.internal.resource.ModelResourceManager;
import com.tmall.android.dai.internal.util.Analytics;
import com.tmall.android.dai.internal.util.FileSystem;
import com.tmall.android.dai.internal.util.JsonUtil;
import com.tmall.android.dai.internal.util.LogUtil;
import com.tmall.android.dai.internal.util.Util;
import com.tmall.android.dai.model.DAIModel;
import com.tmall.android.dai.model.DAIModelTrigger;
import com.tmall.android.dai.model.DAIModelTriggerAfterData;
import com.tmall.android.dai.model.DAIModelTriggerType;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class Computer {

  private final static String TAG = "Computer";

  protected DAIModel model;

  public Computer(DAIModel model) {
    this.model = model;
  }

  public DAIModel getModel() {
    return this.model;
  }

  public String getModelName() {
    return model.getName();
  }

  /**
   * 检查so、js、Python是否已加载，并准备模型文件、资源文件和checkpoint文件。
   *
   * @return 准备结果，失败时带错误码
   */
  public Result prepare(ComputeTask task) {
    // Starts as success; each check below can only flip it to failure with a code. The runtime
    // checks are chained with else-if, so the first one that fails decides the code.
    Result result = new Result();
    result.bSuccess = true;

    // prepareTime marks the end of queue waiting. runTime is preset to the same value and
    // overwritten in beforeComputer once preparation is done.
    task.prepareTime = System.currentTimeMillis();
    task.runTime = task.prepareTime;
    LogUtil.logDAndReport("Computer", "模型" + model.getName() + "等待耗时" + (task.prepareTime - task.queueTime) + "ms");
    if (!SdkContext.getInstance().isSoLibLoaded()) {
      LogUtil.logDAndReport("Computer", "模型" + model.getName() + " so未加载");
      result.bSuccess = false;
      result.errorCode = 19;      //模型so加载失败
    } else if (model.isDependJs() && !SdkContext.getInstance().isJsLoaded()) {
      LogUtil.logDAndReport("Computer", "模型" + model.getName() + " js未加载");
      result.bSuccess = false;
      result.errorCode = 211;      //模型js加载失败
    } else if (model.isUTLink() && !SdkContext.getInstance().isPythonLoader()) {
      LogUtil.logDAndReport("Computer", "模型" + model.getName() + " Python Core未加载");
      result.bSuccess = false;
      result.errorCode = 216;      //Python Core加载失败
    } else {
      ModelResourceManager modelResourceManager = new ModelResourceManager(model);
      // Blocking download of the model file; resources and the checkpoint are handled only when it
      // succeeds.
      boolean ret = Downloader.getInstance().syncDownloadModelFile(model, true, modelResourceManager);
      if (ret) {

        if (model.getResource() != null && model.getResource().size() > 0) {

          boolean prepareResourceResult = modelResourceManager.prepareResource();
          if (!prepareResourceResult) {
            LogUtil.logDAndReport("Computer", "模型" + model.getName() + " 模型资源文件check失败");
            result.bSuccess = false;
            result.errorCode = 208;      //模型资源文件check失败
            // A resource failure returns at once and skips the checkpoint step, while a checkpoint
            // failure below only sets the code and falls through to the final return.
            return result;
          }
        }

        // 训练模型 且 包含checkpoint文件
        if (model.isTrainModel() && model.hasCkeckpointResource() && !FileSystem.isCheckpointZipileExists(model)) {
          // Reached only for training models that have a checkpoint resource whose zip is not yet
          // on disk, so an existing zip skips the download.
          boolean downloadCheckPointRet = Downloader.getInstance().syncDownloadCheckpointFile(model, false);
          if (!downloadCheckPointRet) {
            LogUtil.logDAndReport("Computer", "模型" + model.getName() + " CheckPoint文件check失败");
            result.bSuccess = false;
            result.errorCode = 210;
          }
        }

      } else {
        LogUtil.logDAndReport("Computer", "模型" + model.getName() + " 模型文件check失败");
        result.bSuccess = false;
        result.errorCode = 203;      //模型文件check失败
      }
    }
    return result;
  }

  /**
   * 执行模型计算。
   */
  public abstract Result compute(ComputeTask task, Result result) throws Exception;

  /**
   * 释放资源
   */
  public abstract void destroy(ComputeTask task);

  /**
   * 统计耗时与结果，通知回调，并触发配置在本模型之后运行的模型。
   */
  public void afterComputer(ComputeTask task, Result result) {
    // Timeline: queueTime is set before this class sees the task, prepareTime when prepare starts,
    // runTime after preparation, computeTime here and callbackTime after the callbacks. Example:
    // 1000, 1200, 1500, 1900 and 1950 give queue_time 200, prepare_time 300, computer_time 400,
    // callback_time 50 and total_time 950.
    task.computeTime = System.currentTimeMillis();
    task.callbackTime = task.computeTime;
    LogUtil.logDAndReport("Computer", "模型" + model.getName() + " 执行耗时:" + (task.computeTime - task.runTime) + "ms,总耗时:" + (task.computeTime - task.queueTime));
    // A null result, which compute may return, skips reporting, callbacks, broadcasts and
    // triggers; only the timing log above is written.
    if (result != null) {

      if (result.bSuccess) {
        Analytics.commitSuccess("Business", "runModel");
      } else {
        DAIError error = new DAIError(result.errorCode);
        Analytics.commitFail("Business", "runModel", String.valueOf(result.errorCode), "modelName=" + model.getName() + "," + error.getMessage());
      }

      // UT-link models get no completion broadcast but still get analytics and callbacks.
      if (!model.isUTLink()) {
        if (result.bSuccess) {
          Util.sendComputeCompleteAction(model.getBroadcastName(), model.getName(), result.bizOutput, true);
        } else {
          Util.sendComputeCompleteAction(model.getBroadcastName(), model.getName(), null, false);
        }
      }

      if (task.callback != null) {
        if (result.bSuccess) {
          // Delivery goes through the compute service with the task's async flag. A failure is
          // wrapped in a DAIError built from the error code.
          SdkContext.getInstance().getModelComputeService().notifyCallbackSuccess(task.async, task.callback, result.bizOutput);
        } else {
          SdkContext.getInstance().getModelComputeService().notifyCallbackError(task.async, task.callback, new DAIError(result.errorCode));
        }
      }

      task.callbackTime = System.currentTimeMillis();

      if (result.monitorOutput != null) {

        if (result.bSuccess) {
          result.monitorOutput.put("succeeded_count", 1d);
          result.monitorOutput.put("failed_count", 0d);
        } else {
          result.monitorOutput.put("succeeded_count", 0d);
          result.monitorOutput.put("failed_count", 1d);
        }
        result.monitorOutput.put("queue_time", (double) (task.prepareTime - task.queueTime));
        result.monitorOutput.put("prepare_time", (double) (task.runTime - task.prepareTime));
        result.monitorOutput.put("computer_time", (double) (task.computeTime - task.runTime));
        result.monitorOutput.put("callback_time", (double) (task.callbackTime - task.computeTime));
        result.monitorOutput.put("total_time", (double) (task.callbackTime - task.queueTime));
        // 1 when the model's running priority is HIGH, otherwise 0.
        result.monitorOutput.put("thread_level", model.getRuningPriority() == DAIComputeService.TaskPriority.HIGH ? 1d : 0d);

        // The metrics are filled in whenever the map exists, but they are sent to analytics only
        // when compute marked that it executed a script.
        if (result.isExecuteScript) {
          Analytics.modelRunMonitor(model, result);
        }
      } else {
        LogUtil.logD("Computer", "result == null, name:" + model.getName());
      }

      //触发器：检查是否其它模型的trigger配置了本模型
      Set<DAIModel> triggerModels = SdkContext.getInstance().getModelComputeService().getTriggerModels(DAIModelTriggerType.After);
      // Triggers fire whether the run succeeded or failed, as long as a result exists.
      if (triggerModels != null && triggerModels.size() > 0) {
        for (DAIModel triggerModel : triggerModels) {
          //自身不用放入队列
          if (TextUtils.equals(triggerModel.getName(), model.getName())) {
            continue;
          }

          //遍历trigger配置，找到关联本模型的配置
          for (DAIModelTrigger trigger : triggerModel.getTriggers()) {
            if (trigger.getType() == DAIModelTriggerType.After) {
              DAIModelTriggerAfterData data = (DAIModelTriggerAfterData) trigger.getData();
              if (TextUtils.equals(data.getModelName(), model.getName())) {
                // The triggered model is queued with no input or callback. A model with several
                // After triggers naming this one is queued once for each matching trigger.
                SdkContext.getInstance().getModelComputeService().addComputeTask(triggerModel.getName(), null, null, null);
              }
            }
          }
        }
      }
    }
  }

  /**
   * Carries state from prepare through compute to afterComputer: the success flag and error code,
   * the business output used for callbacks and broadcasts, numeric monitor metrics, and the
   * business name taken from the input.
   */
  public static class Result {

    public boolean bSuccess = false;
    public Map bizOutput;
    /**
     * Created non-null so afterComputer can add timing metrics even when compute adds none.
     */
    public Map<String, Double> monitorOutput = new HashMap<>();
    public int errorCode;
    public String bizName;
    public boolean isExecuteScript = false;
  }

  public void run(ComputeTask task) {
    try {
      Computer.Result result = this.prepare(task);
      this.beforeComputer(task, result);

      // Download-only tasks stop after preparation, with no compute, afterComputer or destroy, so
      // no callback is notified.
      if (task.isDownloadOnly()) {
        LogUtil.logDAndReport("Computer", "model&res file prepare :" + result.bSuccess);
      } else {
        try {
          if (result.bSuccess) {
            // compute runs only after a successful prepare. afterComputer still runs afterward in
            // every case, so failures from prepare are reported and called back.
            result = this.compute(task, result);
          }

          this.afterComputer(task, result);
        } finally {
          // destroy runs even when compute or afterComputer throws. The outer catch then swallows
          // the error, so the compute thread keeps looping.
          this.destroy(task);
        }
      }
    } catch (Throwable t) {
      t.printStackTrace();
    }
  }

  /**
   * 记录准备耗时，取出内部扩展参数中的业务名，并输出调试日志。
   */
  public void beforeComputer(ComputeTask task, Result result) {
    task.runTime = System.currentTimeMillis();
    LogUtil.logDAndReport("Computer", "模型" + model.getName() + " 准备耗时:" + (task.runTime - task.prepareTime) + "ms");

    if (task.inputData != null) {
      // The extend-args entry is removed, not just read, so compute never sees it in the input.
      Object extendArgs = task.inputData.remove("__walle_inner_extend_args");
      if (extendArgs != null && extendArgs instanceof Map) {
        Map map = (Map) extendArgs;
        // String concatenation turns a missing business name into the text null.
        result.bizName = map.get("_walle_bizname") + "";
      }
    }

    if (result.bSuccess) {
      // Input data is serialized to JSON only when debug logging is on.
      if (LogUtil.isLogDebugEnable()) {
        LogUtil.logModelAndReport("Computer", "模型" + model.getName() + " 模型开始运行，输入数据：" + JsonUtil.toJson(task.inputData));
      }
    } else {
      if (LogUtil.isLogDebugEnable()) {
        LogUtil.logModelAndReport("Computer", "模型" + model.getName() + " 模型准备异常");
      }
    }
  }

}
