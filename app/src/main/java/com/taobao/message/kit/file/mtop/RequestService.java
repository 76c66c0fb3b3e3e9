/*
 * Sends the two file upload calls to the gateway as asynchronous requests. tryUploadFile sends the
 * name, nodeHeadUrl and size to the try-upload service, and commitUploadFile sends the same fields
 * plus ossKey to the commit service. Both build a MtopMboxCbuWebGatewayRequest with the same
 * function group and name, pack the arguments into one JSON string, and hand it to the NetService
 * found through ServiceLocator, which parses the reply as FetchOSSInfoResponse. Results arrive
 * only through the caller's listener; neither method returns a value or enforces a calling order.
 */
package com.taobao.message.kit.file.mtop;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;

import service.ServiceLocator;

public class RequestService {
   public static void commitUploadFile(String tosNick, String nodeName, String nodeHeadUrl, long nodeSize, String ossKey, String toClient,String toId, NetDataListener listener){
       MtopMboxCbuWebGatewayRequest commitRequest = new MtopMboxCbuWebGatewayRequest();
       commitRequest.setServiceName("cbuImFileCommitUploadFileService");
       commitRequest.setFcGroup("cbu-fc-wireless");
       commitRequest.setFcName("wireless-ww-mbox");
       JSONObject params = new JSONObject();
       // tosNick is sent only when it is non-null and non-empty; every other key is put
       // unconditionally.
       if(!(tosNick == null || tosNick.isEmpty())) {
           params.put("tosNick",tosNick);
       }
       params.put("nodeName",nodeName);
       // The nodeHeadUrl argument is sent under the key fileMd5.
       params.put("fileMd5",nodeHeadUrl);
       // nodeSize is a primitive long here but a Long in tryUploadFile, so only that method can
       // pass a null size into the JSON.
       params.put("nodeSize",nodeSize);
       params.put("ossKey",ossKey);
       params.put("toIdType",toClient);
       params.put("toId",toId);
       commitRequest.setParams(params.toJSONString());
       NetService netService = ServiceLocator.get(NetService.class);
       // Returns at once; the outcome reaches the caller only through the listener.
       netService.asynConnect(new NetRequest(commitRequest, FetchOSSInfoResponse.class), listener);
   }

    public static void tryUploadFile(String tosNick, String nodeName, String nodeHeadUrl, Long nodeSize, String targetClient,String targetId, NetDataListener listener){
        MtopMboxCbuWebGatewayRequest tryUploadRequest = new MtopMboxCbuWebGatewayRequest();
        tryUploadRequest.setServiceName("cbuImFileTryUploadFileService");
        tryUploadRequest.setFcGroup("cbu-fc-wireless");
        tryUploadRequest.setFcName("wireless-ww-mbox");
        JSONObject params = new JSONObject();
        if(!(tosNick == null || tosNick.isEmpty())) {
            params.put("tosNick",tosNick);
        }
        params.put("nodeName",nodeName);
        params.put("fileMd5",nodeHeadUrl);
        params.put("nodeSize",nodeSize);
        params.put("toIdType",targetClient);
        params.put("toId",targetId);
        tryUploadRequest.setParams(params.toJSONString());
        NetService netService = ServiceLocator.get(NetService.class);
        netService.asynConnect(new NetRequest(tryUploadRequest, FetchOSSInfoResponse.class), listener);
   }

}
