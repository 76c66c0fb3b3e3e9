/*
 * Checks whether one fixed address accepts a TCP connection on port 80 and reports the outcome as
 * a TipInfo in the returned ProcessResult, with success set to match. The one-line log is passed
 * to WXFileTools.writeFile as weixin.txt with filePath in either case. When PhoneInfoStatus
 * reports no network, the file at filePath is deleted, errorCode 201 and needBreak are set, and no
 * probe runs.
 */
package com.alibaba.mobileim.channel.flow.processor;

import com.alibaba.mobileim.channel.flow.PhoneInfoStatus;
import com.alibaba.mobileim.channel.flow.ProcessResult;
import com.alibaba.mobileim.channel.flow.TaskProcessor;
import com.alibaba.mobileim.channel.flow.socket.IpSocketRequest;
import com.alibaba.mobileim.channel.util.WXFileTools;

import java.io.File;

/**
 *     微信服务器地址检测预处理器
 * 
 */
public class WeiXinCheckProcessor implements TaskProcessor{
  private String filePath;
  
  private PhoneInfoStatus phoneInfoStatus;
  
  private static final String ENTRY = "\r\n";
  
  private static final String WEIXIN_LOG = "weixin.txt";

  /**
   * phoneInfoStatus may be null, in which case the network check is skipped and the probe always
   * runs.
   */
  public WeiXinCheckProcessor(String filePath, PhoneInfoStatus phoneInfoStatus){
    this.filePath = filePath;
    this.phoneInfoStatus = phoneInfoStatus;
  }
  
  @Override
  public String getTaskDesc(){
    return "check weixin";
  }

  @Override
  public ProcessResult process() {
    ProcessResult result = new ProcessResult(200);
    if(phoneInfoStatus != null && !phoneInfoStatus.isNetworkAvailable()){
      WXFileTools.deleteFile(new File(filePath));
      result.errorCode = 201;
      result.errorDesc = "\u60a8\u7684\u7f51\u7edc\u672a\u63a5\u901a";
      result.needBreak = true;
    }else{
      TipInfo info = new TipInfo();
      // obj is set before the probe, and both branches below fill this same TipInfo in place.
      result.obj = info;
      StringBuilder infoDetail = new StringBuilder();
      
      //微信通信端口：80
      IpSocketRequest request = new IpSocketRequest("203.0.113.20", 80);
      if(request.sendIPRequest()){
        infoDetail.append("socket connect weixin service success!").append(ENTRY);
        info.infoTitle = "\u8fde\u63a5\u5fae\u4fe1\u670d\u52a1\u6210\u529f";
        info.infoDetail = infoDetail.toString();
        result.success = true;
      }else{
        infoDetail.append("socket connect weixin service fails!").append(ENTRY);
        info.infoTitle = "\u8fde\u63a5\u5fae\u4fe1\u670d\u52a1\u5931\u8d25";
        info.infoDetail = infoDetail.toString();
        result.success = false;
      }
      WXFileTools.writeFile(filePath, WEIXIN_LOG, infoDetail.toString().getBytes());
    }
    return result;
  }

}
