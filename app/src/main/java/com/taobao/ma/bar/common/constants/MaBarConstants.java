/*
 * Holds the online and staging base URLs for barcode landing pages and the barcode tracking key.
 */
package com.taobao.ma.bar.common.constants;

public class MaBarConstants {
	
	public static final String BARCODE_SHOPPING_URL_OL = "http://h5.online.example/qrbuy/sdk.html";
	public static final String BARCODE_SHOPPING_URL_WAP = "http://h5.staging.example/qrbuy/sdk.html";
	public static final String UT_PARAM_KEY_BARCODE = "barcode";
}
