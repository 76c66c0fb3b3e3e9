/*
 * Runs each incoming media frame through the algorithm instance that the factory returns for
 * "asr", which is created and initialized once in the constructor. Each call is timed and the
 * elapsed milliseconds are reported as a performance event. destroy releases the instance, and
 * isRunning reports true only while a process call is in progress.
 */
package com.taobao.mira.core.processor;

import com.taobao.mira.core.algorithm.AlgorithmFactory;
import com.taobao.mira.core.algorithm.IAlgorithmLifecycle;
import com.taobao.mira.core.context.MiraContext;
import com.taobao.mira.core.model.MediaIO;
import com.taobao.mira.core.utils.TrackUtils;

import java.util.HashMap;
import java.util.Map;

public class ASRProcessor extends Processor {

    private IAlgorithmLifecycle mAlgorithm;
    private volatile boolean mRunning;

    public ASRProcessor(MiraContext miraContext) {
        super(miraContext);
        mAlgorithm = AlgorithmFactory.newInstance("asr", miraContext);
        if (mAlgorithm != null) {
            mAlgorithm.init();
        }
    }

    @Override
    public MediaIO processInner(MediaIO input) {
        // The volatile flag is set before the algorithm call and cleared after tracking, so
        // threads polling isRunning see true for the span of inference plus reporting.
        this.mRunning = true;
        long start = System.currentTimeMillis();
        MediaIO mediaIO = mAlgorithm.process(input);
        track(System.currentTimeMillis() - start);
        this.mRunning = false;
        return mediaIO;
    }

    private void track(long spendTime) {
        Map<String, String> properties = new HashMap<>();
        properties.put("algorithmName", "ASR");
        properties.put("alwaysRun", "true");
        properties.put("inferenceTime", Long.toString(spendTime));
        TrackUtils.trackForPerformance("ASR_Normal", properties, mMiraContext);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mAlgorithm != null) {
            mAlgorithm.release();
        }
    }

    @Override
    public boolean isRunning() {
        return this.mRunning;
    }
}
