/*
 * Builds two session-bound gateway requests keyed by a file id: one fetches a web editing URL and
 * one sends a card after a file edit.
 */
package com.taobao.message.filetransfer.filetransferdetail;

import network.JsonParams;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetService;
import com.taobao.message.filetransfer.filetransferdetail.mtop.FileTransferEditResponse;

import service.ServiceLocator;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * com 访问入口
 *
 */

@Keep
public class FileTransferEditApiService implements IMTOPDataObject {

  /**
   * 文件编辑需要使用WEB编辑
   * @param listener
   */
  public static void editWebview(NetDataListener listener, Long id) {
    // Both methods set the same gateway name, version and encryption and session flags; only the
    // serviceName entry differs.
    MtopApi api = new MtopApi();
    api.API_NAME = "mtop.ali.ww.cbu.web.gateway";
    api.NEED_ECODE = true;
    api.NEED_SESSION = true;
    api.VERSION = "1.0";
    api.put("serviceName", "cbuImGetEditUrlService");
    JSONObject jsonObject = new JSONObject();
    // The id is sent as a string inside a nested params object; a null id throws
    // NullPointerException here, before any request is made.
    jsonObject.put("id",id.toString());
    api.put("params", jsonObject);
    // The reply is parsed into FileTransferEditResponse and passed to the listener through the
    // NetService found at runtime.
    JsonParams.request(api, FileTransferEditResponse.class, (ServiceLocator.get(NetService.class)), listener);
  }

  /**
   * 文件修改之后发卡片
   * @param listener
   * @param id
   */
  public static void sendFileEditChangeCard(NetDataListener listener, Long id) {
    MtopApi api = new MtopApi();
    api.API_NAME = "mtop.ali.ww.cbu.web.gateway";
    api.NEED_ECODE = true;
    api.NEED_SESSION = true;
    api.VERSION = "1.0";
    api.put("serviceName", "cbuImSendFileEditCardService");
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("id",id.toString());
    api.put("params", jsonObject);
    JsonParams.request(api, FileTransferEditResponse.class, (ServiceLocator.get(NetService.class)), listener);
  }
}
