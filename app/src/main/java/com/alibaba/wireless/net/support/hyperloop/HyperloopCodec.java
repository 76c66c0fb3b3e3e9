/*
 * Turns response bodies in the two supported serialization types into JSON, and works out which
 * types a client accepts and which type to fall back to next. EVOPACK bodies go through a lazily
 * created EvopackDeserializerService, whose class schemas are stored and loaded by MD5 key through
 * HyperloopCacheManager. JSON bodies are passed through unchanged or parsed with fastjson.
 * CODE_SUPPORT_TYPES is ordered from preferred type to last resort, and the degrade helpers move
 * one step along that order.
 */
package com.alibaba.wireless.net.support.hyperloop;

import com.alibaba.evopack.deserialize.EvopackDeserializerService;
import com.alibaba.evopack.listener.EvopackAndroidStorageListener;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.device.DeviceIDManager;

import java.util.Arrays;
import java.util.Properties;

public class HyperloopCodec {
	private static final String TAG = "hyperloop.Codec";
	
	public static final String REQUEST_PARAM_SERIALIZE_TYPE = "JSON";
	
	public static final String CODE_EVOPACK = "EVOPACK" ;
	public static final String CODE_JSON="JSON";
	/**
	 * Order matters: each later entry is the fallback for the one before it. The array must also
	 * stay sorted lexically, because isEndCodeType and getDegradeSuppoptCodeType search it with
	 * Arrays.binarySearch ("EVOPACK" sorts before "JSON").
	 */
	public static final String[] CODE_SUPPORT_TYPES = new String[]{CODE_EVOPACK, CODE_JSON };
	/**
	 * Start index for getCodeType; no method in this class assigns it, so the list begins at
	 * EVOPACK.
	 */
	private static volatile int codeIndex = 0 ;
	
	private static volatile EvopackDeserializerService evopackInstance = null;
	
	/**
	 * Schemas go to the deletable store through putPersistedCache and are read back with
	 * getPersistedCache, keyed by the MD5 key the deserializer supplies.
	 */
	public static EvopackAndroidStorageListener evopackStorageListener = new EvopackAndroidStorageListener(){

		@Override
		public String loadClassSchema(String md5Key) {
			Object classJsonSchemaObj = HyperloopCacheManager.getPersistedCache(md5Key);
			String classJsonSchema = null;
			if(null != classJsonSchemaObj){
				classJsonSchema = (String) classJsonSchemaObj;
			}
			return classJsonSchema;
		}

		@Override
		public boolean storageClassSchema(String md5Key, String classJsonSchema) {
			Log.i(TAG,"md5Key :"+md5Key);
			Log.i(TAG,"classJsonSchema :"+classJsonSchema);
			
			return HyperloopCacheManager.putPersistedCache(md5Key, classJsonSchema);
		}
		
	};
	
	/**
	 * For EVOPACK, deserializes the body, keeps only its "result" object and re-serializes that as
	 * JSON bytes. A missing top-level or "result" object gives null without any event. Any
	 * exception is caught, reported as hyperloop_evo_pack_failed, and also gives null. JSON bodies
	 * are returned unchanged, and any other code gives null.
	 */
	public static byte[] decode(String code ,byte[] data){
		byte[] bs = null;
		if(CODE_EVOPACK.equals(code)){
			try{
			  JSONObject jsonObject = (JSONObject)evopack().deserialize(data);
			  if(jsonObject==null){
				return bs;
			}
			JSONObject resultJsonObj = jsonObject.getJSONObject("result");
			if(resultJsonObj==null){
				return bs;
			}
		    // getBytes() encodes with the platform default charset.
		    bs = resultJsonObj.toJSONString().getBytes();
			
			Properties p = new Properties();
			p.put("deviceId", DeviceIDManager.getInstance().getDeviceID(null));
			UTLog.customEvent("hyperloop_evo_pack_success", p);
			}catch(Throwable e){
				Log.i(TAG,e.toString());
				e.printStackTrace();
				
				Properties p = new Properties();
				p.put("deviceId", DeviceIDManager.getInstance().getDeviceID(null));
				p.put("errorCode", e.toString());
				p.put("msg", e.getMessage());
				UTLog.customEvent("hyperloop_evo_pack_failed", p);
			}
		}else if(CODE_JSON.equals(code)){
			bs=data;
		}
		
		return bs ;
	}
	
	/**
	 * Unlike decode, this lets exceptions reach the caller. EVOPACK returns the "result"
	 * sub-object, or null when it is absent; JSON parses the whole body, so that type gets no
	 * "result" unwrapping.
	 */
	public static JSONObject decodeForJSONObject(String code ,byte[] data) throws Exception{
		JSONObject jsonObject = null;
		if(CODE_EVOPACK.equals(code)){
			jsonObject = (JSONObject)evopack().deserialize(data);
			
			if(jsonObject != null){
				jsonObject = jsonObject.getJSONObject("result");
			}
			
		}else if(CODE_JSON.equals(code)){
			String jsonData = new String(data);
			jsonObject = JSON.parseObject(jsonData);
		}
		
		return jsonObject ;
	}
	
	private static EvopackDeserializerService evopack(){
		if(evopackInstance == null) {
			synchronized (HyperloopCodec.class) {
				if(evopackInstance == null){
					evopackInstance = new EvopackDeserializerService();
					
					// The listener is attached once, when the single instance is created, so
					// schema callbacks route to evopackStorageListener.
					evopackInstance.setEvopackStorageListener(evopackStorageListener);
				}
				
			}
			
		}
		
		return evopackInstance ;
	}
	
	
	
	public static String getCodeType(){
		// Joins the types from codeIndex onward with "|"; with codeIndex 0 this yields
		// "EVOPACK|JSON".
		StringBuffer sb = new StringBuffer();
		
		for(int i=codeIndex;i<CODE_SUPPORT_TYPES.length;i++){
			sb.append(CODE_SUPPORT_TYPES[i]);
			if(i!=(CODE_SUPPORT_TYPES.length-1)){
				sb.append("|");
			}
		}
		return sb.toString();
	}
	
	/**
	 * Returns the type after currentCodeType, clamped to the last one. "EVOPACK" gives "JSON", and
	 * "JSON" (index 1+1=2, clamped to 1) gives "JSON" again. A type not in the array leaves the
	 * index at -1, and the array read throws ArrayIndexOutOfBoundsException.
	 */
	public static String getGedradeCodeType(String currentCodeType){
		int codeTypeIndex = -1;
		for(int i =0 ;i<CODE_SUPPORT_TYPES.length;i++){
			if(CODE_SUPPORT_TYPES[i].equals(currentCodeType)){
				codeTypeIndex = i;
				codeTypeIndex++;
				break;
			}
		}
		
		if(codeTypeIndex >= CODE_SUPPORT_TYPES.length){
			codeTypeIndex = CODE_SUPPORT_TYPES.length-1;
		}
		return CODE_SUPPORT_TYPES[codeTypeIndex];
	}
	
	/**
	 * True only for the last entry, "JSON"; an unknown type gets a negative search result and
	 * yields false.
	 */
	public static boolean isEndCodeType(String codeType){
		boolean isEnd = false;
		
		int index = Arrays.binarySearch(CODE_SUPPORT_TYPES, codeType);
		
		if(index == (CODE_SUPPORT_TYPES.length -1)){
			isEnd = true ;
		}
		return isEnd ;
	}
	
	/**
	 * Lists every type after codeType, joined with "|", so "EVOPACK" gives "JSON". Passing the
	 * last type, "JSON", throws because there is no later type to list.
	 */
	public static String getDegradeSuppoptCodeType(String codeType) throws Exception{
		int index = Arrays.binarySearch(CODE_SUPPORT_TYPES, codeType);
		if(index == (CODE_SUPPORT_TYPES.length -1)){
			throw new Exception("the codeType is end");
		}
		index ++ ;
		
		StringBuffer sb = new StringBuffer();
		
		for(int i=index;i<CODE_SUPPORT_TYPES.length;i++){
			sb.append(CODE_SUPPORT_TYPES[i]);
			if(i!=(CODE_SUPPORT_TYPES.length-1)){
				sb.append("|");
			}
		}
		
		return sb.toString();
	}
}
