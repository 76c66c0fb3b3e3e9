/*
 * Turns a successful network reply into an OpSinConfig and passes it to the Config given at
 * construction. onDataArrive acts only when the request and the API both succeed, the payload is a
 * POJOResponse, and its JSON data holds a non-empty "result" string. That string is parsed as an
 * array of OpSinConfig.Config entries. Any other reply is dropped without an error, and progress
 * calls do nothing.
 */
package app.monitor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.taobao.opsin.core.config.Config;
import com.taobao.opsin.core.config.OpSinConfig;

import java.util.List;

public final class OpSinConfigListener implements NetDataListener {

    /**
     * Receives every parsed config; set once in the constructor.
     */
    public final Config core;

    @Override
    public final void onDataArrive(NetResult netResult) {
        if (netResult.isSuccess() && netResult.isApiSuccess()) {
            Object dataObject = netResult.data;
            if (dataObject instanceof POJOResponse) {
                POJOResponse dataResponse = (POJOResponse) netResult.getData();
                JSONObject mtopData = dataResponse.getData();
                if (mtopData != null && !mtopData.isEmpty()) {
                    if (mtopData.containsKey("result")) {
                        String result = mtopData.getString("result");
                        // TextUtils.isEmpty treats null and "" alike, so a reply of {"result": ""}
                        // makes no setOpSinConfig call.
                        if (!TextUtils.isEmpty(result)) {
                            // fastjson parses the string here; malformed JSON throws out of
                            // onDataArrive, as nothing here catches it.
                            List configList = JSON.parseArray(result, OpSinConfig.Config.class);
                            OpSinConfig config = new OpSinConfig();
                            // A fresh OpSinConfig is built for each reply, so setOpSinConfig
                            // receives exactly the list from this reply and nothing is merged
                            // here.
                            config.result = configList;
                            core.setOpSinConfig(config);
                        }
                    }
                }
            }
        }
    }

    public OpSinConfigListener(Config core) {
        this.core = core;
    }

    @Override
    public final void onProgress(String name, int progress, int total) {
    }
}
