package com.taobao.xsandroidcamera;

import android.util.Log;

/**
 * Calls into the face alignment library; InitFaceModule must succeed before detection, and
 * DeinitFaceModule releases what it set up.
 */
public class AliFace
{

    static {
        // A load failure is swallowed here as well, so it shows up only at the first native call.
        try {
            System.loadLibrary("AliFaceAlignmentModule");
            System.loadLibrary("AliFaceAlignmentModuleJni");
            Log.d("AliFace", "static initializer: success");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * @return success: 0, -1 for error
     * 1) face_rect 存放的是人脸的矩形信息, int的数组;
     * 2)face_landmark 存放的是人脸的关键点坐标, float的数组.
     */
    public static native int DetectFaceAndLandmark(byte[] pYUV, boolean is_front_camera, int[] face_rect, float[] face_landmark);

    /**
     * @return success: 0, -1 for error
     * 指定摄像数据的宽高和角度(需要保证预览、加特效显示、拍摄出来三者的宽高角度一致)
     */
    public static native int SetSizeAndAngle(int pWidth, int pHeight, int pAngle);

    /**
     * @return success: 0, -1 for error
     * 使用给定的模型文件路径初始化人脸模块.
     */
    public static native int InitFaceModule(String fd_model_path, String ld_model_path, String eyeball_ld_model_path, String ld_cls_model_path);

    /**
     * 眨眼检测
     *
     * @param face_landmark 最近一帧DetectFaceAndLandmark得到的关键点
     */
    public static native int EyesBlinkDetector(float[] face_landmark);

    /**
     * 摇头检测
     *
     * @param face_landmark 最近一帧DetectFaceAndLandmark得到的关键点
     */
    public static native int HeadShakeDetector(float[] face_landmark);

    /**
     * 亲吻检测
     *
     * @param face_landmark 最近一帧DetectFaceAndLandmark得到的关键点
     */
    public static native int KissDetector(float[] face_landmark);

    /**
     * 张嘴检测
     *
     * @param face_landmark 最近一帧DetectFaceAndLandmark得到的关键点
     */
    public static native int MouthOpenDetector(float[] face_landmark);

    /**
     * 表情检测
     *
     * @param face_landmark 最近一帧DetectFaceAndLandmark得到的关键点
     */
    public static native int EmotionDetector(float[] face_landmark);

    /**
     * 反初始化
     */
    public static native void DeinitFaceModule();

    /**
     * 获取人脸模块的初始化状态
     */
    public static native int GetFaceInitState();

}
