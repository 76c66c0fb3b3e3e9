package rpc.codec;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * Builds the form-encoded request body: optional extParam, operationType, id and requestData.
 */
public class RequestPacket extends RpcSerializerBase {
    public final int businessId;
    public Object extParam;
    public String requestDataJson;

    public static byte[] encodeForm(ArrayList<BasicNameValuePair> pairs) {
        return URLEncodedUtils.format(pairs, "utf-8").getBytes();
    }

    public final void appendParams(ArrayList<BasicNameValuePair> pairs) {
        if (this.extParam != null) {
            // If extParam fails to serialise it is left out and the request goes on without it.
            try {
                pairs.add(new BasicNameValuePair("extParam", JSON.toJSONString(this.extParam)));
            }
            catch (Exception e) {
            }
        }

        pairs.add(new BasicNameValuePair("operationType", this.operationType));
        pairs.add(new BasicNameValuePair("id", String.valueOf(this.businessId)));
        // scene is always null here, so the "scene" pair is never added.
        String scene = null;
        if (!TextUtils.isEmpty(scene)) {
            pairs.add(new BasicNameValuePair("scene", scene));
        }

        pairs.add(new BasicNameValuePair("requestData", this.getRequestData()));
    }

    public String getRequestData() {
        // The JSON is cached after the first call; an empty string counts as not cached.
        if(!TextUtils.isEmpty(this.requestDataJson)) {
            return this.requestDataJson;
        }

        try {
            // Null data is sent as an empty JSON array "[]".
            if(this.data == null) {
                this.requestDataJson = "[]";
            }
            else {
                this.requestDataJson = JSON.toJSONString(this.data);
            }
        }
        catch(Exception e) {
            throw new IllegalStateException("Failed to serialise requestData", e);
        }

        return this.requestDataJson;
    }

    public final byte[] packet() {
        ArrayList pairs = new ArrayList();
        this.appendParams(((ArrayList<BasicNameValuePair>)pairs));
        return encodeForm(((ArrayList<BasicNameValuePair>)pairs));
    }

    public final void setExtParam(Object extParam) {
        this.extParam = extParam;
    }

    public RequestPacket(int businessId, String operationType, Object data) {
        super(operationType, data);
        this.businessId = businessId;
    }
}
