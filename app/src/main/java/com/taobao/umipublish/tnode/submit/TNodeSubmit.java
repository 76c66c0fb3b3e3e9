/*
 * Runs a form submission started from a TNode action. It reads the api, form name, trigger name,
 * session and inputInfo from the action arguments, uploads the images and videos the inputs
 * reference, then posts the form through UmiMtopSubmit and reports the outcome to the action
 * callback. When asynchronous video merging is on, the work goes to UmiPublishService instead, and
 * the submit resumes once that service broadcasts the merged inputs back. UploadTaskFilter's task
 * listeners write upload results into the same inputs object that is later posted. Failure paths
 * build an ActionServiceError through Error, marked with the failing stage, and most also record
 * stats through SubmitUtStat.
 */
package com.taobao.umipublish.tnode.submit;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.flexbox.layoutmanager.ac.TNodeActionService;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.umipublish.ayscpublish.UmiPublishService;
import com.taobao.umipublish.ayscpublish.monitor.UmiPublishMonitor;
import com.taobao.umipublish.biz.service.UmiUrlService;
import com.taobao.umipublish.tnode.module.ModuleUtil;
import com.taobao.umipublish.tnode.submit.upload.MultiUploadTask;
import com.taobao.umipublish.tnode.submit.upload.UploadTask;
import com.taobao.umipublish.util.ObjectUtil;
import com.taobao.umipublish.util.UmiMonitor;
import com.taobao.umipublish.util.UmiUTUtil;
import com.uploader.export.IUploaderTask;
import com.uploader.export.TaskError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class TNodeSubmit {
    private UploadTaskFilter mUploadTaskFilter = new UploadTaskFilter();
    private UmiMtopSubmit mUmiSubmit = new UmiMtopSubmit();
    /**
     * initStat creates a new one at the start of each public submit, before any argument check, so
     * the callbacks below always find it set.
     */
    private SubmitUtStat mSubmitUtStat;

    /**
     * Public entry point for the action; params carries the request parameters and is passed along
     * to the request and to every stat call.
     */
    public void submit(final TNodeActionService.TNodeModuleActionContext tNodeContext, final Map<String, String> params) {
        JSONObject args = (JSONObject) tNodeContext.args;
        initStat(tNodeContext);
        if (args == null || args.isEmpty()) {
            return;
        }
        final String api = args.getString("api");
        final String apiVersion = args.getString("apiVersion");
        final String triggerName = args.getString("triggerName");
        final String formName = args.getString("formName");
        final JSONObject session = args.getJSONObject("session");
        final JSONObject inputs = args.getJSONObject("inputInfo");
        JSONObject extraParams = args.getJSONObject("extraParams");
        // Copies only String values, overwriting existing keys; e.g. extraParams {"a":"x","b":2}
        // adds just a=x to params.
        if (extraParams != null && extraParams.size() > 0) {
            for (Map.Entry entry : extraParams.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof String) {
                    params.put((String) entry.getKey(), (String) value);
                }
            }
        }
        // If api, formName, triggerName, session or inputInfo is missing, the action fails as an
        // upload-stage error with code 1000, although nothing was uploaded; apiVersion is not
        // checked.
        if (TextUtils.isEmpty(api) || TextUtils.isEmpty(formName) || TextUtils.isEmpty(triggerName) || session == null || params == null || inputs == null) {
            tNodeContext.callback.onFail(tNodeContext, Error.uploadError(inputs));
            return;
        }
        // The action context is cast to Activity; it registers the receiver, starts the service
        // and shows the toast.
        Activity currentActivity = (Activity) tNodeContext.getContext();
        // In async-merge mode the inputs are neither checked nor uploaded here: the service
        // receives the whole argument JSON, and the receiver resumes the submit with what it
        // broadcasts back.
        if (UmiUrlService.getInstance().isAsyncMergeVideo()) {
            LocalBroadcastManager.getInstance(currentActivity).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String inputInfo = intent.getStringExtra("inputs_info");
                    String submitFormBizcode = intent.getStringExtra("submit_form_bizcode");
                    // The broadcast's bizcode takes the place of formName and its inputs take the
                    // place of inputInfo; if either is missing, the action fails with the original
                    // inputs.
                    if (!TextUtils.isEmpty(submitFormBizcode) && !TextUtils.isEmpty(inputInfo)) {
                        JSONObject inputInfoJSON = JSONObject.parseObject(inputInfo);
                        TNodeSubmit.this.mSubmitUtStat.onSubmitStart(inputInfoJSON.toString(), params);
                        TNodeSubmit.this.submit(tNodeContext, api, apiVersion, triggerName, submitFormBizcode, inputInfoJSON, session, params);
                    } else {
                        tNodeContext.callback.onFail(tNodeContext, Error.uploadError(inputs));
                    }
                    // The receiver unregisters itself after its first broadcast, so each submit
                    // handles a single reply.
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                }
            }, new IntentFilter("com.taobao.umipublish.ayscpublish.asyncPublishFormSubmit"));
            // The receiver is registered before the service starts, so a reply cannot arrive while
            // nothing is listening.
            Intent intent = new Intent(currentActivity, UmiPublishService.class);
            intent.putExtra("action_command", "asyncPublishFormSubmit");
            intent.putExtra("submit_info", args.toJSONString());
            currentActivity.startService(intent);
            return;
        }
        this.mSubmitUtStat.onSubmitStart(inputs.toString(), params);
        // A missing file shows a toast and finishes the activity without calling the action
        // callback, and no upload is started.
        if (!this.checkUploadFileExist(inputs)) {
            Toast.makeText(currentActivity.getApplicationContext(), "上传文件丢失，请退出重试！", Toast.LENGTH_SHORT).show();
            if (!currentActivity.isFinishing() && !currentActivity.isDestroyed()) {
                currentActivity.finish();
            }
            return;
        }
        // Uploads run first, and only the group's onSuccess posts the form; the per-task listeners
        // set by UploadTaskFilter have by then written their results into inputs.
        this.uploadImageAndVideo(inputs, new MultiUploadTask.IMultiTaskUploadListener() {
            public void onStart(List<UploadTask> tasks) {
                TNodeSubmit.this.mSubmitUtStat.onUploadStart(tasks);
            }

            public void onSuccess() {
                TNodeSubmit.this.submit(tNodeContext, api, apiVersion, triggerName, formName, inputs, session, params);
            }

            // A reported task failure fails the whole action at the upload stage and is monitored
            // as 2001, with code and info joined by a colon and null parts shown as empty.
            public void onFail(IUploaderTask task, TaskError taskError) {
                TNodeSubmit.this.mSubmitUtStat.onUploadFail(inputs.toString(), params, taskError.code + ",subCode=" + taskError.subcode, taskError.info);
                tNodeContext.callback.onFail(tNodeContext, Error.uploadError(inputs));
                UmiMonitor.monitorUploadError("2001", ObjectUtil.defaultIfNull(taskError.code, "") + ":" + ObjectUtil.defaultIfNull(taskError.info, ""));
            }
        });
    }

    private void initStat(TNodeActionService.TNodeModuleActionContext tNodeContext) {
        Activity currentActivity = (Activity) tNodeContext.getContext();
        this.mSubmitUtStat = new SubmitUtStat();
    }

    /**
     * Posts the form and maps the three MTOP outcomes to the action callback; it returns with no
     * callback at all if the context yields no FragmentActivity.
     */
    private void submit(final TNodeActionService.TNodeModuleActionContext tNodeContext, String api, String apiVersion, String triggerName, String formName, final JSONObject inputs, JSONObject session, final Map<String, String> params) {
        if (ModuleUtil.getFragmentActivityByContext(tNodeContext) == null) {
            return;
        }
        // Captured by the success listener to log how long the submit took.
        long start = System.currentTimeMillis();
        UmiUTUtil.customEventTrack("PublishSubmitRequest", "start", null);
        this.mUmiSubmit.submit(api, apiVersion, triggerName, formName, inputs, session, params, new IRemoteBaseListener() {
            // System errors and plain errors (onError) are reported the same way and both are
            // monitored as 3002; only the order of the stat, callback and monitor calls differs.
            public void onSystemError(int code, MtopResponse errorResponse, Object param) {
                TNodeSubmit.this.statMtopResult("PublishSubmitRequest", "syserror", errorResponse, params);
                tNodeContext.callback.onFail(tNodeContext, Error.mtopError(errorResponse, inputs));
                TNodeSubmit.this.mSubmitUtStat.onSubmitFail(inputs.toString(), params, errorResponse.getRetCode(), errorResponse.getRetMsg(), errorResponse.getMappingCode());
                UmiMonitor.monitorPublishError("3002", ObjectUtil.defaultIfNull(errorResponse.getRetCode(), "") + ":" + ObjectUtil.defaultIfNull(errorResponse.getRetMsg(), ""));
                UmiPublishMonitor.getInstance().publishFormSubmitFail(errorResponse.getRetCode() + "," + errorResponse.getRetMsg());
            }

            public void onSuccess(int code, MtopResponse response, BaseOutDo data, Object param) {
                TNodeSubmit.this.statMtopResult("PublishSubmitRequest", "success", response, params);
                UmiPublishMonitor.logE("UmiPublishTask", new String[]{"表单提交耗时 : " + (System.currentTimeMillis() - start)});
                org.json.JSONObject o = response.getDataJsonObject();
                // A response with no data or no "result" object is reported through onFail.
                if (o != null) {
                    org.json.JSONObject object = o.optJSONObject("result");
                    if (object != null) {
                        // Business success needs result.success to be true; the callback then
                        // receives the whole data object, converted to fastjson, not just result.
                        if (object.optBoolean("success")) {
                            TNodeSubmit.this.mSubmitUtStat.onSubmitSuccess(object.toString(), inputs.toString(), params);
                            tNodeContext.callback.onSuccess(tNodeContext, JSON.parseObject(o.toString()));
                        } else {
                            // A business rejection carries its own errorCode and errorMsg, so the
                            // error message becomes errorMsg_errorCode, the event is monitored as
                            // 3003 and no mapping code is recorded.
                            String acErrorMsg = object.optString("errorMsg");
                            String errorCode = object.optString("errorCode");
                            tNodeContext.callback.onFail(tNodeContext, Error.mtopError(errorCode, acErrorMsg, inputs));
                            TNodeSubmit.this.mSubmitUtStat.onSubmitFail(inputs.toString(), params, errorCode, acErrorMsg, "");
                            UmiMonitor.monitorPublishError("3003", ObjectUtil.defaultIfNull(errorCode, "") + ":" + ObjectUtil.defaultIfNull(acErrorMsg, ""));
                            UmiPublishMonitor.getInstance().publishFormSubmitFail(errorCode + "," + acErrorMsg);
                        }

                    } else {
                        TNodeSubmit.this.mSubmitUtStat.onSubmitFail(inputs.toString(), params, response.getRetCode(), response.getRetMsg(), response.getMappingCode());
                        tNodeContext.callback.onFail(tNodeContext, Error.mtopError(response, inputs));
                    }
                } else {
                    TNodeSubmit.this.mSubmitUtStat.onSubmitFail(inputs.toString(), params, response.getRetCode(), response.getRetMsg(), response.getMappingCode());
                    tNodeContext.callback.onFail(tNodeContext, Error.mtopError(response, inputs));
                }
            }

            public void onError(int code, MtopResponse response, Object param) {
                TNodeSubmit.this.statMtopResult("PublishSubmitRequest", "error", response, params);
                TNodeSubmit.this.mSubmitUtStat.onSubmitFail(inputs.toString(), params, response.getRetCode(), response.getRetMsg(), response.getMappingCode());
                UmiMonitor.monitorPublishError("3002", ObjectUtil.defaultIfNull(response.getRetCode(), "") + ":" + ObjectUtil.defaultIfNull(response.getRetMsg(), ""));
                tNodeContext.callback.onFail(tNodeContext, Error.mtopError(response, inputs));
                UmiPublishMonitor.getInstance().publishFormSubmitFail(response.getRetCode() + "," + response.getRetMsg());
            }
        });
    }

    /**
     * Writes mt_rsp into the given map itself, not a copy, so the shared params carries it into
     * the SubmitUtStat calls that follow; a null map gets a fresh one for this event only.
     */
    private void statMtopResult(String name, String eventId, MtopResponse response, Map<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("mt_rsp", response == null ? "null" : response.toString());
        UmiUTUtil.customEventTrack(name, eventId, params);
    }

    /**
     * Builds its own MultiUploadTask from the inputs, apart from the one checkUploadFileExist
     * used, and hands progress to the listener.
     */
    private void uploadImageAndVideo(final JSONObject inputs, MultiUploadTask.IMultiTaskUploadListener uploadListener) {
        final MultiUploadTask multiUploadTask = new MultiUploadTask();
        this.mUploadTaskFilter.filterUploadTask(multiUploadTask, inputs);
        multiUploadTask.setTaskListener(uploadListener);
        multiUploadTask.start();
    }

    /**
     * Fills a MultiUploadTask only to ask whether the referenced files exist; that task is never
     * started.
     */
    private boolean checkUploadFileExist(final JSONObject inputs) {
        final MultiUploadTask multiUploadTask = new MultiUploadTask();
        this.mUploadTaskFilter.filterUploadTask(multiUploadTask, inputs);
        return multiUploadTask.isUploadFilesExist();
    }

    /**
     * Builds ActionServiceError values whose data holds the inputs under backInputInfo and a stage
     * of mtop or upload, so the callback's receiver can see which step failed.
     */
    static class Error {
        private static final String STAGE_MTOP = "mtop";
        private static final String STAGE_UPLOAD = "upload";

        Error() {
        }

        static TNodeActionService.ActionServiceError mtopError(MtopResponse response, JSONObject inputs) {
            return mtopError(response.getRetCode(), response.getRetMsg(), inputs);
        }

        static TNodeActionService.ActionServiceError mtopError(String retCode, String acErrorMsg, JSONObject inputs) {
            JSONObject data = new JSONObject();
            data.put("backInputInfo", inputs);
            data.put("stage", STAGE_MTOP);
            // The message joins text and code with an underscore; e.g. retMsg "busy" and retCode
            // "E1" give "busy_E1", while acErrorMsg keeps only "busy".
            TNodeActionService.ActionServiceError error = new TNodeActionService.ActionServiceError(retCode, acErrorMsg + "_" + retCode, data);
            error.acErrorMsg = acErrorMsg;
            return error;
        }

        static TNodeActionService.ActionServiceError uploadError(JSONObject inputs) {
            JSONObject data = new JSONObject();
            data.put("backInputInfo", inputs);
            data.put("stage", STAGE_UPLOAD);
            // Upload-stage errors always use code 1000 and the same fixed message in both fields.
            TNodeActionService.ActionServiceError error = new TNodeActionService.ActionServiceError("1000", "上传失败", data);
            error.acErrorMsg = "上传失败";
            return error;
        }
    }
}
