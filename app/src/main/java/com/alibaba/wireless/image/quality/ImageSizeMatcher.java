/*
 * Maps a wanted image size onto one of the preset sizes listed in an ImageConfigDetail, and caches
 * the screen width used to clamp widths. The three taobaoCDN methods differ only in which list
 * they search, and each returns the list value at the index binarySearch picks. The screen width
 * is read lazily from the display metrics unless setScreenWidth has already supplied a value.
 */
package com.alibaba.wireless.image.quality;

import com.alibaba.wireless.image.quality.ImageConfig.ImageConfigDetail;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.alibaba.wireless.util.AppUtil;

import java.util.List;

public class ImageSizeMatcher {
	public static int DIVIDE_NUM = 1440;
	public static int MULTIPLY_NUM = 2;// 乘的因子
	private static int WIDTH_PIXELS;
	public static int taobaoCDNPatten(ImageConfigDetail configDetail, int src, boolean higher) {
		List<Integer> sizeList = configDetail.getSize();
		int result  =  binarySearch(sizeList, src ,higher);
		return sizeList.get(result);
	}
	
	public static int taobaoCDN10000Width(ImageConfigDetail configDetail, int src, boolean higher) {
		List<Integer> sizeList = configDetail.getSize10000Width();
		int result  =  binarySearch(sizeList, src ,higher);
		return sizeList.get(result);
	}
	
	public static int taobaoCDN10000Height(ImageConfigDetail configDetail, int src, boolean higher) {
		List<Integer> sizeList = configDetail.getSize10000Height();
		int result  =  binarySearch(sizeList, src ,higher);
		return sizeList.get(result);
	}

	
	/**
	 * The list must be sorted in ascending order. An exact match returns its index. Otherwise,
	 * after the loop, high sits just below the insertion point, and higher moves it up one step
	 * when that stays in bounds. For [100,200,300] and 250, higher gives index 2 (300) and lower
	 * gives index 1 (200); 50 gives index 0 and 400 gives index 2 either way. For an empty list,
	 * index 0 is returned and the caller's get throws.
	 */
	static int binarySearch(List<Integer> srcArray, int des,boolean higher) {

	    int low = 0;
	    int key = des;
		int high = srcArray.size() - 1;

	    while (low <= high) {

	        int mid = (low + high) / 2;
	        int midVal = srcArray.get(mid);

	        if (key == midVal)
	            return mid;
	        else if (key < midVal)
	            high = mid - 1;
	        else
	            low = mid + 1;
	    }
	    if (high < 0) 
	    	high = 0;
	    else {
	    	if (higher) {
	    		if (key > srcArray.get(high)) {
	    			if ((high + 1) <= srcArray.size() - 1)
	    				high ++;
	    		}
	    	}
	    	else {
	    		if (key < srcArray.get(high)) {
	    			if ((high - 1) >= 0)
	    				high --;
	    		}
	    	}
	    	
	    }
	    return high;

	}
	
	public static void setScreenWidth(int w)
	{
		WIDTH_PIXELS = w;
	}
	
	public static int getScreenWidth() {

		// Zero means the width has not been set yet, so the first call reads it from the display
		// metrics and caches it.
		if (WIDTH_PIXELS == 0) {
			WIDTH_PIXELS = DisplayMetrics.getwidthPixels(AppUtil.getApplication().getResources().getDisplayMetrics());
		}
		return WIDTH_PIXELS;
	}

	/**
	 * Clamps a requested width to the screen; on a 1080-pixel screen, 1500 becomes 1080 and 600
	 * stays 600.
	 */
	public static int getScaleWidth(int rectWidth) {
		if (rectWidth > getScreenWidth()) {
			return getScreenWidth();
		}
		return rectWidth;
	}
}
