/*
 * Declares the abstract contract for a face liveness detector: an implementation is set up through
 * init with a Context and Bundle, fed camera frames through doDetect, and steered between actions
 * through changeDetectType. DetectType maps each action or still mode to an integer code, and
 * DetectFailedType does the same for failure reasons. Results return through the DetectListener
 * held in a public field, whose selectDetectType callback lets the caller choose the next action
 * from the current frame. Getters expose the captured frames, images and landmarks, while reset
 * and release restart or end the engine.
 */
package com.alibaba.security.biometrics.liveness.face;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;

import com.alibaba.security.biometrics.build.DetectConfig;

import java.util.ArrayList;

public abstract class LivenessDetector {

    /**
     * Integer codes that select an algorithm engine (1, 2 and 3); nothing in this class reads
     * them.
     */
    public static int ALGORITHM_DRAVELIN = 1;//海鑫
    public static int ALGORITHM_MEGVII = 2;//旷视

    public static int ALGORITHM_ALI = 3;

    /**
     * 检测类型，状态值
     */
    public enum DetectType {

        /**
         * Each constant carries an explicit code that differs from its ordinal. For example, DONE
         * is declared seventh (ordinal 7) but has code 6, so persist or transmit getValue() rather
         * than ordinal().
         */
        NONE(0),               //默认值
        BLINK(1),              //眨眼
        MOUTH(2),              //张嘴
        POS_YAW(3),            //左右摇头
        POS_PITCH(4),          //上下点头
        POS_YAW_LEFT(7),       //左转头
        POS_YAW_RIGHT(8),      //右转头
        DONE(6),               //动作结束
        POS_PITCH_UP(9),       //抬头
        POS_PITCH_DOWN(10),    //低头
        KEEP_STILL(11),        //屏幕前静默不动
        MOVEMENT_3D(12),       //3D运动姿态（视频及3D）
        /**
         * The only negative code, -1, which valueOf(int) maps back to this constant.
         */
        AIMLESS(-1),
        BLINK_STILL(21),       //静默（视频）
        MOUTH_STILL(22),       //静默（视频）
        YAW_STILL(23),         //静默（视频）
        PITCH_STILL(24);       //静默（视频）


        /**
         * Always overwritten by the constructor, so the -1 initializer never survives
         * construction.
         */
        private int value = -1;

        DetectType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * 根据value返回枚举值，未知的value返回null
         */
        public static DetectType valueOf(int value) {
            // This overloads the implicit valueOf(String) with an integer lookup that inverts
            // getValue(). Codes with no constant, such as 5, 13 or 25, match no case and leave
            // type null.
            DetectType type = null;
            switch (value) {
                case -1: {
                    type = AIMLESS;
                    break;
                }
                case 0: {
                    type = NONE;
                    break;
                }

                case 1: {
                    type = BLINK;
                    break;
                }

                case 2: { //张嘴
                    type = MOUTH;
                    break;
                }

                case 3: { //摇头
                    type = POS_YAW;
                    break;
                }

                case 4: { //点头
                    type = POS_PITCH;
                    break;
                }

                case 6: { //检测结束
                    type = DONE;
                    break;
                }

                case 7: {
                    type = POS_YAW_LEFT;
                    break;
                }

                case 8: {
                    type = POS_YAW_RIGHT;
                    break;
                }

                case 9: { //抬头
                    type = POS_PITCH_UP;
                    break;
                }

                case 10: { //低头
                    type = POS_PITCH_DOWN;
                    break;
                }

                case 11: { //静默检测
                    type = KEEP_STILL;
                    break;
                }

                case 12: { //3D运动（视频及3D联合检测）
                    type = MOVEMENT_3D;
                    break;
                }

                case 21: {
                    type = BLINK_STILL;
                    break;
                }

                case 22: {
                    type = MOUTH_STILL;
                    break;
                }

                case 23: {
                    type = YAW_STILL;
                    break;
                }

                case 24: {
                    type = PITCH_STILL;
                    break;
                }
            }
            // Callers must handle null, because an unmapped code reaches this line unchanged.
            return type;
        }
    }


    /**
     * 检测出错状态信息
     */
    public enum DetectFailedType {
        /**
         * Codes run from 0 to 6, with UNKNOWN at -1. Unlike DetectType, this enum has no reverse
         * lookup from an integer.
         */
        ACTIONBLEND(0),
        NOTVIDEO(1),   //动作人脸入库
        TIMEOUT(2),  //超时（动作静默都可能发生）
        NOTLIVE(3), //非真人，屏幕翻拍、美图秀秀人脸检测等（静默）
        BADCOLOR(4), // 视频和入库照片色差很大（动作静默）
        BAD3D(5),  //视频和入库照片不在一个3D空间（动作静默）
        OCCLUSION(6),  //无法判断遮挡出错 包含（画质或自身模型原理问题）
        UNKNOWN(-1);  //未知错误

        private int value = -1;

        DetectFailedType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

    }

    /**
     * The base constructor keeps nothing from detectConfig, so any use of the config happens in
     * the subclass.
     */
    public LivenessDetector(DetectConfig detectConfig) {
    }

    /**
     * Public and unsynchronized, so setDetectListener and direct assignment overwrite each other.
     * It may be null until one of them runs.
     */
    public DetectListener detectListener;

    public void setDetectListener(final DetectListener detectListener) {
        this.detectListener = detectListener;
    }


    /**
     * 包含动作和反光的活体检测
     */
    public abstract boolean init(final Context context, final Bundle bundle);

    /**
     * 动作方向化
     * @param type 1：向左；2：向右
     */
    public abstract void startReflectDetect(int type);

    /**
     * 执行活体检测，如果传输帧数不足，会将视频反馈给detectListener
     */
    public boolean doDetect(final byte[] frame, final int width,
                            final int height, final int format) {
        // Convenience overload that passes a null extraBundle, so subclass implementations must
        // accept null there.
        return doDetect(frame, width, height, format, null);
    }

    public abstract boolean doDetect(final byte[] frame, final int width,
                                     final int height, final int format, final Bundle extraBundle);


    /**
     * 接入服务器使用这个接口做补充，默认返回null
     */
    public Bundle doDetectContinue(final byte[] frame, final int width,
                                   final int height, final int format, final Bundle extraBundle) {
        // A subclass that does not override this returns null, which tells the caller that no
        // extra result data exists.
        return null;
    }

    /**
     * 切换当前的检测类型
     *
     * @param type 新的检测类型
     */
    public abstract void changeDetectType(final DetectType type);

    /**
     * 释放活体检测算法
     */
    public abstract void release();

    /**
     * 重置检测状态
     */
    public abstract void reset();

    /**
     * 返回当前的检测类型
     */
    public abstract DetectType getCurrentDetectType();

    /**
     * 获取SDK版本
     */
    public abstract String getVersion();

    /**
     * 获取日志
     */
    public abstract String getLog();

    /**
     * 获取活体有效帧
     */
    public abstract ArrayList<FaceFrame> getValidFrame();

    /**
     * 获取原图
     */
    public abstract byte[] getOriginImage();

    /**
     * 获取原图特征点
     */
    public abstract float[] getOriginImageLandmarks();

    /**
     * 获取远图
     */
    public abstract byte[] getGlobalImage();

    /**
     * 获取近图
     */
    public abstract byte[] getLocalImage();

    /**
     * 检测引擎是否可用
     */
    public abstract boolean isEnable();

    /**
     * 获取图像人脸大小
     */
    public abstract Rect getImageFaceSize();

    /**
     * 获取质量图片
     */
    public abstract byte[] getQualityImage();

    /**
     * 获取质量图片特征点
     */
    public abstract float[] getQualityImageLandmarks();

    /**
     * The detector reports per-frame results, status changes, errors and success through this
     * interface, and it asks the caller which action to run next.
     */
    public interface DetectListener {

        /**
         * 单帧图像处理完毕后会调用
         *
         * @param frame 处理完毕的帧
         */
        void onFrameAvailable(final long timestamp, FaceFrame frame);

        /**
         * 增加动作活体检测过程中的状态回调
         *
         * @param status 动作活体当前的时序状态
         */
        void onDetectStatus(final int status, final Bundle bundle);

        /**
         * Reports an error by integer ID along with a Bundle of details.
         */
        void onDetectError2(final int errorID, final Bundle bundle);

        /**
         * Signals that detection finished successfully, passing the final status and a Bundle of
         * results.
         */
        void onDetectSuccess(final int status, final Bundle bundle);

        /**
         * 动作活体检测过程中，请调用此函数，指导调用算法类，选择正确的检测模式
         *
         * @param frame         帧数据
         * @param detectingType 正在检测的类型
         * @return 下一个检测类型
         */
        DetectType selectDetectType(FaceFrame frame, final DetectType detectingType);

    }

}
