/*
 * Fetches snapshot image URLs and GIF URLs for a video, by upload id or by video id, from an HTTP
 * snapshot service. Each request method builds a GET URL from the configured snapshot base URL,
 * reads the body through the private get helper, parses it into a SnapShotResponse with JsonUtil,
 * and copies the snapshot URLs out. The two picture methods record their outcome in mErrCode and
 * mErrString on the shared instance. Callers read that outcome through getErrorCode and
 * getErrorString right after the call, before another request overwrites it. getInstance creates
 * the single instance lazily, and release clears it.
 */
package com.taobao.video.vcp.impl;

import android.content.Context;

import com.taobao.video.TBVcpConfig;
import com.taobao.video.util.ErrorUtil;
import com.taobao.video.util.JsonUtil;
import com.taobao.video.util.LogUtil;
import com.taobao.video.vcp.VideoSnapshotClient;
import com.taobao.video.vcp.impl.snapshot.SnapShotResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class TBVideoSnapshotClient implements VideoSnapshotClient{
	
	public static final String TAG = "TBVideoSnapshotClient";
	
	private int mErrCode;
	private String mErrString;
	
	private String mBaseUrl;
	
	private static VideoSnapshotClient instance = null;
	
	/**
	 * Only the API base URL is read from the global config; the other arguments are not kept by
	 * the instance.
	 */
	private TBVideoSnapshotClient(Context context, long appKey, String appSecret, String ttid, String ecode){
		mBaseUrl = TBVcpConfig.getInstance().getApiBaseUrl();
	}
	
	/**
	 * The first call creates the instance; later calls return that same object and their arguments
	 * have no effect until release has cleared it.
	 */
	public static VideoSnapshotClient getInstance(Context context, long appKey, String appSecret, String ttid, String ecode){
		if(instance == null){
			instance = new TBVideoSnapshotClient(context, appKey, appSecret, ttid, ecode);
		}
		
		return instance;
	}

	@Override
	public void release() {
		instance = null;
		mBaseUrl = null;
		
		mErrCode = 0;
		mErrString = "";
	}

	@Override
	public List<String> getPicByUploadId(String uploadId, int num) {
		// num has to be between 1 and 16
		if (uploadId == null || num <= 0 || num >= 17){
			// Code 4 marks rejected arguments, e.g. num 0 or 17, and no request is sent.
			mErrCode = 4;
			return null;
		}
		// Only the code is reset here, so a result code stored by an earlier server failure stays
		// visible through getErrorString.
		mErrCode = 0;
		List<String> ret = null;
		
		// For example, uploadId "abc" and num 4 append "snapshots/upload/abc?num=4" to the
		// snapshot base URL.
		String request = TBVcpConfig.getInstance().getApiSnapshotUrl() + "snapshots/upload/" + uploadId + "?num=" + num;
		
		LogUtil.debug(TAG, request);
		
		try {	
			String resultStr = get(request);
			// The body is parsed without a status check; an empty or non-JSON body, or one without a
			// result object, is reported as code -1.
			SnapShotResponse re = JsonUtil.parseObject(resultStr, SnapShotResponse.class);
			if(re == null || re.getResult() == null){
				mErrCode = -1;
			}
			else if(re.getResult().getIs_success().equalsIgnoreCase("true") && re.getSnapshots() != null){
				ret = new ArrayList<String>();
				for (String picUrl : re.getSnapshots()){
					ret.add(picUrl);
				}
			}
			else {
				// A server-side failure keeps the server's result code as the error string, and
				// 200 as the numeric code.
				mErrString = re.getResult().getResult_code();
				mErrCode = 200;
			}
		} catch (IOException e) {
			e.printStackTrace();
			mErrCode = -1;
		}
		return ret;
	}

	@Override
	public String getPicByVideoId(long videoId, int time) {
		// Time 0 is accepted; only negative times and non-positive ids are rejected with code 4.
		if (videoId <= 0 || time < 0){
			mErrCode = 4;
			return null;
		}
		mErrCode = 0;
		String ret = null;
		
		String request = TBVcpConfig.getInstance().getApiSnapshotUrl() + "snapshots/video/" + videoId + "?time=" + time;
		
		LogUtil.debug(TAG, request);
		
		try {	
			String resultStr = get(request);
			SnapShotResponse re = JsonUtil.parseObject(resultStr, SnapShotResponse.class);
			// Only the first snapshot URL is returned. An empty array counts as a failure and gets
			// code 4, the same code used for bad arguments.
			if(re.getResult().getIs_success().equalsIgnoreCase("true")
					&& re.getSnapshots() != null && re.getSnapshots().length > 0){
				ret = re.getSnapshots()[0];
			}
			else {
				mErrString = re.getResult().getResult_code();
				mErrCode = 4;
			}
		} catch (IOException e) {
			e.printStackTrace();
			mErrCode = -1;
		}
		return ret;
	}
	
	@Override
	public List<String> getGifByUploadId(String uploadId, int num, int size) {
		// No argument checks and no error-code updates happen here; every failure, including an
		// I/O error, only yields null.
		String request = TBVcpConfig.getInstance().getApiSnapshotUrl() + "gif/upload/" + uploadId + "?num=" + num +"&size=" + size;		
		try {	
			String resultStr = get(request);
			SnapShotResponse re = JsonUtil.parseObject(resultStr, SnapShotResponse.class);
			if(re.getResult().getIs_success().equalsIgnoreCase("true")){
				if (re.getSnapshots() != null){		
					List<String> ret = new ArrayList<String>();
					for (String picUrl : re.getSnapshots()){
						ret.add(picUrl);
					}
					return ret;
				}				
			}			
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public List<String> getGifByVideoId(long videoId, int num, int size) {
		// Only an I/O error sets code -1; a server failure or a null snapshot array returns null
		// and leaves mErrCode as the previous call set it.
		String request = TBVcpConfig.getInstance().getApiSnapshotUrl() + "gif/video/" + videoId + "?num=" + num +"&size=" + size;		
		try {	
			String resultStr = get(request);
			SnapShotResponse re = JsonUtil.parseObject(resultStr, SnapShotResponse.class);
			if(re.getResult().getIs_success().equalsIgnoreCase("true")){
				if (re.getSnapshots() != null){		
					List<String> ret = new ArrayList<String>();
					for (String picUrl : re.getSnapshots()){
						ret.add(picUrl);
					}
					return ret;
				}				
			}			
		} catch (IOException e) {
			e.printStackTrace();
			mErrCode = -1;
		}
		return null;
	}
	
	@Override
	public long getErrorCode() {
		return mErrCode;
	}

	/**
	 * Each call builds its own DefaultHttpClient and shuts its connection manager down in the
	 * outer finally, so no connection is reused between requests. The shutdown also runs when
	 * execute throws.
	 */
	private String get(String url) throws IOException{
        HttpClient client = new DefaultHttpClient();
        try {
        HttpGet request = new HttpGet(url);
        request.setHeader("Content-Type", "application/json");
        HttpResponse response = client.execute(request);
        HttpEntity httpEntity = response.getEntity();
        
        // InputStreamReader without a charset decodes the body with the platform default charset.
        BufferedReader buffReader = new BufferedReader(
                new InputStreamReader(httpEntity.getContent()));
        StringBuffer strBuff = new StringBuffer();
        String result = null;
        try {
        // readLine drops line terminators, so a multi-line body is joined into one string with no
        // newlines between lines.
        while ((result = buffReader.readLine()) != null) {
            strBuff.append(result);
        }
        } finally {
            buffReader.close();
        }
                
        return strBuff.toString();
        } finally {
            client.getConnectionManager().shutdown();
        }
        
    } 

	@Override
	public String getErrorString() {
		// Any non-null stored string wins, whether a server result code or the "" set by release;
		// only while it is null is the numeric code mapped through ErrorUtil.
		return mErrString == null ? ErrorUtil.getErrString(mErrCode) : mErrString;
	}

}
