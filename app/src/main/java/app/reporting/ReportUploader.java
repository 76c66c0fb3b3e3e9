/*
 * Sends one log record to a remote mtop report API without waiting for a reply.
 */
package app.reporting;

import com.ali.user.mobile.info.AppInfo;
import com.alibaba.analytics.core.network.NetworkUtil;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;

import java.util.HashMap;
import java.util.Map;

import service.ServiceLocator;

public final class ReportUploader {
    public static void log(String point, String stage, Map<String, String> extra) {

        Map<String, String> map = new HashMap<>();
        map.put("point", point);
        map.put("stage", stage);
        // extra is copied after point and stage, so its keys override them; a null extra throws
        // here.
        map.putAll(extra);

        MtopApi mtop = new MtopApi();
        mtop.API_NAME = "mtop.alibaba.usergrowth.sls.report";
        mtop.VERSION = "1.0";
        JSONObject jo = new JSONObject();
        // source defaults to Cigsaw only when it is missing, while utdid, network_status and
        // app_version always overwrite any extra values.
        if (map.get("source") == null) {
            map.put("source", "Cigsaw");
        }
        map.put("utdid", AppInfo.getInstance().getUtdid());
        map.put("network_status", NetworkUtil.d());
        map.put("app_version", AppInfo.getInstance().getAppVersion());
        jo.putAll(map);
        // The whole map is sent as one JSON object under the request parameter log.
        mtop.put("log", jo);

        NetRequest request = new NetRequest(mtop, MtopResponseData.class);
        ServiceLocator.get(NetService.class).asynConnect(request, new NetResponseListener());
    }
}
