/*
 * Anti-piracy facade over the AntiPiracyEngine singleton. A live id is set in init. Audio is fed
 * in with the current system time as its timestamp. release returns the engine's boolean result.
 */
package com.alibaba.security.lrc.service;

import com.alibaba.security.lrc.service.build.AntiPiracyEngine;

import java.io.Serializable;

public class LrcAntiPiracyService {

    /**
     * LRC SDK 配置信息
     */
    public static class Config implements Serializable {
        /**
         * 直播realId
         */
        public long mLiveId;

        public Config(long liveId) {
            mLiveId = liveId;
        }

        public long getLiveId() {
            return mLiveId;
        }

        /**
         * An unset live id builds as 0.
         */
        public static class Builder implements Serializable {

            /**
             * 直播liveId
             */
            public long mLiveId;

            public Config build() {
                return new Config(mLiveId);
            }

            /**
             * 设置直播liveId
             * @param id 直播ID
             * @return builder
             */
            public Builder setLiveId(long id) {
                mLiveId = id;
                return this;
            }

        }

    }

    /**
     * 反盗播初始化
     *
     * @param config Service 配置
     */
    public static int init(Config config) {
        // The engine's int result is returned unchanged.
        return AntiPiracyEngine.getInstance().init(config);
    }

    /**
     * 处理音频数据
     *
     * @param audio  音频数据
     * @param rate   音频采样率
     * @param length 音频长度
     * @return 处理结果
     */
    public static boolean processAudio(byte[] audio, int rate, int length) {
        // The timestamp is taken when this method is called, not when the audio was captured.
        // length is forwarded as given, separately from the array size.
        return AntiPiracyEngine.getInstance().processAudio(audio, rate, length, System.currentTimeMillis());
    }

    /**
     * 释放反盗播服务
     */
    public static boolean release() {
        // Releases the shared engine and returns its boolean result.
        return AntiPiracyEngine.getInstance().release();
    }
}
