/*
 * Integer codes for the encoding kinds; for example, Gen0InputParameters stores encodeGen0 in its
 * type field.
 */
package com.taobao.ma.common.constants;

/**编码类型的定义
 */
public class EncodeType {
	public static final int encodeGen0 = 0;
	public static final int encodeGen1 = 1;
	public static final int encodeGen2 = 2;
	//编码gen3
	public static final int encodeGen3 = 3;
	//编码二值图
	public static final int encodeBW = 4;
}
