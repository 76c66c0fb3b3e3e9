/*
 * Holds the mutable state shared during one face-liveness detection session behind a lazily
 * created static instance: counters, face position, sensor readings, frames, results, a Strategy
 * and three Bundles. Callers obtain it with getInstance(), update fields through setters as frames
 * are processed, and call reset(boolean) to start a new pass. release() drops the static reference
 * so the next getInstance() builds a new object. The Bundle and LivenessResult getters create
 * their object when the field is null, so they never return null. Strategy indices come from the
 * current Strategy, which reset replaces.
 */
package com.alibaba.security.biometrics.build;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.alibaba.security.biometrics.face.auth.result.ActionResult;
import com.alibaba.security.biometrics.face.auth.result.LivenessResult;
import com.alibaba.security.biometrics.liveness.face.FaceFrame;
import com.alibaba.security.biometrics.util.LogUtil;

/**
 * FaceContext实现检测过程中用到的全局信息的存储和调用；
 * 如果是单例模式，需要留意在退出检测的时候及时进行清理，避免内存泄漏问题。
 */
public class FaceContext {

    /**
     * Single shared instance; null until the first getInstance() call and again after release().
     */
    private static FaceContext instance;

    /**
     * 算法帧图像数量
     */
    private int frameCount = 0;
    /**
     * 记录有人脸帧数
     */
    private int trackCount = 0;
    /**
     * 是否正在处理，默认 false
     */
    private boolean processing = false;
    /**
     * 是否检测完成，包括动作活体或静默活体，默认 false
     */
    private boolean finished = false;
    /**
     * 静默活体状态，默认 0
     */
    private int state = 0;
    /**
     * 静默活体检测失败次数，默认 0
     */
    private int attempt = 0;
    /**
     * 当前静默活体检测阶段，默认 0
     */
    private int stage = 0;
    /**
     * 各项设置值
     */
    private Strategy strategy = new Strategy();
    /**
     * 是否检测到人脸, 默认 false, 使用 getter isFaceDetected() 访问
     */
    private boolean faceDetected = false;
    /**
     * 人脸 x 坐标, 重置后为 -100, 使用 getter getFaceX()、setFaceX(int) 访问
     */
    private int faceX;
    /**
     * 人脸 y 坐标. 重置后为 -100, 使用 setFaceY(int) 设置
     */
    private int faceY;
    /**
     * 失败重试次数, 默认 0, 使用 setRetryCount(int) 设置
     */
    private int retryCount = 0;
    /**
     * 错误次数, 默认 0, 使用 setErrorCount(int) 设置
     */
    private int errorCount = 0;
    /**
     * 记录开始时间, 默认 0, 使用 getter getStartTime()、setStartTime(long) 访问
     */
    private long startTime = 0;
    /**
     * 重力加速度传感器 x 坐标, 默认 -1, 使用getter getAccelX() 访问
     */
    private float accelX = -1;
    /**
     * 光线传感器数值, 默认 -1, 使用getter getAccelY()、setAccelY(float) 访问
     */
    private float accelY = -1;
    /**
     * 上次图片处理时间, 默认 0, 使用 getter getLastTime()、setLastTime(long) 访问
     */
    private long lastTime = 0;
    /**
     * 角度，默认0
     */
    private float angleA = 0;
    /**
     * Together with angleA forms a two-slot history: angleA holds the newest pushed angle, angleB
     * the one before; -1 in either marks it as empty for getAverageAngle().
     */
    private float angleB = 0;
    /**
     * 算法帧数据拍照时间，默认-1
     */
    private long frameTime = -1;
    /**
     * 算法帧人脸数量
     */
    private int faceCount = 0;

    /**
     * 是否配置了动作活体，默认false
     */
    private boolean hasAction = false;

    /**
     * General data bundle; unlike tempBundle and stateBundle it is not cleared by reset.
     */
    private Bundle dataBundle = new Bundle();

    private Bundle tempBundle = new Bundle();

    private Bundle stateBundle = new Bundle();

    /**
     * 当前检测到的人脸帧
     */
    private FaceFrame currentFrame;
    /**
     * 动作检测当前处理的人脸帧
     */
    private FaceFrame previousFrame;
    /**
     * 动作检测结果
     */
    private ActionResult actionResult;
    /**
     * 静默检测结果
     */
    private LivenessResult livenessResult;
    /**
     * 当前处理图片
     */
    private Bitmap bitmap;

    /**
     * 返回FaceContext实例。
     *
     * @return FaceContext实例
     */
    public static FaceContext getInstance() {
        // Created on first use, so every caller after that shares the same object until release().
        if (instance == null) {
            instance = new FaceContext();
        }
        return instance;
    }

    /**
     * 释放当前FaceContext实例。
     */
    public static void release() {
        // Only drops the static reference; state held by the old object is not cleared, and the
        // next getInstance() starts from field defaults.
        instance = null;
    }

    /**
     * 返回参数bundle。
     *
     * @return 参数bundle
     */
    public Bundle getStateBundle() {
        if (stateBundle == null) {
            stateBundle = new Bundle();
        }
        return stateBundle;
    }

    /**
     * 返回临时bundle。
     *
     * @return 临时bundle
     */
    public Bundle getTempBundle() {
        if (tempBundle == null) {
            tempBundle = new Bundle();
        }
        return tempBundle;
    }

    /**
     * 设置处理标志。
     *
     * @param processing 处理标志，ture为处理中，false为未处理。
     */
    public void setProcessing(boolean processing) {
        this.processing = processing;
    }

    /**
     * 返回人脸检测标志是否为true。
     *
     * @return ture检测到人脸，false未检测到人脸
     */
    public boolean isFaceDetected() {
        return faceDetected;
    }

    /**
     * 设置人脸检测标志。
     *
     * @param faceDetected 人脸检测标志，ture为检测到人脸，false为未检测到。
     */
    public void setFaceDetected(boolean faceDetected) {
        this.faceDetected = faceDetected;
    }

    /**
     * 返回检测结束标志。
     *
     * @return ture检测结束，false检测未结束。
     */
    public boolean isFinished() {
        return finished;
    }

    /**
     * 设置检测结束标志。
     *
     * @param finished 检测结束标志，true为检测结束，false为检测未结束。
     */
    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * 返回当前动作人脸帧。
     *
     * @return 当前动作人脸帧
     */
    public FaceFrame getCurrentFrame() {
        return currentFrame;
    }

    /**
     * 设置当前动作人脸帧。
     *
     * @param currentFrame 当前动作人脸帧。
     */
    public void setCurrentFrame(FaceFrame currentFrame) {
        this.currentFrame = currentFrame;
    }

    /**
     * 返回状态值。
     *
     * @return 状态值
     */
    public int getState() {
        return state;
    }

    /**
     * 设置状态值。
     *
     * @param state 状态值。
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * 返回静默检测结果。
     *
     * @return 静默检测结果
     */
    public LivenessResult getLivenessResult() {
        // Created on demand, so this never returns null even after setLivenessResult(null).
        if (livenessResult == null) {
            livenessResult = new LivenessResult();
        }
        return livenessResult;
    }

    /**
     * 设置静默检测结果。
     *
     * @param livenessResult 静默检测结果。
     */
    public void setLivenessResult(LivenessResult livenessResult) {
        this.livenessResult = livenessResult;
    }

    /**
     * 返回动作检测结果。
     *
     * @return 动作检测结果。
     */
    public ActionResult getActionResult() {
        return actionResult;
    }

    /**
     * 设置动作检测结果。
     *
     * @param actionResult 动作检测结果。
     */
    public void setActionResult(ActionResult actionResult) {
        this.actionResult = actionResult;
    }

    /**
     * 获取track状态后处理的帧数
     *
     * @return 帧数
     */
    public int getTrackCount() {
        return trackCount;
    }

    /**
     * 设置track状态后处理帧数
     *
     * @param trackCount 帧数
     */
    public void setTrackCount(int trackCount) {
        this.trackCount = trackCount;
    }

    /**
     * Increments by one with no bound; reset(boolean) puts it back to 0.
     */
    public void incrementTrackCount() {
        this.trackCount++;
    }

    public Strategy getStrategy() {
        return strategy;
    }

    /**
     * 获取上次处理的人脸X坐标，调用getFaceX()前先调用isFaceDetected()判断是否检测到人脸。
     *
     * @return 上次处理的人脸X坐标
     * @see #isFaceDetected()
     */
    public int getFaceX() {
        // Starts at 0 on a new instance; reset sets it to -100.
        return faceX;
    }

    /**
     * 设置检测到的人脸X坐标，快速设置，没有任何判断。
     *
     * @param faceX 检测到的人脸X坐标
     */
    public void setFaceX(int faceX) {
        this.faceX = faceX;
    }

    /**
     * 获取静默活体检测当前的阶段
     *
     * @return 当前的阶段
     */
    public int getStage() {
        return stage;
    }

    /**
     * 设置检测到的人脸Y坐标，快速设置，没有任何判断。
     *
     * @param faceY 检测到的人脸Y坐标
     */
    public void setFaceY(int faceY) {
        this.faceY = faceY;
    }

    public Bundle getDataBundle() {
        if (dataBundle == null) {
            dataBundle = new Bundle();
        }
        return dataBundle;
    }

    public void setRetryCount(int count) {
        this.retryCount = count;
    }

    public void setErrorCount(int count) {
        this.errorCount = count;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    public float getAccelX() {
        return accelX;
    }

    public float getAccelY() {
        return accelY;
    }

    public void setAccelY(float accelY) {
        this.accelY = accelY;
    }

    /**
     * Shorthand for reset(true): keeps the current Strategy settings while clearing the per-pass
     * state.
     */
    public void resetKeepingStrategy() {
        reset(true);
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    /**
     * Marks both slots empty, so getAverageAngle() returns -1 until two angles have been pushed.
     */
    public void clearAngles() {
        angleA = -1;
        angleB = -1;
    }

    /**
     * Averages the last two pushed angles, or returns -1 if either slot is negative; e.g. after
     * clearAngles(), pushAngle(10) then pushAngle(20) give (20+10)/2 = 15, while a single push of
     * 30 leaves angleB at -1 and yields -1. On a new instance both slots are 0, so the result is
     * 0.
     */
    public float getAverageAngle() {
        if (angleB < 0 || angleA < 0) {
            return -1;
        } else {
            return (angleA + angleB) / 2;
        }
    }

    /**
     * Shifts the newest angle into angleB before storing the new one, so only the last two angles
     * are kept.
     */
    public void pushAngle(float angle) {
        angleB = angleA;
        angleA = angle;
    }

    public long getFrameTime() {
        return frameTime;
    }

    public void setFrameTime(long frameTime) {
        this.frameTime = frameTime;
    }

    public int getFaceCount() {
        return faceCount;
    }

    public void setFaceCount(int faceCount) {
        this.faceCount = faceCount;
    }

    public boolean hasAction() {
        return hasAction;
    }

    public void setHasAction(boolean hasAction) {
        this.hasAction = hasAction;
    }

    /**
     * 获取当前动作索引。
     *
     * @return 当前动作索引
     */
    public int getStrategyIndex() {
        // Reads from whichever Strategy object is current; after reset that is a freshly built
        // Strategy.
        return strategy.getCurrentIndex();
    }

    /**
     * 获取下一动作索引。
     *
     * @return 下一动作索引
     */
    public int getNextStrategyIndex() {
        // Only adds one to the current index; the strategy itself is not advanced.
        return strategy.getCurrentIndex() + 1;
    }

    /**
     * 重置检测过程中的状态信息；参数为 true 时保留当前策略的设置。
     */
    public void reset(boolean hasActionSet) {
        LogUtil.debug("FaceContext", "[reset] start ... --keepStrategy: " + hasActionSet);
        if (hasActionSet) {
            // Builds a new Strategy and copies only the settings over from the old one, so
            // whatever else the old Strategy held is not carried across.
            final Strategy strategy = new Strategy();
            strategy.setSettings(this.strategy.getSettings());
            this.strategy = strategy;
        } else {
            // Without keeping, the settings are discarded along with the rest of the Strategy.
            strategy = new Strategy();
        }
        // The getters are used so a null bundle is replaced with a new one before clear().
        getTempBundle().clear();
        getStateBundle().clear();
        faceDetected = false;
        trackCount = 0;
        faceX = -100;
        faceY = -100;
        state = 0;
        lastTime = 0;
        stage = 0;
        currentFrame = null;
        previousFrame = null;
        faceCount = 0;
        // frameTime becomes 0 here, while a new instance starts at -1.
        frameTime = 0;
        // Fields not touched here keep their values across a reset: frameCount, attempt,
        // retryCount, errorCount, startTime, accelX, accelY, both angles, processing, finished,
        // both results, the bitmap and dataBundle.
        hasAction = false;
        LogUtil.debug("FaceContext", "[reset] ... end");
    }
}
