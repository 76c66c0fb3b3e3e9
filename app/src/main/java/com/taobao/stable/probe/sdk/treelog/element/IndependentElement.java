/*
 * Holds the single element recorded for one independent record point. recordElement checks the
 * incoming element's root point, its element type and this holder's state, in that order. A
 * failure is reported through triggerReport when either side is core-level and then thrown
 * unchecked. On success the element is stored and the method returns true.
 */
package com.taobao.stable.probe.sdk.treelog.element;

import androidx.annotation.Keep;

import com.taobao.stable.probe.sdk.monitor.enums.MonitorLevelType;
import com.taobao.stable.probe.sdk.service.StableProbeService;
import com.taobao.stable.probe.sdk.treelog.element.record.BaseElement;
import com.taobao.stable.probe.sdk.treelog.enums.ElementStateType;
import com.taobao.stable.probe.sdk.treelog.enums.ElementType;

import app.probe.ProbeErrors;
import service.ServiceLocator;
import report.ReportBuilder;

import java.io.Serializable;

@Keep
public class IndependentElement implements Serializable {
    public String eID;// 元素ID
    public String rPoint;// 记录点
    /**
     * Each accepted call replaces this field, so only the latest element is kept.
     */
    public BaseElement element;// 记录的子元素
    public ElementStateType stateType = ElementStateType.Unprocessed;//状态
    protected StableProbeService spService;
    public MonitorLevelType monitorLevel = MonitorLevelType.MONITOR_LEVEL_NON_CORE;//监控等级
    public boolean interval;
    public boolean ignore;
    public boolean save;
    public boolean singleSave;

    public IndependentElement(String eID, String rPoint) {
        this.eID = eID;
        this.rPoint = rPoint;
    }

    /**
     * Nothing is reported unless this holder or the element is MONITOR_LEVEL_CORE. The service
     * lookup is cached once it returns a non-null service.
     */
    private void triggerReport(int code, String error, BaseElement element) {
        if (monitorLevel == MonitorLevelType.MONITOR_LEVEL_CORE || element.monitorLevel == MonitorLevelType.MONITOR_LEVEL_CORE) {
            if (spService == null) {
                spService = ServiceLocator.Holder.INSTANCE.get(StableProbeService.class);
            }
            if (spService != null) {
                spService.onTriggerReport(
                    ReportBuilder.independent(code, this)
                        .errorMessage(error)
                        .param("record_element", element)
                );
            }
        }
    }

    /**
     * Codes 3004, 3003 and 3002 mark root point, type and state failures. No field changes before
     * all three checks pass.
     */
    public boolean recordElement(BaseElement element) throws Exception {
        boolean isEnd = false;
        // Case is ignored when comparing points. A null point on this holder rejects every
        // element.
        if (rPoint == null || !rPoint.equalsIgnoreCase(element.rPoint)) {
            //根节点错误 不一致
            Throwable error=ProbeErrors.newProbeException("IndependentElement Record Element Root Node Point Error "
                + ",CurrentPoint"
                + ":"
                + this.rPoint
                + ""
                + ",ElementPoint:"
                + element.rPoint);
            triggerReport(3004,error.getMessage(),element);
            throw sneakyThrow(error);
        }
        if (element.eType != ElementType.Independent) {
            //当前元素类型不是预期的独立类型
            Throwable error=ProbeErrors
                .newProbeException(
                    "IndependentElement Record Element ElementType Must Independent, Current Type:" + element.eType);
            triggerReport(3003,error.getMessage(),element);
            throw sneakyThrow(error);
        }
        if (stateType != ElementStateType.Unprocessed) {
            //该元素已处理或异常 不能再记录新元素
            Throwable error=ProbeErrors
                .newProbeException(
                    "IndependentElement Record Element ElementStateType Must Unprocessed, Current Type:" + stateType);
            triggerReport(3002,error.getMessage(),element);
            throw sneakyThrow(error);
        }
        // stateType is left untouched, so later calls keep being accepted and overwrite this
        // element.
        this.element = element;
        isEnd = true;
        return isEnd;
    }

    // 不经包装直接抛出任意异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
