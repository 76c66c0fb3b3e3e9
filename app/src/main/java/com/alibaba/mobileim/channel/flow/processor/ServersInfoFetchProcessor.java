/*
 * Runs a connectivity diagnosis. It probes fixed addresses and host names on ports 80, 443 and
 * 16000, checks a portal host by DNS, raw socket and HttpURLConnection, and retries the previously
 * used address. It then asks a dispatch host for a comma-separated server list and probes each
 * entry. Every outcome is appended as a CRLF-terminated line to one StringBuilder. writeToFile
 * stores that text as allot.txt, and it also becomes the TipInfo detail in the returned
 * ProcessResult. requestIpSocket turns each "host:port" string into an IpSocketRequest probe. When
 * PhoneInfoStatus reports no network, the log file is deleted and nothing is probed.
 */
package com.alibaba.mobileim.channel.flow.processor;

import com.alibaba.mobileim.channel.flow.PhoneInfoStatus;
import com.alibaba.mobileim.channel.flow.ProcessResult;
import com.alibaba.mobileim.channel.flow.TaskProcessor;
import com.alibaba.mobileim.channel.flow.socket.HttpSocketRequest;
import com.alibaba.mobileim.channel.flow.socket.IpSocketRequest;
import com.alibaba.mobileim.channel.util.WXFileTools;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 服务器地址信息读取处理
 * 
 */
public class ServersInfoFetchProcessor implements TaskProcessor{
  private String loginId;
  
  private String filePath;
  
  private PhoneInfoStatus phoneInfoStatus;
  
  /**
   * Previously used address in host:port form; null or blank skips its probe and logs "lastIp is
   * null" instead.
   */
  private String lastIp;
  
  private static final String HOST = "dispatch.example";
  
  private static final int PORT = 80;
  
  /**
   * Terminator for every log line, so the stored text uses CRLF line ends.
   */
  private static final String ENTRY = "\r\n";
  
  private static final String ALLOT = "allot.txt";
  
  /**
   * process fills the three placeholders in order with the encoded loginId, the OS version value
   * and the app version.
   */
  private static final String GET_PATH_FORMAT = "GET /imlogingw/tcp60login?loginId=%s&ostype=android&osver=%s&ver=%s HTTP/1.0";

  /**
   * phoneInfoStatus may be null; process then skips the network check and falls back to a fixed
   * version string and OS value 8.
   */
  public ServersInfoFetchProcessor(PhoneInfoStatus phoneInfoStatus, String loginId, String lastIp, String filePath){
    this.phoneInfoStatus = phoneInfoStatus;
    this.loginId = loginId;
    this.filePath = filePath;
    this.lastIp = lastIp;
  }

  @Override
  public ProcessResult process() {
    // Each path below mutates and returns this one result; only the network-down branch sets
    // needBreak.
    ProcessResult result = new ProcessResult(200);
    //网络未连通
    if(phoneInfoStatus != null && !phoneInfoStatus.isNetworkAvailable()){
      // Without a network, the earlier log at filePath is removed, nothing is probed and no new
      // log is written.
      WXFileTools.deleteFile(new File(filePath));
      result.errorCode = 201;
      result.errorDesc = "\u60a8\u7684\u7f51\u7edc\u672a\u63a5\u901a";
      result.obj = "\u60a8\u7684\u7f51\u7edc\u672a\u63a5\u901a";
      result.needBreak = true;
    }else{
      StringBuilder infoDetail = new StringBuilder();
      // These three probes only add log lines; none of their outcomes changes the returned result.
      if(requestIpSocket("203.0.113.10:80")){
        infoDetail.append("connect success 203.0.113.10:80").append(ENTRY);
      }else{
        infoDetail.append("connect fails 203.0.113.10:80").append(ENTRY);
      }
      
      if(requestIpSocket("203.0.113.10:443")){
        infoDetail.append("connect success 203.0.113.10:443").append(ENTRY);
      }else{
        infoDetail.append("connect fails 203.0.113.10:443").append(ENTRY);
      }
      
      if(requestIpSocket("203.0.113.10:16000")){
        infoDetail.append("connect success 203.0.113.10:16000").append(ENTRY);
      }else{
        infoDetail.append("connect fails 203.0.113.10:16000").append(ENTRY);
      }
      
      InetAddress dbAddr = null;
      // A DNS failure is logged and skips the three gateway probes that follow, rather than
      // aborting the whole check.
      try{
        dbAddr = InetAddress.getByName("gateway.example");
      }catch(Exception e){
        infoDetail.append("DNS fails for " + "gateway.example").append(ENTRY);
      }
      if(dbAddr != null){
        String dbIpAddr = dbAddr.getHostAddress();
        
        // The port 80 probe uses the resolved address, while the 443 and 16000 probes below pass
        // the host name to IpSocketRequest.
        if(requestIpSocket(dbIpAddr + ":80")){
          infoDetail.append("connect success gateway.example:80 for ip:" + dbIpAddr).append(ENTRY);
        }else{
          infoDetail.append("connect fails gateway.example:80 for ip:" + dbIpAddr).append(ENTRY);
        }
        
        if(requestIpSocket("gateway.example" + ":443")){
          infoDetail.append("connect success gateway.example:443 for ip:" + dbIpAddr).append(ENTRY);
        }else{
          infoDetail.append("connect fails gateway.example:443 for ip:" + dbIpAddr).append(ENTRY);
        }
        
        if(requestIpSocket("gateway.example" + ":16000")){
          infoDetail.append("connect success gateway.example:16000 for ip:" + dbIpAddr).append(ENTRY);
        }else{
          infoDetail.append("connect fails gateway.example:16000 for ip:" + dbIpAddr).append(ENTRY);
        }
        
      }
      
      //检查http是否可以连通
      String uri = "portal.example";
      // uri starts as the portal host name and is replaced by its resolved address on DNS success,
      // so the HttpURLConnection check below targets the name only when resolution failed.
      InetAddress addr = null;
      try{
        addr = InetAddress.getByName(uri);
      }catch(Exception e){
        infoDetail.append("DNS fails for " + uri).append(ENTRY);
      }
      if(addr != null){
        uri = addr.getHostAddress();
        infoDetail.append("DNS success " + uri + " for:" +"portal.example").append(ENTRY);
        //使用socket连接看是否可以顺利连接
        HttpSocketRequest httpSocketRequest = new HttpSocketRequest(addr.getHostAddress(), 80, "GET / HTTP/1.0");
        httpSocketRequest.sendRequest();
        if(httpSocketRequest.isSuccess()){
          infoDetail.append("socket connect portal success!").append(ENTRY);
        }else{
          infoDetail.append("socket connect portal fails!").append(ENTRY);
        }
      }
      
      HttpURLConnection conn = null;
      try{
        conn = (HttpURLConnection) new URL("http://" + uri + "/").openConnection();
        conn.setReadTimeout(5 * 1000);
        conn.setConnectTimeout(5 * 1000);
        conn.setDoOutput(false);
        conn.setDoInput(true);
        conn.setUseCaches(false);
        // Only 200 and 301 count as reachable; any other status, including 302, and any exception
        // such as the five-second connect or read timeout, is logged as a failure.
        final int code = conn.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_MOVED_PERM) {
          infoDetail.append("connect fails http://" + uri + "/").append(ENTRY);
        }else{
          infoDetail.append("connect success http://" + uri + "/").append(ENTRY);
        }
      }catch(Exception e){
        infoDetail.append("connect fails http://" + uri + "/").append(ENTRY);
      }finally{
        // Runs on both the normal and the exception path, so the connection is released either
        // way.
        if(conn != null){
          conn.disconnect();
        }
      }
      
      //检查上一个连接是否可连接
      if(lastIp != null && !lastIp.trim().equals("")){
        // lastIp must contain host:port; without a colon requestIpSocket returns false and the
        // address is logged as failing.
        if(requestIpSocket(lastIp)){
          infoDetail.append("connect success lastIp:").append(lastIp).append(ENTRY);
        }else{
          infoDetail.append("connect fails lastIp:").append(lastIp).append(ENTRY);
        }
      }else{
        infoDetail.append("lastIp is null").append(ENTRY);
      }
      
      // Single-argument URLEncoder.encode uses the platform default charset. With loginId "a b",
      // OS version 8 and version "2.5.9_ANDROID_WW", the request line becomes "GET
      // /imlogingw/tcp60login?loginId=a+b&ostype=android&osver=8&ver=2.5.9_ANDROID_WW HTTP/1.0".
      String uid = URLEncoder.encode(loginId);
      String version = phoneInfoStatus != null ? phoneInfoStatus.getAppVersion() : "2.5.9_ANDROID_WW";
      int ostype = 8;
      if(phoneInfoStatus != null){
        ostype = phoneInfoStatus.getOSVersion();
      }
      String getRequestPath = String.format(GET_PATH_FORMAT, uid, ostype, version);
      HttpSocketRequest serverRequest = new HttpSocketRequest(HOST, PORT, getRequestPath);
      String reponse = (String)serverRequest.sendRequest();
      String[] serverList = null;
      // A null or blank reply ends the check with errorCode 203 and success false; the log is
      // written before the TipInfo copies it.
      if(reponse == null || reponse.trim().equals("")){
        infoDetail.append(getRequestPath + " \u65e0\u6cd5\u83b7\u53d6\u670d\u52a1\u5668\u5217\u8868.");
        writeToFile(infoDetail);
        result.errorCode = 203;
        result.errorDesc = "\u65fa\u4fe1\u670d\u52a1\u5668\u5217\u8868\u65e0\u6cd5\u83b7\u53d6";
        result.success = false;
        TipInfo tipInfo = new TipInfo();
        result.obj = tipInfo;
        tipInfo.infoTitle = "\u670d\u52a1\u5668\u68c0\u6d4b\u5931\u8d25";
        tipInfo.infoDetail = infoDetail.toString();
      }else{

        infoDetail.append("get allot list success ").append(ENTRY);
        // 服务器列表以逗号分隔
        serverList = reponse.split(",");
        if(serverList != null && serverList.length > 0){
          // All entries are logged before any probe, so the stored text lists the whole reply even
          // when an early entry connects.
          for(String s : serverList){
            infoDetail.append(s).append(ENTRY);
          }
          for(String ip : serverList){
            // The first reachable entry ends the method at once with success true; later entries
            // are neither probed nor logged as attempts.
            if(requestIpSocket(ip)){
              infoDetail.append("connect success ").append(ip).append(ENTRY);
              writeToFile(infoDetail);
              TipInfo tipInfo = new TipInfo();
              tipInfo.infoTitle = "\u670d\u52a1\u5668\u72b6\u6001\u68c0\u6d4b\u6210\u529f";
              tipInfo.infoDetail = infoDetail.toString();
              result.success = true;
              result.obj = tipInfo;
              return result;
            }
            infoDetail.append("connect fails ").append(ip).append(ENTRY);
          }
        }
        // Reached only when no entry connected: errorCode 205 with the full log as detail, and
        // success is left at whatever ProcessResult already holds.
        writeToFile(infoDetail);

        result.errorCode = 205;
        result.errorDesc = "\u670d\u52a1\u5668\u72b6\u6001\u68c0\u6d4b\u5931\u8d25";

        TipInfo tipInfo = new TipInfo();
        tipInfo.infoTitle = "\u670d\u52a1\u5668\u72b6\u6001\u68c0\u6d4b\u5931\u8d25";
        tipInfo.infoDetail = infoDetail.toString();
        result.obj = tipInfo;
      }
    }
    return result;
  }

  
  private boolean requestIpSocket(String ip){
    //ip地址  ip:port格式
    int colonIndex = ip.indexOf(":");
    if(colonIndex > 0){
      String host = ip.substring(0, colonIndex);
      int port = Integer.valueOf(ip.substring(colonIndex + 1, ip.length()));
      
      IpSocketRequest ipSocketRequest = new IpSocketRequest(host, port);
      return ipSocketRequest.sendIPRequest();
    }
    return false;
  }
  
  /**
   * Encodes the whole accumulated log with the platform default charset and hands it to
   * WXFileTools.writeFile with filePath and the allot.txt name; each call passes all text gathered
   * so far.
   */
  private void writeToFile(StringBuilder infoDetail){
   WXFileTools.writeFile(filePath, ALLOT, infoDetail.toString().getBytes());
  }
  
  @Override
  public String getTaskDesc(){
    return "\u670d\u52a1\u5668\u73af\u5883\u83b7\u53d6";
  }
}
