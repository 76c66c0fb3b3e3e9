/*
 * Holds pixel-format codes 0 to 6 as static ints. They are not final, so an assignment anywhere
 * would change the value every reader sees.
 */
package com.taobao.xsandroidcamera;

import java.io.Serializable;

public class FilterConstants
    implements Serializable
{

    /**
     *  RGB格式数据
     */
    public static int Format_RGB = 3;

    /**
     *  未知格式
     */
    public static int Format_UNKNOWN = 0;

    /**
     *  YUV420SP NV12, Y平面加UV交错平面
     */
    public static int Format_YUV420SP_NV12 = 1;
    public static int Format_YUV420P = 2; // Y、U、V三个分量在三个独立的平面
    public static int Format_YUV420SP_NV21 = 6; // Y平面加VU交错平面
    public static int Format_BGRA =5;
    public static int         Format_RGBA        = 4; //  RGBA格式数据

}
