// Stand-in for the IM SDK interface CloudSettingIService (com.alibaba.wukong.idl.setting.client.CloudSettingIService): the cloud-setting service over the link; ServiceFactory makes its caller (only the members that the app calls).
package com.alibaba.wukong.idl.setting.client;

import com.alibaba.wukong.idl.setting.models.CloudSettingModel;
import com.selrovel.idl.client.RequestHandler;
import com.selrovel.idl.service.SClient;

public interface CloudSettingIService extends SClient {
    /** Stores the setting; the answer is its new version. */
    void updateCloudSettings(CloudSettingModel model, RequestHandler<Long> handler);
}
