/*
 * Implements the stable-probe service callbacks. Node creation and root removal are forwarded to
 * the tree-log layer, with their exceptions caught and not rethrown. Element monitoring is
 * dispatched to observers found by eID in AppInitializer.instance, and report triggers go to a
 * ReportTrigger from the service locator. The main work is daiComputer: it flattens a root node's
 * branches and leaves into a fixed-length array of integer phase hashes, sized by the probe size
 * for the root's point, and passes it as JSON to SelriTiaDAIComputer with the caller's observer.
 * Ordering comes from sorting time keys at every level.
 */
package app.selritia;

import com.alibaba.fastjson.JSON;
import com.taobao.orange.OrangeConfig;
import com.taobao.stable.probe.dai.SelriTiaDAIComputer;
import com.taobao.stable.probe.dai.SelriTiaDAIInput;
import com.taobao.stable.probe.sdk.monitor.enums.MonitorLevelType;
import com.taobao.stable.probe.sdk.monitor.info.SelriTiaElementMonitorInfo;
import com.taobao.stable.probe.sdk.monitor.info.SelriTiaMonitorInfo;
import com.taobao.stable.probe.sdk.monitor.observer.StableProbeDAIObsever;
import com.taobao.stable.probe.sdk.service.StableProbeService;
import com.taobao.stable.probe.sdk.treelog.element.CombinedElement;
import com.taobao.stable.probe.sdk.treelog.element.IndependentElement;
import com.taobao.stable.probe.sdk.treelog.element.record.BaseElement;
import com.taobao.stable.probe.sdk.treelog.enums.NodeType;
import com.taobao.stable.probe.sdk.treelog.node.BranchNode;
import com.taobao.stable.probe.sdk.treelog.node.LeafNode;
import com.taobao.stable.probe.sdk.treelog.node.RootNode;

import app.log.LogHelper;
import app.probe.ProbeErrors;
import app.probe2.ProbeElementMonitor;
import app.treelog.ElementFactory;
import service.ServiceLocator;
import com.taobao.android.mnncv.AppInitializer;
import observer.ReportTrigger;
import treelog.TreeLogNodeService;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public final class ProbeServiceImpl extends StableProbeService {
    public static ProbeServiceImpl instance;

    public ProbeServiceImpl() {
        LinkedList<String> msgPages = new LinkedList<String>();

        /**
         * 读取Orange配置tb_message_stable_probe下的stable_probe_switch_v2 , 判断是否开启stable-probe SDK
         */
        if (!LogHelper.getUtdidList().contains(null)) {
            // Any exception from the switch lookup is caught, so construction does not fail on it;
            // "1" in any letter case means on.
            try {
                String s = OrangeConfig.getInstance().getConfig("tb_message_stable_probe", "stable_probe_switch_v2", "0");
                boolean result = "1".equalsIgnoreCase(s);
            } catch (Exception e) {
                e.getMessage();
            }

        }

        /**
         * 控制创建根节点的间隔
         */
        try {
            // A non-numeric value throws NumberFormatException, which is caught here; other
            // exceptions from the lookup are not caught.
            Integer.parseInt(OrangeConfig.getInstance()
                            .getConfig("tb_message_stable_probe", "create_node_period_time", "10"));
        }
        catch (NumberFormatException e) {
            e.getMessage();
        }

        /**
         * 控制记录group element和node element的间隔
         */
        try {
            Integer.parseInt(OrangeConfig.getInstance()
                            .getConfig("tb_message_stable_probe", "record_element_period_time", "10"));
        }
        catch (NumberFormatException e) {
            e.getMessage();
        }
    }

    /**
     * Ignores monitorInfo and only asks the registered ReportTrigger, if there is one, to report.
     */
    @Override
    public final void onTriggerReport(SelriTiaMonitorInfo monitorInfo) {
        ReportTrigger reportTrigger = ServiceLocator.Holder.instance.get(ReportTrigger.class);
        if (reportTrigger != null) {
            reportTrigger.report();
        }
    }

    /**
     * Exceptions (not Errors) from element creation stay here and never reach the SDK caller.
     */
    @Override
    public final void createNode(NodeType nodeType, Map<String, Object> paramsInfo) {
        try {
            ElementFactory.createElement(nodeType, paramsInfo);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public final void removeRootNode(String traceId) {
        try {
            TreeLogNodeService.getInstance().removeRootNode(traceId);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public final void recordElement(BaseElement element) {
    }

    /**
     * Throws a probe exception when the initializer is absent, its observer map is null, or no
     * non-null observer is registered for the eID; otherwise the observer's result is returned as
     * is.
     */
    @Override
    public final SelriTiaElementMonitorInfo monitorIndependent(IndependentElement independentElement)
                    throws Exception {
        AppInitializer manager = AppInitializer.instance;
        if (manager == null) {
            throw ProbeErrors.newProbeException("TBMsgService Monitor Independent Monitor Service is NULL!!!");
        }
        String eID = independentElement.eID;
        HashMap observers = manager.observers;
        ProbeElementMonitor inObsever;
        if (observers != null && observers.containsKey(eID)) {
            inObsever = manager.observers.get(eID);
        } else {
            inObsever = null;
        }
        if (inObsever == null) {
            throw ProbeErrors.newProbeException("TBMsgService Monitor Independent Moniter Obsever is NULL!!!");
        }

        return inObsever.monitorIndependent(independentElement);
    }

    /**
     * Uses the same lookup and failure rules as monitorIndependent, but for combined elements.
     */
    @Override
    public final SelriTiaElementMonitorInfo monitorCombined(CombinedElement combinedElement) throws Exception {
        AppInitializer manager = AppInitializer.instance;
        if (manager == null) {
            throw ProbeErrors.newProbeException("TBMsgService Monitor Combined Monitor Service is NULL!!!");
        }
        String eID = combinedElement.eID;
        HashMap observers = manager.observers;
        ProbeElementMonitor inObsever;
        if (observers != null && observers.containsKey(eID)) {
            inObsever = manager.observers.get(eID);
        } else {
            inObsever = null;
        }
        if (inObsever == null) {
            throw ProbeErrors.newProbeException("TBMsgService Monitor Combined Moniter Obsever is NULL!!!");
        }

        return inObsever.monitorCombined(combinedElement);
    }

    @Override
    public final void daiComputer(RootNode rootNode, StableProbeDAIObsever probeObserver) {
        int psize = LogHelper.getProbeSize(rootNode.rPoint);
        // With a probe size of 0 or less, the observer completes at once and no DAI input is sent.
        if (psize > 0) {
            long fTime = System.currentTimeMillis();
            // Slots that are not filled stay 0, so a short phase list is zero-padded and a long
            // one is cut at psize.
            int[] pi = new int[psize];
            LinkedList tempList = new LinkedList();
            Map<String, BranchNode> branchNodes = rootNode.branchNodes;
            int node;
            if (branchNodes != null && branchNodes.size() > 0) {
                Iterator it = rootNode.branchNodes.values().iterator();
                // Keyed by time: a branch's own phases go under its nTime and its leaves' phases
                // under nTime + 1, so after sorting each leaf list comes right after its branch.
                // For example, branches at 100 and 105 give the order 100, 101, 105. A later node
                // whose key equals an earlier one replaces that list.
                HashMap childNodeMap = new HashMap();
                while (it.hasNext()) {
                    BranchNode bNode = (BranchNode) it.next();
                    HashMap mergeMap = new HashMap();
                    HashMap IndependentMap = new HashMap();
                    LinkedList nodeList = new LinkedList();
                    Map ite;

                    // Both s and e combined maps feed mergeMap, and both independent maps feed
                    // IndependentMap; an entry with an equal time key replaces the earlier one.
                    ite = bNode.sCombined;
                    if (ite != null && ite.size() > 0) {
                        mergeMap.putAll(collectCombinedPhases(bNode.sCombined.values().iterator()));
                    }

                    ite = bNode.sIndependent;
                    if (ite != null && ite.size() > 0) {
                        IndependentMap.putAll(collectIndependentPhases(bNode.sIndependent.values().iterator()));
                    }

                    ite = bNode.eCombined;
                    if (ite != null && ite.size() > 0) {
                        mergeMap.putAll(collectCombinedPhases(bNode.eCombined.values().iterator()));
                    }

                    ite = bNode.eIndependent;
                    if (ite != null && ite.size() > 0) {
                        IndependentMap.putAll(collectIndependentPhases(bNode.eIndependent.values().iterator()));
                    }

                    Object[] keyArray;
                    // Whole combined groups come first in ascending earliest-time order, then
                    // single independent phases in ascending time. A combined group at time 30
                    // still comes before an independent phase at time 10.
                    if (mergeMap.size() > 0) {
                        keyArray = mergeMap.keySet().toArray();
                        Arrays.sort(keyArray);
                        for (Object key : keyArray) {
                            nodeList.addAll((Collection) mergeMap.get(key));
                        }
                    }

                    if (IndependentMap.size() > 0) {
                        keyArray = IndependentMap.keySet().toArray();
                        Arrays.sort(keyArray);
                        for (Object key : keyArray) {
                            nodeList.add(IndependentMap.get(key));
                        }
                    }

                    // The branch's list is stored even when empty, so a branch with no core
                    // elements adds nothing but still takes its key.
                    childNodeMap.put(bNode.nTime, nodeList);

                    Map<String, LeafNode> leafNodes = bNode.leafNodes;
                    if (leafNodes != null && leafNodes.size() > 0) {
                        // Each leaf is reduced the same way as its branch, then the leaves are
                        // ordered by their own nTime.
                        Iterator it1 = bNode.leafNodes.values().iterator();
                        HashMap leafNodeMap = new HashMap();
                        LinkedList leafNList = new LinkedList();
                        while (it1.hasNext()) {
                            LeafNode lNode = (LeafNode) it1.next();
                            HashMap mergeMap1 = new HashMap();
                            HashMap IndependentMap1 = new HashMap();
                            LinkedList nodeList1 = new LinkedList();

                            ite = lNode.sCombined;
                            if (ite != null && ite.size() > 0) {
                                mergeMap1.putAll(collectCombinedPhases(lNode.sCombined.values().iterator()));
                            }

                            ite = lNode.sIndependent;
                            if (ite != null && ite.size() > 0) {
                                IndependentMap1.putAll(collectIndependentPhases(lNode.sIndependent.values().iterator()));
                            }

                            ite = lNode.eCombined;
                            if (ite != null && ite.size() > 0) {
                                mergeMap1.putAll(collectCombinedPhases(lNode.eCombined.values().iterator()));
                            }

                            ite = lNode.eIndependent;
                            if (ite != null && ite.size() > 0) {
                                IndependentMap1.putAll(collectIndependentPhases(lNode.eIndependent.values().iterator()));
                            }

                            Object[] keyArray1;
                            if (mergeMap1.size() > 0) {
                                keyArray1 = mergeMap1.keySet().toArray();
                                Arrays.sort(keyArray1);
                                for (Object key1 : keyArray1) {
                                    nodeList1.addAll((Collection) mergeMap1.get(key1));
                                }
                            }

                            if (IndependentMap1.size() > 0) {
                                keyArray1 = IndependentMap1.keySet().toArray();
                                Arrays.sort(keyArray1);
                                for (Object key1 : keyArray1) {
                                    nodeList1.add(IndependentMap1.get(key1));
                                }
                            }

                            leafNodeMap.put(lNode.nTime, nodeList1);
                        }

                        if (leafNodeMap.size() > 0) {
                            Object[] keyArray1 = leafNodeMap.keySet().toArray();
                            Arrays.sort(keyArray1);

                            for (Object key1 : keyArray1) {
                                leafNList.addAll((Collection) leafNodeMap.get(key1));
                            }
                        }

                        // Stored only when the branch has leaves; the key sits one past the
                        // branch's key so the leaves sort directly after it.
                        childNodeMap.put(bNode.nTime + 1L, leafNList);
                    }
                }

                if (childNodeMap.size() > 0) {
                    Object[] rootNodeTimeKeyArray = childNodeMap.keySet().toArray();
                    Arrays.sort(rootNodeTimeKeyArray);
                    for (Object nodeTimeKey : rootNodeTimeKeyArray) {
                        tempList.addAll((Collection) childNodeMap.get(nodeTimeKey));
                    }
                }
            }

            node = 0;
            Iterator phaseIterator = tempList.iterator();

            while (phaseIterator.hasNext()) {
                Integer phase = (Integer) phaseIterator.next();
                // Phases beyond psize are ignored.
                if (node >= psize) {
                    break;
                }

                pi[node] = phase;
                ++node;
            }

            SelriTiaDAIInput daiInput = new SelriTiaDAIInput();
            // Both type and traceid carry the root's point. The patch is the padded array, e.g.
            // psize 4 with phases h1 and h2 gives [h1,h2,0,0]. The observer is handed on here and
            // not completed.
            daiInput.type = daiInput.traceid = rootNode.rPoint;
            daiInput.patch = JSON.toJSONString(pi);
            SelriTiaDAIComputer.input(daiInput, probeObserver);
            long endTime = System.currentTimeMillis();
        } else {
            probeObserver.onComplete();
        }
    }

    /**
     * 收集核心组合元素的phase哈希值，以元素中最早的eTime为key
     */
    public static HashMap collectCombinedPhases(Iterator it) {
        HashMap map = new HashMap();

        while (it.hasNext()) {
            CombinedElement item = (CombinedElement) it.next();
            // Skips ignored and non-core elements, and also elements whose probe size for
            // "rPoint.eID" is 0 or less.
            if (!item.ignore && item.monitorLevel == MonitorLevelType.MONITOR_LEVEL_CORE) {
                int probeSize = LogHelper.getProbeSize(item.rPoint + "." + item.eID);
                if (probeSize > 0) {
                    int elementCount = item.elements.size();
                    LinkedList phases = new LinkedList();
                    long earliestTime = 0L;

                    int j;
                    // Always yields exactly probeSize entries: child phase hashes in list order, 0
                    // for missing children, and extra children dropped. E.g. probeSize 3 with two
                    // children gives [h0, h1, 0].
                    for (j = 0; j < probeSize; ++j) {
                        if (j < elementCount) {
                            BaseElement child = item.elements.get(j);
                            // Each child record must hold a non-null "phase" value, or this throws
                            // NullPointerException.
                            phases.add(Integer.valueOf(child.record.get("phase").hashCode()));
                            // 0 doubles as "unset", so a child whose eTime is 0 is replaced by the
                            // next child's time; padded slots never affect the key.
                            if (earliestTime == 0L || child.eTime < earliestTime) {
                                earliestTime = child.eTime;
                            }
                        } else {
                            phases.add(Integer.valueOf(0));
                        }
                    }

                    // With no children the key is 0 and every entry is 0; groups with equal
                    // earliest times overwrite each other.
                    map.put(Long.valueOf(earliestTime), phases);
                }
            }
        }

        return map;
    }

    /**
     * 收集核心独立元素的phase哈希值，以eTime为key
     */
    public static HashMap collectIndependentPhases(Iterator it) {
        HashMap map = new HashMap();

        while (it.hasNext()) {
            IndependentElement item = (IndependentElement) it.next();
            // Unlike the combined case, no probe-size check applies here. Each core, non-ignored
            // element gives one hash, and a later element with the same eTime replaces the earlier
            // one.
            if (!item.ignore && item.monitorLevel == MonitorLevelType.MONITOR_LEVEL_CORE) {
                BaseElement baseElement = item.element;
                map.put(Long.valueOf(baseElement.eTime), Integer.valueOf(baseElement.record.get("phase").hashCode()));
            }
        }

        return map;
    }
}
