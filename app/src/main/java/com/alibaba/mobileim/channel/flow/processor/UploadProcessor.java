/*
 * Compresses the data at filePath into the zip file zipName, then posts that zip under the file
 * field name "upfile" to a fixed report URL and reads the reply text. A reply containing
 * "<pre>0</pre>" counts as accepted: both the zip and the source are deleted and success is set. A
 * null reply or any other text yields errorCode 206 with only a title in the TipInfo, and both
 * files stay on disk.
 */
package com.alibaba.mobileim.channel.flow.processor;

import com.alibaba.mobileim.channel.flow.ProcessResult;
import com.alibaba.mobileim.channel.flow.TaskProcessor;
import com.alibaba.mobileim.channel.http.HttpRequestPost;
import com.alibaba.mobileim.channel.util.WXFileTools;
import com.alibaba.mobileim.channel.util.ZipCompressor;

import java.io.File;
import java.util.HashMap;

/**
 *  日志文件压缩上传预处理器
 *
 */
public class UploadProcessor implements TaskProcessor{
  
  private String filePath;
  
  private static final String UPLOAD_URL = "https://<user>:<password>@report.example/up_pass/anderrorup.php";
  
  private String zipName;

  public UploadProcessor(String zipName, String filePath){
    this.zipName = zipName;
    this.filePath = filePath;
  }
  
  @Override
  public ProcessResult process(){
    ProcessResult result = new ProcessResult(200);
    
    //第一步：进行文件压缩
    ZipCompressor zc = new ZipCompressor(zipName); 
    zc.compress(filePath); 
    
    //第二步：将文件上传至服务器
    HashMap<String, String> requestMap = new HashMap<String, String>();
    HashMap<String, String> fileMap = new HashMap<String, String>();
    // fileMap maps the field name to the zip path written above; requestMap stays empty, so no
    // other form fields are sent.
    fileMap.put("upfile", zipName);
    byte[] response = new HttpRequestPost(requestMap, fileMap, null, UPLOAD_URL).execute();
    if(response == null){
      result.errorCode = 206;
      TipInfo tipInfo = new TipInfo();
      tipInfo.infoTitle = "\u4e0a\u4f20\u6587\u4ef6\u4e0d\u6210\u529f";
      result.obj = tipInfo;
    }else{
      // The reply bytes are decoded with the platform default charset before the marker search.
      String reponse = new String(response);
      if(reponse.contains("<pre>0</pre>")){
        //第三步：删除文件
        WXFileTools.deleteFile(new File(zipName));
        WXFileTools.deleteFile(new File(filePath));
        TipInfo tipInfo = new TipInfo();
        tipInfo.infoTitle = "\u6587\u4ef6\u4e0a\u4f20\u6210\u529f";
        tipInfo.infoDetail = "file upload to server success!";
        result.obj = tipInfo;
        result.success = true;
      }else{
        result.errorCode = 206;
        TipInfo tipInfo = new TipInfo();
        tipInfo.infoTitle = "\u6587\u4ef6\u4e0a\u4f20\u4e0d\u6210\u529f";
        result.obj = tipInfo;
      }
    }
    return result;
  }
  
  @Override
  public String getTaskDesc(){
    return "\u6587\u4ef6\u4e0a\u4f20\u5904\u7406...";
  }

}
