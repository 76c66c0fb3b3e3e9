/*
 * Sends a page node to the recommendation service when the user is logged in. sendRecommend builds
 * an MTOP request with a fixed API name, version and appId, nests the node's JSON inside a params
 * object, and issues it asynchronously through the NetService obtained from the service locator.
 * The response listener requires both transport and API success before reading the response data.
 * Each method first defers to the surgeon hook when it supports its identifier.
 */
package app.recommend3;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.net.support.BaseResponse;
import com.alibaba.wireless.newsearch.result.useraction.PageNode;
import com.alibaba.wireless.user.MemberServiceHolder;

import service.ServiceLocator;

public final class RecommendSender
{
    private static transient ISurgeon $surgeonFlag;
    
    public static void sendRecommend(final PageNode pageNode)
    {
        {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1"))
            {
                surgeon.surgeon$dispatch("1", new Object[]{pageNode});
                return;
            }
        }
        
        // Logged-out users cause no request and no listener to be created.
        if (!MemberServiceHolder.getInstance().isLogin())
        {
            return;
        }
        
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.relationrecommend.wirelessrecommend.recommend";
        mtopApi.VERSION = "2.0";
        mtopApi.put("appId", "46626");
        
        JSONObject params = new JSONObject();
        params.put("scene", "mainseResult");
        // The node is serialized to a JSON string as the value of data, and params is serialized
        // again, so the server receives escaped JSON inside a string, e.g.
        // {"scene":"mainseResult","data":"{...}"}.
        params.put("data", JSON.toJSONString(pageNode));
        mtopApi.put("params", params.toJSONString());
        
        NetService service = ServiceLocator.get(NetService.class);
        
        // 判断是否成功
        service.asynConnect(new NetRequest(mtopApi, POJOResponse.class), new NetDataListener()
        {
            // The anonymous listener has its own hook field, separate from the outer class's, so
            // its methods are dispatched independently.
            private static transient ISurgeon $surgeonFlag;
            
            @Override
            public final void onDataArrive(NetResult netResult)
            {
                {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "2"))
                    {
                        surgeon.surgeon$dispatch("2", new Object[]{this, netResult});
                        return;
                    }
                }
                
                // A null result, a failed transport or an API-level error leaves the response
                // unread.
                if (netResult != null && netResult.isSuccess() && netResult.isApiSuccess())
                {
                    // The cast matches the POJOResponse class requested above; its payload is then
                    // cast to JSONObject.
                    BaseResponse baseResponse = (POJOResponse) netResult.getData();
                    if (baseResponse != null)
                    {
                        JSONObject data = (JSONObject) baseResponse.getData();
                        //成功
                    }
                }
            }
            
            // Without a hook, progress updates are ignored.
            @Override
            public final void onProgress(String s, int i, int i1)
            {
                {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1"))
                    {
                        surgeon.surgeon$dispatch("1", new Object[]{this, s, i, i1});
                        return;
                    }
                }
            }
        });
    }
}
