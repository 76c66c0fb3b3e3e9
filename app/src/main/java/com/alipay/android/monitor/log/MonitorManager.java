/*
 * MonitorManager turns behaviour data given to a constructor into one comma-separated monitoring
 * record ending in "$$". It prints the record, appends it to /logs/userlog.log through the stored
 * context, and then asks LogSendManager to check and send. Each constructor first reads the shared
 * MonitorStateInfo singleton. If it is not registered and a context is given, a ClientInfo is
 * registered with LogAgent. writeLog hands the work to a static three-thread pool, so the instance
 * fields are read on a worker thread after the call returns. The behaviour enum picks the layout:
 * MONITOR puts the status in front, ERROR and EXCEPTION write two error records, and anything
 * else, including null, uses the D-VM layout.
 */
package com.alipay.android.monitor.log;

import android.content.Context;

import com.ali.user.mobile.core.info.AppInfo;
import com.ali.user.mobile.core.log.AliUserLog;
import com.alipay.android.monitor.util.MonitorLogCat;
import com.alipay.android.monitor.util.MonitorLogHelper;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MonitorManager {

	/**
	 * Used only as the target context for MonitorLogHelper.writeToFile in the three write methods.
	 */
	private Context mContext;
	private BehaviourIdEnum mBehaviourIdEnum;
	private String  mBehaviourStatus;     //日志操作状态
	private String  mStatusMessage;       //操作状态信息
    private String  mAppID;               //来源AppID
    private String  mAppVersionID;        //来源AppVersionID
    private String  mViewID;              //控件id
    private String  mRefViewID;           //上一页面id
    private String  mSeed;                //上下文标识
    private String  mUrl;                 //URL地址
    private String  mBehaviourPro;        //扩展字段，u、s
    private String  mLogPro;              //扩展字段，s、c
    private String  mAppVersion;
    private String  mExceptionType;
    
    private String[] mExtendParam;        //扩展字段，自定义参数
    
    /**
     * Shared by every instance; with three workers, records from separate writeLog calls may reach
     * the file in any order.
     */
    private static ExecutorService executorService = Executors.newFixedThreadPool(3);
    
    /**
     * writeModel fills these placeholders in argument order, after run has put mBehaviourStatus in
     * front as the leading field.
     */
    private final String LOG_FORMAT_STRING = ",%s,%s,%s,1,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s";
    /**
     * Already ends with "$$", which is why writeErrorModel adds no terminator, unlike writeModel
     * and writeErrorModel1.
     */
    private final String LOG_ERROR_FORMAT_STRING = "e,%s,%s,%s,1,%s,,%s,%s,%s,%s,%s,%s,%s,%s$$";
    
    /**
     * Source of productID, productVersion, clientID, uuID and userID for every record, looked up
     * by key when the record is written.
     */
    private MonitorStateInfo mMonitorStateInfo = null;

    /**
     * Fields are stored exactly as passed; the write methods later replace most nulls with "" or a
     * default.
     */
    public MonitorManager(Context context, BehaviourIdEnum behaviourIdEnum, String behaviourStatus,
                          String statusMessage, String appID, String appVersion,
                          String viewID, String refViewID, String seed, String url,
                          String behaviourPro, String logPro, String[] extendParams){
    	
    	mMonitorStateInfo = MonitorStateInfo.getInstance();
    	
    	// With a null context nothing is registered, yet the fields are still stored and a record
    	// can still be formatted.
    	if(!mMonitorStateInfo.isRegisted()){
    		if(context != null){
    			defaultInit();
    		}
        }
    	
    	this.mContext          = context;
    	this.mBehaviourIdEnum  = behaviourIdEnum;
    	this.mBehaviourStatus  = behaviourStatus;
    	this.mStatusMessage    = statusMessage;
    	this.mAppID            = appID;
    	this.mAppVersion       = appVersion; 
    	this.mViewID           = viewID;
        this.mRefViewID        = refViewID;
    	this.mSeed             = seed;
    	this.mUrl              = url;
    	this.mBehaviourPro     = behaviourPro;
    	this.mLogPro           = logPro;
    	this.mExtendParam      = extendParams;
    }
    
    /**
     * 初始化
     * */
    MonitorManager(Context context, String xmlVersion, BehaviourIdEnum behaviourIdEnum, 
            String mAutoMessage) {
    	// Only context and enum are set here; xmlVersion and mAutoMessage are not stored, and all
    	// other fields stay null.
    	mMonitorStateInfo = MonitorStateInfo.getInstance();
    	
        if (!mMonitorStateInfo.isRegisted() ) {
            if (context != null) {
                defaultInit();
            }
        }
        mContext = context;
        mBehaviourIdEnum = behaviourIdEnum;
    }
    
    //register to log agent
    private void defaultInit() {
        // A new random UUID is made on every call, so each registration gets a fresh uuID.
        ClientInfo clientInfo = new ClientInfo();
        AppInfo appInfo = AppInfo.getInstance();
        clientInfo.setProductId(appInfo.getProductId());
        clientInfo.setProductVersion(appInfo.getProductVersion());
        clientInfo.setClientID(AppInfo.getInstance().getClientId());
        clientInfo.setUuId(UUID.randomUUID().toString());
        clientInfo.setModelVersion("");
        LogAgent.initClient(clientInfo);
    }
    
    public MonitorManager(Context context, BehaviourIdEnum behaviourIdEnum, String behaviourStatus,
			String statusMessage, String appID, String appVersion,
			String[] extendParams) {
    	
    	// The delegated constructor gets null extendParams, so a null array or one with fewer than
    	// six entries is dropped entirely.
    	this(context, behaviourIdEnum, behaviourStatus, statusMessage, appID, appVersion, null,
                null, null, null, null, null, null);
    	// Entries are unpacked by position. For example, 8 entries put indexes 0–5 into the view,
    	// seed, url and extension fields, and indexes 6 and 7 into a 2-element mExtendParam.
    	if (extendParams != null && extendParams.length >= 6) {
            mViewID = extendParams[0];
            mRefViewID = extendParams[1];
            mSeed = extendParams[2];
            mUrl = extendParams[3];
            mBehaviourPro = extendParams[4];
            mLogPro = extendParams[5];
            if (extendParams.length > 6) {
                mExtendParam = new String[extendParams.length - 6];
                for (int i = 0; i < mExtendParam.length; i++) {
                    mExtendParam[i] = extendParams[i + 6];
                }
            }
        }
    }
    
    
    /**
     * 写日志
     * */
    public void writeLog(){
    	
    	AliUserLog.d("StorageManager", "put writeLog into thread pool");
    	// Returns at once; fields changed on this instance before the task runs will appear in the
    	// record.
    	executorService.execute(new WriteLogThread());    	
    }
    
    private class WriteLogThread implements Runnable{

        @Override
        public void run() {

        	// equals on the constant is false for a null enum, so a null enum falls through to the
        	// D-VM branch.
        	if(BehaviourIdEnum.MONITOR.equals(mBehaviourIdEnum)){
        		String format =  mBehaviourStatus + LOG_FORMAT_STRING;
        		writeModel(format);
        	}else if(BehaviourIdEnum.ERROR == mBehaviourIdEnum || BehaviourIdEnum.EXCEPTION == mBehaviourIdEnum){
                String stdFormat =  "D-VM,%s,%s,%s,1,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s";
        		// Errors and exceptions produce two records: the "e" line first, then a D-VM line.
        		writeErrorModel();
        		writeErrorModel1(stdFormat);
        	}else{
        		String format =  "D-VM,%s,%s,%s,1,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s";
        		writeModel(format);
        	}
       
        }

    }
    
    /**
     * Unlike writeModel, the fields here are constants or state values, not the instance's view,
     * seed or status.
     */
    private void writeErrorModel1(String viewmodleStr){
    	String nowTime = MonitorLogHelper.getNowTime();
        
        String logStr = String.format(viewmodleStr, nowTime, 
        		mMonitorStateInfo.getValue("productID"),		//产品标识
        		mMonitorStateInfo.getValue("productVersion"),		//产品版本号
        		reformatClientIdForLog(mMonitorStateInfo.getValue("clientID")),
	            mMonitorStateInfo.getValue("uuID"),
	            mMonitorStateInfo.getValue("userID"),
	            "MonitorPoint_ConnectErr".equals(mExceptionType) ? "netBroken" : "flashBroken",	//事件码
	            "E",	//日志级别
	            "",		//事件产生源头
	            "",		//事件验证点
	            "",		//事件验证结果
	            "",		//错误码
	            "",		//异常堆栈信息
	            "",    	//异常干扰确认信息
	            "",		//置信度
	            "s",    	//扩展字段，u、s
                "c",
                "",
                "",
                "",
                "",
                ""

	    );
        
        // "$$" marks the end of one record in the log file.
        String log = logStr + "$$";
        //输出日志信息
        MonitorLogCat.Logd("StorageManager", log);
        
        //写入到文件
        MonitorLogHelper.writeToFile(mContext, "/logs", "/userlog.log", log);
        //进行日志处理任务
        LogSendManager.checkAndSend();
        
    }
    
    private void writeErrorModel(){
    		String nowTime = MonitorLogHelper.getNowTime();
            String userID = mMonitorStateInfo.getValue("userID");
            // Login flag is "Y" only for a non-null, non-empty userID.
            boolean isLogin = userID != null && !"".equals(userID);

    		String logStr = String.format(LOG_ERROR_FORMAT_STRING, nowTime,
    				                      mMonitorStateInfo.getValue("productID"),
    				                      mMonitorStateInfo.getValue("productVersion"),
                                          reformatClientIdForLog(mMonitorStateInfo.getValue("clientID")),
    				                      mMonitorStateInfo.getValue("userID"),
                                          mBehaviourIdEnum == null ? "" : mBehaviourIdEnum.getDes(),
                                          isLogin ? "Y" : "N",
                                          "",
                                          mAppID == null ? "" : mAppID,
                                          mAppVersion == null ? "" : mAppVersion,
                                          mExceptionType,
                                          mStatusMessage == null ? "" : mStatusMessage);
    	
    
    		//输出日志信息
    		MonitorLogCat.Logd("StorageManager", logStr);
    		
    		//写入到文件
    		MonitorLogHelper.writeToFile(mContext, "/logs", "/userlog.log", logStr);
    		//进行日志处理任务
    		LogSendManager.checkAndSend();
    }
    
    private void writeModel(String modelPattern){
    	String nowTime = MonitorLogHelper.getNowTime();

    	String logStr = String.format(modelPattern,
					    			nowTime,
					    			mAppID == null ? "" : mAppID,
						    		mAppVersion == null ? "" : mAppVersion,
						    		reformatClientIdForLog(mMonitorStateInfo.getValue("clientID")),
						    		mMonitorStateInfo.getValue("uuID"),
					                mMonitorStateInfo.getValue("userID"),
                                    mBehaviourIdEnum == null ? "" : mBehaviourIdEnum.getDes(),
						    		mBehaviourStatus == null ? "" : mBehaviourStatus,
						    		mStatusMessage == null ? "" : mStatusMessage,
						    		mMonitorStateInfo.getValue("productID"),		//产品标识
						    		mMonitorStateInfo.getValue("productVersion"),   //产品版本号
		                     		mRefViewID == null ? "" : mRefViewID,
		                     		mViewID == null ? "" : mViewID,
		                            mSeed == null ? "" : mSeed,
		                     		mUrl == null ? "" : mUrl,
		                     		mBehaviourPro == null || "".equalsIgnoreCase(mBehaviourPro) ? "u" : mBehaviourPro,
									mLogPro != null && !"".equals(mLogPro) ? mLogPro : "c"
    		);
    	StringBuilder logBuilder = new StringBuilder(logStr );
		int index = 0;
		// Each extension value is appended after a comma, and a null entry becomes "null". The row
		// is padded to five slots, then ",," and the utdid follow. For example, ["a","b"] gives
		// ",a,b" + ",,," + ",,utdid", which is ",a,b,,,,,utdid". With more than five values no
		// padding is added, so the row grows.
		if(mExtendParam != null && mExtendParam.length > 0){
			for(String curParam : mExtendParam){
				logBuilder.append(","+curParam);
				index+=1;
			}
			//不足5个扩展字段时补齐分隔符
			for(int i=index;i<5;i++){
				logBuilder.append(",");
			}
             logBuilder.append(","+","+ AppInfo.getInstance().getUtdid());
		}else{
			// Seven commas: five empty extension slots plus the same ",," separator used above
			// before the utdid.
			logBuilder.append(",,,,,,,"+ AppInfo.getInstance().getUtdid());
		}
		
		String logStr1 = logBuilder.toString();
    	String log = logStr1 + "$$";
    	
    		//输出日志信息
    	MonitorLogCat.Logd("StorageManager", log);
    		
    		//写入到文件
    	MonitorLogHelper.writeToFile(mContext, "/logs", "/userlog.log", log);
    		//进行日志处理任务
    	LogSendManager.checkAndSend();
    	
    }
    
    
    /**
     * 扩展接口
     */
    MonitorManager(Context context, String parament1, String parament2, String ViewID, int LogType, String... extendParams){
    	
    	// The whole extendParams array becomes mExtendParam here, so values used by logTypeParams
    	// also appear in the extension tail.
    	this(context, null, null, null, null, null, null, null, null, null, null, null, extendParams);
    	logTypeParams( parament1,   parament2,   LogType,  extendParams);
    	
    }
    
    private void logTypeParams(String parament1, String parament2, int LogType, String... extendParams){
    	
    	 // LogType selects how parament1 and parament2 are read: 2 is a page view (view and ref
    	 // view), 3 is a click (status, with seed from extendParams[0]), 4 is an exception
    	 // (message and exception type), and any other value only sets NONE.
    	 switch (LogType) {
         
         case 2:
           
        	 mBehaviourIdEnum = BehaviourIdEnum.NONE;
        	 //页面id
        	 mViewID    = parament1;
        	 //上页面
        	 mRefViewID = parament2;
          
        	 break;
         case 3:
          
        	 mBehaviourIdEnum = BehaviourIdEnum.CLICKED;
        	 //seed
        	 if(extendParams!= null && extendParams.length >0){
        		 // The seed is read only when at least one extra value exists; otherwise mSeed
        		 // stays null and is written as "".
        		 mSeed    = extendParams[0];
        	 }
        	 //状态
        	 mBehaviourStatus = parament2;
          
        	 break;
         case 4:
        
        	 // Setting EXCEPTION sends run into the error branch, where mExceptionType chooses
        	 // netBroken or flashBroken.
        	 mExceptionType     = parament2;
        	 mStatusMessage     = parament1;
        	 mBehaviourIdEnum   = BehaviourIdEnum.EXCEPTION;
        	 
           break;
         default:
        	 mBehaviourIdEnum = BehaviourIdEnum.NONE;
        	 break;
    
    	
    	 }
    }
    
    //将机型信息中的渠道序号和渠道号互相调整
    private static String reformatClientIdForLog(String clientId) {
        // Null becomes "". A value with exactly two "|" parts is swapped, so "a|b" becomes "b|a".
        // "a|b|c" is left unchanged, and so is "a|", because split drops the trailing empty part
        // and leaves one element.
        if (clientId == null) {
            clientId = "";
        } else {
            String[] strs = clientId.split("\\|");
            if (strs.length == 2) {
                clientId = strs[1] + "|" + strs[0];
            }
        }
        return clientId;
    }
}
