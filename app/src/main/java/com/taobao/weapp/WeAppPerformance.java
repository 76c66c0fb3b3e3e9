/*
 * Plain record of one page load's measurements, filled by WeAppPerformanceManager: times in
 * milliseconds and memory in kilobytes as that manager samples them, plus descriptive labels.
 * toString flattens a subset into comma-separated key=value pairs, which is the text the manager
 * logs and reports.
 */
package com.taobao.weapp;

public class WeAppPerformance {
	/**
	 * Shown for any label the engine never supplies; toString also prints this same text when
	 * renderType is null.
	 */
	public static final String DEFAULT = "暂无";
	
	public String bizType  = DEFAULT;   
	public String pageName = DEFAULT;
	public String moduleName = DEFAULT;
	/**
	 * Both version strings are taken from WeAppConfig at construction.
	 */
	public String sdkVersion;
	public String renderEngineVersion;
	public boolean isLazyLoad;
	public boolean isUseComLib;
	
	/**
	 * Whole kilobytes, truncated by integer division in the manager.
	 */
	public long protocolSize;
	
	public long requestStartTime;
	public long requestEndTime;
	public long requestTime;
	
	public long parseStartTime;
	public long parseEndTime;
	public long parseTime;
	
	public long renderStartTime;
	public long renderEndTime;
	public long renderTime;
	
	/**
	 * The sum of requestTime, parseTime and renderTime only; load start and end stamps do not
	 * enter it.
	 */
	public long totalTime;
	
	public int viewDeep;
	public int viewCount;
	
	public long requestStartMemory;
	public long requestEndMemory;
	public long requestMemory;
	
	public long parseStartMemory;
	public long parseEndMemory;
	public long parseMemory;
	
	public long renderStartMemory;
	public long renderEndMemory;
	public long renderMemory;
	
	public long loadStartMemory;
	public long loadEndMemory;
	public long totalMemory;
	public long loadStartTime;
	public long loadEndTime;
	
	public WeAppRenderType renderType;
	
	/**
	 * For example, with CLIENT_VERSION 10, renderEngineVersion becomes the string "10"; the
	 * Boolean.FALSE values are unboxed to false.
	 */
	public WeAppPerformance(){
		this.sdkVersion = WeAppConfig.SDK_VERSION;
		this.renderEngineVersion = WeAppConfig.CLIENT_VERSION + "";
		this.isLazyLoad = Boolean.FALSE;
		this.isUseComLib = Boolean.FALSE;
	}
	
	@Override
	public String toString(){
		// Omits every start and end stamp and the request and render memory figures; each pair
		// except the last ends with a comma, giving text like
		// bizType=...,pageName=...,totalMemory=....
		StringBuilder pb = new StringBuilder();
		pb.append("bizType").append("=").append(bizType).append(",");
		pb.append("pageName").append("=").append(pageName).append(",");
		pb.append("moduleName").append("=").append(moduleName).append(",");
		pb.append("renderType").append("=").append(renderType != null ? renderType.getTypeId() : "暂无").append(",");
		pb.append("protocolSize").append("=").append(protocolSize).append(",");
		pb.append("requestTime").append("=").append(requestTime).append(",");
		pb.append("parseTime").append("=").append(parseTime).append(",");
		pb.append("renderTime").append("=").append(renderTime).append(",");
		pb.append("totalTime").append("=").append(totalTime).append(",");
		pb.append("viewDeep").append("=").append(viewDeep).append(",");
		pb.append("viewCount").append("=").append(viewCount).append(",");
		pb.append("sdkVersion").append("=").append(sdkVersion).append(",");
		pb.append("renderEngineVersion").append("=").append(renderEngineVersion).append(",");
		pb.append("isLazyLoad").append("=").append(isLazyLoad).append(",");
		pb.append("isUseComLib").append("=").append(isUseComLib).append(",");
		pb.append("parseMemory").append("=").append(parseMemory).append(",");
		pb.append("totalMemory").append("=").append(totalMemory);
		return pb.toString();
	}
}
