/*
 * Runs one HTTP exchange over HttpURLConnection and packs the outcome into a Result instead of
 * throwing. connect picks the IP or original URL and builds the connection through getConnection,
 * which chooses a proxy, configures TLS in supportHttps and sets timeouts and headers in
 * setConnectionProp. It then writes a POST body, reads the status and headers, and either stores a
 * redirect target in the config or streams the body through readResponseContent. Each stage is
 * reported to Statistics and body chunks go to the Repeater. Failures become negative codes plus
 * retry flags in the Result, and the only state kept between calls is the lazily built
 * defaultSSLSocketFactory.
 */
package anetwork.channel.http;

import android.os.Build;

import anetwork.channel.anet.ResponseHelper;
import anetwork.channel.bytes.ByteArray;
import anetwork.channel.bytes.ByteArrayPool;
import anetwork.channel.entity.Repeater;
import anetwork.channel.entity.RequestConfig;
import anetwork.channel.entity.Result;
import anetwork.channel.ssl.ANetX509TrustManager;
import anetwork.channel.ssl.SSLTunnelSocketFactory;
import anetwork.channel.statist.Statistics;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import mtopsdk.common.util.TBSdkLog;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * All members are static; the only mutable state is the cached TLS socket factory below.
 */
public class ConnectionHelper {

    private static final String TAG = "ANet.ConnectionHelper";
    /**
     * Built on the first HTTPS request made while NetworkSdkSetting supplies no factory, then
     * reused for every later HTTPS connection.
     */
    private static SSLSocketFactory defaultSSLSocketFactory = null;
    private static final String POST = "POST";
    
    /**
     * Returns a Result whose httpCode is the HTTP status, or a negative code: -6 no URL, -2 no
     * network, -1 timeout, connect or other error, -3 TLS handshake failure, -5 cancelled.
     * Exceptions raised while requesting are caught here. The needRedirect, needRetry and
     * forceRetry flags tell the caller what to do next; this method makes only one attempt.
     */
    public static Result connect(final RequestConfig config, final Repeater forward, final Statistics statistcs) {
        
        HttpURLConnection conn = null; 
        byte[] out = null;  
        URL url = null;
        int responseCode = 0;
        Map<String, List<String>> heads = null;
        // needRetry is set only by timeout and connect failures; forceRetry is set only by a 500
        // answer on an IP-direct request.
        boolean isNeedRetry = false;
        boolean isForceRetry = false;
        Result result = new Result();
        //获取请求的url
        if(config.isIpRequest() && NetworkStatusHelper.isIpRequest()){
            //是否能使用IP直接访问
            url = config.getIpUrl();
        }
        
        // Reached when IP access is not allowed or getIpUrl() returned null. Clearing the IP flag
        // keeps the 500 check below from treating this request as IP-direct.
        if(url == null){
            //使用请求的原始URL
            url = config.getOrigUrl();
            config.setIpRequest(false);
        }
        final String seqNum = statistcs.getSeqNo();
        if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)){
        	TBSdkLog.i(TAG,seqNum,"REQUEST_URL:" + url );
        }
        //开始处理HTTP 请求
        do{
            // The do/while(false) lets each failure case break to the shared Result-building code
            // after the loop.
            if(url == null) {
                responseCode = -6;
                break;
            }
            
            //判断网络是否可用，不可用返回
            if(!NetworkStatusHelper.isNetworkAvailable()){
            	// No connection is opened in this case, so the finally block below has nothing to
            	// disconnect.
            	responseCode = -2;
                statistcs.onException(responseCode, "NO NET" , null);
                if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.ErrorEnable)){
                	TBSdkLog.e(TAG,seqNum, "no network");	
                }
                break;
            }
            //开始请求
            try {
                statistcs.onStarted();
                // The returned connection already has its proxy, TLS settings, timeouts, headers
                // and method set, but it is not yet connected.
                conn = (HttpURLConnection) getConnection(config,url,seqNum);

                if(conn != null){
                  //是否需要采集连接信息    
                   if(statistcs.isNeedTrace()){
                       statistcs.onTraceRequest(conn,config);
                   }
                   //获取dns成功    
                   statistcs.onDnsed();
                   //connect
                   conn.connect();
                   //连接成功                   
                   statistcs.onConnected();
                   //需要发送请求数据
                   postData(conn,config,seqNum);    
                   //发送成功
                   statistcs.onPosted();
                   //是否需要采集后发数据                   
                   statistcs.onTraceRequestBody(config.getClonedRequestBody());
                   //获取HTTP code 
                   responseCode = conn.getResponseCode();
                   
                   if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)){
                       TBSdkLog.i(TAG,seqNum, "[connect]responseCode=" + responseCode);   
                   }
                   //如果是IP直连的返回500，需要再重试一次    
                   if(responseCode== HttpURLConnection.HTTP_INTERNAL_ERROR && config.isIpRequest()){
                       //标识IP直连失败   
                       config.setIpRequest(false);
                       //重新请求
                       isForceRetry = true;
                       // Leaving here skips reading headers and body: the Result carries 500 with
                       // forceRetry true, and the cleared IP flag makes the next attempt use the
                       // original URL.
                       break;                       
                   }
                   //获取HTTP response head
                   heads = readResponseHeads(conn,config,seqNum);
                   
                   // Headers are read and cookies stored before the redirect decision, so cookies
                   // set on a 3xx answer are kept.
                   statistcs.onResponseCode(responseCode,heads);  
                   //判断是否需要重定向
                   if(checkNeedRedirect(responseCode) && config.getFollowRedirects()){
                       // Automatic redirects are disabled in setConnectionProp, so the target is
                       // resolved here.
                       String location = conn.getHeaderField("Location");
                       if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)){
                           TBSdkLog.i(TAG,seqNum, "[connect] 302 redirect location: "+ location);
                       }
                       if(location != null){
                           URL locationUrl;
                           if (location.startsWith("http")) {
                               locationUrl = new URL(location);
                           } else {
                               if (location.startsWith("//")) {
                                   locationUrl = new URL(url.getProtocol() + ":" + location);
                               } else {
                                   locationUrl = new URL(url, location);
                               }
                           }
                           // The config now points at the new target. The body is not read and the
                           // Repeater is not told; the caller sees needRedirect and out stays
                           // null.
                           config.updateRequest(locationUrl);
                           result.needRedirect = true;
                       }else{
                           // A 3xx without Location is passed on as a final status, but its body
                           // is not read.
                           forward.onResponseCode(responseCode,heads);
                       }
                   }else{
                       forward.onResponseCode(responseCode,heads);
                       //读取返回的数据
                       out = readResponseContent(conn,forward,statistcs,config);
                   }
                }                
                // Normal exit; the finally block still disconnects.
                break;
            } catch(SocketTimeoutException e){
                // Only an exact, case-sensitive "GET" is marked for retry after a read timeout.
                // There is no break here because the loop ends anyway.
                isNeedRetry = "GET".equals(config.getMethod());
                // If the timeout came after getResponseCode(), for example while reading the body,
                // the real HTTP status is kept instead of -1.
                if(responseCode == 0){
                    responseCode = -1;
                }
                statistcs.onSocketTimeout(url);
                if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.ErrorEnable)){
                	TBSdkLog.e(TAG,seqNum,"[connect]SocketTimeout url=" + url + NetworkStatusHelper.getNetworkDetail(), e);
                }
            } catch(ConnectTimeoutException e){
                // This is Apache's ConnectTimeoutException, and it is marked for retry whatever
                // the method.
                isNeedRetry = true;
                if(responseCode == 0){
                    responseCode = -1;
                }
                statistcs.onConnectTimeout(url);
                if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.ErrorEnable)){
                	TBSdkLog.e(TAG,seqNum,"[connect]ConnectTimeout url=" + url + NetworkStatusHelper.getNetworkDetail(), e);
                }
            } catch(ConnectException e){                
                isNeedRetry=true;
                if(responseCode == 0){
                    responseCode = -1;
                }  
                statistcs.onException(responseCode, "HTTP ConnectException", e);
                if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.ErrorEnable)){
                	TBSdkLog.e(TAG,seqNum,"[connect]ConnectException" , e);
                }
                break;
            } catch (SSLHandshakeException e) {
                // Keeps an already read HTTP status; otherwise -3.
                if(responseCode == 0){
                    responseCode = -3;
                }
                statistcs.onException(responseCode, "HTTP SSLHandshakeException", e);
                if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.ErrorEnable)){
                	TBSdkLog.e(TAG,seqNum,"[connect]SSL certificate error." , e);
                }
                break;
            } catch (CancellationException e) {
                // Overrides any status already read, such as when readResponseContent finds the
                // thread interrupted. Unlike the other cases, it is not reported through
                // onException.
                responseCode = -5;
                if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)){
                	TBSdkLog.e(TAG,seqNum,"request cancelled=");
                }
                break;
            } catch(Throwable e){
                // Catches everything else, including runtime errors and errors raised by the
                // Statistics or Repeater callbacks.
                if(responseCode == 0){
                    responseCode = -1;
                }
                statistcs.onException(responseCode, "HTTP Exception", e);
                if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.ErrorEnable)){
                	TBSdkLog.e(TAG,seqNum,"[connect]Exception occur url=" + url + NetworkStatusHelper.getNetworkDetail() , e);
                }
                break;
            }finally{
                // Runs on every path, including each break, so the connection is always released;
                // errors while disconnecting are only logged.
                if(conn != null){
                    try {                        
                        conn.disconnect();
                    } catch (Throwable e) {
                    	TBSdkLog.w(TAG,seqNum,"[connect]http disconnect Exception.",e);
                        
                    }
                }
            }            
        }while(false);
        
        // On every error path and on a redirect, out is still null, and heads is null if the
        // failure came before the headers were read.
        result.httpCode = responseCode;
        result.out = out;
        result.needRetry = isNeedRetry;
        result.header = heads;
        result.forceRetry = isForceRetry;
        
        // These trace calls run after every outcome, successful or not.
        statistcs.onTraceResponse(responseCode,heads);
        statistcs.onTraceResponseBody(out);
        statistcs.onTrace();
        
        return result;
    }
    
    
    /**
     * 判断是否需要进行重定向（3xx，304除外）
     */
    public static boolean checkNeedRedirect(int responseCode){
        // True for 300..399 except 304. Example: 302 gives true, 304 gives false, 400 gives false.
        return responseCode >= HttpURLConnection.HTTP_MULT_CHOICE && responseCode < HttpURLConnection.HTTP_BAD_REQUEST
                && responseCode != HttpURLConnection.HTTP_NOT_MODIFIED;
    }

    /**
     * 发送post数据
     */
    private static void postData(HttpURLConnection conn, final RequestConfig config,String seqNum) {

        // The method check ignores case. Any failure while writing is logged and swallowed, so
        // connect still goes on to getResponseCode().
        if (POST.equalsIgnoreCase(config.getMethod())) {
            TBSdkLog.i(TAG,seqNum, "[postData]");
            OutputStream oStream = null;
            try {
                oStream = conn.getOutputStream();
                // The config writes its own body into the stream; doOutput was already enabled for
                // POST in setConnectionProp.
                config.postData(oStream);
            } catch (Exception e) {
                TBSdkLog.w(TAG,seqNum, "[postData] post data error");
            } finally {
                try {
                    if (oStream != null) {
                    	// Flushing before close pushes any buffered body bytes out before the
                    	// response is requested.
                    	oStream.flush();
                    	oStream.close();
                    }
                } catch (IOException e) {
                    TBSdkLog.w(TAG,seqNum, "[postData]close outputstream error");
                }
            }
        }
    }
    
    /**
     * 获取response的content
     */
    private static byte[] readResponseContent(final HttpURLConnection conn, final Repeater forward, final Statistics statistcs,final RequestConfig requestConfig) throws IOException,CancellationException{

        if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)){
        	TBSdkLog.i(TAG,statistcs.getSeqNo(),"[readResponseContent]");	
        }
        
        final String seqNum = statistcs.getSeqNo();
        InputStream inputStream = null;
        try {
            // HttpURLConnection throws FileNotFoundException for error statuses such as 404, so
            // the body is then taken from the error stream.
            inputStream = conn.getInputStream();
        } catch (FileNotFoundException e) {
        	try {
        		inputStream = conn.getErrorStream();            		
			} catch (Exception e0) {
				  if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.WarnEnable)){
		              TBSdkLog.w(TAG, seqNum, "[readResponseContent]getErrorStream error origin url:" + requestConfig.getOrigUrl(), e0);
				  }
			}
            if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.WarnEnable)){
                TBSdkLog.w(TAG, seqNum, "[readResponseContent]getInputStream error origin url:" + requestConfig.getOrigUrl(), e);
            }
        }
        
        // With neither stream available, the method returns null without calling onDataFinished.
        if(inputStream == null) {
            return null;
        }
       
        String contentEncode = conn.getContentEncoding();
        InputStream in;
        DataInputStream dataIn = null;
        GZIPInputStream gzip = null;
        // Only an exact, lowercase "gzip" Content-Encoding is decompressed; any other value is
        // read as raw bytes.
        if(contentEncode != null && "gzip".compareTo(contentEncode) == 0){

            gzip = new GZIPInputStream(inputStream);      
            in = gzip;         
            dataIn = new DataInputStream(in);
            
        } else {
        	in = inputStream;
            dataIn = new DataInputStream(in);        
        }               
        
        ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
        byte[] out = null;
        //获取数据长度
        long total = conn.getContentLength();
        String contentType = conn.getContentType();
        // 图片内容长度超过10M时上报异常
        if (total>10*1024*1024 && contentType != null && contentType.indexOf("image/") != -1){
            Map<String, String> args = new HashMap<String, String>();
            args.put("resultCode", "-9998");
            args.put("errorMsg", "content length exceeds 10M!");
            args.put("url", requestConfig.getOrigUrl().toString());
            args.put("exceptionType", "rt");
            Statistics.commitNetworkException(args);
            
        }
        
        int index = 0;
        boolean isFirst = true;
        byte[] buffer = new byte[2048];
        try {
             while(true){
                 // Reads up to 2048 bytes per loop; -1 marks the end of the stream.
                 int dataLength = dataIn.read(buffer,0,2048);
                 if(dataLength == -1){
                     break;
                 }
                 //判断是否已经取消
                 if(Thread.currentThread().isInterrupted()) {
                     throw new CancellationException("task cancelled");
                 }  
                 
                 // Each chunk is copied into a pooled ByteArray for the Repeater, while bytestream
                 // collects the whole body for the Result.
                 ByteArray byteArray = ByteArrayPool.getInstance().retrieveAndCopy(buffer,dataLength);
                 bytestream.write(buffer,0,dataLength);
                 //通知第一个包接收完成
                 if(isFirst){                     
                     statistcs.onDataFirstReceived();
                     isFirst= false;
                 }
                 index++;	
                 if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                	 TBSdkLog.d(TAG, seqNum, "[readResponseContent] index:" + index + " dataLength:" + dataLength);
                 }
                 // index counts chunks from 1. Example: a 5000-byte body gives calls with index 1,
                 // 2 and 3, carrying 2048, 2048 and 904 bytes.
                 forward.onDataReceiveSize(index,(int)total,byteArray);
             } 
             // out is set only after the stream is read to the end; if an exception escapes, it
             // stays null and onDataFinished reports 0.
             out = bytestream.toByteArray();
        }finally{
            // Each stream is closed in its own try block, so a close failure does not stop the
            // others from closing; close errors are ignored.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            }
            catch (IOException e0) {
            }
            try {
                if (dataIn != null){
                    dataIn.close();
                }
            }
            catch (IOException e) {
            }
            try {
                if (gzip != null) {
                    gzip.close();
                }
            }
            catch (IOException e1) {
            }
            statistcs.onDataFinished(out == null ? 0 : out.length);
        }
        
        return out;
    }
    
    /**
     * 读取http的头
     */
    public static Map<String, List<String>> readResponseHeads(final HttpURLConnection conn, final RequestConfig config,String seqNum) throws URISyntaxException{
        // In HttpURLConnection's header map, the status line sits under the null key.
        Map<String, List<String>> heads = conn.getHeaderFields();
        
        if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)){
        	TBSdkLog.d(TAG, seqNum, "[readResponseHeads] header"+ heads );	
        }
        
        // Cookies are stored under the original URL even when the request went to the IP URL.
        ResponseHelper.storeCookies(config.getOrigUrl().toString(),heads,seqNum);
        
        return heads;
    }

    /**
     * 判断当前重试次数，如果是降级请求，会做一次重试减法
     */
    private static int getCurrentRetryTime(final RequestConfig config){
        // Example: 1 retry on a degraded request gives 0; 0 retries on a degraded request gives
        // -1, which is clamped to 0. A result of 0 is treated as a first attempt by the proxy and
        // tunnel checks.
        int retryTime = config.getCurrentRetryTimes();
        //在降级请求的时候把重试次数减一    
        if(config.getRequest().getIsRequestDegrade()){          
            retryTime--;
        }
        
        if(retryTime <0){
            retryTime = 0;
        }
        return retryTime;
    }
        
    /**
     * 获取connection对象，并设置prop
     */
    public static URLConnection getConnection(final RequestConfig config, final URL url, final String seqNum) throws IOException{
        
        HttpURLConnection conn = null;
        Proxy proxy = null;
        HttpProxy httpProxy = null;

        // On mobile networks the configured HTTP proxy is used, and its credentials are sent as a
        // Proxy-Authorization header further down.
        if(NetworkStatusHelper.getStatus().isMobile()){
            //如果是移动网络，使用配置的HTTP代理        
            httpProxy = NetworkSdkSetting.getHttpProxy();
            // A mobile proxy found here takes precedence, because the system-proxy branch below
            // runs only while proxy is still null.
            if(httpProxy != null){
                proxy = NetworkSdkSetting.getHttpProxy().proxy;
            }
        }
        //只有wifi网络并且没有重试的情况下才使用系统默认代理
        if (proxy == null && NetworkStatusHelper.getStatus() == NetworkStatusHelper.NetworkStatus.WIFI
                && getCurrentRetryTime(config) == 0 && android.net.Proxy.getDefaultHost() != null) {
            // The system proxy is used only on WIFI, on a first attempt, and when a default host
            // is set.
            proxy = new java.net.Proxy(Proxy.Type.HTTP, new InetSocketAddress(android.net.Proxy.getDefaultHost(), android.net.Proxy.getDefaultPort()));
        }
        
        if(proxy != null){
            //使用代理           
            conn = (HttpURLConnection) url.openConnection(proxy);
        }else{
            //网络直接连接  
        	conn = (HttpURLConnection) url.openConnection();
        }
        
        // TLS settings are applied before setConnectionProp, and both happen before connect() is
        // called.
        if("https".equalsIgnoreCase(url.getProtocol())){
            supportHttps(conn, config,seqNum);
        }
        
        if(httpProxy != null){            
            // The header is set whenever a mobile HttpProxy object exists, even if its proxy field
            // was null and the connection went direct.
            conn.setRequestProperty("Proxy-Authorization", httpProxy.getBasicAuthorization());
        }
        setConnectionProp(conn, config, seqNum);
        
        return conn;
    }
    
    /**
     * 添加https支持
     */
    private static void supportHttps(final HttpURLConnection conn, final RequestConfig config, final String seqNum){
        // Below SDK 8 the connection keeps the platform's default TLS factory and hostname
        // verifier.
        if (Integer.parseInt(Build.VERSION.SDK) < 8) {
            //Froyo以下版本不支持https    
        	TBSdkLog.i(TAG,seqNum,"[supportHttps]Froyo 以下版本不支持https");   
        } else {
            HttpsURLConnection connection = (HttpsURLConnection) conn;
            try {
                // A factory configured in NetworkSdkSetting wins. Otherwise a TLS context built
                // with ANetX509TrustManager is created once and cached.
                SSLSocketFactory factory = NetworkSdkSetting.getSSLSocketFactory();
                
                if(factory == null){
                    if(defaultSSLSocketFactory == null){
                        SSLContext sslContext = SSLContext.getInstance("TLS");
                        ANetX509TrustManager trustManager = new ANetX509TrustManager();
                        TrustManager[] tm = {trustManager};
                        sslContext.init(null, tm, null);
                        defaultSSLSocketFactory  = sslContext.getSocketFactory();
                    }
                    factory = defaultSSLSocketFactory;
                }
                
                //重试的时候判断是不是wap网络，切换使用tunnel
                if(getCurrentRetryTime(config) != 0 ){
                    HttpHost httpsProxyHost = NetworkStatusHelper.getHttpsProxyInfo();
                    if(httpsProxyHost != null) {
                        factory = new SSLTunnelSocketFactory(httpsProxyHost.getHostName(), httpsProxyHost.getPort(),factory, config.getUserAgent());
                    }
                }
                
                connection.setSSLSocketFactory(factory);
            } catch (Exception e) {
            	if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.ErrorEnable)){
            		TBSdkLog.e(TAG,seqNum,"[supportHttps]set CA verify error." , e);
            	}
            }
            
            //设置hostname匹配检查
            if(NetworkSdkSetting.getHostnameVerifier() != null){
                connection.setHostnameVerifier(NetworkSdkSetting.getHostnameVerifier());
            }else{
                // Checks the session against config.getHost() and ignores the hostname argument,
                // which for a connection opened on an IP URL would be the IP.
                HostnameVerifier hv = new HostnameVerifier()
                {
                    public boolean verify(String hostname, SSLSession session)
                    {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(config.getHost(),session);
                    }
                };
                connection.setHostnameVerifier(hv);                
            }
        }
    }
    
    /**
     * 设置URLConnection的超时、请求头和请求方法
     */
    private static void setConnectionProp(final HttpURLConnection conn,final RequestConfig config,String seqNum){    
    
    	if(conn != null){
    		// These timeouts are what raise the SocketTimeoutException handled in connect.
    		conn.setConnectTimeout(config.getConnectTimeout());
            conn.setReadTimeout(config.getReadTimeout());
            
            //设置user-agent    
            String userAgent = config.getUserAgent();
            if(userAgent  != null){
                conn.setRequestProperty("User-Agent", config.getUserAgent());   
            }
            
            // Any gzip this asks for is decoded by hand in readResponseContent.
            conn.setRequestProperty("Accept-Encoding", config.getAcceptencoding());
            conn.setRequestProperty("Connection", "keep-alive");
            
            List<Header> headers = config.getHeaders();
            
            if(headers != null && headers.size() >0){
                // The list is locked while it is walked. addRequestProperty keeps repeated names
                // as separate values instead of replacing them.
                synchronized(headers){
                    for(int i=0;i<headers.size();i++){
                        Header header = headers.get(i);
                        if(header != null ){
                            conn.addRequestProperty(header.getName(), header.getValue());
                        }
                    }
                }
            }
            
            if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)){
            	TBSdkLog.i(TAG,seqNum,"[setConnectionProp] props:" + conn.getRequestProperties());
            }
            //必须关闭系统自动重定向    
            conn.setInstanceFollowRedirects(false);
            
            try {
                // If the method is rejected, HttpURLConnection keeps its default, GET, and the
                // request goes on.
                conn.setRequestMethod(config.getMethod());                
                if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)){
                	TBSdkLog.i(TAG, seqNum, "REQUEST_METHOD:" + config.getMethod());
                }
            } catch (ProtocolException e) {
                if(TBSdkLog.isLogEnable(TBSdkLog.LogEnable.ErrorEnable)){
                	TBSdkLog.w(TAG, seqNum, "conn.setRequestMethod error.", e);
                }
                
            }
            // POST is the only method that enables doOutput, which matches postData writing a body
            // only for POST.
            if(POST.equalsIgnoreCase(config.getMethod())){
                //POST需要写入请求数据并读取响应
                conn.setDoOutput(true);
                conn.setDoInput(true);
            }

            //Froyo以下版本关闭http.keepAlive
            if (Integer.parseInt(Build.VERSION.SDK) < 8) {
                // This is a JVM-wide setting, so it disables keep-alive for every connection in
                // the process, not just this one.
                System.setProperty("http.keepAlive", "false");
            }
    	}
    }
}
