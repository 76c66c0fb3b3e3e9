/*
 * Builds JSON requests for file-transfer operations (listing, quick upload, commit upload,
 * download URL, preview URL and delete), checks their arguments, and sends them through the
 * CascProtocolService taken from GlobalContainer. The public delete, preview and download methods
 * each pass a private request builder an inner callback. That callback parses the returned JSON
 * string: code 0 becomes onSuccess with fields from "result", and any other code becomes onError
 * with the server code and msg. Argument checks run before any JSON is built, and the first
 * failing check ends the request with onError(0, ...). The nested interfaces hold the key names
 * and values both sides share.
 */
package com.taobao.message.filetransfer.datasource.filetransferdetail.remote;

import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.taobao.message.datasdk.ext.wx.casc.CascProtocolService;
import com.taobao.message.datasdk.ext.wx.utils.IWxCallback;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.callback.RequestCallbackWrapper;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件传输的Cas协议处理器
 */
public class FileTransferCasProcesser {

    /**
     * Log tag used by every debug log line in the static methods below.
     */
    public static final String TAG_FILE_TRANSFER = "@ft";
    private String TAG = "FileTransferCasProtocalProcesser";

    /**
     * Key names written at the top level of the request JSON. fileMeta holds a nested object with
     * the file's fields.
     */
    public interface ReqK {
        String opType = "opType";                     //请求操作类型
        String size = "size";                         //请求个数
        String index = "index";                       //请求页码
        String toIdType = "toIdType";                 //会话类型
        String toId = "toId";                         //会话id
        String fileMeta = "fileMeta";                 //文件meta
    }

    /**
     * Key names read from the response JSON. The methods below read code, msg, result, and url and
     * scanResult inside result.
     */
    public interface RspK {
        String fileMetas = "fileMetas";
        String fileMeta = "fileMeta";
        String nextkey = "nextkey";
        String url = "url";
        String code = "code";                         //错误码
        String msg = "msg";                           //错误消息
        String scanResult = "scanResult";             //安全扫描结果
        String degradeText = "degradeText";
        String result = "result";
        String ossInfo = "ossInfo";
    }

    /**
     * Key names for the ossInfo object that a response can carry.
     */
    public interface OssK{
        String ossKey = "ossKey";
        String endPoint = "endPoint";
        String accessKeySecret = "accessKeySecret";
        String accessKeyId = "accessKeyId";
        String securityToken = "securityToken";
    }

    /**
     * Scan status strings, each paired with a negative code and a tip string. The tips are
     * interface constants, so they are loaded from resources through Env.getApplication() when
     * this interface is first initialized. The application must therefore be available before any
     * of these fields is touched.
     */
    public interface ScanResult{
        String safe = "safe";
        String warn = "warn";
        String virus = "virus";
        String scanning = "scanning";
        String unknow = "unknow";
        String not_match_scan_cond = "not_match_scan_cond";
        int safe_code = -1002;
        int warn_code = -1004;
        int virus_code = -1005;
        int scanning_code = -1003;
        int unknow_code = -1006;
        int not_match_scan_cond_code = -1001;

        /**
         * The safe and not_match_scan_cond statuses have empty tips. The other four use localized
         * resource text.
         */
        String safe_tip = "";
        String warn_tip = Env.getApplication().getString(R.string.ft_warn_text);
        String virus_tip =Env.getApplication().getString(R.string.ft_virus_text);
        String scanning_tip = Env.getApplication().getString(R.string.ft_scanning_text);
        String unknow_tip = Env.getApplication().getString(R.string.ft_unknow_text);
        String not_match_scan_cond_tip = "";
    }

    /**
     * Values for the opType request key. The request builders below use listFiles, tryUploadFile,
     * commitUploadFile, getDownloadUrl, getPreviewUrl and deleteFile.
     */
    public interface OpTypeV {
        String listFiles = "listFiles";               //列表所有文件
        String tryUploadFile = "tryUploadFile";       //文件秒传接口
        String commitUploadFile = "commitUploadFile"; //文件提交接口
        String getDownloadUrl = "getDownloadUrl";     //文件下载地址接口
        String getPreviewUrl = "getPreviewUrl";       //预览地址接口
        String deleteFile = "deleteFile";             //删除文件
        String nextkey = "nextkey";
        String url = "url";
    }

    /**
     * Asks the server to delete one file, after reqDeleteFileCas has checked every argument. On
     * code 0, cb receives the "result" field as a string (an empty string if it is absent).
     */
    public static void deleteFileViaCas(final String identity, final long id, final long parentId, final String nodeName,final long nodeSize, final String nodeType, final String md5,
            final IWxCallback cb){
        reqDeleteFileCas(identity,id, parentId,nodeName,nodeSize,nodeType, md5,new IWxCallback() {
            @Override public void onSuccess(Object... results) {
                if(results != null && results.length > 0){
                    if(results[0] instanceof String){
                        String rspData = (String) results[0];
                        // The raw response is logged only when both the build and the logger are
                        // in debug mode. The error path below logs under MessageLog.isDebug()
                        // alone.
                        if(Env.isDebug() && MessageLog.isDebug()){
                            MessageLog.d(TAG_FILE_TRANSFER, "deleteFileViaCas onSuccess" + " rspData=" + rspData);
                        }
                        if(!TextUtils.isEmpty(rspData)){
                            try {
                                JSONObject extendJson = new JSONObject(rspData);
                                // optInt returns 0 when "code" is missing, so a body with no code
                                // is handled as a success. Example: {"code":0,"result":"ok"} gives
                                // cb.onSuccess("ok"), and {"code":7,"msg":"denied"} gives
                                // cb.onError(7, "denied").
                                int code = extendJson.optInt(RspK.code);
                                if(code == 0){
                                    String result = extendJson.optString(RspK.result);
                                    if(cb != null){
                                        cb.onSuccess(result);
                                    }
                                }
                                else{
                                    String msg = extendJson.optString(RspK.msg);
                                    if(cb != null){
                                        cb.onError(code, msg);
                                    }
                                }
                                // Returning here keeps a parsed response from also reaching the
                                // fallback onError below.
                                return;//解析有结果，正常返回
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Calls this anonymous callback's own onError, so the failure is logged
                        // and then forwarded to cb with code 0 and an empty message.
                        onError(0, "");//返回数据为空或解析失败
                    }
                }
            }

            @Override public void onError(int code, String info) {
                if(MessageLog.isDebug()){
                    MessageLog.d(TAG_FILE_TRANSFER, "deleteFileViaCas onError" + " code=" + code + " info=" + info);
                }
                if(cb != null){
                    cb.onError(code, info);
                }
            }

            @Override public void onProgress(int progress) {

            }
        });
    }

    /**
     * Asks for a preview URL for one file, using the same checks and parsing flow as
     * deleteFileViaCas.
     */
    public static void getPreviewUrlViaCas(final String identity,final long id, final long parentId, final String nodeName, final long nodeSize, final String nodeType,final String md5,
            final IWxCallback cb){
        reqGetPreviewUrlCas(identity, id, parentId,nodeName,nodeSize,nodeType,md5,new IWxCallback() {
            @Override public void onSuccess(Object... results) {
                if(results != null && results.length > 0){
                    if(results[0] instanceof String){
                        String rspData = (String) results[0];
                        if(Env.isDebug() && MessageLog.isDebug()){
                            MessageLog.d(TAG_FILE_TRANSFER, "getPreviewUrlViaCas onSuccess" + " rspData=" + rspData);
                        }
                        if(!TextUtils.isEmpty(rspData)){
                            try {
                                JSONObject extendJson = new JSONObject(rspData);
                                int code = extendJson.optInt(RspK.code);
                                if(code == 0){
                                    // Here "result" is read as an object, not a string. If it is
                                    // missing or not an object, optJSONObject yields null and url
                                    // stays null.
                                    JSONObject result = extendJson.optJSONObject(RspK.result);
                                    String url = null;
                                    // The key is written as a literal here, and it equals
                                    // RspK.url.
                                    if(result != null && result.has("url")){
                                        url = result.optString("url");
                                    }
                                    if(cb != null){
                                        // cb gets a single value, which may be null when the
                                        // server sent no url.
                                        cb.onSuccess(url);
                                    }
                                }
                                else{
                                    String msg = extendJson.optString(RspK.msg);
                                    if(cb != null){
                                        cb.onError(code, msg);
                                    }
                                }
                                return;
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        onError(0, "");//返回数据为空或解析失败
                    }
                }
            }

            @Override public void onError(int code, String info) {
                if(MessageLog.isDebug()){
                    MessageLog.d(TAG_FILE_TRANSFER, "getPreviewUrlViaCas onError" + " code=" + code + " info=" + info);
                }
                if(cb != null){
                    cb.onError(code, info);
                }
            }

            @Override public void onProgress(int progress) {

            }
        });
    }

    /**
     * Asks for a download URL together with the file's security scan status, using the same checks
     * and parsing flow as the other public methods.
     */
    public static void getDownloadUrlViaCas(final String identity, final long id, final long parentId, final String nodeName, final long nodeSize, final String nodeType, final String md5,
            final IWxCallback cb){
        reqGetDownloadUrlCas(identity, id, parentId,nodeName,nodeSize,nodeType, md5,new IWxCallback() {
            @Override public void onSuccess(Object... results) {
                if(results != null && results.length > 0){
                    if(results[0] instanceof String){
                        String rspData = (String) results[0];
                        if(Env.isDebug() && MessageLog.isDebug()){
                            MessageLog.d(TAG_FILE_TRANSFER, "getDownloadUrlViaCas onSuccess" + " rspData=" + rspData);
                        }
                        if(!TextUtils.isEmpty(rspData)){
                            try {
                                JSONObject extendJson = new JSONObject(rspData);
                                int code = extendJson.optInt(RspK.code);
                                if(code == 0){
                                    // Both url and scanResult default to null, and each is set
                                    // only if its key is present in the result object.
                                    JSONObject result = extendJson.optJSONObject(RspK.result);
                                    String url = null;
                                    if(result != null && result.has(RspK.url)){
                                        url = result.optString(RspK.url);
                                    }
                                    String scanResult = null;
                                    if(result != null && result.has(RspK.scanResult)){
                                        scanResult = result.optString(RspK.scanResult);
                                        if(Env.isDebug()){
                                            MessageLog.d(TAG_FILE_TRANSFER, "scanResult:"+scanResult);
                                        }
                                    }
                                    if(cb != null){
                                        // cb gets two values in a fixed order: url, then
                                        // scanResult. Either may be null, so handlers must read
                                        // results[0] and results[1] with that in mind.
                                        cb.onSuccess(url, scanResult);
                                    }
                                }
                                else{
                                    String msg = extendJson.optString(RspK.msg);
                                    if(cb != null){
                                        cb.onError(code, msg);
                                    }
                                }
                                return;
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        onError(0, "");//返回数据为空或解析失败
                    }
                }
            }

            @Override public void onError(int code, String info) {
                if(MessageLog.isDebug()){
                    MessageLog.d(TAG_FILE_TRANSFER, "getDownloadUrlViaCas onError" + " code=" + code + " info=" + info);
                }
                if(cb != null){
                    cb.onError(code, info);
                }
            }

            @Override public void onProgress(int progress) {

            }
        });
    }

    /**
     * Builds a tryUploadFile request identified by conversation type, conversation id, file name,
     * md5 and size. The checks run in the order written, so only the first bad argument is
     * reported. For example, an empty toIdType and an empty toId together yield only
     * "emptyParam:toIdType".
     */
    private static void reqTryUploadFileCas(String identity, final String toIdType, final String toId,
            String nodeName, String md5, long nodeSize, final IWxCallback callback){
        if(emptyParam(callback, toIdType, ReqK.toIdType)){
            return;
        }
        if(emptyParam(callback, toId, ReqK.toId)){
            return;
        }
        if(emptyParam(callback, nodeName, "nodeName")){
            return;
        }
        if(emptyParam(callback, md5, "md5")){
            return;
        }
        if(wrongParam(callback, nodeSize, "nodeSize")){
            return;
        }

        // put can throw JSONException. In that case the stack trace is printed and the callback is
        // not invoked.
        try {
            JSONObject params = new JSONObject();
            params.put(ReqK.opType, OpTypeV.tryUploadFile);
            params.put(ReqK.toIdType, toIdType);
            params.put(ReqK.toId, toId);

            // The file fields go in a nested object under ReqK.fileMeta, not at the top level.
            JSONObject fileMeta = new JSONObject();
            fileMeta.put("nodeName", nodeName);
            fileMeta.put("md5", md5);
            fileMeta.put("nodeSize", nodeSize);
            params.put(ReqK.fileMeta, fileMeta);

            reqFileTransferCascSiteApp(identity, callback, params);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a commitUploadFile request. It needs the conversation, the positive id, parentId and
     * size, and a non-empty name, ossKey, type and md5.
     */
    private static void reqCommitUploadFileCas(String identity, final String toIdType, final String toId, long id,long parentId,
            String nodeName, long nodeSize, String nodeType, String ossKey, String md5, final IWxCallback callback){
        if(emptyParam(callback, toIdType, ReqK.toIdType)){
            return;
        }
        if(emptyParam(callback, toId, ReqK.toId)){
            return;
        }
        // wrongParam rejects zero as well as negatives, so an id or parentId of 0 fails with
        // "wrongParam:id" or "wrongParam:parentId".
        if(wrongParam(callback, id, "id")){
            return;
        }
        if(wrongParam(callback, parentId, "parentId")){
            return;
        }
        if(emptyParam(callback, nodeName, "nodeName")){
            return;
        }
        if(wrongParam(callback, nodeSize, "nodeSize")){
            return;
        }
        if(emptyParam(callback, ossKey, "ossKey")){
            return;
        }
        // nodeType is checked after ossKey, although the method takes it earlier in its parameter
        // list. The order of these calls decides which error message a caller sees.
        if(emptyParam(callback, nodeType, "nodeType")){
            return;
        }
        if(emptyParam(callback, md5, "md5")){
            return;
        }

        try {
            JSONObject params = new JSONObject();
            params.put(ReqK.opType, OpTypeV.commitUploadFile);
            params.put(ReqK.toIdType, toIdType);
            params.put(ReqK.toId, toId);

            JSONObject fileMeta = new JSONObject();
            fileMeta.put("id", id);
            fileMeta.put("parentId", parentId);
            fileMeta.put("nodeName", nodeName);
            fileMeta.put("nodeSize", nodeSize);
            fileMeta.put("ossKey", ossKey);
            fileMeta.put("nodeType", nodeType);
            fileMeta.put("md5", md5);
            params.put(ReqK.fileMeta, fileMeta);

            reqFileTransferCascSiteApp(identity, callback, params);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a getDownloadUrl request. Unlike the upload and list requests, it sends no toIdType
     * or toId and identifies the file only by its fileMeta fields.
     */
    private static void reqGetDownloadUrlCas(String identity, final long id,final long parentId,
            final String nodeName,final long nodeSize,final String nodeType,final String md5,final IWxCallback callback){
        if(wrongParam(callback, id, "id")){
            return;
        }
        if(wrongParam(callback, parentId, "parentId")){
            return;
        }
        if(emptyParam(callback, nodeName, "nodeName")){
            return;
        }
        if(wrongParam(callback, nodeSize, "nodeSize")){
            return;
        }
        if(emptyParam(callback, nodeType, "nodeType")){
            return;
        }
        if(emptyParam(callback, md5, "md5")){
            return;
        }
        // The six fileMeta fields are the same set used for preview and delete. Only opType
        // differs among the three.
        try {
            JSONObject params = new JSONObject();
            params.put(ReqK.opType, OpTypeV.getDownloadUrl);
            JSONObject fileMeta = new JSONObject();
            fileMeta.put("id", id);
            fileMeta.put("parentId", parentId);
            fileMeta.put("nodeName", nodeName);
            fileMeta.put("nodeSize", nodeSize);
            fileMeta.put("nodeType", nodeType);
            fileMeta.put("md5", md5);
            params.put(ReqK.fileMeta, fileMeta);

            reqFileTransferCascSiteApp(identity, callback, params);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a getPreviewUrl request with the same checks and fileMeta layout as
     * reqGetDownloadUrlCas.
     */
    private static void reqGetPreviewUrlCas(String identity, final long id,final long parentId,
            final String nodeName,final long nodeSize,final String nodeType,final String md5,final IWxCallback callback){
        if(wrongParam(callback, id, "id")){
            return;
        }
        if(wrongParam(callback, parentId, "parentId")){
            return;
        }
        if(emptyParam(callback, nodeName, "nodeName")){
            return;
        }
        if(wrongParam(callback, nodeSize, "nodeSize")){
            return;
        }
        if(emptyParam(callback, nodeType, "nodeType")){
            return;
        }
        if(emptyParam(callback, md5, "md5")){
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put(ReqK.opType, OpTypeV.getPreviewUrl);
            JSONObject fileMeta = new JSONObject();
            fileMeta.put("id", id);
            fileMeta.put("parentId", parentId);
            fileMeta.put("nodeName", nodeName);
            fileMeta.put("nodeSize", nodeSize);
            fileMeta.put("nodeType", nodeType);
            fileMeta.put("md5", md5);
            params.put(ReqK.fileMeta, fileMeta);

            reqFileTransferCascSiteApp(identity, callback, params);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a deleteFile request with the same checks and fileMeta layout as the download and
     * preview builders.
     */
    private static void reqDeleteFileCas(String identity, final long id, final long parentId,
            final String nodeName,final long nodeSize,final String nodeType, final String md5,final IWxCallback callback){
        if(wrongParam(callback, id, "id")){
            return;
        }
        if(wrongParam(callback, parentId, "parentId")){
            return;
        }
        if(emptyParam(callback, nodeName, "nodeName")){
            return;
        }
        if(wrongParam(callback, nodeSize, "nodeSize")){
            return;
        }
        if(emptyParam(callback, nodeType, "nodeType")){
            return;
        }
        if(emptyParam(callback, md5, "md5")){
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put(ReqK.opType, OpTypeV.deleteFile);
            JSONObject fileMeta = new JSONObject();
            fileMeta.put("id", id);
            fileMeta.put("parentId", parentId);
            fileMeta.put("nodeName", nodeName);
            fileMeta.put("nodeSize", nodeSize);
            fileMeta.put("nodeType", nodeType);
            fileMeta.put("md5", md5);
            params.put(ReqK.fileMeta, fileMeta);

            reqFileTransferCascSiteApp(identity, callback, params);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds a paged listFiles request for one conversation. Both index and size must be at least
     * 1, so a page index of 0 is rejected with "wrongParam:index".
     */
    private static void reqListFilesCas(String identity, final String toIdType, final String toId, long index, long size, final IWxCallback callback){

        if(emptyParam(callback, toIdType, ReqK.toIdType)){
            return;
        }
        if(emptyParam(callback, toId, ReqK.toId)){
            return;
        }
        if(wrongParam(callback, index, ReqK.index)){
            return;
        }
        if(wrongParam(callback, size, ReqK.size)){
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put(ReqK.opType, OpTypeV.listFiles);
            params.put(ReqK.toIdType, toIdType);
            params.put(ReqK.toId, toId);
            // index and size go at the top level next to opType, not inside a fileMeta object.
            params.put(ReqK.index, index);
            params.put(ReqK.size, size);

            reqFileTransferCascSiteApp(identity, callback, params);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the finished JSON through CascProtocolService and bridges its String callback to the
     * IWxCallback given by the caller. If GlobalContainer has no such service registered, the
     * method returns without calling the callback at all.
     */
    private static void reqFileTransferCascSiteApp(String identity, final IWxCallback jsonInterpret, JSONObject params){
        CascProtocolService protocolService = GlobalContainer.getInstance().get(CascProtocolService.class);
        if(protocolService == null){
            return;
        }
        // The whole request travels as one JSON string, with scene "fileupload" and biz name
        // "cntaobao" for every operation type.
        String content = params.toString();
        String scenes = "fileupload";
        String bizName = "cntaobao";
        protocolService.cascRequest(identity,scenes,bizName,content,new RequestCallbackWrapper<String>(){
            // The raw response string is passed on as the only result. The public wrappers check
            // for this with results[0] instanceof String before they parse it.
            @Override public void onSuccess(String result) {
                if(jsonInterpret != null){
                    jsonInterpret.onSuccess(result);
                }
            }

            // Transport errors pass through unchanged, so the caller sees the service's own code
            // and message, not the 0 used for argument and parse errors.
            @Override public void onError(int code, String msg) {
                if(jsonInterpret != null){
                    jsonInterpret.onError(code, msg);
                }
            }
        });

    }

    /**
     * Reports a null or empty string argument as onError(0, "emptyParam:" + paramName). It returns
     * true so the calling builder stops, even when cb is null.
     */
    private static boolean emptyParam(IWxCallback cb, final String param, final String paramName){
        if(TextUtils.isEmpty(param)){
            if(cb != null){
                cb.onError(0, "emptyParam:"+paramName);
            }
            return true;
        }
        return false;
    }
    /**
     * Treats any value of 0 or below as invalid and reports onError(0, "wrongParam:" + paramName).
     * For example, a nodeSize of -1 returns true after the callback is notified.
     */
    private static boolean wrongParam(IWxCallback cb, final long param, final String paramName){
        if(param <= 0){
            if(cb != null){
                cb.onError(0, "wrongParam:"+paramName);
            }
            return true;
        }
        return false;
    }
}
