/*
 * Holds the data shared by every recorded element: its place in the point tree, whether it is
 * independent or combined, its stage, its record map and its monitor level. Elements sort by
 * creation time through compareTo.
 */
package com.taobao.stable.probe.sdk.treelog.element.record;

import androidx.annotation.Keep;

import com.taobao.stable.probe.sdk.monitor.enums.MonitorLevelType;
import com.taobao.stable.probe.sdk.treelog.enums.ElementCombinedType;
import com.taobao.stable.probe.sdk.treelog.enums.ElementType;
import com.taobao.stable.probe.sdk.treelog.enums.NodeType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 元素的基本属性
 */
@Keep
public abstract class BaseElement implements Comparable<BaseElement>, Serializable {
    private static final long serialVersionUID = 8060439535525757638L;
    private String eID;//子元素ID
    public long eTime;//子元素时间
    public String rPoint;//根节点定记录点
    public String rSubPoint;//记录链分段记录点
    public String prevPoint;//上一层记录点
    public ElementType eType;//子元素类型：独立/组合
    public ElementCombinedType eCombinedType;
    public NodeType nodeType; //节点元素类型：根/叶/枝
    public Map<String, Object> record = null;//上报记录
    public MonitorLevelType monitorLevel;//监控等级
    public boolean interval;
    public boolean repeate;
    public boolean ignore;
    public boolean save;
    public boolean invalid;
    /**
     * Pass count, set to 1 on creation. CombinedElement raises it when a root element replaces an
     * earlier one of the same lifecycle.
     */
    public int pCount;
    public boolean singleSave;

    public BaseElement(String eID, String rPoint, NodeType nodeType) {
        pCount=1;
        eTime = System.currentTimeMillis();
        this.eID = eID;
        this.rPoint = rPoint;
        this.nodeType = nodeType;
        this.monitorLevel = MonitorLevelType.MONITOR_LEVEL_NON_CORE;
    }
    /**
     * Leaves eTime and pCount at 0, and nodeType and monitorLevel null.
     */
    public BaseElement(boolean invalid){
        this.invalid=invalid;
    }

    public String getID() {
        // Falls back to the creation time as text when eID is null or empty. For example, eTime 42
        // gives "42".
        return (eID != null && eID.length() > 0) ? eID : String.valueOf(eTime);
    }

    /**
     * Merges the given entries into the existing record and creates the record on first use.
     */
    public void setRecord(Map<String, Object> record) {
        if (this.record == null) {
            this.record = new HashMap<>();
        }
        this.record.putAll(record);
    }
    /**
     * 元素排序时，根据eTime的正序排列。
     */
    @Override
    public int compareTo(BaseElement br) {
        // The times are compared directly, so gaps of any size keep the correct sign.
        return Long.compare(eTime, br.eTime);
    }
}
