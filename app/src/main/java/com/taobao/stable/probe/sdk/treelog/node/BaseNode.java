/*
 * Models one node of a tree log: its creation time, root and previous points, description, extras,
 * and the elements recorded against it. Elements live in two active maps, one for independent
 * elements and one for combined elements. When an element is removed, it may be moved into a
 * matching saved map, depending on its save flags. Every failed lookup, duplicate record or failed
 * removal is first sent as monitor info through triggerReport and then thrown. Subclasses are
 * built from a NodeElement and link into a root, branch and leaf hierarchy.
 */
package com.taobao.stable.probe.sdk.treelog.node;

import androidx.annotation.Keep;

import com.taobao.stable.probe.sdk.monitor.info.SelriTiaMonitorInfo;
import com.taobao.stable.probe.sdk.service.StableProbeService;
import com.taobao.stable.probe.sdk.treelog.element.CombinedElement;
import com.taobao.stable.probe.sdk.treelog.element.IndependentElement;
import com.taobao.stable.probe.sdk.treelog.element.record.BaseElement;

import app.probe.ProbeErrors;
import monitor.MonitorInfoFactory;
import service.ServiceLocator;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

@Keep
public abstract class BaseNode implements Serializable {
    private static final long serialVersionUID = -6712488673464367743L;
    /**
     * Creation time in epoch milliseconds, set once in the constructor.
     */
    public long nTime;

    public String rPoint;
    public String prevPoint;
    public String describe;
    /**
     * Active elements keyed by element id; each active map is created on first record and keeps
     * insertion order.
     */
    public Map<String, IndependentElement> eIndependent;
    /**
     * Saved elements, filled only by the remove methods.
     */
    public Map<String, IndependentElement> sIndependent;
    public Map<String, CombinedElement> eCombined;
    public Map<String, CombinedElement> sCombined;
    public Map<String, Object> ext;

    public BaseNode(String rPoint, String prevPoint, String describe, Map<String, Object> ext) {
        this.nTime = System.currentTimeMillis();
        this.rPoint = rPoint;
        this.prevPoint = prevPoint;
        this.describe = describe;
        // A null or empty ext leaves this.ext null, so readers must null-check it; otherwise the
        // entries are copied into a new HashMap, so adding or removing keys in the caller's map
        // does not affect this node.
        if (ext != null && ext.size() > 0) {
            this.ext = new HashMap<String, Object>(ext);
        }
    }

    /**
     * Get combined element by id
     */
    public CombinedElement getCombinedElement(String eID) throws Exception {
        CombinedElement combined;
        // The check uses containsKey, so an id that maps to null returns null without a report.
        if (eCombined != null && eCombined.containsKey(eID)) {
            combined = eCombined.get(eID);
        } else {
            // failed report
            Exception ex = ProbeErrors.newProbeException("BaseNode Get Combined Element Null!");
            // The report is sent before the throw, so the failure is recorded even if the caller
            // catches the exception; it carries this node and the requested id.
            triggerReport(MonitorInfoFactory.create(1017)
                              .errorMessage(ex.getMessage())
                              .param("baseNode", this)
                              .param("get_eID", eID));
            throw ex;
        }
        return combined;
    }

    /**
     * Get independent element by id
     */
    public IndependentElement getIndependentElement(String eID) throws Exception {
        IndependentElement independent;
        // Mirrors getCombinedElement for the independent map, reporting with its own code.
        if (eIndependent != null && eIndependent.containsKey(eID)) {
            independent = eIndependent.get(eID);
        } else {
            // failed report
            Exception ex = ProbeErrors.newProbeException("BaseNode Get Independent Element Null!");
            triggerReport(MonitorInfoFactory.create(1015)
                              .errorMessage(ex.getMessage())
                              .param("baseNode", this)
                              .param("get_eID", eID));
            throw ex;
        }
        return independent;
    }

    /**
     * Merges the record element into the combined element with the same id
     */
    public boolean recordCombinedElement(BaseElement baseElement) throws Exception {
        if (eCombined == null) {
            eCombined = new LinkedHashMap<String, CombinedElement>();
        }
        String tempEID = baseElement.getID();
        CombinedElement element = null;
        // One combined id can be recorded many times. The first record creates the element from
        // its id and rPoint, and later records merge into that element.
        if (eCombined.containsKey(tempEID)) {
            element = eCombined.get(tempEID);
        } else {
            element = new CombinedElement(tempEID, baseElement.rPoint);
        }
        // Each flag merges as a logical OR: once any record sets save, singleSave, interval or
        // ignore, the flag stays true.
        if (!element.save) {
            element.save = baseElement.save;
        }
        if (!element.singleSave) {
            element.singleSave = baseElement.singleSave;
        }
        if (!element.interval) {
            element.interval = baseElement.interval;
        }
        if (!element.ignore) {
            element.ignore = baseElement.ignore;
        }
        // Keeps the highest monitorLevel code seen. For example, an existing code of 1 and an
        // incoming 3 gives 3, while an incoming 0 leaves 1.
        if (element.monitorLevel.code < baseElement.monitorLevel.code) {
            element.monitorLevel = baseElement.monitorLevel;
        }
        // The put stores a newly created element; for an existing element it rewrites the same
        // entry.
        eCombined.put(tempEID, element);

        // The result is whatever the element's recordElement returns for this record.
        return element.recordElement(baseElement);
    }

    /**
     * IndependentElement Element no repeat
     */
    public boolean recordIndependent(BaseElement baseElement) throws Exception {

        if (eIndependent == null) {
            eIndependent = new LinkedHashMap<String, IndependentElement>();
        }
        // Unlike combined elements, a second record with the same id is reported and thrown, and
        // the existing element is left untouched.
        if (eIndependent.containsKey(baseElement.getID())) {
            // failed report
            Exception ex = ProbeErrors.newProbeException("BaseNode Record Independent Element Repeat!");
            triggerReport(MonitorInfoFactory.create(1013)
                              .errorMessage(ex.getMessage())
                              .param("baseNode", this)
                              .param("repeatElement", baseElement));
            throw ex;
        }

        // The new element takes its flags and level from this single record, using the same merge
        // rules as combined elements.
        IndependentElement element = new IndependentElement(baseElement.getID(), baseElement.rPoint);
        if (!element.save) {
            element.save = baseElement.save;
        }
        if (!element.singleSave) {
            element.singleSave = baseElement.singleSave;
        }
        if (!element.interval) {
            element.interval = baseElement.interval;
        }
        if (!element.ignore) {
            element.ignore = baseElement.ignore;
        }
        if (element.monitorLevel.code < baseElement.monitorLevel.code) {
            element.monitorLevel = baseElement.monitorLevel;
        }
        eIndependent.put(baseElement.getID(), element);

        return element.recordElement(baseElement);
    }

    /**
     * Removes a combined element and keeps it in sCombined if it is to be saved
     */
    public boolean removeCombinedElement(String eID) throws Exception {

        // Only the else path acts: an absent id is reported and thrown before any map is changed.
        if (eCombined != null && eCombined.containsKey(eID)) {

        } else {
            // failed report
            Exception ex = ProbeErrors.newProbeException("BaseNode Remove Combined Element Fail!");
            triggerReport(MonitorInfoFactory.create(1016)
                              .errorMessage(ex.getMessage())
                              .param("baseNode", this)
                              .param("remove_eID", eID));
            throw ex;
        }

        CombinedElement element = eCombined.remove(eID);
        if (element != null) {
            if (sCombined == null) {
                // sCombined is created on any successful removal, even when the element is not
                // kept.
                sCombined = new LinkedHashMap<String, CombinedElement>();
            }
            // singleSave takes precedence and stores under the bare id, so a later removal of the
            // same id replaces the earlier saved copy. save alone keys by id plus removal time,
            // such as "a_1234", which keeps each removal. With neither flag, the element is
            // dropped.
            if (element.singleSave) {
                sCombined.put(element.eID, element);
            } else if (element.save) {
                sCombined.put(element.eID + "_" + System.currentTimeMillis(), element);
            }
        }

        // Returns true on every normal exit; failures surface only as exceptions.
        return true;
    }

    /**
     * Removes an independent element and keeps it in sIndependent if it is to be saved
     */
    public boolean removeIndependentElement(String eID) throws Exception {

        // Same steps as removeCombinedElement, applied to the independent maps.
        if (eIndependent != null && eIndependent.containsKey(eID)) {

        } else {
            // failed report
            Exception ex = ProbeErrors.newProbeException("BaseNode Remove Independent Element Fail!");
            triggerReport(MonitorInfoFactory.create(1014)
                              .errorMessage(ex.getMessage())
                              .param("baseNode", this)
                              .param("remove_eID", eID));
            throw ex;
        }

        IndependentElement element = eIndependent.remove(eID);
        if (element != null) {
            if (sIndependent == null) {
                sIndependent = new LinkedHashMap<String, IndependentElement>();
            }
            if (element.singleSave) {
                sIndependent.put(element.eID, element);
            } else if (element.save) {
                sIndependent.put(element.eID + "_" + System.currentTimeMillis(), element);
            }
        }

        return true;
    }

    /**
     * TriggerReport
     **/
    protected StableProbeService spService;

    public void triggerReport(SelriTiaMonitorInfo monitorInfo) {
        // If the locator returns null, the report is dropped silently and the lookup is retried on
        // the next call.
        if (spService == null) {
            spService = ServiceLocator.Holder.INSTANCE.get(StableProbeService.class);
        }
        if (spService != null) {
            spService.onTriggerReport(monitorInfo);
        }
    }
}
