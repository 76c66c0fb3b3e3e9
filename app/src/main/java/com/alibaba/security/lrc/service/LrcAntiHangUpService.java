/*
 * A deprecated anti-hang-up facade over the shared AlgoEngine. Its own Config is turned into an
 * LrcContentService.Config in init, and that config goes to the same engine singleton used by
 * LrcContentService. Detection calls and release are forwarded to that engine unchanged. Because
 * the engine is shared, init or release through either facade affects both.
 */
package com.alibaba.security.lrc.service;

import com.alibaba.security.lrc.service.build.AlgoEngine;

import java.io.Serializable;
import java.util.Map;

/**
 * 直播内容风险管控服务
 * 提供防挂机服务
 *
 */
@Deprecated
public class LrcAntiHangUpService {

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
         */
        @Deprecated
        public String mImageAlgoModelPath;
        /**
         * 直播realId
         */
        public long mLiveId;
        /**
         * 外部扩展信息
         */
        public Map<String, String> mExtras;

        /**
         * Extras arrive as a raw Map and are stored without type checks.
         */
        public Config(int audioDetectNumbers, String imageAlgoModelPath, long liveId,
                      boolean isSdkUploadData, Map extras) {
            mAudioDetectNumbers = audioDetectNumbers;
            mImageAlgoModelPath = imageAlgoModelPath;
            mLiveId = liveId;
            mExtras = extras;
            mIsSdkUploadData = isSdkUploadData;
        }

        /**
         * A mutable builder. Unset fields keep Java defaults: 0 for the detect count and live id,
         * null for the path and extras, and false for SDK upload.
         */
        public static class Builder implements Serializable {

            /**
             * 支持的音频检测数
             */
            public int mVideoDetectCache;
            /**
             * sdk上报数据控制，默认false
             */
            public boolean mIsSdkUploadData;
            /**
             * 图像算法模型路径
             */
            public String mImageAlgoModelPath;
            /**
             * 直播liveId
             */
            public long mLiveId;
            /**
             * 外部扩展信息
             */
            public Map<String, String> mExtras;

            /**
             * The value held in mVideoDetectCache becomes the config's audio detect count.
             */
            public Config build() {
                return new Config(mVideoDetectCache, mImageAlgoModelPath, mLiveId, mIsSdkUploadData, mExtras);
            }

            /**
             * 设置音频检测队列大小
             * @param number 数量
             */
            public Builder setAudioDetectCache(int number) {
                // The audio detect count is stored in the field named mVideoDetectCache.
                mVideoDetectCache = number;
                return this;
            }

            /**
             * 设置图像识别模型路径
             * @param path 路径
             * @return builder
             */
            public Builder setImageAlgoModelPath(String path) {
                mImageAlgoModelPath = path;
                return this;
            }

            /**
             * 设置直播ID
             * @param id 直播liveId
             * @return builder
             */
            public Builder setLiveId(long id) {
                mLiveId = id;
                return this;
            }

            /**
             * 设置其他附加信息
             * @param extras 附加信息
             * @return builder
             */
            public Builder setExtras(Map<String, String> extras) {
                mExtras = extras;
                return this;
            }

            /**
             * 是够是SDK上报数据
             * @return builder
             */
            public Builder setSdkUploadData(boolean isSdkUploadData) {
                // This builder defaults to false. The LrcContentService builder defaults to true.
                mIsSdkUploadData = isSdkUploadData;
                return this;
            }

        }

    }

    /**
     * 内容风险网关功能初始化
     *
     * @param builder Service 配置
     */
    public static int init(final Config builder) {
        // Every field is copied through the content-service builder. Upload control is set
        // explicitly, so a false here overrides that builder's default of true.
        LrcContentService.Config config = new LrcContentService.Config.Builder()
                .setAudioDetectCache(builder.mAudioDetectNumbers)
                .setImageAlgoModelPath(builder.mImageAlgoModelPath)
                .setLiveId(builder.mLiveId)
                .setExtras(builder.mExtras)
                .setSdkUploadData(builder.mIsSdkUploadData)
                .build();
        // The engine's int result is returned to the caller unchanged.
        return AlgoEngine.getInstance().init(config);
    }

    /**
     * 根据音频数据进行语义分析
     *
     * @param audio     音频数据
     * @param rate      音频采样率
     * @param timestamp 音频数据时间戳
     * @return 对音频数据的分析结果
     */
    public static String detectWithAudio(byte[] audio, int rate, long timestamp) {
        // All three arguments go to the shared engine in the same order.
        return AlgoEngine.getInstance().detectWithAudio(audio, rate, timestamp);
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
    public static String detectWithImage(byte[] data, int width, int height, int stride, long timestamp) {
        return AlgoEngine.getInstance().detectWithImage(data, width, height, stride, timestamp);
    }

    /**
     * 释放直播内容风险控制服务
     */
    public static void release() {
        // This releases the engine that LrcContentService also uses.
        AlgoEngine.getInstance().release();
    }
}
