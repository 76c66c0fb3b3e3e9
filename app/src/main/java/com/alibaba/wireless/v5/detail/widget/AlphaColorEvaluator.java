/*
 * Animates a colour's alpha only: it keeps the start colour's red, green and blue and moves alpha
 * linearly from the start alpha to the end alpha by fraction. Both values must be Integer ARGB
 * colours, because they are cast directly. Each channel is read from a "#AARRGGBB" hex string, and
 * the result is rebuilt as a string and parsed back to an int.
 */
package com.alibaba.wireless.v5.detail.widget;

import android.animation.TypeEvaluator;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.util.Log;

import com.alibaba.wireless.core.util.Global;

@SuppressLint("DefaultLocale")
public class AlphaColorEvaluator implements TypeEvaluator {
	
	/**
	 * 颜色自适应渐变动画
	 */
	@Override
	public Object evaluate(float fraction, Object startValue, Object endValue) {
		if(Global.isDebug()) {
			Log.i("AlphaColorEvaluator", "fraction = "+fraction);
		}
		
		// 1.将Object 类型的 起始颜色与终止颜色 转换成 #AARRGGBB 格式的字符串
	    String startColorStr = String.format("#%08X", 0xFFFFFFFF & (Integer) startValue);  
	    String endColorStr = String.format("#%08X", 0xFFFFFFFF & (Integer) endValue);  

	    // 2.将解析出的 起始颜色(A R G B) 与 终止颜色(A) 转换成 整型数据(int值)
	    int startR = Integer.parseInt(startColorStr.substring(3, 5), 16); //16进制转int
	    int startG = Integer.parseInt(startColorStr.substring(5, 7), 16);
	    int startB = Integer.parseInt(startColorStr.substring(7, 9), 16); 
	    
	    int startA = Integer.parseInt(startColorStr.substring(1, 3), 16); 
	    int endA = Integer.parseInt(endColorStr.substring(1, 3), 16); 
	    
	    //解析出起始颜色和终止颜色  透明度差值的int数
	    int currentalpha = Math.abs(startA - endA);
	    
	    //如果起始alpha数大于终止alpha，动画变换 需要减掉  需要叠加
	    if (startA > endA) {
	    	// Example: start alpha 0xFF, end alpha 0x33 and fraction 0.5 give a difference of 204,
	    	// so 255 - 102 = 153 (0x99).
	    	currentalpha = (int) (startA - currentalpha * fraction);
	    } else {
	    	currentalpha = (int) (startA + currentalpha * fraction);
	    }

	    // 3.计算出渐变颜色
	    String color = "#" + getHexString(currentalpha) + getHexString(startR) + getHexString(startG) + getHexString(startB); 
	    
	    if(Global.isDebug()) {
	    	Log.i("AlphaColorEvaluator", "color = "+color);
	    }
	    
	    int colorinteger = Color.parseColor(color);
	   
	    //生成新的叠加了透明度的颜色值
		return colorinteger;
	}
	
	/**
	 * 将10进制颜色值转换成16进制。
	 */
	private String getHexString(int value) {

		// Pads to two digits so each channel keeps its place in the eight-digit string; values
		// here stay within 0–255.
		String hexString = Integer.toHexString(value);
	
		if (hexString.length() == 1) {
			hexString = "0" + hexString;
		}
		return hexString;
	}

}
