/*
 * A page processor whose every override does nothing, so any page lifecycle, timing, input,
 * memory, sensor, battery, screen or frame callback routed to it is dropped and records nothing.
 * Both constructors ignore their arguments.
 */
package com.taobao.monitor.impl.processor.custom;

import android.app.Activity;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import java.util.Map;

public class EmptyPageProcessor extends BasePageProcessor {


    /**
     * The page is not stored; the empty body only runs the superclass's no-argument constructor.
     */
    public EmptyPageProcessor(Page page) {

    }

    /**
     * Apart from its signature, this behaves like the one-argument constructor: isTriggerPage is
     * ignored as well.
     */
    public EmptyPageProcessor(Page page, boolean isTriggerPage) {

    }

    /**
     * Overriding these three setup hooks with empty bodies replaces any base-class implementation,
     * so no setup runs for this processor.
     */
    @Override
    public void initDispatcher() {

    }

    @Override
    public void watchLifecycle() {

    }

    @Override
    public void initProcedure() {

    }

    /**
     * The page-event callbacks from here on discard their names, times and error codes, so the
     * values are never kept.
     */
    @Override
    public void processPageCreate(String pageName, String activityId, Map<String, Object> activityRef, long createTime) {

    }

    @Override
    public void processPageLoadError(int errorCode) {

    }

    @Override
    public void processPageDestroy(long destroyTime) {

    }

    @Override
    public void processPageVisible(long visibleTime) {

    }

    @Override
    public void processPageCustomVisible(long visibleTime) {

    }

    @Override
    public void processPageDisappear(long disappearTime) {

    }

    @Override
    public void processPageAppear(long appearTime) {

    }

    @Override
    public void processPageRenderStart(long renderStartTime) {

    }

    @Override
    public void processPageRenderPercent(float percent, long currentTime) {

    }

    @Override
    public void processPageInteractive(long interactiveTime) {

    }

    @Override
    public void onChanged(int changed, long currentTime) {

    }

    @Override
    public void onStage(String stage, long time) {

    }

    @Override
    public void onImageStage(int imgCnt) {

    }

    @Override
    public void onNetworkStage(int netCnt) {

    }

    @Override
    public void onPageClickTime(long clickTime) {

    }

    @Override
    public void onPageNavStartTime(long navStartTime) {

    }

    /**
     * Key and value are never read, so null or duplicate keys are accepted without effect.
     */
    @Override
    public void addProperty(String key, Object value) {

    }

    @Override
    public void onEvent(String type, Object data) {

    }

    @Override
    public void processTriggeredPageVisible(Page page, long currentTime) {

    }

    /**
     * Key and touch input is ignored, whatever the activity or coordinates.
     */
    @Override
    public void onKey(Activity activity, KeyEvent keyEvent, long currentTime) {

    }

    @Override
    public void onTouch(Activity activity, int actionMasked, float x, float y, long currentTime) {

    }

    @Override
    public void onLowMemory() {

    }

    /**
     * Memory, sensor, battery and screen updates are dropped as well.
     */
    @Override
    public void onMemory(long totalMemory, long privateMemory, long javaHeap, long vss) {

    }

    @Override
    public void sensorRegister(String sensorName, int sensorType, long value) {

    }

    @Override
    public void sensorUnRegister(String sensorName) {

    }

    @Override
    public void batteryChanged(float percent, int chargePlug, int healthPlug) {

    }

    @Override
    public void screenChanged(@NonNull String triggerType) {

    }

    /**
     * Frame statistics are discarded, so no frame data is kept for any activity chain.
     */
    @Override
    public void frameDataPerSecond(String activityChainName, int maxFrameIndex, int maxFrameIndexTs, int evilFrameCount, int maxContLostFrame, int maxContLostFrameTs, int contLostFrameCount) {

    }
}
