/*
 * Keeps a static encryption flag and a map from table names to column lists. disableEncrypt clears
 * both, while setNoEncryptFlag empties only the map.
 */
package com.taobao.message.chat.component.expression.oldwangxin.olddb;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataEncryptUtils {

	private static boolean enableEncrypt;
	private static Map<String, List<String>> sEncryptedTableColumnInfo = new HashMap<String, List<String>>();
	
	static{
		// The flag starts false, so this block always runs disableEncrypt when the class loads.
		if(enableEncrypt == false){
			//删除加密表
			disableEncrypt();
		}
	}
	
	/**
	 * 关闭加密，并清除已记录的加密表信息。
	 */
	public static void disableEncrypt(){
		enableEncrypt = false;
		sEncryptedTableColumnInfo.clear();
	}
	
	public static boolean isEnableEncrypt() {
		return enableEncrypt;
	}

	public static void setNoEncryptFlag(){
		sEncryptedTableColumnInfo.clear();
	}
}
