/*
 * Network callback that turns a successful region lookup response into a RegionInfo and publishes
 * it in MemberInfoHolder.regionInfo. The response map must carry succeed equal to the string
 * "true" and a valueObject JSON; otherwise the previously stored region is left as it was.
 */
package app.login.core;

import com.ali.user.mobile.model.RegionInfo;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;

import java.util.HashMap;
import java.util.Map;

public final class RegionInfoListener implements NetDataListener {
    @Override
    public final void onDataArrive(NetResult netResult) {
        if (netResult == null) {
            return;
        }

        if (netResult.isSuccess() && netResult.isApiSuccess()) {
            Object object = netResult.getData();
            if (object instanceof MtopResponseData) {
                MtopResponseData response2 = (MtopResponseData) object;
                Map<String, Object> temp2 = (HashMap<String, Object>) response2.getData();
                if (temp2 == null) {
                    return;
                }
                // The value is compared with the string "true", so a missing succeed entry also
                // stops processing here.
                if (!"true".equals((String) temp2.get("succeed"))) {
                    return;
                }
                JSONObject temp3 = (JSONObject) temp2.get("valueObject");
                RegionInfo regionInfo = new RegionInfo();
                // Fields are copied one to one: areaName to name, code to code, domainAbbreviation
                // to domain and checkKey to checkPattern; a key that is absent leaves its field
                // null.
                if (temp3 != null) {
                    regionInfo.name = temp3.getString("areaName");
                    regionInfo.code = temp3.getString("code");
                    regionInfo.domain = temp3.getString("domainAbbreviation");
                    regionInfo.checkPattern = temp3.getString("checkKey");
                    //区域信息
                    MemberInfoHolder.regionInfo = regionInfo;
                }
            }
        }
    }

    @Override
    public final void onProgress(String type, int progress, int total) {
    }
}
