package com.taobao.xsandroidcamera;

import android.graphics.Bitmap;
import androidx.annotation.Nullable;
import android.util.Log;

/**
 * Every method is a static native call into the effect library; a return of 0 means success, and
 * callers must check it themselves.
 */
public class AlBeautify
{
    static {
        // A failed library load is only printed, so the class still loads and the first native
        // call then throws UnsatisfiedLinkError.
        try {
            // The base library is loaded before its JNI wrapper, which may link against it.
            System.loadLibrary("AliEffectModule");
            System.loadLibrary("AliEffectModuleJni");
            Log.d("AlBeautify", "static initializer: success");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    /**
     * @return 0 for success
     */
    public static native int SetParamsForFaceBeauty(float smoothLevel,
                                                    float whitenLevel,
                                                    float ruddyLevel,
                                                    float eyeLevel,
                                                    float faceLevel,
                                                    float noseLevel,
                                                    float chinLevel);

    /**
     * @return 0 for success
     * 利用底层提供的 AddEffect, 增加一些给底层独占的功能(接口)
     */
    public static native int AddEffect(int effect_type);

    /**
     * @return 0 for success
     * 利用底层提供的 RemoveEffect, 去除底层独占的功能(接口)
     */
    public static native int RemoveEffect(int effect_type);

    /**
     * @Deprecated
     * @return 0 for success
     */
    @Deprecated
    public static native int OneFrameProcess_NoFaceRelated_RawIn_RawOut(
            ImgRawDataInfo img_in, ImgRawDataInfo img_out,
            boolean pIsFrontCamera, boolean pIsFirstAlgoFrame, boolean pIsAddFrame);

    /**
     * @return 0 for success
     */
    public static native int OneFrameProcess_NoFaceRelated_RawIn_FboOut(
            ImgRawDataInfo img_in, ImgTextureIdInfo img_out_fbo,
            boolean pIsFrontCamera, boolean pIsFirstAlgoFrame, boolean pIsAddFrame);

    /**
     * @return 0 for success
     */
    public static native int OneFrameProcess_NoFaceRelated_UsrTexIn_FboOut(
            ImgTextureIdInfo img_in_usr_tex, ImgTextureIdInfo img_out_fbo,
            boolean pIsFrontCamera, boolean pIsFirstAlgoFrame, boolean pIsAddFrame);

    /**
     * @return 0 for success
     * 最后一个返回的TextureId是 设置给img_out_fbo的usr_texture
     */
    public static native int OneFrameProcess_NoFaceRelated_UsrTexIn_TexOut(
            ImgTextureIdInfo img_in_usr_tex, ImgTextureIdInfo img_out_tex,
            boolean pIsFrontCamera, boolean pIsFirstAlgoFrame, boolean pIsAddFrame);

    /**
     * @return 0 for success
     */
    public static native int OneFrameProcess_NoFaceRelated_OesTexIn_FboOut(
            ImgTextureIdInfo img_in_oes_tex, ImgTextureIdInfo img_out_fbo,
            boolean pIsFrontCamera, boolean pIsFirstAlgoFrame, boolean pIsAddFrame);

    /*
     *	Function: 把当前帧及前一帧合并成一帧输出
     *	Input:
     *		img_in_1: 前一帧数据的结构体
     *      img_in_2: 当前帧数据的结构体
     *      img_out_fbo: 合并后帧数据的结构体
     */
    @Deprecated
    public static native int TwoFramesMergeIntoOne_NoFaceRelated_RawIn_RawOut(
            ImgRawDataInfo img_in_1, ImgRawDataInfo img_in_2, ImgRawDataInfo img_out_fbo,
            boolean pIsFrontCamera, boolean pInputFirsFrame, boolean pHasTwoFrames);

    /*
     * Function: 更新/设置用户输入的图像：用于在合适的时机通知底层特效更新用户图像素材数据, 以方便和屏幕坐标的结果同步
     * （返回0表示执行成功）
     * Input: img_info: 输入的原图. img_info.img_data: 一段有效的地址空间存放了对应的的图像数据
     *        img_info.is_pre_mul_alpha: 是否已经预乘alpha
     *        img_info.width: 图像宽度
     *        img_info.height: 图像高度
     *        img_info.stride: 图像一行的数据占用内存长度
     *        img_info.format: 图像格式(如: RGBA_8888/RGB_8888)
     *        res_vertex_position: 资源在画布上四个顶点的坐标比例
     */
    public static native int UpdateUsrImgResInfoForChartletEffect(boolean is_front_camera,
                                                                  ImgRawDataInfo img_info,
                                                                  boolean is_use_bg_effect,
                                                                  ResourceVertexPosition res_vertex_position);

    /**
     * Function: 更新/设置用户输入的图像：不使用图片，直接将float数据发送给算法进行处理
     */
    public static native int UpdateUsrImgResInfoForChartletEffect2(@Nullable Bitmap bitmap, @Nullable float[] res_vertex_point);

    /**
     * Function: 更新/设置用户输入的图像：用于在合适的时机通知底层特效更新用户图像素材数据, 以方便和屏幕坐标的结果同步
     * （返回0表示执行成功）
     * Input:
     * img_info_arr: 这是一个图像数组. 以便可以同时支持处理多张图片
     * <p>
     * img_info_arr.is_pre_mul_alpha: 是否已经预乘alpha
     * img_info_arr.width: 图像宽度
     * img_info_arr.height: 图像高度
     * img_info_arr.stride: 图像一行的数据占用内存长度
     * img_info_arr.format: 图像格式(如: RGBA_8888/RGB_8888)
     * <p>
     * res_vertex_position: 是视频画布上实际占据的四个点位的坐标比例, 和 img_info_arr 一一对应
     */
    public static native int UpdateUsrImgResInfoForChartletEffects(boolean is_front_camera,
                                                                   ImgRawDataInfo[] img_info_arr,
                                                                   boolean is_use_bg_effect,
                                                                   ResourceVertexPosition[] res_vertex_position);

    /**
     * @return 0 for success
     * 初始化特效模块
     */
    public static native int InitEffectModule();

    /**
     * @return 0 for success
     * 与 InitEffectModule 成对调用.
     */
    public static native int DeinitEffectModule();
}
