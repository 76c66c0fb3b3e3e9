/*
 * Chooses the upload-argument builder for a message type: 2 gets the audio creator, 1 and 4 get
 * the image creator, and any other type gets the default.
 */
package com.alibaba.mobileim.channel.upload.args;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 创建ChunkUpload所需的http请求参数工厂。
 * 
 *
 */
public class ChunkUploadArgFactory {

	static {
		ReportUtil.addClassCallTime(-299208822);
	}
	
	/**
	 * The Integer is unboxed at the first comparison, so a null msgType throws
	 * NullPointerException.
	 */
	public static ArgCreator fetchArgCreator(Integer msgType){
		// 2音频；1图片、4表情走图片参数
		if (msgType == 2){
			return new AudioArgCreator();
		}else if(msgType == 1 || msgType == 4){
			return new ImageArgCreator();
		}else
			return new DefaultArgCreator();
	}
}
