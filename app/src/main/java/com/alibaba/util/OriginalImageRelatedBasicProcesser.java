/*
 * Works out which URL to load for a chosen display resolution, tells from a URL alone whether it
 * asks for the original image, and checks whether a local file exists. The URL rewriting is plain
 * string work. Non-CDN URLs carry YWOriginalImage and YWShowOriginal query parameters that get
 * flipped or appended. CDN .jpg URLs get a _Q30g or _g suffix spliced in after the .jpg. Every
 * method is static and keeps no state, and the class inherits the protocol helpers of its parent.
 */
package com.alibaba.util;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.YWEnum;
import com.alibaba.mobileim.channel.util.CDNUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;

/**
 * 关于原图的逻辑处理类 (不管协议上相关，里面主要是对原图逻辑的处理)
 * 
 */
public class OriginalImageRelatedBasicProcesser extends OriginalImageRelatedProtocolProcesser{

	static {
		ReportUtil.addClassCallTime(69995771);
	}

	/**
	 * 通过显示分辨率逻辑设置，得到对应的url地址
	 * 
	 * @param showImageResolutionType
	 * @param bigUrl
	 * @param thumbnailUrl
	 * @return
	 */
	public static String getURLByShowImageResolutionType(YWEnum.ShowImageResolutionType showImageResolutionType, String bigUrl, String thumbnailUrl) {
		if (showImageResolutionType == YWEnum.ShowImageResolutionType.BIG_IMAGE) {
			// content为url形式的大图，并且大图不支持原图的情况下
			if (bigUrl != null && bigUrl.startsWith("http") && !CDNUtil.isCDNUrl(bigUrl) && bigUrl.contains("YWOriginalImage")) {
				
				// An existing flag is rewritten in place, but only the exact text YWShowOriginal=1
				// is replaced, so a URL that already holds =0 comes back unchanged.
				if(bigUrl.contains("YWShowOriginal"))
				{
					return bigUrl.replace("YWShowOriginal=1", "YWShowOriginal=0");
				}

				StringBuilder sb = new StringBuilder(bigUrl);
				// The separator is picked so that the new parameter either opens the query or
				// joins the existing one.
				if(!bigUrl.contains("?"))
				{
					sb.append("?");
				}
				else
				{
					sb.append("&");
				}
				sb.append("YWShowOriginal=0");
				return sb.toString();
			} else if(bigUrl != null && bigUrl.startsWith("http") && CDNUtil.isCDNUrl(bigUrl) && !bigUrl.contains("_Q30g.jpg") && bigUrl.contains(".jpg"))
			{
				// CDN大图改为 _Q30g.jpg 质量的版本，并把原图参数移到末尾
				if(bigUrl.contains("?YWOriginalImage=1"))
				{
					return bigUrl.replace("?YWOriginalImage=1","").replace("?YWOriginalImage=0","").replace(".jpg",".jpg_Q30g.jpg?YWOriginalImage=1");
				}else if(bigUrl.contains("?YWOriginalImage=0"))
				{
					return bigUrl.replace("?YWOriginalImage=1","").replace("?YWOriginalImage=0","").replace(".jpg",".jpg_Q30g.jpg?YWOriginalImage=0");
				}else if(bigUrl.contains("&YWOriginalImage=1"))
				{
					return bigUrl.replace("&YWOriginalImage=1","").replace("&YWOriginalImage=0","").replace(".jpg",".jpg_Q30g.jpg?YWOriginalImage=1");
				}else if(bigUrl.contains("&YWOriginalImage=0"))
				{
					return bigUrl.replace("&YWOriginalImage=1","").replace("&YWOriginalImage=0","").replace(".jpg",".jpg_Q30g.jpg?YWOriginalImage=0");
				}				
			}

			// Any other big-image URL, including null, is returned as given.
			return bigUrl;
		} else if (showImageResolutionType == YWEnum.ShowImageResolutionType.THUMNAIL_IMAGE) {
			return thumbnailUrl;
		} else if (showImageResolutionType == YWEnum.ShowImageResolutionType.ORIGINAL_IMAGE) {
			// For ORIGINAL_IMAGE on a non-CDN URL that already asks for the original, the display
			// flag is forced to 1, either by replacing an existing =0 or by appending
			// &YWShowOriginal=1.
			if (bigUrl != null && bigUrl.startsWith("http") && !CDNUtil.isCDNUrl(bigUrl) && bigUrl.contains("YWOriginalImage=1")) {
				if(bigUrl.contains("YWShowOriginal"))
				{
					return bigUrl.replace("YWShowOriginal=0", "YWShowOriginal=1");
				}
				return new StringBuilder(bigUrl).append("&").append("YWShowOriginal=1").toString();
			} else if(bigUrl != null && bigUrl.startsWith("http") && bigUrl.contains(".gif") && bigUrl.contains("YWShowOriginal=1") )
			{
				// gif原图地址原样返回
				return bigUrl ;
				
			}
			
			else if(bigUrl != null && bigUrl.startsWith("http") && CDNUtil.isCDNUrl(bigUrl) && bigUrl.contains("YWOriginalImage=1"))
			{
				if(bigUrl.contains("?YWOriginalImage=1"))
				{
					return bigUrl.replace("_Q30g.jpg","").replace("?YWOriginalImage=1","").replace(".jpg",".jpg_g.jpg?YWOriginalImage=1");
				}else
				{
					return bigUrl.replace("_Q30g.jpg","").replace(".jpg",".jpg_g.jpg?YWOriginalImage=1");
				}
				
				
			}

			return bigUrl;
		}
		// Null is returned for a null type or for any type not handled above.
		return null;
	}

	/**
	 * url判断该url是不是希望显示原图（此种方法完全基于url信息）
	 * @param botumUrl
	 * @return
	 */
	public static boolean isURLAndMeansWantToShowOriginal(String botumUrl) {
		if (botumUrl == null)
			return false;
		
		// An explicit show-original flag decides the result whatever the host.
		if(botumUrl.contains("YWShowOriginal=1"))
			return true;
		
		//判断是通过cdn域名 && 当前未通过缩略图的形式显示 && 当前未通过指定质量显示
		if(CDNUtil.isCDNUrl(botumUrl) && !botumUrl.contains("_q50") && !botumUrl.contains("_Q50") && !botumUrl.contains("_q30") && !botumUrl.contains("_Q30") && !botumUrl.contains("_q75") && !botumUrl.contains("_Q75"))
		{
			// A CDN URL with no _q30, _q50 or _q75 quality marker, in either letter case, counts
			// as showing the original.
			return true;
		}
		
		return false;
	}

	/**
	 * 判断某个文件是否存在
	 * @param path 文件路径
	 * @return
	 */
	public static boolean isFileExist(String path){
		try {
			// A null or empty path gives false, and any exception thrown by the file check is
			// swallowed and also gives false.
			if (!TextUtils.isEmpty(path) && new File(path).exists()){
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

}
