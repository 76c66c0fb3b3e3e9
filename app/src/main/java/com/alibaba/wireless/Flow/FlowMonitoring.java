/*
 * Adds up upload and download byte counts per module for network calls whose api name is
 * registered for traffic monitoring. startFlowMonitoring runs only when Global.isFlow() is on. It
 * takes the byte length of the request cache key (built with the login sid) as the upload size and
 * the response body as the download size, then passes both with the api name to
 * saveFlowMonitoring. That method finds matching entries in the registration list from
 * RegisterManage and updates a JSON FlowModel kept by FlowDataSave under each entry's module key.
 */
package com.alibaba.wireless.Flow;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.Flow.flowdata.FlowDataSave;
import com.alibaba.wireless.flow.model.FlowModel;
import com.alibaba.wireless.Flow.model.FlowRegister;
import com.alibaba.wireless.Flow.register.RegisterManage;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.util.LoginUtil;

import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * 流量监控类
 */


public class FlowMonitoring {


  public String TAG="FlowMonitoring";

  /**
   * Read once when the class is initialized, so a failed load leaves this null and later saves
   * return early.
   */
  public static List<FlowRegister> flowRegisterList = RegisterManage.getInstance().getRegisterList();;



  /**
   * 流量监控
   */

  public static void startFlowMonitoring(final NetRequest netRequest, final MtopResponse mtopResponse){
    // Any exception from building the sizes or saving them is caught and dropped, so monitoring
    // does not break the network call.
    try {

      if(netRequest != null && mtopResponse != null && Global.isFlow())
      {

          /**
           * 接口参数等
           *
           */
          byte[] requestByte= netRequest.getCacheKey(LoginUtil.getLoginInfo().getSid()).getBytes();

          /**
           * 接口返回值
           */
          byte[] responseByte = mtopResponse.getBytedata();

          String api = mtopResponse.getApi();

          saveFlowMonitoring(api,requestByte,responseByte);



      }

    }catch (Exception e){

    }
  }


  /**
   * 保存流量
   * @param api 接口名
   * @param requestByte 上传数据
   * @param responseByte 下载数据
   */
  public static void saveFlowMonitoring(String api, byte[] requestByte, byte[] responseByte) {


      // Both arrays are dereferenced here, before the api check, so callers must pass non-null
      // arrays.
      Log.e("FlowMonitoring","api="+api+"; requestByte="+requestByte.length+"; responseByte="+responseByte.length);

      if(TextUtils.isEmpty(api) || flowRegisterList == null){
          return;
      }

      for (FlowRegister flowRegister :flowRegisterList) {

          // Every matching entry is updated, so two entries with the same api and module add the
          // same call twice.
          if(api.equals(flowRegister.getAPI_NAME()))
          {
              String modularJson = FlowDataSave.getFlowData(flowRegister.getMODULAR());

              // No stored value means this is the module's first call, so a new model is created
              // with the module name in its api field.
              if (TextUtils.isEmpty(modularJson)){


                  FlowModel flowModel = new FlowModel();
                  flowModel.setApi(flowRegister.getMODULAR());
                  flowModel.setRequestInt(requestByte.length);
                  flowModel.setResponseInt(responseByte.length);
                  FlowDataSave.setFlowDataSave(flowRegister.getMODULAR(),JSON.toJSONString(flowModel));

              }else{
                  // Accumulates onto the stored totals, e.g. stored request 100 plus a new 40
                  // gives 140.
                  FlowModel flowModel = JSON.parseObject(modularJson, FlowModel.class);
                  flowModel.setRequestInt(flowModel.getRequestInt() + requestByte.length);
                  flowModel.setResponseInt(flowModel.getResponseInt() + responseByte.length);
                  FlowDataSave.setFlowDataSave(flowRegister.getMODULAR(),JSON.toJSONString(flowModel));


              }

          }
      }

  }
}
