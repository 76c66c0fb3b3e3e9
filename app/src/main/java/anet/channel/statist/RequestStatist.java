/*
 * Gathers statistics for one request in string fields that callers fill in, then sends them once
 * through UTAdapter as event 65111 of module "Page_Network". The constructor records the address,
 * proxy flag and protocol. onSucc and onFail set the result field to "1" or "0", and commit
 * ignores every call after the first.
 */
package anet.channel.statist;

import anet.channel.entity.ConnType;
import anet.channel.util.ALog;
import anet.channel.util.UTAdapter;

import java.util.HashMap;
import java.util.Map;

public class RequestStatist {

    private static final String TAG = "RequestStatist";
    private String url;
    private String host;
    private String ip;
    private int port;
    public boolean isProxy;
    public String proxyType = "";
    public String isDemote = "false";
    public String isDNS = "0";
    public String tcpLinkDate = "0";
    public String protocolType;
    public String sdkv;
    public  String firstDataTime;
    public String sendDataTime;
    public String sendDataSize;
    public String recDataTime;
    public String recDataSize;
    public String serverRT;
    public String sendBeforeTime;
    public String retryTimes;
    public String oneWayTime;
    public String ret = "0";
    private boolean isCommitted = false;
    private String isSSL;


    /**
     * The constructor swallows any Throwable. A null type or url stops it at that point, leaving
     * the later fields (protocolType, sdkv, isSSL) null while host, url, ip, port and isProxy are
     * already set.
     */
    public RequestStatist(String url, String host,String ip, int port, boolean isProxy, ConnType type) {
        try {
            this.host = host;
            this.url = url;
            this.ip = ip;
            this.port = port;
            this.isProxy = isProxy;
            this.protocolType = type.name();
            this.sdkv = "1.1.1";
            // "true" only for URLs starting with lowercase "https"; the check is case-sensitive.
            isSSL = String.valueOf(url.startsWith("https"));

        } catch (Throwable e) {
        }
    }


    public void onSucc(){
        ret = "1";
    }

    public void onFail(){
        ret = "0";
    }


    public void commit(){
        // The flag is set before sending, so a commit that throws is not retried by later calls.
        if(isCommitted==false){
            isCommitted = true;

            String module ="Page_Network";
            // The host, oneWayTime and result become the three positional event arguments, and
            // every field goes into extraArgs.
            String arg1 = host;
            String arg2 = oneWayTime;
            String arg3 = ret;
            int eventId =65111;

            Map<String, String> extraArgs = new HashMap<String, String>();

            try{
                extraArgs.put("URL",url);
                extraArgs.put("ip",ip);
                extraArgs.put("port",String.valueOf(port));
                extraArgs.put("isSSL",isSSL);
                extraArgs.put("isProxy",String.valueOf(isProxy));
                extraArgs.put("proxyType",proxyType);
                extraArgs.put("isDNS",isDNS);
                extraArgs.put("protocolType",protocolType);
                extraArgs.put("tcpLinkDate",tcpLinkDate);
                extraArgs.put("sdkv",sdkv);
                extraArgs.put("firstDataTime",firstDataTime);
                extraArgs.put("sendDataTime",sendDataTime);
                extraArgs.put("sendDataSize",sendDataSize);
                extraArgs.put("recDataTime",recDataTime);
                extraArgs.put("recDataSize",recDataSize);
                extraArgs.put("serverRT",serverRT);
                extraArgs.put("sendBeforeTime",sendBeforeTime);
                extraArgs.put("retryTimes",retryTimes);
                extraArgs.put("isDemote",isDemote);
                extraArgs.put("oneWayTime",oneWayTime);
                // The same summary is logged at debug level before sending and, in the catch
                // below, at error level with the exception text.
                ALog.d("[commit]"+UTAdapter.getCommitInfo(eventId, arg1, arg2, arg3, extraArgs.toString()),null);
                UTAdapter.commit(module,eventId,arg1,arg2,arg3,extraArgs);
            }catch (Exception e){
                ALog.e("[commit]"+UTAdapter.getCommitInfo(eventId, arg1, arg2, arg3, extraArgs.toString()),"exception",e.toString());
            }

        }
    }




}
