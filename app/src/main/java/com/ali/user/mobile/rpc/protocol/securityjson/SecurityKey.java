/*
 * Builds a random string of the requested length from SecureRandom, choosing each character evenly
 * among an uppercase letter, a lowercase letter or a digit.
 */
package com.ali.user.mobile.rpc.protocol.securityjson;

import java.security.SecureRandom;
import java.util.Random;

/**
 * 生成随机字符串
 */
public class SecurityKey {
	public static  String getRandomString(int length){ //length表示生成字符串的长度     
	    Random random = new SecureRandom();     
	    StringBuffer sb = new StringBuffer();     
	    for (int i = 0; i < length; i++) {     
	        switch (random.nextInt(3)) {
	        case 0:
	        	// This rounds a value in 65..90, giving 'A' through 'Z'; for example
	        	// 0.5*25+65=77.5 rounds to 78, which is 'N'.
	        	sb.append(String .valueOf((char)(Math.round((random.nextDouble() * 25 + 65)))));
				break;
			case 1:
				sb.append(String .valueOf((char)(Math.round((random.nextDouble() * 25 + 97)))));
				break;
			case 2:
				sb.append(String .valueOf(random.nextInt(10)));
				break;

			default:
				break;
			}
	               
	    }     
	    return sb.toString();     
	 }     
}
