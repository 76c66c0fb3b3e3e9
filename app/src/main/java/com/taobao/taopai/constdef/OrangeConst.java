/*
 * Holds string keys for on/off switches, the "true" and "false" values they use, and a default
 * local video size of 128,000,000.
 */
package com.taobao.taopai.constdef;

public interface OrangeConst {

    //素材中心素材请求开关
    String KEY_MATERIAL_CENTER_REQUEST = "materialCenterRequestEnable";

    long DEFAULT_LOCAL_VIDEO_SIZE = 128 * 1000 * 1000;

    /**
     * 使用pissarro 作为图片的编辑框架
     */
    String KEY_PISSARRO_REPLACE = "pissarro_replace";

    String VALUE_ON = "true";
    String VALUE_OFF = "false";
}
