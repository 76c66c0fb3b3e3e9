/*
 * Base class for customizer providers. CustomManager gives it parameters and instruction layouts,
 * then calls load() and later release(), which forward to the onLoaded and onRelease hooks.
 * Subclasses map feature ids to customizers through onGetCustomizer.
 */
package com.taobao.taopai.custom.api;

import android.view.View;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.custom.api.model.InstructionData;

import java.io.Serializable;

/**
 * ab'str'at custom center class
 */
public abstract class AbstractCustomizerProvider implements Serializable {

    /**
     * Negative sentinel returned when a resource key has no id.
     */
    public final static int INVALIED_RESID = Integer.MIN_VALUE;
    /**
     * current customizing parameters
     */
    protected TaopaiParams taopaiParams;

    protected View instructionHeaderLayout;
    protected View instructionFooterLayout;
    protected InstructionData instructionData;


    public void setTaopaiParameters(TaopaiParams taopaiParams) {
        this.taopaiParams = taopaiParams;
    }

    public void setInstructionLayout(View headerView, View footView) {
        this.instructionHeaderLayout = headerView;
        this.instructionFooterLayout = footView;
    }

    /**
     * Each lookup passes the stored parameters to the customizer. The customizer runs onInitialize
     * only when it holds no parameters yet or is given a different object, so repeated lookups
     * with the same params initialize it once.
     */
    final public TaopaiCustomizer getCustomizer(int feature) {
        TaopaiCustomizer customizer = onGetCustomizer(feature);

        if (null != customizer) {
            customizer.tryInitializeIfNeeded(taopaiParams);
        }
        return customizer;
    }

    /**
     * 获取指定feature对应的custom
     *
     * @param feature feature
     * @return 返回指定feature对应的custom，如果null，则不处理
     * @see TaopaiCustomizer
     */
    public abstract TaopaiCustomizer onGetCustomizer(int feature);

    /**
     * 获取指定业务类型custom对应的resourceId<p/><br>
     *
     * @param customResourceKey 业务类型custom
     * @return 返回业务对应的resourceId,返回负数{@link #INVALIED_RESID}表示无效
     * @see TaopaiCustomizer#getName()
     */
    public int getResourceId(String customResourceKey) {
        // Default mapping with no resources; subclasses override it to map their keys.
        return INVALIED_RESID;
    }

    /**
     * 该方法在CustomManager中自动调用
     */
    final public void load() {
        onLoaded();
    }

    /**
     * 该方法在CustomManager中自动调用
     */
    final public void release() {
        onRelease();
    }

    /**
     * 此方法专门用于主客生态在各个子BU自定义功能存储的key
     */
    public abstract String getBizName();

    /**
     * 当资源加载完毕后调用
     *
     * @see #load()
     */
    protected abstract void onLoaded();

    /**
     * 当前ab'str'at custom center使命完成...好啦好啦，就是使用完了，需要回收、释放
     *
     * @see #release()
     */
    protected abstract void onRelease();
}
