/*
 * Runs an online indoor positioning client. startDetect brings up a Wi-Fi scanner and, when Wi-Fi
 * is unavailable or flagged as failed, a BLE scanner; both report to mHandler. For each scan
 * passed to detect, encodeLocateRequest builds a binary request, compressBody compresses it, and
 * DetectLibrary.postRequest sends it to the configured URL. decodeLocateResponse decodes the
 * reply, and the outcome is forwarded to mHandler. initDetect must run before startDetect, since
 * the configuration supplies the context and URL.
 */
package com.autonavi.indooroutdoordetectorsdk;

import android.os.Handler;
import android.os.Message;

import com.autonavi.indoor.constant.Configuration;
import com.autonavi.indoor.entity.LocationResult;
import com.autonavi.indoor.entity.ScanData;
import com.autonavi.indoor.entity.ScanPair;
import com.autonavi.indoor.pdr.PedProvider;
import com.autonavi.indoor.provider.BLEHelper;
import com.autonavi.indoor.provider.BLEProvider;
import com.autonavi.indoor.provider.WifiProvider;
import com.autonavi.indoor.util.L;
import com.autonavi.indoor.util.MapUtils;

import java.nio.ByteBuffer;

class DetectLocation{

	/**
	 * Action code written as the first short of every request header, and required as the first
	 * short of every reply.
	 */
	static final short ACTIONGCODE_ONLINE_V5 = 0x11;

	Configuration mConfiguration = null;
	BLEProvider mBleProvider = null;
	WifiProvider mWifiProvider = null;
	/**
	 * Sent in each request as a one-byte flag; startDetect recomputes it whenever a provider is
	 * running.
	 */
	boolean isPdrEnable = true;
	Handler mHandler = null;
	/**
	 * Status of the most recent request: "OK" after a decoded reply, otherwise a description of
	 * the failure; shown by toString.
	 */
	String mLastError = "";
	/**
	 * When true, startDetect also starts BLE even though Wi-Fi is running.
	 */
	boolean mWifiFailed = false;
	
	public void initDetect(Configuration config){
		L.d("");
		mConfiguration = config;
	}
	
	/**
	 * Starts providers in priority order and returns true when at least one is running. Each stage
	 * has its own try block, so an exception in Wi-Fi setup still lets BLE and the PDR check run.
	 * A provider that is already set is kept, so repeated calls do not register the listener
	 * again.
	 */
	public boolean startDetect(){
		L.d("");
		try{
			if(mWifiProvider == null){
				DetectLibrary.logFile("WifiStart");
				long flagTime = System.currentTimeMillis();
				JNIWrapper.jniSetFlag(flagTime, "WifiStart");
				mWifiProvider = WifiProvider.getInstance();
				mWifiProvider.setScanMode(1);
				// A nonzero init code is only logged; isInited() alone decides below whether the
				// provider is kept.
				if(!mWifiProvider.isInited()){
					int ret = mWifiProvider.init(mConfiguration.context);
					if(ret != 0)
						L.d("mWifiProvider.init(mConfiguration)=" + ret);
				}
				if(mWifiProvider.isInited()){
					mWifiProvider.registerListener(mHandler);
					DetectLibrary.logFile("WifiStarted");
				}else{
					L.d("WifiProvider init failed!!!!!!");
					// Cleared so the BLE stage treats Wi-Fi as unavailable and the return value
					// reflects the failure.
					mWifiProvider = null;
				}
			}
		}catch(Throwable e){
			L.d(e);
		}
		try{
			// BLE is a fallback: it starts only when Wi-Fi is absent or marked failed, and only if
			// BLE is not already running.
			if((mWifiProvider == null || this.mWifiFailed) && mBleProvider == null){
				DetectLibrary.logFile("BleStart");
				long flagTime = System.currentTimeMillis();
				JNIWrapper.jniSetFlag(flagTime, "BleStart");
				BLEHelper bleHelper = new BLEHelper(mConfiguration.context);
		        if((!bleHelper.hasBluetooth())){
		        	L.d("BLE not supported!");
		        	mBleProvider = null;
		        }else{
		        	mBleProvider = BLEProvider.getInstance();
					if(!mBleProvider.isInited()){
						int ret = mBleProvider.init(mConfiguration.context);
						if(ret != 0)
							L.d("mBleProvider.init(mConfiguration)="+ret);
					}
					if(mBleProvider.isInited()){
						mBleProvider.registerListener(mHandler);
						DetectLibrary.logFile("BleStarted");
					}else{
						L.d("BleProvider init failed!!!!!!");
						mBleProvider = null;
					}
		        }
			}
		}catch(Throwable e){
			L.d(e);
		}
		try {
			if(mWifiProvider != null || mBleProvider != null)
			{
				PedProvider mPedProvider = PedProvider.getInstance();
				if(!mPedProvider.isInited())
					mPedProvider.init(mConfiguration.context);
				// PDR counts as enabled when the pedometer provider initialised and reports sensor
				// type 2, or when the configuration selects the STEPANGLE provider regardless of
				// the sensor.
				if((mPedProvider.isInited() && mPedProvider.getSensorType() == 2)
					|| mConfiguration.mPDRProvider == Configuration.PDRProvider.STEPANGLE)
					isPdrEnable = true;
				else
					isPdrEnable = false;
				
				L.d("isPdrEnable=" + isPdrEnable);
			}
		} catch (Throwable e) {
			L.d(e);
		}
		
		return mWifiProvider != null || mBleProvider != null;
	}
	
	/**
	 * Unregisters mHandler from each running provider and clears the reference, so a later
	 * startDetect starts it afresh. PedProvider and isPdrEnable are left as they are.
	 */
	public void stopDetect(){
		L.d("stop indoorlocation");
		L.logStackTrace("stop indoorlocation");
		try{
			if (mWifiProvider != null) {
				DetectLibrary.logFile("WifiStop");
				long flagTime = System.currentTimeMillis();
				JNIWrapper.jniSetFlag(flagTime, "WifiStop");
				mWifiProvider.unregisterListener(mHandler);
				mWifiProvider = null;
				L.d("Stop WifiProvider");
			}
		}catch(Throwable e){
			L.d(e);
		}
		try{
			if (mBleProvider != null) {
				DetectLibrary.logFile("BleStop");
				long flagTime = System.currentTimeMillis();
				JNIWrapper.jniSetFlag(flagTime, "BleStop");
				mBleProvider.unregisterListener(mHandler);
				mBleProvider = null;
				L.d("Stop BleProvider");
			}
		}catch(Throwable e){
			L.d(e);
		}
	}
	
	/**
	 * Keeps the 6-byte head (short action code, int version) uncompressed and compresses
	 * everything after it natively. It writes the version back increased by 2, so a request built
	 * with version 1 is sent as version 3. Example: a 60-byte request gives jniCompress 54 bytes;
	 * if that returns 30, the result is 36 bytes. If an exception is thrown before the new array
	 * is built, the input array is returned unchanged.
	 */
	public static byte[] compressBody(byte[] body){

		try{
			ByteBuffer buffer = ByteBuffer.wrap(body);
			//去掉6字节的协议头
			byte[] enc = new byte[body.length - 6];
			int action = buffer.getShort();
			int version = buffer.getInt();
			buffer.get(enc);
			enc = JNIWrapper.jniCompress(enc);
			int length = enc.length;
			body = new byte[length + 6];
			buffer = ByteBuffer.wrap(body);
			buffer.putShort((short) action);
			buffer.putInt(version + 2);
			buffer.put(enc);
		}catch (Throwable e) {
		}
		
		return body;
	}
	
	
	/**
	 * Sends one asynchronous request per non-empty scan and always returns 0; an empty scan sends
	 * nothing. The reply callback runs on a Handler created on the calling thread, so that thread
	 * needs a Looper. mHandler must be set, since every outcome is forwarded to it.
	 */
	int detect(ScanData scanData){
		
		if(scanData.size() > 0){
			String url = mConfiguration.getUrl();
			L.d(url);
			byte[] buf = encodeLocateRequest(scanData);
			L.d(buf);
			buf = compressBody(buf);
			DetectLibrary.postRequest(url, System.currentTimeMillis(), buf, 
					new Handler(new Handler.Callback() {
						
						@Override
						public boolean handleMessage(Message msg) {
							
							// 1209 carries the reply bytes. A decoded result goes out as message
							// 208 with the LocationResult, and an undecodable reply as 213. Any
							// other code is passed on with its what value only.
							if(msg.what == 1209){
								byte[] buf = (byte[]) msg.obj;
								LocationResult result = decodeLocateResponse(buf);
								if (null != result) {
									mLastError = "OK";
									L.d(result);
									mHandler.sendMessage(mHandler.obtainMessage(208, result));
								} else {
									mLastError = "buf.length=" + buf.length;
									L.d(buf);
									mHandler.sendMessage(mHandler.obtainMessage(213));
								}
							}else {
								L.d("msg.what=" + msg.what);
								mLastError = msg.what + ", " + msg.obj + ", " + msg;
								mHandler.sendMessage(mHandler.obtainMessage(msg.what));
							}
							return false;
						}
					}));
		}
		return 0;
	}
	
	/**
	 * 构造发往服务器的包体: 10字节的协议头, 之后是包体和1字节校验
	 */
	byte[] encodeLocateRequest(ScanData scanData) {
		
		// The header is a short action code, int version 1 and int body length. The body starts
		// with a type byte: 1 for a Wi-Fi scan (type_ 0), 2 for anything else.
		int locationType = 0;
		if(scanData.type_ == 0)
			locationType = 1;
		else
			locationType = 2;
		L.d("locationType:" + locationType);

		long package_time = scanData.time_;
		
		int headerLength = 10;
		ByteBuffer buffer_head = ByteBuffer.allocate(headerLength);
		buffer_head.putShort(ACTIONGCODE_ONLINE_V5);
		buffer_head.putInt(1);
		
		// The body is built in a fixed 10240-byte buffer. A Wi-Fi record takes 8 bytes and a BLE
		// record 55, so the scan count bounds what fits.
		ByteBuffer bufDetect = ByteBuffer.allocate(10240);
		ByteBuffer buffer = bufDetect;
		try {
			MapUtils.put(buffer, "");
			buffer.put((byte)locationType);
			MapUtils.put(buffer, "Source");
			MapUtils.put(buffer, "License");
			MapUtils.put(buffer, "Device");
			MapUtils.put(buffer, "Os");
			MapUtils.put(buffer, "AppName");
			MapUtils.put(buffer, "13000000000");
			String imei = MapUtils.getImei();
			MapUtils.put(buffer, imei);
			String imsi = MapUtils.getImsi();
			MapUtils.put(buffer, imsi);

			// The device's Wi-Fi MAC is written twice as 6-byte values, filling both bssid slots.
			String macAddress = MapUtils.encodeWifiMac(MapUtils.getWifiAddress()).toUpperCase();
			MapUtils.writeMac2SixByteBuffer(macAddress, buffer);	//bssid_
			MapUtils.writeMac2SixByteBuffer(macAddress, buffer);	//bssid_

			buffer.put((byte) 0);	//bs_high
			
			MapUtils.put(buffer, "SSID");
			buffer.put((byte) (isPdrEnable ? 1: 0));
			buffer.putLong(package_time);

			int sensorType = 1;
			
			buffer.put((byte)sensorType);
			
			if (scanData.type_ == 0) {
				String debugstr = "";
				
				// package_time was taken from scanData.time_, so this offset is always 0.
				short scan_time = (short) (scanData.time_ - package_time);
				short wifi_count = (short) scanData.scans_.size();
				buffer.putShort(scan_time);
				buffer.putShort(wifi_count);

				byte[] mac;
				byte rssi;
				// Each Wi-Fi record is 8 bytes: a 6-byte MAC from the scan id, the RSSI cast to a
				// signed byte, and a zero byte. A zero short follows the list.
				for (ScanPair pair : scanData.scans_) {
					debugstr += pair.mID + "#" + pair.mRSSI + "$";
					mac = DetectLibrary.getMacBytes(pair.mID);
					buffer.put(mac);
					rssi = (byte) pair.mRSSI;
					buffer.put(rssi);
					buffer.put((byte) 0);
				}
				buffer.putShort((short)0);				
			}
			
			if (scanData.type_ == 1) {
				String debugstr = "";

				short scan_time = (short) (scanData.time_ - package_time);
				buffer.putShort(scan_time);
				buffer.putShort((short)0);	//incomingCallTime_
				buffer.putShort((short)scanData.scans_.size());	//count_
				// Each BLE record is 55 bytes: 6 filler bytes, a 40-byte id, the RSSI byte and two
				// zero ints.
				for (ScanPair pair : scanData.scans_) {
					MapUtils.putDummyData(buffer, 6);
					String[] strs = pair.mID.split("_");
					// The id must split on underscores into exactly three parts of 32, 4 and 4
					// characters, whose bytes fill the 40-byte field. Otherwise 40 filler bytes
					// keep the record size fixed.
					if(strs.length == 3 && strs[0].length()==32 && strs[1].length()==4 && strs[2].length()==4){
						buffer.put(strs[0].getBytes());
						buffer.put(strs[1].getBytes());
						buffer.put(strs[2].getBytes());
					}else{
						MapUtils.putDummyData(buffer, 40);						
						L.d("ERROR mac!!" + pair.mID);
					}

					debugstr += pair.mID + "#" + pair.mRSSI + "$";
					buffer.put((byte) pair.mRSSI);
					buffer.putInt(0);
					buffer.putInt(0);
				}				
			}

			
			// PDR Data
				buffer.putInt(0);
				buffer.putInt(0);
				buffer.putInt(0);
			
			// The checksum covers the body written so far and is appended as its last byte.
			byte checksum = DetectLibrary.getCheckData(buffer);
			buffer.put(checksum);
			// The header length field is written only once the body is complete and equals the
			// number of body bytes copied below.
			buffer_head.putInt(buffer.position() + 1);
		} catch (Throwable e) {
			L.d(e);
		}
		
		// The result is the 10-byte header followed by position()+1 bytes of the body buffer.
		ByteBuffer ret = ByteBuffer.allocate(headerLength + buffer.position() + 1);
		ret.put(buffer_head.array());
		byte[] ret_array = ret.array();
		System.arraycopy(buffer.array(), 0, ret_array, headerLength, buffer.position() + 1);
		return ret_array;
	}
	
	/**
	 * Reply layout: short action code, int version, long time, int status, int length, strategy
	 * byte, result byte, a string bid and a count byte. Then come count records of 30 bytes each
	 * (double x, double y, byte z, byte r, three floats). Returns the first usable record. Returns
	 * null for an empty buffer, wrong action code, nonzero status, negative result, no usable
	 * record, or any exception such as reading past the end.
	 */
	LocationResult decodeLocateResponse(byte[] buf) {
        
        try{   
            if(MapUtils.isEmpty(buf)){
                L.d(buf);
                return null;
            }
                
            L.d("decodeLocateResponse:");
            L.d(buf);
            
            ByteBuffer buffer = ByteBuffer.wrap(buf);
            
            short action_code = buffer.getShort();
            
            if (action_code != ACTIONGCODE_ONLINE_V5) {
                L.d("action_code:" + action_code);
                return null;
            }
            int action_version = buffer.getInt();
            long package_time = buffer.getLong();
            int status_code = buffer.getInt();
            
            if(status_code != 0){
                L.d("status_code:" + status_code);
                return null;
            }
            
            int len = buffer.getInt();
            byte locateStrategy = buffer.get();
            byte returncode = buffer.get();
            L.d("在线定位返回结果:" + "action_code="+ action_code 
            		+ ",action_version="+ action_version 
            		+ ", status_code=" + status_code 
            		+ ",len=" + len 
            		+",LocationType(0GPS 1Wifi 2蓝牙 3混合)=" + locateStrategy
            		+ ",Result=" + returncode);
            		

            if(returncode < 0){
                L.d("returncode:" + returncode);
                return null;//定位错误
            }
            
            //有定位结果
            String bid = MapUtils.getString(buffer);
            
            // count is a signed byte, so values above 127 read as negative and the loop does not
            // run.
            int count = buffer.get();
            L.d("count=" + count);         
            
            ByteBuffer buff = ByteBuffer.allocate(128);
            for(int i=0; i < count; i++){
            	LocationResult record = new LocationResult();
                record.x = buffer.getDouble();
                // An x or y outside -180..180 ends the search, so later records are not examined
                // and null is returned.
                if(record.x < -180 || record.x > 180)
                {
                    L.d("x:" + record.x);
                    break;
                }
                record.y = buffer.getDouble();
                if(record.y < -180 || record.y > 180)
                {
                    L.d("y:" + record.y);
                    break;
                }
                
                // Reuses the scratch buffer to read the coordinates as raw bits: the long is all
                // of x, the int is the first four bytes of y. Both zero means x is +0.0 and the
                // top half of y is zero, as with x=0.0, y=0.0.
                buff.position(0);
                buff.putDouble(record.x);
                buff.putDouble(record.y);
                buff.position(0);
                long x = buff.getLong();
                int y = buff.getInt();
                if (x == 0 && y == 0) {
                    L.d("x:" + x + ", y:" + y);
                    // Skips the rest of this record (z, r and three floats: 1+1+12 bytes) to reach
                    // the next one.
                    buffer.position(buffer.position() + 14);
                    continue;
                }
                
                record.z = buffer.get();
                record.r = buffer.get();
                // A radius outside 0..20 is replaced by 5.
                if(record.r < 0 || record.r > 20)
                {
                	record.r = 5;
                }
                record.step_length_ = buffer.getFloat();
                record.zero_angle_ = buffer.getFloat();
                record.other_left = buffer.getFloat();
                
                record.location_t_ = package_time;
                record.o = 2;
                record.bid = bid;
                record.d = locateStrategy;
                
                return record;
            }
        }catch(Throwable e){
            L.d(e);
        }
        
        return null;
    }

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("在线定位");
		// Names the running providers, using the same null checks as startDetect and stopDetect.
		String method = mBleProvider != null && mWifiProvider != null ? "蓝牙和WIFI" :
						mWifiProvider != null ? "WIFI" :
						mBleProvider != null ? "蓝牙" 
						: "未启动";
		sb.append("(" + method + ")");
		sb.append(", status=" + this.mLastError);
		
		return sb.toString();
	}
}
