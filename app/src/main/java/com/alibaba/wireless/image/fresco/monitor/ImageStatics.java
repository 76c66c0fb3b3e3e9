package com.alibaba.wireless.image.fresco.monitor;

/**
 * Timings and size for one image load, copied straight into the ImageFlow measures by
 * ImageTelmeLin.commit.
 */
public class ImageStatics {
	public double loadTime;//加载时间
	
	public double imageSize;//图片大小
	
	public double networkTime;//网络请求耗时
	
	public double netQueueTime;//网络请求排队时间
	
	public double decodeTime;//解码时间
	
}
