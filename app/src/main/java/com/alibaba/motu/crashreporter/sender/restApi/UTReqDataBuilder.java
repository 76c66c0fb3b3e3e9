/*
 * Turns one crash-report event plus device data into the byte body of an HTTP post.
 * buildTracePostReqDataObj makes a "||"-joined session string from the environment map and a
 * "||"-joined trace string from the event. _makeAProtocolPackage then length-prefixes both,
 * compresses them and puts a fixed header in front. The builder prefixes a 4-byte CRC16 value over
 * that package and wraps the bytes in a UTReqDataBuildResult under the key "resources". Every
 * field value passes through _fixVariableValue first, so no field is empty or holds '|', tab or
 * line-break characters, and exceptions along the way lead to a null result.
 */
package com.alibaba.motu.crashreporter.sender.restApi;

import android.content.Context;
import android.os.Build;

import com.alibaba.motu.crashreporter.global.CrashReportField;
import com.alibaba.motu.crashreporter.logger.MotuLogger;
import com.alibaba.motu.crashreporter.sender.restApi.compress.CompressData;
import com.alibaba.motu.crashreporter.utils.AndroidUtils;
import com.alibaba.motu.crashreporter.utils.ByteUtils;
import com.alibaba.motu.crashreporter.utils.DateUtils;
import com.alibaba.motu.crashreporter.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

public class UTReqDataBuilder {

	private static final String  SO_LIBRARY_NAME						= "libndkutils.so";

	/**
	 * Captured once when the class is initialized and sent as reserve1 in every session string, so
	 * all requests after the class loads carry the same value.
	 */
	private static long s_session_start_timestamp = System.currentTimeMillis();
	
	/**
	 * Twelve zero bytes written into the package header after the 2-byte reserve field.
	 */
	private static final byte[] EMPTY_12_BYTES = new byte[12];
	
	// so 载入开关，默认不载入
	private static boolean      s_load_so_switch = false;
	
	/**
	 * Returns a result holding the request URL and one "resources" pair, or null when the session
	 * string or package can't be built; aEventId is written as a decimal number in the trace.
	 */
	public static UTReqDataBuildResult buildTracePostReqDataObj(
			Context aContext, Map<CrashReportField, String> aData, long aTimestamp, 
			String aPage, int aEventId, Object aArg1, 
			Object aArg2, Object aArg3, Map<String, String> extData) {
		try {
			String lSessionStr = _generateSessionString( aData );
            
            if(lSessionStr != null) {
    			MotuLogger.d("UTRestAPI _generateSessionString succ!");

    			// For example, the overload in UTRestReqSend passes 0, so the event is stamped
    			// with System.currentTimeMillis() here.
    			if(aTimestamp <= 0) {
    				aTimestamp = System.currentTimeMillis();
    			}
    			
    			// The trace carries the time twice: as raw milliseconds and as the text from
    			// DateUtils.getFullTimeString.
    			String lRecordTimestamp = ""+aTimestamp;
    			String lFullTimestamp   = DateUtils.getFullTimeString(aTimestamp);
            	// Blank arguments become "-" so each of the eight trace fields stays non-empty;
            	// extData is flattened to a single string first.
            	String lPage 			= _fixVariableValue( aPage );
            	String lArg1 			= _fixVariableValue( StringUtils.convertObjectToString(aArg1) );
            	String lArg2 			= _fixVariableValue( StringUtils.convertObjectToString(aArg2) );
            	String lArg3 			= _fixVariableValue( StringUtils.convertObjectToString(aArg3) );
            	String lArgs 			= _fixVariableValue( StringUtils.convertMapToString(extData) );
            	
            	// Eight positional fields joined by "||", with no trailing separator, unlike the
            	// session string. Example: page "home", event 1001 and blank args and extData give
            	// "<full time>||<millis>||home||1001||-||-||-||-".
            	String lTraceStr = String.format("%s||%s||%s||%s||%s||%s||%s||%s",
	            				lFullTimestamp, 
	            				lRecordTimestamp, 
	            				lPage, 
	            				aEventId, 
	            				lArg1, 
	            				lArg2, 
	            				lArg3, 
	            				lArgs);

    			// A null package makes lReqData.length throw, and the catch below turns that into
    			// a null result.
    			byte[] lReqData = _makeAProtocolPackage( aContext, lSessionStr, lTraceStr );
    			
    			// Output is the 4-byte CRC16 value of the package followed by the package itself,
    			// so the buffer is four bytes longer.
    			byte[] lBuffer = new byte[lReqData.length+4]; 
    			
            	System.arraycopy(ByteUtils.getIntBytes(UTRestCRC16.getValue(lReqData)), 0, lBuffer, 0, 4);
            	System.arraycopy(lReqData, 0, lBuffer, 4, lReqData.length);
            	
            	UTReqDataBuildResult result = new UTReqDataBuildResult();
            	
            	result.setReqUrl("http://analytics.example/rest/ur?ak=YOUR_APP_KEY&av=1.0&c=Statistic%40example.1.0.6&v=1.0&s=YOUR_SIGNATURE&d=YOUR_DEVICE_TOKEN&sv=2.0.5_m3&p=iPhone%20OS&t=1408074775&u=&type=ch4a_rest");
            	
            	// The whole buffer is posted under the single key "resources".
            	UTRestPostKVPair lPair = new UTRestPostKVPair();
            	lPair.setKey("resources");
            	lPair.setValue(lBuffer);
            	result.addReqKVPair(lPair);
            	
            	return result;
            } else {
    			MotuLogger.d("UTRestAPI _generateSessionString failure!");
            }
		} catch(Exception e) {
			e.printStackTrace();
			MotuLogger.d("UTRestAPI buildTracePostReqDataObj catch!");
		}
		
		return null;
	}

	/**
	 * Drops each '\n', '\r', '\t' and '|' character and keeps the rest in order, e.g. "a|b\tc"
	 * becomes "abc"; null and "" come back unchanged. Removing '|' keeps a value from adding "||"
	 * separators that would shift later fields.
	 */
	private static String _getStringNoBlankAndDLine( String pStr ) {
		if (pStr != null && !"".equals(pStr)) {
			StringBuilder strNoBlank = new StringBuilder(pStr.length());
			char[] str 				 = pStr.toCharArray();
			for (int i = 0; i < str.length; i++) {
				if (str[i] != '\n' && str[i] != '\r' && str[i] != '\t' && str[i] != '|') {
					strNoBlank.append(str[i]);
				}
			}
			pStr = strNoBlank.toString();
		}
		return pStr;
	}
	
	private static String _fixVariableValue( String value ) {
		// Values StringUtils.isBlank treats as blank become "-", and others are stripped as above,
		// so a null IMEI still fills exactly one field.
		return StringUtils.isBlank(value) ? "-" : _getStringNoBlankAndDLine(value);
	}
	
	/**
	 * Builds the 29-field environment string from aData and Build. It is synchronized on the
	 * class, so concurrent callers run it one at a time. A null aData throws on the first get, and
	 * the caller then returns null.
	 */
	private static synchronized String _generateSessionString( Map<CrashReportField, String> aData ) {
		MotuLogger.d("UTRestAPI start  _generateSessionString!");
		
		String ndkReleaseVersion 	= "5.0.1";
		String imei 	 				= _fixVariableValue( aData.get(CrashReportField.IMEI) );
		String imsi 	 				= _fixVariableValue( aData.get(CrashReportField.IMSI) );
		String brand 	 				= _fixVariableValue( Build.BRAND );
		String cpu		 				= _fixVariableValue( AndroidUtils.getCpuInfo() );
		String deviceId 	 			= _fixVariableValue( imei );		// 直接用IMEI！
		String deviceModel				= _fixVariableValue( aData.get(CrashReportField.DEVICE_MODEL) );
		String resolution 	 			= _fixVariableValue( aData.get(CrashReportField.RESOLUTION) );
		String carrier 					= _fixVariableValue( aData.get(CrashReportField.CARRIER) );
		String access 		 			= _fixVariableValue( aData.get(CrashReportField.ACCESS) );
		String accessSubType	 		= _fixVariableValue( aData.get(CrashReportField.ACCESS_SUBTYPE) );
		String appKey 	 			= _fixVariableValue( aData.get(CrashReportField.APP_KEY) );
		String appVersion 	 			= _fixVariableValue( aData.get(CrashReportField.APP_VERSION) );
		String channel 	 				= _fixVariableValue( aData.get(CrashReportField.CHANNEL) );
		// Login nick and phone number are sent as "-".
		String longLoginUserNick 	 	= "-";
		String userNick 	 			= _fixVariableValue( aData.get(CrashReportField.USER_NICK) );
		String phoneNumber 	 			= "-";
		String country					= _fixVariableValue( aData.get(CrashReportField.COUNTRY) );
		String language					= _fixVariableValue( aData.get(CrashReportField.LANGUAGE) );
		String os 	 					= _fixVariableValue("Android");
		String osVersion 	 			= _fixVariableValue(Build.VERSION.RELEASE);
		String sdkType 	 				= "Android-restApi";
		String sdkReleaseVersion 	 	= "1.0";
		// reserve1 is the same millisecond value for every call, taken from
		// s_session_start_timestamp.
		String reserve1					= ""+s_session_start_timestamp;
		String reserve2					= _fixVariableValue( aData.get(CrashReportField.UTDID) ); // UTDID
		String reserve3					= "-";
		String reserve4					= "-";
		String reserve5					= "-";
		String reserve6					= "-";

        String lBundleVersion  			= "";
        if(!StringUtils.isBlank(lBundleVersion)) {
        	reserve6 = lBundleVersion;
        }
        
        MotuLogger.d("UTRestAPI end _generateSessionString!");
        
        // Field order is positional and differs from the declaration order above (channel comes
        // before appKey). Each of the 29 values is followed by "||", including the last, so the
        // string ends with the separator.
        return String.format("%s||%s||%s||%s||%s||%s||%s||%s||%s||%s||%s||%s||%s||%s||%s||%s||%s||%s||%s||%s||%s||%s||%s||%s||%s||%s||%s||%s||%s||",
        		ndkReleaseVersion,
        		imei,
        		imsi,
        		brand,
        		cpu,
        		deviceId,
        		deviceModel,
        		resolution,
        		carrier,
        		access,
        		accessSubType,
        		channel,
        		appKey,
        		appVersion,
        		longLoginUserNick,
        		userNick,
        		phoneNumber,
        		country,
        		language,
        		os,
        		osVersion,
        		sdkType,
        		sdkReleaseVersion,
        		reserve1,
        		reserve2,
        		reserve3,
        		reserve4,
        		reserve5,
        		reserve6);
	}
	
	/**
	 * Packs the session and trace strings into one compressed frame, or returns null when either
	 * string is null, compression yields nothing, or writing fails. The uncompressed body is a
	 * 2-byte session length, the session bytes, a 2-byte trace length and the trace bytes. The
	 * frame is a 4-byte zero int, 2-byte compressed size, 2-byte uncompressed size, 2-byte zero
	 * reserve and 12 zero bytes, 22 header bytes in all, followed by the compressed bytes.
	 */
	private static byte[] _makeAProtocolPackage( Context aContext, String aSession, String aTrace ) {	
		byte[] resultBytes = null;
		
		if(aSession != null && aTrace != null) {
			ByteArrayOutputStream baos = null;
			
			try {
				baos = new ByteArrayOutputStream();

				int    cCompressedBuffSize  	= 0;
				
				byte[] bSessionBuffer 			= null;
				byte[] bTracesBuffer  			= null;
			    
				byte[] bCompressedPackage		= null;
				
				// Lengths count UTF-8 bytes, not characters, so a two-character Chinese nick adds
				// 6 bytes.
				bSessionBuffer = aSession.getBytes("UTF-8");
				byte[] intBytes = ByteUtils.getShortBytes(bSessionBuffer.length);
				baos.write(intBytes);
				baos.write(bSessionBuffer);
				
				bTracesBuffer = aTrace.getBytes("UTF-8");
				baos.write(ByteUtils.getShortBytes(bTracesBuffer.length));
				baos.write(bTracesBuffer);

				// Equals the body size written so far: both strings plus two 2-byte length
				// prefixes. Example: a 300-byte session and an 80-byte trace give 384.
				cCompressedBuffSize      = bSessionBuffer.length + bTracesBuffer.length + 4;
				
				try {
					// Compression errors of any kind, Throwable included, are logged and leave
					// bCompressedPackage null, which skips framing and makes the method return
					// null.
					bCompressedPackage = CompressData.Compress(baos.toByteArray(), 0, cCompressedBuffSize, 30720);
					
					if(bCompressedPackage == null) {
						MotuLogger.d("bCompressedPackage is null");
					}
				} catch(Throwable e) {
					MotuLogger.e("restApiCompress",e);
				}
				
				if(bCompressedPackage != null) {
					// The uncompressed body is discarded so the same stream can hold the framed
					// output.
					baos.reset();

					// header: 4 zero bytes, compressed size, uncompressed size, reserve, 12 empty bytes
			    	intBytes = ByteUtils.getIntBytes(0);
			    	baos.write(intBytes);
			        
					short cBProtocolPackageHeadPadding4 		= 0;
			    	
			    	short cSize = (short) bCompressedPackage.length;
			    	
			    	baos.write(ByteUtils.getShortBytes(cSize));
			    	baos.write(ByteUtils.getShortBytes(cCompressedBuffSize));
			    	// header reserve
			    	baos.write(ByteUtils.getShortBytes(cBProtocolPackageHeadPadding4));
			    	baos.write(EMPTY_12_BYTES);
			    	
                    baos.write(bCompressedPackage);     // payload
			    	
			    	resultBytes = baos.toByteArray();
				}				
			} catch(Exception e) {	
				
			} finally {
				if(baos != null) {
					try {
						baos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					baos = null;
				}
			}
		}
		
		return resultBytes;
	}
	
}
