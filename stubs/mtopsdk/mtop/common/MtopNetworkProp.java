// Stand-in for the mtop SDK class mtopsdk.mtop.common.MtopNetworkProp: the per-request options
// (method, headers, timeouts, ...) set through MtopBuilder.
package mtopsdk.mtop.common;

import java.util.Map;

import mtopsdk.mtop.domain.ApiTypeEnum;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.ProtocolEnum;

public class MtopNetworkProp {
    public MethodEnum method = MethodEnum.GET;
    public ProtocolEnum protocol = ProtocolEnum.HTTPSECURE;
    public JsonTypeEnum jsonType;
    public ApiTypeEnum apiType;
    public Map<String, String> requestHeaders;
    public Map<String, String> queryParameterMap;
    public String ttid;
    public String openAppKey;
    public boolean isInnerOpen;
    public boolean streamMode;
    public boolean useCache;
    public int wuaFlag = -1;
    public int connTimeout = 10000;
    public int socketTimeout = 15000;
    public int bizId;
    public int retryTimes;
    public String userInfo;
    public String customOnlineDomain;
    public String customPreDomain;
    public String customDailyDomain;
    public Object reqContext;
    public String pageUrl;
    public String pageName;

    public Map<String, String> getRequestHeaders() {
        return requestHeaders;
    }

    public void setRequestHeaders(Map<String, String> requestHeaders) {
        this.requestHeaders = requestHeaders;
    }
}
