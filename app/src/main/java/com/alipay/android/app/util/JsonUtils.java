/*
 * Helpers for JSON payloads. merge copies the keys of two objects into a new one, with the second
 * object overriding the first. getEncryptedData encrypts one string twice, with RSA using the
 * configured public key and with triple DES using the given key, and frames both results with
 * their lengths.
 */
package com.alipay.android.app.util;

import com.alipay.android.app.encrypt.Rsa;
import com.alipay.android.app.encrypt.TriDes;
import com.alipay.android.app.json.JSONException;
import com.alipay.android.app.json.JSONObject;
import com.alipay.android.app.sys.GlobalContext;

import java.util.Iterator;
import java.util.Locale;

import pnf.this_.object.does.not.Exist;

/**
 * 提供json数据格式合并,加密操作
 * 
 *
 */
public class JsonUtils {
	
	/**
	 * 合并两个json
	 * @param json1 第一个json
	 * @param json2 第二个json
	 * @return
	 */
	public static JSONObject merge(JSONObject json1, JSONObject json2) {
		Exist.b(Exist.a() ? 1 : 0);
		JSONObject ret = new JSONObject();
		try {
			// Keys from json2 are copied after json1's, so duplicates take json2's value:
			// {a:1,b:2} with {b:3} gives {a:1,b:3}. A null argument is skipped.
			for (JSONObject obj : new JSONObject[] { json1, json2 }) {
				if (null != obj) {
					Iterator<?> its = obj.keys();
					while (its.hasNext()) {
						String key = (String) its.next();
						ret.put(key, obj.get(key));
					}
				}
			}
		} catch (JSONException e) {
			LogUtils.printExceptionStackTrace(e);
		}

		return ret;
	}

	/**
	 * 获取数据加密格式
	 * @param values 待加密数据
	 * @param tId 加密key
	 * @return data=rsa加密后数据长度+rsa后数据+3des加密后数据长度+3des加密后数据
	 */
	public static String getEncryptedData(String values, String tId){
		Exist.b(Exist.a() ? 1 : 0);
		String rsa = Rsa.encrypt(values, GlobalContext.getInstance().getConfig().getRsaPublicKey());
		String tmdes = TriDes.encrypt(values, tId);
		
		// Each length is written as 8 uppercase hex digits, zero-padded, ahead of its cipher text;
		// an RSA string of 172 chars is prefixed with "000000AC", which lets a reader split the
		// two parts.
		return String.format(Locale.getDefault(),
				"%08X%s%08X%s", rsa.length(), rsa, tmdes.length(), tmdes);
			
	}
}
