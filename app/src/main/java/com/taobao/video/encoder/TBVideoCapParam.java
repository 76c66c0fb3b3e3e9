/*
 * Video capture settings handed to the native encoder, with an adapter that maps the Java codec id
 * to the native code.
 */
package com.taobao.video.encoder;

public class TBVideoCapParam{
	public int camera_id;	// 摄像头id
	public int codec_id;	// 视频编码类型，取值：AVCODEC_ID_H264_BASELINE/AVCODEC_ID_H264_MAIN/AVCODEC_ID_H264_HIGH
	public int width;		// 视频图像宽度
	public int height;		// 视频图像高度
	public int fps;			// 帧率
	public int rotation;	// 旋转角度
	public int timescale;	// 时间刻度
	public int bitrate;		// 比特率
	
	/**
	 * timescale is left at 0; defaults are camera 0, 640×480 at 10 fps, H.264 baseline at 400000
	 * bps.
	 */
	public TBVideoCapParam(){
		camera_id = 0;
		codec_id = VideoCodec.AVCODEC_ID_H264_BASELINE;
		width = 640;
		height = 480;
		fps = 10;
		rotation = 0;
		bitrate = 400000;
	}
	
	public int getCamera_id() {
		return camera_id;
	}
	public void setCamera_id(int camera_id) {
		this.camera_id = camera_id;
	}
	public int getCodec_id() {
		return codec_id;
	}
	public void setCodec_id(int codec_id) {
		this.codec_id = codec_id;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public int getFps() {
		return fps;
	}
	public void setFps(int fps) {
		this.fps = fps;
	}
	public int getBitrate() {
		return bitrate;
	}
	public void setBitrate(int bitrate) {
		this.bitrate = bitrate;
	}
	public int getTimescale() {
		return timescale;
	}
	public void setTimescale(int timescale) {
		this.timescale = timescale;
	}
	public int getRotation() {
		return rotation;
	}
	public void setRotation(int rotation) {
		this.rotation = rotation;
	}
	
	public int codecIdAdapter(){ // 将本地的视频编码格式类型 适配为 native层 的视频编码格式类型
		// All three H.264 ids give the same native code 2, so the profile does not pass through
		// this method; any other id returns -1.
		int codecId = -1;
		switch(codec_id){
			case VideoCodec.AVCODEC_ID_H264_BASELINE:
			case VideoCodec.AVCODEC_ID_H264_MAIN:
			case VideoCodec.AVCODEC_ID_H264_HIGH:
				codecId = 0x02;
				break;
			default:
				break;
		}
		return codecId;
	}
	
	/**
	 * Ids 101 to 103 sit apart from the audio ids 1 to 5.
	 */
	public final class VideoCodec {
		public final static int AVCODEC_ID_H264_BASELINE = 101;
	    public final static int AVCODEC_ID_H264_MAIN     = 102;
	    public final static int AVCODEC_ID_H264_HIGH     = 103;
    }
}
