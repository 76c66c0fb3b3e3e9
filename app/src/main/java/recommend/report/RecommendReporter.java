/*
 * Reports a click on a recommended item to the recommendation mtop API. reportClick runs only for
 * a logged-in member, builds the click payload through create, wraps it in the request parameters,
 * and sends it asynchronously through the NetService obtained from ServiceLocator. When create
 * returns null, nothing is sent.
 */
package recommend.report;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.net.support.BaseResponse;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.user.MemberServiceHolder;

import java.util.Map;

import json.JsonParams;
import service.ServiceLocator;

public final class RecommendReporter {
    public static void reportClick(TrackInfoDo trackInfoDo) {
        // A logged-out user sends nothing, because the whole request is built only inside this
        // branch.
        if (MemberServiceHolder.getInstance().isLogin()) {
            final MtopApi mtop = new MtopApi();
            mtop.API_NAME = "mtop.relationrecommend.wirelessrecommend.recommend";
            mtop.VERSION = "2.0";
            mtop.put("appId", "46626");
            // params carries the scene and the click payload serialized to a JSON string, and
            // params is then serialized again as the single params field of the request.
            final JSONObject params = new JSONObject();
            params.put("scene", "gul");
            // 创建请求参数
            final JSONObject data = create(trackInfoDo);
            // A null from create means the tracking info does not describe a recommendation click,
            // so the method returns before any network call.
            if (data == null) {
                return;
            }
            params.put("data", JSON.toJSONString(data));
            mtop.put("params", params.toJSONString());
            // 上传数据
            ServiceLocator.get(NetService.class).asynConnect(new NetRequest(mtop, POJOResponse.class),
                    new NetDataListener() {
                        @Override
                        public void onDataArrive(NetResult result) {
                            // The payload is read only when result is non-null and both isSuccess
                            // and isApiSuccess hold.
                            if (result != null) {
                                // 判断加载是否成功
                                if (result.isSuccess() && result.isApiSuccess()) {
                                    // 得到Response，再获取data
                                    final BaseResponse response = (POJOResponse) result.getData();
                                    if (response != null) {
                                        final JSONObject data = (JSONObject) response.getData();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onProgress(String s, int i, int i1) {

                        }
                    });
        }
    }

    /**
     * Builds the click payload. It starts from interface=ipv and scene=gul, stores clkTime as the
     * current epoch milliseconds in string form, and then copies object_id into itemId and
     * lhb_index into position. It returns null when the clickRecommend args are missing, or when
     * spm-cnt is empty or lacks res_index. For example, spm-cnt a.b.res_index keeps the payload
     * and a.b.c drops it. trackInfoDo must be non-null.
     */
    private static JSONObject create(TrackInfoDo trackInfoDo) {
        final JSONObject data = JsonParams.create("interface", "ipv", "scene", "gul");
        data.put("clkTime", System.currentTimeMillis() + "");
        if (trackInfoDo.getClickArgs("clickRecommend") != null) {
            // The args come back as a raw Map, so spm-cnt is cast to String, and a value of any
            // other type throws ClassCastException.
            Map clickArgs = trackInfoDo.getClickArgs("clickRecommend");
            String spmCnt = (String) clickArgs.get("spm-cnt");
            if (!TextUtils.isEmpty(spmCnt) && spmCnt.contains("res_index")) {
                data.put("itemId", clickArgs.get("object_id"));
                data.put("position", clickArgs.get("lhb_index"));
            } else {
                return null;
            }
        } else {
            return null;
        }
        return data;
    }
}
