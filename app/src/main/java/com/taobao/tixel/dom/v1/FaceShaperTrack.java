package com.taobao.tixel.dom.v1;

/**
 *  face shaping track
 *
 *  there are many attributes in one track, we use setAttribute/getAttribute to set them one by one
 *
 */

public interface FaceShaperTrack extends Track {


    //窄化脸
    static final int I_CHEEK_WIDTH_FACTOR   = 1;
    //窄化下腭
    static final int I_JAW_WIDTH_FACTOR = 2;
    //缩短脸高度
    static final int I_FACE_HEIGHT_FACTOR   = 3;
    //缩短下巴
    static final int I_CHIN_HEIGHT_FACTOR = 4;

    //眼睛大小
    static final int I_EYE_SIZE_FACTOR = 8;
    //眼睛角度，-
    static final int I_EYE_ANGLE1_FACTOR = 9;
    //眼头放大
    static final int I_CANTHUS_FACTOR     = 10;
    //眼睛角度，+
    static final int I_EYE_ANGLE2_FACTOR   = 12;
    //瘦鼻头
    static final int I_THIN_NOSE_FACTOR = 14;
    //窄化鼻翼
    static final int I_NOSE_WING_FACTOR   = 15;
    //鼻的高度
    static final int I_NASAL_HEIGHT_FACTOR = 16;
    //嘴型指数
    static final int I_MOUTH_SHAPE_FACTOR  = 18;
    //嘴的高度
    static final int I_MOUTH_HIGH_FACTOR    = 20;
    //人中
    static final int I_PHILTRUM_FACTOR = 21;


    /**
     *  get the value of attribute with the index
     *
     *
     * @param index
     *          one of the I_*_FACTOR constants
     *
     * @return
     *          the value of attribute
     */
     float getAttribute(int index);


    /**
     *  set the value of attribute with the index
     *
     * @param index
     *          one of the I_*_FACTOR constants
     *
     * @param value
     *          the value of attribute
     */
     void  setAttribute(int index,float value);

    /**
     *  all attributes at once, indexed by the I_*_FACTOR constants
     */
    float[] getShapeData();

    void setShapeData(float[] shapeData);
}
