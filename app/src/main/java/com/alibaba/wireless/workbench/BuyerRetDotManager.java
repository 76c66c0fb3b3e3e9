/*
 * Asks the server whether the MYALI home bar entry should show a red dot, and reports when that
 * dot is clicked; sellers send neither request. sendRedDotRequest sends an asynchronous query,
 * parses the string response on an AliThreadPool task, and posts a MYALI notify change through
 * Handler_ only when the data object has queryRes set to true. A false, missing, empty or failed
 * answer posts nothing, so the dot is never switched off from here. One eagerly created instance
 * is shared through getInstance.
 */
package com.alibaba.wireless.workbench;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.notify.NotifyData;
import com.alibaba.wireless.notify.NotifyPositionManager;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.v5.myali.MyAliTools;
import com.alibaba.wireless.workbench.request.RedDotQueryRequest;
import com.alibaba.wireless.workbench.request.RedDotReportRequest;

public class BuyerRetDotManager
{
  private static BuyerRetDotManager manager = new BuyerRetDotManager();
  
  public static BuyerRetDotManager getInstance()
  {
    return manager;
  }
  
  public void sendRedDotRequest()
  {
    if (MyAliTools.isSeller()) {
      return;
    }
    RedDotQueryRequest request = new RedDotQueryRequest();
    NetRequest netRequst = new NetRequest(request, String.class);
    ((NetService)ServiceManager.get(NetService.class)).asynConnect(netRequst, new NetDataListener() {
		
		@Override
		public void onProgress(String arg0, int arg1, int arg2) {
			
		}
		
		@Override
		public void onDataArrive(final NetResult resultObject) {
			AliThreadPool.instance().runTaskNow(new Runnable() {

				
				@Override
				public void run() {
					boolean isShowRedDot = false;
					 if(resultObject!=null && resultObject.isApiSuccess()){
						 // The request was built with String.class, so data is cast to the raw
						 // JSON text, and an empty body ends the task without any notification.
						 String jsonString = (String) resultObject.data;
				         if(TextUtils.isEmpty(jsonString)){
				        	 return;
				         }
				         JSONObject jsonResult = JSONObject.parseObject(jsonString);
				         JSONObject data = jsonResult.getJSONObject("data");
				         if(data != null){
				             // A missing queryRes key counts as false, so only an explicit true
				             // turns the dot on.
				             boolean queryRes = data.containsKey("queryRes") ? data.getBoolean("queryRes") : false;
				             if(queryRes){
				            	 isShowRedDot = true;
				             }
				         }
					 }
						if (isShowRedDot) {
							// The notify change is posted through Handler_ instead of being made
							// on the pool thread that parsed the response.
							Handler_.getInstance().post(new Runnable() {

								@Override
								public void run() {	
									 NotifyData data = new NotifyData();
									 data.setContent("show");
									 NotifyPositionManager.instance().getNotifyPosition(NotifyPositionManager.NotifyType.MYALI).notifyChange("HOMEBAR_MENU_MYALI_NOTIFY_KEY", data);
								}
							});
				         
				         }
				}
			});
      }

    });
  }
  
  public void sendRedDotClickRequest()
  {
    if (MyAliTools.isSeller()) {
      return;
    }
    RedDotReportRequest request = new RedDotReportRequest();
    NetRequest netRequst = new NetRequest(request, String.class);
    ((NetService)ServiceManager.get(NetService.class)).asynConnect(netRequst, null);
  }
}
