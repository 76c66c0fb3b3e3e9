// Stand-in for the mtop SDK class mtopsdk.mtop.domain.MtopResponse: result of a gateway call (ret code
// and message, HTTP code, headers, body bytes and the parsed "data" object). The stand-in never
// receives a server answer: it carries what a filter (such as a mock) or the SDK's error path put in it.
package mtopsdk.mtop.domain;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.util.ErrorConstant;
import mtopsdk.mtop.util.MtopStatistics;
import mtopsdk.network.StreamModeData;

public class MtopResponse implements Serializable {
    private String api;
    private String v;
    private String retCode;
    private String retMsg;
    private String[] ret;
    private int responseCode;
    private byte[] bytedata;
    private Map<String, List<String>> headerFields;
    private JSONObject dataJsonObject;
    private transient MtopStatistics mtopStat;
    private transient StreamModeData streamModeData;
    public String mappingCode;
    public String mappingCodeSuffix;
    public ResponseSource responseSource;

    public MtopResponse() {
    }

    public MtopResponse(String retCode, String retMsg) {
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    public MtopResponse(String api, String v, String retCode, String retMsg) {
        this.api = api;
        this.v = v;
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public String[] getRet() {
        return ret;
    }

    public void setRet(String[] ret) {
        this.ret = ret;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public byte[] getBytedata() {
        return bytedata;
    }

    public void setBytedata(byte[] bytedata) {
        this.bytedata = bytedata;
    }

    public Map<String, List<String>> getHeaderFields() {
        return headerFields;
    }

    public void setHeaderFields(Map<String, List<String>> headerFields) {
        this.headerFields = headerFields;
    }

    public JSONObject getDataJsonObject() {
        return dataJsonObject;
    }

    public void setDataJsonObject(JSONObject dataJsonObject) {
        this.dataJsonObject = dataJsonObject;
    }

    /** The body as text, or null without body. */
    public String getData() {
        return bytedata == null ? null : new String(bytedata, StandardCharsets.UTF_8);
    }

    /**
     * The whole body as a JSON object (the SDK gives a fastjson object; its only caller ignores the value, so
     * the stand-in gives an org.json.JSONObject), or null without a parsable body.
     */
    public Object getOriginFastJsonObject() {
        if (bytedata == null) {
            return null;
        }
        try {
            return new JSONObject(new String(bytedata, StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    public String getMappingCode() {
        return mappingCode;
    }

    public MtopStatistics getMtopStat() {
        return mtopStat;
    }

    public void setMtopStat(MtopStatistics mtopStat) {
        this.mtopStat = mtopStat;
    }

    public StreamModeData getStreamModeData() {
        return streamModeData;
    }

    public void setStreamModeData(StreamModeData streamModeData) {
        this.streamModeData = streamModeData;
    }

    public String getFullKey() {
        return (api == null ? "" : api.toLowerCase()) + "$" + (v == null ? "" : v.toLowerCase());
    }

    /**
     * Reads api, v, ret and data from the body bytes ({"api":..,"v":..,"ret":["CODE::msg"],"data":{..}}).
     * A body without ret keeps the ret code it has.
     */
    public void parseJsonByte() {
        if (bytedata == null || bytedata.length == 0) {
            if (retCode == null) {
                retCode = ErrorConstant.ERRCODE_JSONDATA_BLANK;
                retMsg = ErrorConstant.ERRMSG_JSONDATA_BLANK;
            }
            return;
        }
        try {
            JSONObject json = new JSONObject(new String(bytedata, StandardCharsets.UTF_8));
            if (api == null) {
                api = json.optString("api", null);
            }
            if (v == null) {
                v = json.optString("v", null);
            }
            JSONArray retArray = json.optJSONArray("ret");
            if (retArray != null && retArray.length() > 0) {
                ret = new String[retArray.length()];
                for (int i = 0; i < ret.length; i++) {
                    ret[i] = retArray.optString(i);
                }
                String first = ret[0];
                int sep = first.indexOf("::");
                if (sep >= 0) {
                    retCode = first.substring(0, sep);
                    retMsg = first.substring(sep + 2);
                } else {
                    retCode = first;
                }
            }
            dataJsonObject = json.optJSONObject("data");
        } catch (Exception e) {
            retCode = ErrorConstant.ERRCODE_JSONDATA_PARSE_ERROR;
            retMsg = ErrorConstant.ERRMSG_JSONDATA_PARSE_ERROR;
        }
    }

    public boolean isApiSuccess() {
        return ErrorConstant.isSuccess(retCode) && bytedata != null;
    }

    public boolean isNetworkError() {
        return ErrorConstant.isNetworkError(retCode);
    }

    public boolean isNoNetwork() {
        return ErrorConstant.isNoNetwork(retCode);
    }

    public boolean isSessionInvalid() {
        return ErrorConstant.isSessionInvalid(retCode);
    }

    public boolean isSystemError() {
        return ErrorConstant.isSystemError(retCode);
    }

    public boolean isExpiredRequest() {
        return ErrorConstant.isExpiredRequest(retCode);
    }

    public boolean is41XResult() {
        return ErrorConstant.is41XResult(retCode) || (responseCode >= 410 && responseCode < 420);
    }

    public boolean isApiLockedResult() {
        return ErrorConstant.isApiLockedResult(retCode);
    }

    public boolean isIllegelSign() {
        return ErrorConstant.isIllegelSign(retCode);
    }

    public boolean isMtopSdkError() {
        return ErrorConstant.isMtopSdkError(retCode);
    }

    public boolean isMtopServerError() {
        return ErrorConstant.isMtopServerError(retCode);
    }

    @Override
    public String toString() {
        return "MtopResponse[api=" + api + ", v=" + v + ", retCode=" + retCode + ", retMsg=" + retMsg
                + ", responseCode=" + responseCode + "]";
    }
}
