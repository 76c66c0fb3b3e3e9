package com.alibaba.security.lrc.service;

import com.alibaba.security.lrc.service.build.AlgoEngine;

import java.io.Serializable;
import java.util.Map;

/**
 * 直播内容风险管控服务 : 提供内容鉴黄和暴恐识别功能
 *
 */
public class LrcContentService {
    /**
     * LRC SDK 配置信息
     */
    public static class Config implements Serializable {
        /**
         * 支持的音频检测数
         */
        public int mAudioDetectNumbers;
        /**
         * sdk上报数据控制
         */
        public boolean mIsSdkUploadData;
        /**
         * 图像算法模型路径
         * 废弃不使用模型文件
         */
        @Deprecated
        public String mImageAlgoModelPath;
        /**
         * 直播ID
         */
        public long mLiveId;
        /**
         * 外部扩展信息
         */
        public Map<String, String> mExtras;

        public Config(int audioDetectNumbers, String imageAlgoModelPath, long liveId,
                      boolean isSdkUploadData, Map<String, String> extras) {
            mAudioDetectNumbers = audioDetectNumbers;
            mImageAlgoModelPath = imageAlgoModelPath;
            mLiveId = liveId;
            mExtras = extras;
            mIsSdkUploadData = isSdkUploadData;
        }

        /**
         * Built from the Builder's audio detect queue size setting.
         */
        public int getAudioDetectNumbers() {
            return mAudioDetectNumbers;
        }

        public String getImageAlgoModelPath() {
            return mImageAlgoModelPath;
        }

        public boolean isSdkUploadData() {
            return mIsSdkUploadData;
        }

        public long getLiveId() {
            return mLiveId;
        }

        public Map<String, String> getExtras() {
            return mExtras;
        }

        public static class Builder implements Serializable {

            /**
             * 支持的音频检测数
             */
            public int mVideoDetectCache;
            /**
             * 图像算法模型路径
             * 废弃不使用模型文件
             */
            @Deprecated
            public String mImageAlgoModelPath;
            /**
             * 直播ID
             */
            public long mLiveId;
            /**
             * 是否由SDK上报数据，默认true 不需要外部上报
             */
            public boolean mIsSdkUploadData = true;
            /**
             * 外部扩展信息
             */
            public Map<String, String> mExtras;

            /**
             * build内容Config
             *
             * @return 内容安全引擎Config实例
             */
            public Config build() {
                // Every field is passed through as is; an unset queue size stays 0 and an unset
                // live id stays 0.
                return new Config(mVideoDetectCache, mImageAlgoModelPath,
                                  mLiveId, mIsSdkUploadData, mExtras);
            }

            /**
             * 音频检测队列大小
             *
             * @param number 算法接口一次检测的队列大小
             */
            public Builder setAudioDetectCache(int number) {
                mVideoDetectCache = number;
                return this;
            }

            /**
             * 图像识别模型路径
             *
             * @param path 模型文件本地路径
             * @return builder
             */
            @Deprecated
            public Builder setImageAlgoModelPath(String path) {
                mImageAlgoModelPath = path;
                return this;
            }

            /**
             * 设置直播ID
             *
             * @param id 直播liveId
             * @return builder
             */
            public Builder setLiveId(long id) {
                mLiveId = id;
                return this;
            }

            /**
             * 设置其他附加信息
             *
             * @param extras 附加信息
             * @return builder
             */
            public Builder setExtras(Map<String, String> extras) {
                mExtras = extras;
                return this;
            }

            /**
             * 是否由SDK上报数据，默认true 不需要外部上报
             *
             * @param isSdkUploadData 是否由SDK上报数据
             * @return 配置Builder
             */
            public Builder setSdkUploadData(boolean isSdkUploadData) {
                mIsSdkUploadData = isSdkUploadData;
                return this;
            }
        }

    }

    /**
     * 内容风险网关功能初始化
     *
     * @param config 内容识别服务配置
     */
    public static int init(final Config config) {
        // Returns the engine's status code; all other static calls here go to the same singleton,
        // so call this first.
        return AlgoEngine.getInstance().init(config);
    }

    /**
     * 根据音频数据进行语义分析
     *
     * @param audio   音频数据
     * @param dataLen 音频数据长度
     * @return 对音频数据的分析结果
     */
    public static String detectWithAudio(byte[] audio, int dataLen, long timestamp) {
        return AlgoEngine.getInstance().detectWithAudio(audio, dataLen, timestamp);
    }

    /**
     * 根据图片数据进行分析
     *
     * @param data      图片数据
     * @param width     图片的宽度
     * @param height    图片的高度
     * @param stride    图片每行宽度的跨度，如果没有pad为0
     * @param timestamp 图片系统时间戳
     * @return 对图片的分析结果
     */
    public static String detectWithImage(byte[] data, int width, int height, int stride,
                                         long timestamp) {
        return AlgoEngine.getInstance().detectWithImage(data, width, height, stride, timestamp);
    }

    /**
     * 根据图片数据进行人脸分析
     *
     * @param data      图片数据
     * @param width     图片的宽度
     * @param height    图片的高度
     * @param stride    图片每行宽度的跨度，如果没有pad为0
     * @param timestamp 图片系统时间戳
     * @param extend    拓展字段
     * @return 对图片的分析结果
     */
    public static String detectFace(byte[] data, int width, int height, int stride, long timestamp,
                                    Map<String, Object> extend) {
        return AlgoEngine.getInstance().detectFace(data, width, height, stride, timestamp, extend);
    }

    /**
     * 设置特定场景是否进行内容识别检测
     *
     * @param code   场景标示
     * @param enable true 开启检测 false 关闭检测
     */
    public static void switchWithCode(String code, boolean enable) {
        AlgoEngine.getInstance().switchWithCode(code, enable);
    }

    /**
     * 释放直播内容风险控制服务
     */
    public static void release() {
        // Releases the shared engine, which also ends the anti-hang-up service because both use
        // the same singleton.
        AlgoEngine.getInstance().release();
    }

    /**
     * 算法调用API
     *
     * @param key   数据标示
     * @param value 调用参数
     */
    public static void detect(String key, String value) {
        // A generic entry point whose key picks the engine behaviour and whose value is passed
        // through.
        AlgoEngine.getInstance().detect(key, value);
    }
}
