/*
 * Asks the mtop gateway for the config index with a blocking call. It sends the client's current
 * app-index and version-index versions and parses the returned data string into IndexDO. The
 * outcome is left in the inherited flag, code and message, and every failure path returns null.
 */
package com.taobao.orange.request;

import com.alibaba.fastjson.JSON;
import com.taobao.orange.GlobalOrange;
import com.taobao.orange.model.IndexDO;
import com.taobao.orange.model.IndexInputDO;
import com.taobao.orange.model.IndexMtopResponse;
import com.taobao.orange.util.OLog;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.MtopConvert;

/**
 * 从Mtop拉取索引请求对象
 **/
public class IndexRequest extends ORequest<IndexDO> {
    private static final String TAG = "IndexRequest";

    public String mClientAppIndexVersion;
    public String mClientVersionIndexVersion;

    public IndexRequest(String appIndexVersion, String clientVersionIndexVersion) {
        mClientAppIndexVersion = appIndexVersion;
        mClientVersionIndexVersion = clientVersionIndexVersion;
    }

    @Override
    public IndexDO syncRequest() {
        IndexInputDO inputDO = new IndexInputDO();
        inputDO.clientAppIndexVersion = mClientAppIndexVersion;
        inputDO.clientVersionIndexVersion = mClientVersionIndexVersion;
        // Blocks the calling thread until the gateway answers.
        MtopResponse response = Mtop.instance(GlobalOrange.getContext()).build(inputDO, null).reqMethod(MethodEnum.GET).syncRequest();
        if (response.isApiSuccess()) {
            // Set early on API success and reset to false below if conversion or JSON parsing
            // fails.
            mIsSucess = true;
            try {
                BaseOutDo outputDo = MtopConvert.mtopResponseToOutputDO(response,
                        IndexMtopResponse.class);
                if (null != outputDo) {
                    // The cast relies on IndexMtopResponse storing its data as a String.
                    String result = (String) outputDo.getData();
                    IndexDO appIndexDO = JSON.parseObject(result, IndexDO.class);
                    if (OLog.isPrintLog(OLog.Level.I)) {
                        OLog.i(TAG, "syncRequest", "appindexDO", appIndexDO.toString());
                    }
                    return appIndexDO;
                } else {
                    mIsSucess = false;
                    // A null converted object is recorded as code 8000.
                    mErrorCode = 8000;
                    OLog.e(TAG, "[syncRequest] outputDo is empty");
                }
            } catch (Exception e) {
                mIsSucess = false;
                mErrorCode = 8001;
                mErrorMsg = e.toString();
                OLog.e(TAG, "[syncRequest] String value to IndexDO failed", e);
            }
        } else {
            // The mtop response code becomes the error code. The message strings together the
            // code, retCode and retMsg with no separators between the parts.
            mErrorCode = response.getResponseCode();
            StringBuffer builder = new StringBuffer();
            builder.append("mtopResCode=").append(mErrorCode).append("retCode=").append(response.getRetCode());
            builder.append("retMsg=").append(response.getRetMsg());
            mErrorMsg = builder.toString();
            OLog.e(TAG, "[syncRequest] MtopResponse api do not success", "error", mErrorMsg);
        }
        return null;
    }
}
