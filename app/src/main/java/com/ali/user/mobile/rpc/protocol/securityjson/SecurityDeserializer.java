/*
 * Decrypts an encrypted response with this thread's TriDes key, then unwraps the same
 * resultStatus/tips/result envelope as the plain JSON parser. SecuritySerializer.packet() must
 * have stored that key earlier on the same thread, or decryption runs with whatever key, possibly
 * null, the thread holds. JSON failures become code 10. RpcExceptions pass through. Any other
 * failure becomes a generic network-error RpcException.
 */
package com.ali.user.mobile.rpc.protocol.securityjson;

import com.ali.user.mobile.core.log.AliUserLog;
import com.ali.user.mobile.rpc.exception.RpcException;
import com.ali.user.mobile.rpc.protocol.AbstractDeserializer;
import com.ali.user.mobile.rpc.safe.TriDes;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Type;

public class SecurityDeserializer extends AbstractDeserializer {
    public static final String VERSION = "1.0.0";
    private static final String TAG = "JsonSerializer";
    private int id;
    private Object extParam;

    public SecurityDeserializer(Type type, String data) {
        super(type, data);
    }

    @Override
    public Object parser() throws RpcException {
    	String tridesKey = SecurityThreadLocal.get();
        try {
			// mData is overwritten with the plaintext, so the code-10 message below shows the
			// decrypted body once decryption has succeeded.
			mData = TriDes.decrypt(tridesKey, mData);
			JSONObject res = JSON.parseObject(mData);
	        if (res == null) {
	            throw new RpcException("response data is not valid");
	        }

	        AliUserLog.i(TAG, "response value received");
	        int resultStatus = res.getIntValue("resultStatus");
	        String tips = res.getString("tips");
	        if (resultStatus != 1000) {
	            throw new RpcException(resultStatus, tips);
	        } else {
	            Object result;
	            
	            if (mType == String.class)
	            {
	            	result = res.getObject("result", String.class);
	        	}
	        	else {
	        		result = JSON.parseObject(res.getString("result"), mType);
	        	}
	            
	            return result;
	        }
        } catch (JSONException e) {
			throw new RpcException(10, "response  =" + mData
					+ ":" + (e == null ? "" : e.getMessage()));
		} catch (RpcException e) {
			throw e;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new RpcException("net work error");
		}
    }
}
