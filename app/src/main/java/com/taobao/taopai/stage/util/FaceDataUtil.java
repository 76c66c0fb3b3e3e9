/*
 * Reads a face's orientation angles from a ResourceView. Each getter looks up the same accessor,
 * then reads the float at the given face index and the component offset for yaw (0), pitch (1) or
 * roll (2).
 */
package com.taobao.taopai.stage.util;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.stage.content.ResourceView;

public class FaceDataUtil {

    static {
        Dog.watch(31, "com.taobao.android:taopai_sdk");
    }

    ///////////////////eulerVector/////////////////
    /**
     * 人脸朝向Yaw欧拉角
     */
    private static final int EULER_VECTOR_YAW = 0;

    /**
     * 人脸朝向Pitch欧拉角
     */
    private static final int EULER_VECTOR_PITCH = 1;

    /**
     * 人脸朝向Roll欧拉角
     */
    private static final int EULER_VECTOR_ROLL = 2;

    /**
     * @param faceData 人脸的信息
     * @param index 索引表示第几个人
     * */
    public static float getYaw(ResourceView faceData, int index) {
        // The accessor is looked up again on every call, so reading all three angles for one face
        // performs three lookups.
        return faceData.readf(faceData.findAccessor(258), index, EULER_VECTOR_YAW);
    }

    /**
     * @param faceData 人脸的信息
     * @param index 索引表示第几个人
     * */
    public static float getPitch(ResourceView faceData, int index) {
        return faceData.readf(faceData.findAccessor(258), index, EULER_VECTOR_PITCH);
    }

    /**
     * @param faceData 人脸的信息
     * @param index 索引表示第几个人
     * */
    public static float getRoll(ResourceView faceData, int index) {
        return faceData.readf(faceData.findAccessor(258), index, EULER_VECTOR_ROLL);
    }

}
