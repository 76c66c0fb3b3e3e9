/*
 * Gathers the staged elements of one combined record under a single root point. recordElement
 * checks each incoming element against this container's root point, element type, state and stage
 * order, then appends it. A repeated root of the same lifecycle is folded into the newest copy. A
 * rejected element is first passed to triggerReport and then thrown unchecked. A true return value
 * means the End stage has been reached.
 */
package com.taobao.stable.probe.sdk.treelog.element;

import androidx.annotation.Keep;

import com.taobao.stable.probe.sdk.monitor.enums.MonitorLevelType;
import com.taobao.stable.probe.sdk.service.StableProbeService;
import com.taobao.stable.probe.sdk.treelog.element.record.BaseElement;
import com.taobao.stable.probe.sdk.treelog.element.record.RootElement;
import com.taobao.stable.probe.sdk.treelog.enums.ElementCombinedType;
import com.taobao.stable.probe.sdk.treelog.enums.ElementStateType;
import com.taobao.stable.probe.sdk.treelog.enums.ElementType;
import com.taobao.stable.probe.sdk.treelog.enums.NodeType;

import app.probe.ProbeErrors;
import service.ServiceLocator;
import report.ReportBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分阶段多元素组件，如：页面生命周期
 */
@Keep
public class CombinedElement implements Serializable {
    private static final long serialVersionUID = 2750639367179521569L;
    public String eID;// 元素ID
    public String rPoint;// 记录点
    /**
     * Stage of the latest accepted element. It is null until the first element, which must be
     * Start, and its code never decreases after that.
     */
    public ElementCombinedType combinedType;// 聚合类型
    public List<BaseElement> elements;// 子元素列表
    /**
     * recordElement never changes this field. Any value other than Unprocessed makes it refuse new
     * elements with code 2002.
     */
    public ElementStateType stateType = ElementStateType.Unprocessed;//状态
    protected StableProbeService spService;
    public MonitorLevelType monitorLevel = MonitorLevelType.MONITOR_LEVEL_NON_CORE;//监控等级
    public boolean interval;
    public boolean ignore;
    public boolean save;
    public boolean singleSave;

    public CombinedElement(String eID, String rPoint) {
        this.eID = eID;
        this.rPoint = rPoint;
    }

    /**
     * Reports the error, this container and the element only if either this container or the
     * element is MONITOR_LEVEL_CORE. The service is looked up on first use and looked up again on
     * each report while the lookup returns null.
     */
    private void triggerReport(int code, String error, BaseElement element) {
        if (monitorLevel == MonitorLevelType.MONITOR_LEVEL_CORE || element.monitorLevel == MonitorLevelType.MONITOR_LEVEL_CORE) {
            if (spService == null) {
                spService = ServiceLocator.Holder.INSTANCE.get(StableProbeService.class);
            }
            if (spService != null) {
                spService.onTriggerReport(
                    ReportBuilder.combined(code, this)
                        .errorMessage(error)
                        .param("record_element", element)
                );
            }
        }
    }

    /**
     * Checks run in a fixed order and the first failure wins: root point 2004, element type 2003,
     * state 2002, missing Start 2005, stage order 2006. Nothing on this object or on the element
     * changes until every check passes.
     */
    public boolean recordElement(BaseElement element) throws Exception {
        boolean isEnd = false;
        // Case is ignored, so "Home" matches "home". A null point on this container rejects every
        // element, and a null element point never matches.
        if (rPoint == null || !rPoint.equalsIgnoreCase(element.rPoint)) {
            //根节点错误 不一致
            Throwable error = ProbeErrors.newProbeException("CombinedElement Record Element Root Node Point Error "
                + ",CurrentPoint"
                + ":"
                + this.rPoint
                + ""
                + ",ElementPoint:"
                + element.rPoint);
            triggerReport(2004,error.getMessage(),element);
            // sneakyThrow rethrows the original throwable without wrapping it. Throwing its result
            // only tells the compiler that this branch ends here.
            throw sneakyThrow(error);
        }
        if (element.eType != ElementType.Combined) {
            //当前元素类型不是预期的组合 类型
            Throwable error = ProbeErrors
                .newProbeException(
                    "CombinedElement Record Element ElementType Must Combined, Current Type:" + element.eType);
            triggerReport(2003,error.getMessage(),element);
            throw sneakyThrow(error);
        }
        if (stateType != ElementStateType.Unprocessed) {
            //该组合已处理或异常 不能再记录新元素
            Throwable error = ProbeErrors
                .newProbeException(
                    "CombinedElement Record Element ElementStateType Must Unprocessed, Current Type:" + stateType);
            triggerReport(2002,error.getMessage(),element);
            throw sneakyThrow(error);
        }
        ElementCombinedType eCombinedType = element.eCombinedType;
        if (combinedType == null && eCombinedType != ElementCombinedType.Start) {
            //首个元素的组合类型必须是Start
            Throwable error = ProbeErrors
                .newProbeException(
                    "CombinedElement Record Element ElementCombinedType First Type Must Start");
            triggerReport(2005,error.getMessage(),element);
            throw sneakyThrow(error);
        }
        // Equal codes pass, so several elements may share a stage. Only a move to a lower code is
        // refused.
        if (combinedType != null && combinedType.code > eCombinedType.code) {
            //组合类型顺序错误
            Throwable error = ProbeErrors
                .newProbeException(
                    "CombinedElement Record Element ElementCombinedType Order Error "
                        + ",CurrentType"
                        + ":"
                        + this.combinedType
                        + ""
                        + ",ElementType:"
                        + eCombinedType);
            triggerReport(2006,error.getMessage(),element);
            throw sneakyThrow(error);
        }
        combinedType = eCombinedType;
        if (elements == null) {
            elements = new ArrayList<>();
        }

        // Only a RootElement can replace an earlier entry, matched by lifecycleType. If several
        // entries match, the last index wins.
        int index = -1;
        if (element.nodeType == NodeType.Root) {
            if (element instanceof RootElement) {
                RootElement e2 = (RootElement)element;
                for (int i = 0; i < elements.size(); i++) {
                    BaseElement el = elements.get(i);
                    if (el instanceof RootElement) {
                        RootElement ro = (RootElement)el;
                        if (ro.lifecycleType == e2.lifecycleType) {
                            index = i;
                        }
                    }
                }
            }
        }

        // The new element takes the old pass count plus one. The old record is nested under "<old
        // count>_record" unless the new record has the same hash. Example: old pCount 1 with
        // record {a=1} and new record {b=2} gives the new element pCount 2 and record {b=2,
        // 1_record={a=1}}.
        if (index >= 0 && elements.size() > index) {
            int beforeCount = elements.get(index).pCount;
            element.pCount = beforeCount + 1;

            Map<String, Object> beforeRecords = elements.get(index).record;
            if (beforeRecords!=null&&beforeRecords.size()>0){
                // A map's hash is the sum of its entry hashes, so an equal record has an equal
                // hash and is not nested a second time.
                boolean isShadow=element.record!=null&&element.record.size()>0&&beforeRecords.hashCode()==element.record.hashCode();
                if (!isShadow){
                    if (element.record == null) {
                        element.record = new HashMap<>();
                    }
                    element.record.put(beforeCount + "_record", beforeRecords);
                }
            }

            // Removing the old entry before appending keeps one entry per lifecycle and moves it
            // to the end of the list.
            elements.remove(index);
        }
        elements.add(element);

        if (this.combinedType == ElementCombinedType.End) {
            isEnd = true;
        }
        return isEnd;
    }

    // 不经包装直接抛出任意异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
