/*
 * Decides whether this device falls inside a sampling rate by comparing its stable utdid bucket
 * from RandomUtil against the rate; e.g. bound 10000 and rate "500" act only for buckets 1 to 500.
 */
package com.taobao.message.kit.apmmonitor.toolbox;

import com.taobao.message.kit.util.MessageLog;

/**
 * 负责采样的管理器
 */

public class SamplingManager {

    private SamplingManager() {

    }

    public static class Holder {
        private static SamplingManager instance = new SamplingManager();

        private Holder() {
        }
    }

    public static SamplingManager getInstance() {
        return Holder.instance;
    }

    /**
     * 按照配置的模数进行Mod计算取余，按照返回结果是否在采样率范围内判断是否执行行为
     *
     * @param sampleRate 采样率
     * @param bound 模数
     * @return 是否执行行为
     */
    public boolean shouldAct(String sampleRate, int bound) {
        boolean fullSample = false;

        try {
            // A rate of exactly "10000" sets fullSample, which still yields true when the bucket
            // lookup fails and returns -1.
            fullSample = sampleRate.equals("10000");
            int intSampleRate = Integer.parseInt(sampleRate);
            return shouldAct(intSampleRate, bound, fullSample);

        } catch (Throwable throwable) {
            MessageLog.e("mmonitors","SamplingManager parseInt err",
                    throwable);
        }

        return fullSample;
    }

    public boolean shouldAct(int sampleRate, int bound, boolean fullSample) {

        int rate = RandomUtil.getUtdidModInRange(bound);

        if (rate >= 1 && rate <= sampleRate) {

            return true;

        } else if (rate == 0) {

            return false;
        }

        // Reached for a bucket above sampleRate or for the error value -1.
        return fullSample;
    }
}
