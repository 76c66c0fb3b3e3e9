/*
 * Receives pushed remote-logging commands as JSON strings, queues them on one background handler
 * thread, and dispatches each by its numeric "command" field to a method that changes logging
 * state or starts work. parseCommond is the entry point: it packs the raw string, user id and
 * service id into a Message and posts it to the lazily created singleton's handler. On that thread
 * each command whose header parses is first acknowledged with ACK_RESPONSE_ID and then routed by a
 * switch. The per-command methods report through TLogResponseUtils with a paired *_RES id and a
 * status string, where "0" means success and "2" means failure. A complex command re-posts its
 * sub-commands through parseCommond, so they run later on the same thread in queue order.
 */
package com.taobao.tao.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.log.collect.LogFileUploadManager;
import com.taobao.tao.log.collect.RealTimeUploadController;
import com.taobao.tao.log.profession.ProfessionLogCache;
import com.taobao.tao.log.trace.TraceIDCreater;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
* @Description: 解析接收到的灰度命令
*/ 
public class TLogCommandPareser {
	
	private static final String TAG = "TLog.TLogCommandPareser";
	
	/**
	 * Incoming command ids, each followed by the id its handler uses when it replies; the switch
	 * in the handler routes on the incoming ids only.
	 */
	public final static int UPLOAD_FILE = 1;
    public final static int UPLOAD_LOG_RES = 2;
    public final static int START_RECORDING = 3;
    public final static int START_RECORDING_RES = 4;
    public final static int START_TRACE_ID = 9;
    public final static int START_TRACE_ID_RES = 10;
    public final static int OPEN_REALTIME_CHANNEL = 11;
    public final static int OPEN_REALTIME_CHANNEL_RES = 12;
    public final static int AOP_ONLINE = 13;
    public final static int AOP_ONLINE_RES = 14;
    
    public final static int USER_DEFINE_CMD = 65526;
    public final static int USER_DEFINE_CMD_RES = 65527;
    public final static int CANCEL_TRACE_STATUS = 65530;
    
    
    /**
     * A command whose "data" holds several sub-commands, unpacked by parseComplexCmd.
     */
    public final static int COMPLEX_CMD = 65533;

    /**
     * Reply id for progress or overall outcome reports, used by the upload and complex-command
     * handlers.
     */
    public final static int PROCESS_STATE_RES_ID = 65534;
    /**
     * Reply id for the acknowledgement sent for each parsed command before it is dispatched.
     */
    public final static int ACK_RESPONSE_ID = 65525;
    
    /**
     * Created once in init; all command handling runs on this thread's looper, so the handlers
     * never run concurrently with each other.
     */
    private HandlerThread mThread = null;
    private Handler mHandler = null;
    private static TLogCommandPareser INSTANCE = null;
	
    private TLogCommandPareser(){
    	
    }

    /**
     * Builds the singleton and starts its thread on the first call; parseCommond is its only
     * caller here, and it is synchronized.
     */
    protected static TLogCommandPareser getInstance(){
    	if(INSTANCE == null){
    		INSTANCE = new TLogCommandPareser();
    		INSTANCE.init();
    	}
    	return INSTANCE;
    }
    
    private void init() {
		// Priority 19 is Android's lowest thread priority, so command handling yields to app work.
		mThread = new HandlerThread("tlog-command-pareser", 19);
		mThread.start();
		// Reads the strings put by parseCommond, builds the params map shared by all replies for
		// this command, acknowledges, then dispatches.
		mHandler = new Handler(mThread.getLooper()) {
			@Override
            public void handleMessage(Message msg) {
                try {
                	Bundle data = msg.getData();
                	String result = data.getString("result", null);
                	String userId = data.getString("userId", null);
                	// Bundle.getString with a default also returns the default when the stored
                	// value is null, so a null service id becomes "mtop".
                	String serviceId = data.getString("serviceId", "mtop");
                	if (result != null) {
                		JSONObject object = JSON.parseObject(result);
                		if (object != null) {
                			// getIntValue yields 0 for a missing serialNumber or taskId, so those
                			// never block the command.
                			int serialNumber = object.getIntValue("serialNumber");
                			int taskId = object.getIntValue("taskId");
                			// getInteger returns a boxed value; a missing "command" throws while
                			// unboxing, the catch below absorbs it, and no acknowledgement is
                			// sent.
                			int command = object.getInteger("command");
                			String session = object.getString("session");
                			Map<String, String> params = new HashMap<String, String>();
                			params.put("userId", userId);
                			params.put("serviceId", serviceId);
                			params.put("serialNumber", serialNumber + "");
                			params.put("taskId", taskId + "");
                			params.put("session", session);
                			
                			// The acknowledgement goes out before the command runs, so the sender
                			// sees receipt even if the handler later fails.
                			TLogResponseUtils.sendResponse(ACK_RESPONSE_ID, "", "0", params,
                					true,null);
                			// monitor --- command receiver
                			TLogMonitor.commandReceiver("tlog_monitor_module", "tlog_command_receiver", "commandID : " + command);
                            // Unknown ids fall to default and are acknowledged but otherwise
                            // ignored.
                            switch (command) {
                                case COMPLEX_CMD:
                                    parseComplexCmd(object,params);
                                    break;
                                case AOP_ONLINE:
                                	parseAOPOnlineCmd(object,params);
                                	break;
                                case OPEN_REALTIME_CHANNEL:
                                    parseChannelChangeCmd(object,params);
                                    break;
                                case START_RECORDING:
                                    parseStartRecording(object,params);
                                    break;
                                case UPLOAD_FILE:
                                    parseUploadFile(object,params);
                                    break;
                                case START_TRACE_ID:
                                	parseTraceIDCmd(object,params);
                                    break;
                                case USER_DEFINE_CMD:
                                	parseOtherCommands(object,params);
                                	break;
                                case CANCEL_TRACE_STATUS:
                                	parseCancelTraceCmd(object,params);
                                	break;
                                default:
                                    break;
                            }
                		}
                	}
                }catch(Exception e){
                    // Any exception from parsing or from a handler ends processing of this message
                    // only; the thread keeps serving later messages.
                    if (e != null){
                        e.printStackTrace();
                    }
                }
			}
		};
	}


	/**
	 * 灰度命令相应处理
	 * 
	 * @param result
	 *            灰度推送命令
	 * @param userId
	 *            回复的用户名
	 */
	@Deprecated
	public static synchronized void parseCommond(Context context, String result,String userId,String serviceId) {
		// The Context argument is not used; this overload only forwards.
		parseCommond(result, userId, serviceId);
	}
	
	/**
	 * 灰度命令相应处理
	 * 
	 * @param result
	 *            灰度推送命令
	 * @param userId
	 *            回复的用户名
	 */

	public static synchronized void parseCommond(String result,String userId,String serviceId) {
		// Null or empty strings are dropped here, so the handler never sees them.
		if (!TextUtils.isEmpty(result)) {
			Message msg = Message.obtain();
			Bundle data = new Bundle();
			data.putString("result", result);
			data.putString("userId", userId);
			data.putString("serviceId", serviceId);
			msg.setData(data);
			// The string is parsed later on the handler thread, so this call returns before the
			// command runs.
			getInstance().mHandler.sendMessage(msg);
		}
	}

    /**
     * @Title: parseUploadFile
     * @Description: parse and handle upload file command
     * @param object JSONObject include command information
     * @param params
     */

    private static void parseUploadFile(JSONObject object,Map<String,String> params){
        // A missing object or "data" array ends the command with no reply at all.
        if (object == null){
            return;
        }
        JSONArray jsonArray = object.getJSONArray("data");
        if (jsonArray == null){
            return;
        }

        LogFileUploadManager uploaderManager = LogFileUploadManager.getInstances(TLogInitializer.getContext());
        // Only one upload batch may run at a time; a second request is refused with status "1".
        if (uploaderManager.isUploading()){
            TLog.logi(TAG, "There is uploadTasks is running now!");
            TLogResponseUtils.sendResponse(UPLOAD_LOG_RES, "命令重复，当前有文件正在上传！", "1", params,
                    false, null);
            return;
        }
        // Params are handed to the upload manager first so its own later reports carry this
        // command's ids.
        uploaderManager.setReportParams(params);

        // 遍历所有的命令
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject tempObject = jsonArray.getJSONObject(i);
            String  fileName = tempObject.getString("fileName");
            // numberOfDay selects the most recent days; "day" may instead name specific days,
            // split on commas into the days array passed alongside.
            int numberOfDay = tempObject.getInteger("numberOfDay");
            boolean isForceUpload = false;
            // "network" is optional and defaults to false.
            if (tempObject.containsKey("network")){
                isForceUpload = tempObject.getBoolean("network");
            }
            String dayStr = tempObject.getString("day");
            String[] days = null;
            if(!TextUtils.isEmpty(dayStr)){
                days = dayStr.split(",");
            }

            // The validity response is sent for each entry, and invalid entries are skipped.
            // A request is valid with either numberOfDay of at least 1 or a
            // non-empty comma-separated day list.
            if (TextUtils.isEmpty(fileName)
                    || (numberOfDay < 1 && TextUtils.isEmpty(dayStr))) {
                // Example: fileName "main" with numberOfDay 0 and an empty "day" gets status "2"
                // and is skipped, while numberOfDay 0 with a day list of two entries is accepted.
                TLogResponseUtils.sendResponse(UPLOAD_LOG_RES, "the params are wrong!", "2", params,
                        false, null);
                continue;
            } else {
                TLogResponseUtils.sendResponse(UPLOAD_LOG_RES, "", "0", params,
                        true, null);
            }
            
            // 获取主进程文件
            List<String> filePaths = TLogUtils.getFilePath(fileName, numberOfDay,days);
            if (filePaths != null && filePaths.size() > 0) {
                uploaderManager.addFiles(filePaths);
            }

            List<String> tnetPaths = TLogUtils.getTnetFilePath(fileName, numberOfDay,days);
            if (tnetPaths != null && tnetPaths.size() > 0) {
                uploaderManager.addFiles(tnetPaths);
            }

            //获取扩展进程的文件
            List<String> extDataPaths = TLogUtils.getFilePath(TLogInitializer.getExtDataPath(), days,false);
            // The profession log buffer is flushed before the extension and assist files are
            // queued, and it is flushed once per non-empty file set.
            if (extDataPaths != null && extDataPaths.size() > 0){
                ProfessionLogCache.getInstance().flushBuffer();
                uploaderManager.addFiles(extDataPaths);
            }
            //获取辅助进程的文件
            List<String> assistDataPaths = TLogUtils.getFilePath(TLogInitializer.getAssistPath(),days,false);
            if (assistDataPaths != null && assistDataPaths.size() > 0){
                ProfessionLogCache.getInstance().flushBuffer();
                uploaderManager.addFiles(assistDataPaths);
            }
            // Set on each pass, so the last entry's "network" flag is what the upload uses.
            uploaderManager.isForceUpload(isForceUpload);
        }
        
        TLog.logi(TAG, "There is ",Integer.toString(uploaderManager.getUploadTaskCount()), " files match condition to upload!");
        //检测上传的任务列表中是否有任务
        if (uploaderManager.getUploadTaskCount() == 0){
        	// Status "3" reports that no entry matched any file, and nothing is started.
        	TLogResponseUtils.sendResponse(UPLOAD_LOG_RES, "there are not files matching the condition", "3", params,
        			false, null);

            TLog.logi(TAG, "There is not log files to upload");
            return;
        }

        // The progress reply reports the total queued across all entries before the upload begins.
        JSONObject resData = new JSONObject();
        resData.put("content", "There are " + uploaderManager.getUploadTaskCount() + " files to upload!");
        TLogResponseUtils.sendResponse(PROCESS_STATE_RES_ID, "", "0", params,
                true, resData);

        uploaderManager.startUpload();

        // monitor --- command execute
        TLogMonitor.commandReceiver("tlog_monitor_module", "tlog_command_execute", "commandID : " + UPLOAD_FILE);
    }

    /**
     * @Title: parseStartRecording
     * @Description: 解析开关灰度命令和等级命令
     * @param object
     * @param params
     */

    private void parseStartRecording(JSONObject object,Map<String,String> params){
        TLog.logi("TestCostTime", "StartRecording Command is : " + object.toString());
        JSONObject data = object.getJSONObject("data");
        if (data == null){
            TLogResponseUtils.sendResponse(START_RECORDING_RES, "the param is null!", "2", params, false, null);
            return;
        }
        // All settings applied below are also stored in default shared preferences.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(TLogInitializer.getContext());
        SharedPreferences.Editor editor = preferences.edit();
        // tlog_destroy takes priority: when true, tlog_switch, level, module and end time in this
        // command are ignored.
        boolean tlog_destory = data.getBoolean("tlog_destroy");
        boolean tlog_switch = data.getBoolean("tlog_switch");
        String tlog_level = data.getString("tlog_level");
        String tlog_module = data.getString("tlog_module");
        Integer endTime = data.getInteger("tlog_endtime");
        ITLogController tLogControler = TLogInitializer.getTLogControler();
        if(tLogControler != null){
            // Deletes via TLogInitializer, tears logging down, turns it off, and stores the switch
            // as false so it stays off until another command turns it on.
            if (tlog_destory){
                TLogInitializer.delete();
                tLogControler.destroyLog(true);
                tLogControler.openLog(false);
                //关闭后应该重置启动标志，等待下次的开启
                editor.putBoolean("tlog_switch", false);
                editor.apply();
                TLogResponseUtils.sendResponse(START_RECORDING_RES, "", "0", params, true, null);
            }else{
                // The non-destroy path first calls destroyLog(false) and then applies the new
                // switch, level, module filter and end time.
                tLogControler.destroyLog(false);

                tLogControler.openLog(tlog_switch);
                editor.putBoolean("tlog_switch", tlog_switch);
                // An empty level leaves the controller's current level as is but stores "ERROR";
                // an empty module string clears the stored filter.
                if (!TextUtils.isEmpty(tlog_level)){
                    tLogControler.setLogLevel(tlog_level);
                    editor.putString("tlog_level", tlog_level);
                }else{
                    editor.putString("tlog_level", "ERROR");
                }
                // makeModule turns the module string into a per-module level map that becomes the
                // controller's filter.
                if (!TextUtils.isEmpty(tlog_module)){
                    Map<String,LogLevel> logLevelMap = TLogUtils.makeModule(tlog_module);
                    tLogControler.setModuleFilter(logLevelMap);
                    editor.putString("tlog_module", tlog_module);
                }else{
                    editor.putString("tlog_module", "");
                }

                // 结束时间最多为一天之后
                if(endTime != null) {
                    // tlog_endtime is in seconds from now; multiplying by 1000L promotes to long
                    // so large values do not wrap as int.
                    long realEndTime = System.currentTimeMillis() + endTime * 1000L;
                    long maxEndTime = System.currentTimeMillis()+86400000L;
                    // Example: 3600 gives now plus 3,600,000 ms; 100000 gives 100,000,000 ms,
                    // above the one-day cap of 86,400,000, so the cap is used; 0 or a negative
                    // value ends logging now. A missing value defaults to one day.
                    if(realEndTime>System.currentTimeMillis() && realEndTime<maxEndTime) {
                        tLogControler.setEndTime(realEndTime);
                        editor.putLong("tlog_endtime", realEndTime);
                    }else if(realEndTime >= maxEndTime){
                        tLogControler.setEndTime(maxEndTime);
                        editor.putLong("tlog_endtime", maxEndTime);
                    }else{
                        tLogControler.setEndTime(System.currentTimeMillis());
                        editor.putLong("tlog_endtime", System.currentTimeMillis());
                    }
                }else{
                    long defaultEndTime = System.currentTimeMillis()+86400000L;
                    tLogControler.setEndTime(defaultEndTime);
                    editor.putLong("tlog_endtime", defaultEndTime);
                }
                // The app build version is stored with the settings.
                editor.putString("tlog_version", TLogUtils.getAppBuildVersion(TLogInitializer.getContext()));
                editor.apply();
                JSONObject resData = new JSONObject();
                resData.put("tlog_module", tLogControler.getLogLevel(null));
                TLogResponseUtils.sendResponse(START_RECORDING_RES, "", "0", params, true, data);
                
                // monitor --- command execute
                TLogMonitor.commandReceiver("tlog_monitor_module", "tlog_command_execute", "commandID : " + START_RECORDING);
            }
        }
    }
    
    /**
     * @Title: parseComplexCmd
     * @Description: 解析混合命令 
     * @param object
     * @param params
     */
    
    private void parseComplexCmd(JSONObject object,Map<String,String> params){
    	try{
            if (object != null) {
                JSONObject data = object.getJSONObject("data");
                // A missing "data" throws on this line, and the catch below replies with status
                // "2".
                String orderBy = data.getString("orderBy");
                JSONArray commands = data.getJSONArray("commands");

                // orderBy is a comma-separated list of serial numbers fixing the run order of the
                // sub-commands.
                String []number = null;
                if(!TextUtils.isEmpty(orderBy)){
                    number = orderBy.split(",");
                }

                // Ordered replay needs exactly as many serial numbers as commands; with no
                // orderBy, commands are queued in array order instead.
                if(commands != null && commands.size()>0 && number != null && number.length > 0
                        && commands.size() == number.length){

                    String n;
                    // For each listed number, the first command whose serialNumber string matches
                    // is queued; a number with no match queues nothing.
                    for(int i=0;i<number.length;i++){
                        n = number[i];
                        for(int j=0;j<commands.size();j++){
                            JSONObject tempObj = commands.getJSONObject(j);
                            String tempN = tempObj.getString("serialNumber");
                            if(n.equals(tempN)){
                                // Queued sub-commands go back through parseCommond with a null
                                // user id, so each is acknowledged and dispatched as its own
                                // message after this one finishes.
                                parseCommond(tempObj.toString(), null,params.get("serviceId"));
                                break;
                            }
                        }
                    }
                }else {
                	// Unordered sub-commands are sent with service id "mtop" rather than the
                	// parent's.
                	if(number == null || number.length == 0){
                		for (int i = 0; commands != null && i < commands.size(); i++) {
                			parseCommond(commands.get(i).toString(), null,"mtop");
                		}
                	}
                }

                // This reply means the sub-commands were queued, not that they have run.
                JSONObject resData = new JSONObject();
                resData.put("content", "命令解释执行成功");
                TLogResponseUtils.sendResponse(PROCESS_STATE_RES_ID, "", "0", params,
                        true, resData);
                
                // monitor --- command execute
                TLogMonitor.commandReceiver("tlog_monitor_module", "tlog_command_execute", "commandID : " + COMPLEX_CMD);
            } else {
                TLogResponseUtils.sendResponse(PROCESS_STATE_RES_ID, "", "2", params,
                        false, null);
            }
    	}catch(Exception e){
    		if (e != null){
    			e.printStackTrace();
    		}
            TLogResponseUtils.sendResponse(PROCESS_STATE_RES_ID, "", "2", params,
                    false, null);
    	}
    }
    
    /**
     * @Title: parseTraceIDCmd
     * @Description: 解析生成TraceID命令 
     * @param object
     * @param params
     */
    
    private void parseTraceIDCmd(JSONObject object,Map<String,String> params){
        if (object != null) {
            try {
                // prefix and timestamp become the base data for TraceIDCreater.
                JSONObject data = object.getJSONObject("data");
                //initialize traceID base params
                String traceID_prefix = data
                        .getString("prefix");
                // getLong returns a boxed value, so a missing timestamp or "data" throws and falls
                // through to the status "2" reply below.
                long traceID_timestamp = data.getLong("timestamp");
                String traceModules = data.getString("traceModules");
                TraceIDCreater.getInstance().setBaseData(traceID_prefix,
                        traceID_timestamp);

                TLogResponseUtils.sendResponse(START_TRACE_ID_RES, "", "0", params, true,null);
                
                TLogMonitor.commandReceiver("tlog_monitor_module", "tlog_command_execute", "commandID : " + START_TRACE_ID);
                // Success returns early so only one reply is sent.
                return;
            } catch (Exception e) {

            }
        }
        // Reached when the object is null or any step above threw.
        TLogResponseUtils.sendResponse(START_TRACE_ID_RES, "", "2", params, false, null);
    }
    
    /**
     * @Title: parseChannelChangeCmd
     * @Description: 解析通道切换命令 
     * @param object
     * @param params
     */
    
    private void parseChannelChangeCmd(JSONObject object,Map<String,String> params){
        if (object != null) {
            try {
                JSONObject data = object.getJSONObject("data"); 

                RealTimeUploadController controller = RealTimeUploadController.getInstance();
                // Params are set before the model check so the controller has them whether it is
                // started or stopped.
                controller.setParams(params);
                String commandModel = data.getString("model");
                // Only model "realtime" starts a real-time upload; any other or missing model
                // stops the controller and returns without a reply.
                if(commandModel != null && commandModel.equals("realtime")){
                    // 下层数据的集合
                    JSONObject strategyObj = data.getJSONObject("strategy");
                    // With an empty or missing strategy the controller is not started, yet success
                    // is still reported.
                    if (strategyObj != null && strategyObj.size() > 0) {
                        // 实时上传策略
                        Map<String, Integer> strategy = new HashMap<String, Integer>(
                                strategyObj.size());
                        // 如果不存在 interval ，默认值为 -1
                        int interval = -1;
                        // interval, logNum and logSize default to -1 when absent.
                        if (strategyObj.getInteger("interval") != null) {
                            interval = strategyObj.getInteger("interval");
                        }
                        strategy.put("interval", interval);
                        // 如果不存在 logNum ，默认值为 -1
                        int logNum = -1;
                        if (strategyObj.getInteger("logNum") != null) {
                            logNum = strategyObj.getInteger("logNum");
                        }
                        strategy.put("logNum", logNum);
                        // 如果不存在 logSize ，默认值为 -1
                        int logSize = -1;
                        if (strategyObj.getInteger("logSize") != null) {
                            logSize = strategyObj.getInteger("logSize");
                        }
                        strategy.put("logSize", logSize);
                        // 解析网络标志
                        JSONArray networkStr = strategyObj.getJSONArray("network");
                        // networkCondition stays null when "network" is absent; otherwise it
                        // copies each entry as a string.
                        String []networkCondition = null;
                        if(networkStr != null){
                            networkCondition = new String[networkStr.size()];
                            for(int k=0;k<networkStr.size();k++){
                                networkCondition[k] = networkStr.getString(k);
                            }
                        }
                        // 上传失败重试次数
                        int retryTimes = strategyObj.getInteger("retryTimes");
                        // 策略的生效持续时间
                        long duration = strategyObj.getLong("duration");
                        // retryTimes and duration have no defaults: a missing one throws while
                        // unboxing, and the catch leads to the status "2" reply. All settings are
                        // applied before start.
                        controller.setDuration(duration);
                        controller.setNetworkCondition(networkCondition);
                        controller.setStrategy(strategy);
                        controller.setRetryTimes(retryTimes);
                        controller.start();
                    }

                    TLogResponseUtils.sendResponse(OPEN_REALTIME_CHANNEL_RES, "", "0", params, true,
                            null);
                    
                    // monitor --- command execute
                    TLogMonitor.commandReceiver("tlog_monitor_module", "tlog_command_execute", "commandID : " + OPEN_REALTIME_CHANNEL);
                    return;
                }else{
                    // Stopping sends no reply and no monitor event.
                    controller.stop();
                    return;
                }
            } catch (Exception e) {
            }
        }
        // Reached when the object is null or any step above threw.
        TLogResponseUtils.sendResponse(OPEN_REALTIME_CHANNEL_RES, "", "2", params, false, null);
    }
    
    /**
     * @Title: parseAOPOnlineCmd
     * @Description: 解析AOP上线命令 
     * @param object
     * @param params
     */
    
    private void parseAOPOnlineCmd(JSONObject object,Map<String,String> params){
    	
    }
    
    /**
     * @Title: parseCancelTraceCmd
     * @Description: 解析取消traceID命令 
     * @param object
     * @param params
     */
    
    private void parseCancelTraceCmd(JSONObject object,Map<String,String> params){
    	try{
    		// Clears the trace status; failures are swallowed and no reply is sent for this
    		// command.
    		TaskManager.getInstance().removeTraceStatus();
    	}catch(Exception e){
    		
    	}
    }
    
    /**
     * @Title: parseOtherCommands
     * @Description: 解析其他命令 
     * @param object
     * @param params
     */
    
    private void parseOtherCommands(JSONObject object,Map<String,String> params){
    	boolean success = false;
    	if (object != null) {
    		try {
    			JSONObject data = object.getJSONObject("data"); 
    			String serviceName = data.getString("serviceName");
    			int commandID = data.getInteger("commandID");
    			
    			// 根据业务Code获取相对应的解析
    			CommandListener commandParser = TLogInitializer.getCommandParser(serviceName);
    			// The listener is looked up by the "serviceName" in data; success needs a
    			// registered listener that returns true.
    			if(commandParser != null){
    				success = commandParser.parserCommand(serviceName, commandID, data, params);
    			}
    			
    		} catch (Exception e) {
    		}
    	}
    	// A missing listener, a false result or any exception above all give status "2"; the
    	// monitor event is logged either way.
    	if(success){
    		TLogResponseUtils.sendResponse(USER_DEFINE_CMD_RES, "", "0", params, true,null);
    	}else{
    		TLogResponseUtils.sendResponse(USER_DEFINE_CMD_RES, "", "2", params, false, null);
    	}
    	// monitor --- command execute
    	TLogMonitor.commandReceiver("tlog_monitor_module", "tlog_command_execute", "commandID : " + USER_DEFINE_CMD);
    }
    
}
