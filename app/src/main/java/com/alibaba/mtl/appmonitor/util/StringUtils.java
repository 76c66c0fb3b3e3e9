/*
 * Blank checks that treat null, empty and all-whitespace strings alike; each not-blank check
 * negates isBlank.
 */
package com.alibaba.mtl.appmonitor.util;

public class StringUtils {

	public static boolean isNotBlank(String str) {
		return (!isBlank(str));
	}
	
    public static boolean isBlank(String str) {
        if (str == null || str.length() == 0) {
            return true;
        }

        int strLen = str.length();

        for (int i = 0; i < strLen; i++) {
            if (Character.isWhitespace(str.charAt(i)) == false) {
                return false;
            }
        }
        return true;
    }
    
    public static boolean isUTSessionNotBlank(String utsession){
    	// A lone "-" also counts as blank; isBlank runs first, so equals is never called on null.
    	return (!isBlank(utsession) && !utsession.equals("-"));
    }
}
