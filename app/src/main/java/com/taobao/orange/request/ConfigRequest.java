/*
 * Fetches one namespace's config from the mtop gateway by name and version with a blocking call
 * and parses the returned data string into ConfigDO. The outcome goes into the inherited flag,
 * code and message, and every failure path returns null.
 */
package com.taobao.orange.request;

import com.alibaba.fastjson.JSON;
import com.taobao.orange.GlobalOrange;
import com.taobao.orange.model.ConfigDO;
import com.taobao.orange.model.NameSpaceInputDO;
import com.taobao.orange.model.NameSpaceMtopResponse;
import com.taobao.orange.util.OLog;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.MtopConvert;

public class ConfigRequest extends ORequest<ConfigDO> {
    private static final String TAG = "ConfigRequest";

    public String mName;
    public String mVersion;

    /**
     * 构造函数
     */
    public ConfigRequest(String name, String version) {
        this.mName = name;
        this.mVersion = version;
    }

    @Override
    public ConfigDO syncRequest() {

        NameSpaceInputDO inputDO = new NameSpaceInputDO();
        inputDO.name = mName;
        inputDO.version = mVersion;
        // The call blocks the current thread until the gateway answers.
        MtopResponse response = Mtop.instance(GlobalOrange.getContext()).build(inputDO, null).reqMethod(MethodEnum.GET).syncRequest();
        if (response.isApiSuccess()) {
            // Marked successful as soon as the API call succeeds. The flag is cleared again below
            // if conversion or parsing fails.
            mIsSucess = true;
            try {
                BaseOutDo outputDo = MtopConvert.mtopResponseToOutputDO(response,
                        NameSpaceMtopResponse.class);
                if (null != outputDo) {
                    // The cast relies on NameSpaceMtopResponse holding its data as a String.
                    String result = (String) outputDo.getData();
                    ConfigDO configDO = JSON.parseObject(result, ConfigDO.class);
                    if (OLog.isPrintLog(OLog.Level.I)) {
                        OLog.i(TAG, "[syncRequest]", "configDO", configDO.toString());
                    }
                    return configDO;
                } else {
                    mIsSucess = false;
                    // Conversion gave no object, so this is recorded as code 8000.
                    mErrorCode = 8000;
                    OLog.i(TAG, "[syncRequest] outputDo is empty");
                }
            } catch (Exception e) {
                mIsSucess = false;
                mErrorCode = 8001;
                mErrorMsg = e.toString();
                OLog.e(TAG, "[syncRequest] String value to ConfigDO failed", e);
            }
        } else {
            // On API failure the code is the mtop response code. The message joins it with retCode
            // and retMsg with no separators, as in "mtopResCode=…retCode=…retMsg=…".
            mErrorCode = response.getResponseCode();
            StringBuffer builder = new StringBuffer();
            builder.append("mtopResCode=").append(mErrorCode).append("retCode=").append(response.getRetCode());
            builder.append("retMsg=").append(response.getRetMsg());
            mErrorMsg = builder.toString();
            OLog.i(TAG, "[syncRequest] MtopResponse api do not success", "error", mErrorMsg);
        }
        return null;
    }

}
