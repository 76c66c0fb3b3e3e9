/*
 * Packs an RPC call into name/value pairs with the request body encrypted. Each packet() call
 * makes a fresh 24-character TriDes key and stores it in SecurityThreadLocal, so the response can
 * be decrypted later on the same thread. The key itself travels inside requestData, encrypted with
 * the RSA public key. The operation type and id are sent in clear.
 */
package com.ali.user.mobile.rpc.protocol.securityjson;

import android.text.TextUtils;

import com.ali.user.mobile.core.log.AliUserLog;
import com.ali.user.mobile.rpc.RSAKey;
import com.ali.user.mobile.rpc.exception.RpcException;
import com.ali.user.mobile.rpc.protocol.AbstractSerializer;
import com.ali.user.mobile.rpc.safe.Rsa;
import com.ali.user.mobile.rpc.safe.TriDes;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;

public class SecuritySerializer extends AbstractSerializer {
    public static final String VERSION = "1.0.0";
    private static final String TAG = "JsonSerializer";
    private int id;
    private Object extParam;

    public SecuritySerializer(String api, Object o) {
        super(api, o);
    }

    @Override
    public Object packet() throws RpcException {
    	String tridesKey = SecurityKey.getRandomString(24);
    	SecurityThreadLocal.set(tridesKey);
        List<BasicNameValuePair> requestData = new ArrayList<BasicNameValuePair>();
        if (extParam != null) {
            BasicNameValuePair extPair = new BasicNameValuePair("extParam", JSON.toJSONString(extParam));
            requestData.add(extPair);
        }

        BasicNameValuePair operationTypePair = new BasicNameValuePair("operationType",mOperationType);
        requestData.add(operationTypePair);

        BasicNameValuePair idPair = new BasicNameValuePair("id","" + this.id);
        requestData.add(idPair);
        AliUserLog.d(TAG, "mParams is null:" + (null == mParams));
        // A null parameter object is sent as the literal "[]" without encryption; otherwise the
        // JSON is written without circular-reference markers and then encrypted.
        BasicNameValuePair requestPair = new BasicNameValuePair("requestData", null == mParams ? "[]" :
        getEncryptedData(tridesKey, JSON.toJSONString(mParams, SerializerFeature.DisableCircularReferenceDetect)));

        requestData.add(requestPair);
        return requestData;
    }
    
    /**
     * 用RSA公钥加密TriDesKey，用TriDesKey加密请求内容
     */
    public static String getEncryptedData(String tridesKey, String content) {
        // An empty public key aborts with IllegalArgumentException rather than RpcException, so
        // packet() callers see an unchecked exception.
        String rsaPubkey = RSAKey.getRsaPubkey();
        if (TextUtils.isEmpty(rsaPubkey)) {
            throw new IllegalArgumentException("get rsa from server failed!!!");
        }
        String inner = Rsa.encrypt(tridesKey, rsaPubkey);
        AliUserLog.i(TAG, "requestData before encrypt");
        String outer = TriDes.encrypt(tridesKey, content);

        // Each part is prefixed by its length as eight uppercase hex digits, RSA part first, then
        // TriDes part; for example a 172-character RSA part yields 000000AC, so the receiver can
        // split the two parts.
        return String.format(Locale.getDefault(), "%08X%s%08X%s", inner.length(), inner, outer.length(), outer);
    }

    @Override
    public void setExtParam(Object extParam) throws RpcException {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
