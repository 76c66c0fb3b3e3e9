/*
 * Defines the string keys for video playback monitoring: a log name, dimension names that describe
 * a playback, measure names that carry numbers, and monitor point names. Every member is a public
 * static final String literal, so the class holds no state and needs no instance or call order.
 * Two pairs of keys share the same text, as noted where they appear.
 */
package com.alibaba.motu.videoplayermonitor;

/**
 * Each constant is a compile-time literal, so the Java compiler copies its text into any class
 * that reads it. After a value changes, callers compiled earlier keep the old text until they are
 * rebuilt.
 */
public class VPMConstants {
	/**
	 * log name
	 */
	public final static String VPM = "vpm";

	/**
	 * dimensions
	 */
	public final static String DIMENSION_BUSINESSTYPE = "bussinessType";// 业务类型(优酷长/短视频、vp/webview/autoview、直播)
	public final static String DIMENSION_MEDIATYPE = "mediaType";// 内容类型(vod/live)
	public final static String DIMENSION_PLAYERCORE = "playerCore";// 播放器类型(系统/vpm/IjkPlayer)
	public final static String DIMENSION_PLAYTYPE = "playType"; // 播放类型(正常播放/缓存播放)
	public final static String DIMENSION_PLAYWAY = "playWay"; // 播放场景(本地/网络)
	public final static String DIMENSION_REQUESTERRCODE = "requestErrorCode";// 请求流服务错误码
	public final static String DIMENSION_REQUESTERRMSG = "requestErrorMsg"; // 请求流服务错误信息
	public final static String DIMENSION_SCREENSIZE = "screenSize"; // 屏幕分辨率
	public final static String DIMENSION_SOURCEIDENTYTY = "sourceIdentity";// 视频源标示（后台分配）
	public final static String DIMENSION_VIDEOCODE = "videoCode";// 视频标示（后台分配）
	public final static String DIMENSION_VIDEOERRMSA = "videoErrorMsg";// 播放器错误信息
	public final static String DIMENSION_VIDEOERRORCODE = "videoErrorCode"; // 播放器错误码
	public final static String DIMENSION_VIDEOFORMAT = "videoFormat";// 视频格式
	public final static String DIMENSION_VIDEOHEIGHT = "videoHeight";// 视频分辨率高
	public final static String DIMENSION_VIDEOWIDTH = "videoWidth";// 视频分辨率宽
	public final static String DIMENSION_VIDEOPLAYTYPE = "videoPlayType";// 直播：rtmp/flv/HLS/ ；点播：cdn/vip/cnd回源缓存
	public final static String DIMENSION_VIDEOPROTOCOL = "videoProtocol";// 播放协议（http/rtmp等）

	public final static String DIMENSION_VIPERRORCODE = "VIPErrorCode"; // vip错误码
	public final static String DIMENSION_VIPERRORMSG = "VIPErrorMsg";// vip错误信息

	public final static String DIMENSION_CDNIP = "cdnIP";// cdn服务器ip
	public final static String DIMENSION_ISSUCCESS = "isSuccess";// 播放是否成功
	public final static String DIMENSION_BEFOREDURATIONADTYPE = "beforeDurationAdtype";// 播放前广告请求类型

	/**
	 * Holds the same text as DIMENSION_PLAYTYPE, so wherever keys are compared by string the two
	 * cannot be told apart. Giving either one a new value separates them everywhere it is read.
	 */
	public final static String DIMENSION_FLUENT_PLAYTYPE = "playType"; // 普通播放(vip播放/镜像资源)


	/**
	 * measures
	 */
	public final static String MEASURE_ADPLAYDURATION = "adPlayDuration";// 广告播放时间
	public final static String MEASURE_ADPLAYERPREPARE = "adPlayerPrepare";// 播放器初始化
	public final static String MEASURE_ADURLREQTIME = "adUrlReqTime"; // url链接时间
	
	public final static String MEASURE_BUFFERLATENCY = "bufferLatency"; // 直播延时
	public final static String MEASURE_CDNURLREQDURATION = "cdnUrlReqDuration"; // cdn请求响应耗时（响应耗时时显示）
	public final static String MEASURE_DURATION = "duration";// 用户观看日志持续时间
	public final static String MEASURE_SEEKDURATION = "seekDuration";// 拖动总时长
	public final static String MEASURE_SEEKCOUNT = "seekCount"; // 拖动次数
	public final static String MEASURE_SMOOTHSWITCHCOUNTS = "smoothSwitchCounts"; // 平滑切换次数
	/**
	 * Its comment calls this a success rate rather than a count like the key just above, for
	 * example 3 successful switches out of 4 give 0.75.
	 */
	public final static String MEASURE_SMOOTHSWITCHSUCCESS = "smoothSwitchSuccess"; // 平滑切换成功率
	public final static String MEASURE_VIDEOFIRSTFRAMEDURATION = "videoFirstFrameDuration"; // 首播时间
	public final static String MEASURE_VIDEOFRAMERATE = "videoFrameRate"; // 播放过程中的帧率（统计帧率）
	public final static String MEASURE_VIDEOPLAYDURATION = "videoPlayDuration";// 播放总时长
	public final static String MEASURE_VIDEOPLAYERPREPARE = "videoPlayerPrepare";// 播放器初始化时间
	public final static String MEASURE_VIDEOURLREQTIME = "videoUrlReqTime";// url请求时间(重定向)
	public final static String MEASURE_VIDEOLOCALCACHESIZE = "videoLocalCacheSize";// 已缓存（本地）
	/**
	 * The average is the sum divided by the count, so key frames of 100 and 300 give (100 + 300) /
	 * 2 = 200; the bitrate average below is worked out the same way.
	 */
	public final static String MEASURE_AVG_KEYFRAMESIZE = "avgKeyFrameSize";// 平均关键帧 （关键帧大小和/关键帧个数
																			// ）
	public final static String MEASURE_AVG_VIDEOBITRATE = "avgVideoBitrate";// 平均码率
																			// （码率和/码率个数）

	public final static String MEASURE_IMPAIRMENTDEGREE = "impairmentDegree"; // 卡顿程度
	public final static String MEASURE_IMPAIRMENTDURATION = "impairmentDuration";// 卡顿总时长
	public final static String MEASURE_IMPAIRMENTFREQUENCY = "impairmentFrequency";// 卡顿次数

	public final static String MEASURE_FLUENT_PLAYSLICES  = "playSlices";// 播放片段数
	public final static String MEASURE_FLUENT_PLAYFLUENTSLICES = "playFluentSlices";// 流畅播放片段数

	/**
	 * Same text as MEASURE_IMPAIRMENTDURATION, so either constant names one and the same measure
	 * key.
	 */
	public final static String MEASURE_IMP_IMPAIRMENTDURATION  = "impairmentDuration";// 卡顿总时长
	public final static String MEASURE_IMP_IMPAIRMENTINTERVAL  = "impairmentInterval";// 卡顿间隔

	/**
	 * 监控点进行简化
	 */
	public final static String MONITORPOINTER_BEFORE_PLAY = "beforePlay";// 播放前
	public final static String MONITORPOINTER_PLAYING = "playing"; // 播放中
	public final static String MONITORPOINTER_ONE_PLAY = "onePlay"; // 一次播放
	public final static String MONITORPOINTER_IMPAIRMENT = "impairment";// 卡顿
	public final static String MONITORPOINTER_FLUENT = "fluent";// 流畅
	public final static String MONITORPOINTER_REQUEST_SERVICE = "requestService";// 请求流服务
	public final static String MONITORPOINTER_VIP_ERROR = "vipError";// vip 播放错误

	/**
	 * Set apart from the list above, but it is a monitor point name like the others and shares no
	 * text with them.
	 */
	public final static String MONITORPOINTER_SMOOTHSWITCH = "smoothSwitch"; // 平滑切换



}
