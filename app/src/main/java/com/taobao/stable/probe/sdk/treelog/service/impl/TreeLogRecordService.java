/*
 * Routes tree-log record elements to the root, branch or leaf node they belong to, and runs
 * monitor checks on them through StableProbeService. Every lookup starts from the root node that
 * TreeLogNodeService holds under the key rPoint + rSubPoint. Root elements get a combined type
 * from their lifecycle type and, once monitorCombined passes, start a DAI computation. When that
 * computation completes, it runs end checks over every branch and leaf, drops the element, and
 * removes the root node unless repeate is set. Branch and leaf elements are stored on their node
 * and removed again only when their monitor check passes.
 */
package com.taobao.stable.probe.sdk.treelog.service.impl;

import com.taobao.stable.probe.sdk.core.StableProbeContainer;
import com.taobao.stable.probe.sdk.log.StableProbeLog;
import com.taobao.stable.probe.sdk.monitor.enums.MonitorLevelType;
import com.taobao.stable.probe.sdk.monitor.error.StableProbeMonitorErrorFactory;
import com.taobao.stable.probe.sdk.monitor.info.SelriTiaElementMonitorInfo;
import com.taobao.stable.probe.sdk.monitor.observer.StableProbeDAIObsever;
import com.taobao.stable.probe.sdk.service.StableProbeService;
import com.taobao.stable.probe.sdk.treelog.element.CombinedElement;
import com.taobao.stable.probe.sdk.treelog.element.IndependentElement;
import com.taobao.stable.probe.sdk.treelog.element.record.BaseElement;
import com.taobao.stable.probe.sdk.treelog.element.record.BranchElement;
import com.taobao.stable.probe.sdk.treelog.element.record.LeafElement;
import com.taobao.stable.probe.sdk.treelog.element.record.RootElement;
import com.taobao.stable.probe.sdk.treelog.enums.ElementCombinedType;
import com.taobao.stable.probe.sdk.treelog.node.BranchNode;
import com.taobao.stable.probe.sdk.treelog.node.LeafNode;
import com.taobao.stable.probe.sdk.treelog.node.RootNode;
import com.taobao.stable.probe.sdk.treelog.service.ITreeLogRecordService;

import java.util.Iterator;

import treelog.TreeLogNodeService;

public class TreeLogRecordService implements ITreeLogRecordService {
    private static final String TAG = "TreeLogRecordService";
    /**
     * Fetched lazily from StableProbeContainer and kept once it is found.
     */
    private StableProbeService spService;
    private static TreeLogRecordService instance;

    /**
     * Creates the shared instance on the first call and returns the same one afterwards.
     */
    public static TreeLogRecordService getInstance() {
        if (instance == null) {
            instance = new TreeLogRecordService();
        }
        return instance;
    }

    @Override
    public void recordElement(BaseElement baseElement) {
        StableProbeLog.link("TreeLogRecordService recordElement element : ", baseElement);

        // The service is looked up again on each call until it is found; until then every element
        // is dropped without being recorded.
        if(spService == null){
            spService = StableProbeContainer.getInstance().get(StableProbeService.class);
        }

        if (spService == null) return;

        // Exceptions from the record methods, such as a missing root node or a failed cast, are
        // logged here and never reach the caller.
        try {
            switch (baseElement.nodeType){
                case Root:
                    RootElement rootElement = (RootElement) baseElement;
                    recordRootElement(rootElement);
                    break;

                case Branch:
                    BranchElement branchElement = (BranchElement) baseElement;
                    recordBranchElement(branchElement);
                    break;

                case Leaf:
                    LeafElement leafElement = (LeafElement) baseElement;
                    recordLeafElement(leafElement);
                    break;
            }
        }catch (Exception e){
            StableProbeLog.link("TreeLogRecordService recordElement : " + e.getMessage());
        }
    }


    @Override
    public void recordRootElement(final RootElement element) throws Exception {
        // The node key is the plain concatenation of the two parts, so rPoint "home" with
        // rSubPoint "A" looks up "homeA".
        final RootNode rootNode = getRootNode(element.rPoint + element.rSubPoint);

        if (rootNode == null) throw StableProbeLog.exception("Record Root Element The RootNode null!");

        // Enter opens the combined element, Foreground and Backstage continue it, and Exit closes
        // it; monitorCoreCombined later checks this type against End.
        switch (element.lifecycleType) {
            case Enter:
                element.eCombinedType = ElementCombinedType.Start;
                break;

            case Foreground:
            case Backstage:
                element.eCombinedType = ElementCombinedType.Procedure;
                break;

            case Exit:
                element.eCombinedType = ElementCombinedType.End;
                break;
        }

        // Nothing else happens unless the root node reports the element as recorded.
        if (rootNode.recordCombinedElement(element)) {
            if (monitorCombined(rootNode.getCombinedElement(element.getID()))) {        //返回为true时再进行DAI计算
                // Removal waits for onComplete, so monitorEnd still sees every branch and leaf
                // element. If the computation never completes, the element and the root node stay
                // where they are.
                spService.daiComputer(rootNode, new StableProbeDAIObsever() {
                        @Override
                        public void onComplete() {
                            try {
                                // ignore skips only the end checks; the element is still removed,
                                // and so is the root node when repeate is false.
                                if (!element.ignore) monitorEnd(rootNode);
                                rootNode.removeCombinedElement(element.getID());
                                // With repeate set, the root node is kept so that later elements
                                // with the same key still find it.
                                if (!element.repeate) TreeLogNodeService.getInstance().removeRootNode(element.rPoint + element.rSubPoint);
                                StableProbeLog.link("TreeLogRecordService recordRootElement rootNode : ", rootNode);
                            } catch (Exception e) {
                                StableProbeLog.link("TreeLogRecordService recordRootElement remove error: " + e.getMessage());
                            }
                        }
                });
            }
        }
    }

    @Override
    public void recordBranchElement(BranchElement element) throws Exception {
        // Ignored branch elements are never stored, so monitorEnd cannot see them either.
        if(element.ignore) return;

        RootNode rootNode = getRootNode(element.rPoint + element.rSubPoint);

        if (rootNode == null) throw StableProbeLog.exception("Record Branch Element The RootNode null!");
        // If getBranchNode returns null, the NullPointerException raised below reaches
        // recordElement's catch and is only logged.
        BranchNode branchNode = rootNode.getBranchNode(element.bPoint);

        switch (element.eType){
            case Independent:
                // A failing independent element stays on the branch, so at root end
                // monitorCoreIndependent reports it again with code 3001 if it is core level.
                if(branchNode.recordIndependent(element)){
                    if(monitorIndependent(branchNode.getIndependentElement(element.getID())))    //返回为true时再进行从Map中删除操作
                        branchNode.removeIndependentElement(element.getID());
                }
                break;

            case Combined:
                // A failing combined element stays on the branch as well, where it can get a 2001
                // report at root end.
                if(branchNode.recordCombinedElement(element)){
                    if(monitorCombined(branchNode.getCombinedElement(element.getID())))
                        branchNode.removeCombinedElement(element.getID());
                }
                break;
        }
        StableProbeLog.link("TreeLogRecordService recordBranchElement rootNode : ", rootNode);
    }

    @Override
    public void recordLeafElement(LeafElement element) throws Exception {
        if(element.ignore) return;
        RootNode rootNode = getRootNode(element.rPoint + element.rSubPoint);
        if (rootNode == null) throw StableProbeLog.exception("Record Leaf Element The RootNode null!");
        BranchNode branchNode = rootNode.getBranchNode(element.bPoint);
        // The leaf is found through the same root and branch chain, so all three keys of the
        // element must match existing nodes.
        LeafNode leafNode = branchNode.getLeafNode(element.lPoint);

        switch (element.eType){
            case Independent:
                if(leafNode.recordIndependent(element)){
                    if(monitorIndependent(leafNode.getIndependentElement(element.getID())))
                        leafNode.removeIndependentElement(element.getID());
                }
                break;

            case Combined:
                if(leafNode.recordCombinedElement(element)){
                    if(monitorCombined(leafNode.getCombinedElement(element.getID())))
                        leafNode.removeCombinedElement(element.getID());
                }
                break;
        }
        StableProbeLog.link("TreeLogRecordService recordLeafElement rootNode : ", rootNode);
    }

    /**
     * Any lookup failure is logged and turned into null, which each record method then throws as
     * its own exception.
     */
    private RootNode getRootNode(String pointKey) {
        RootNode rootNode = null;
        try {
            rootNode = TreeLogNodeService.getInstance().getRootNode(pointKey);
        } catch (Exception e) {
            StableProbeLog.link("TreeLogRecordService getRootNode " + e.getMessage());
        }
        return rootNode;
    }

    /**
     * Deletes a root node by key and logs a failure instead of throwing it.
     */
    private void removePrevPoint(String rPoint) {
        StableProbeLog.link("TreeLogRecordService removePrevPoint rPoint : " + rPoint);
        try{
            TreeLogNodeService.getInstance().removeRootNode(rPoint);
        }catch (Exception e){
            StableProbeLog.link("TreeLogRecordService removePrevPoint : " + e.getMessage());
        }
    }

    /**
     * Returns false only when the service reports a nonzero errorCode, after that error has been
     * reported. A missing service, an ignored element, code 0 or a thrown exception (including a
     * null info) all give true, which lets the caller remove the element.
     */
    private boolean monitorIndependent(IndependentElement independentElement) {
        StableProbeLog.link("TreeLogRecordService monitorIndependent IndependentElement : ", independentElement);
        if (spService != null && !independentElement.ignore) {
            try {
                SelriTiaElementMonitorInfo info = spService.monitorIndependent(independentElement);
                if (info.errorCode != 0) {
                    spService.onTriggerReport(info);
                    return false;
                }
            } catch (Exception e) {
                StableProbeLog.link("TreeLogRecordService monitorIndependent : " + e.getMessage());
            }
        }

        return true;
    }

    /**
     * Works the same way as monitorIndependent: for example, errorCode 0 returns true and the
     * caller drops the combined element.
     */
    private boolean monitorCombined(CombinedElement combinedElement) {
        StableProbeLog.link("TreeLogRecordService monitorCombined CombinedElement : ", combinedElement);
        if (spService != null && !combinedElement.ignore) {
            try {
                SelriTiaElementMonitorInfo info = spService.monitorCombined(combinedElement);
                if (info.errorCode != 0) {
                    spService.onTriggerReport(info);
                    return false;
                }
            } catch (Exception e) {
                StableProbeLog.link("TreeLogRecordService monitorCombined : " + e.getMessage());
            }
        }

        return true;
    }

    /**
     * For each branch, its combined and independent elements are checked, then those of each of
     * its leaves. Only elements still stored at this point can be reported.
     */
    private void monitorEnd(RootNode rootNode) {
        StableProbeLog.link("TreeLogRecordService monitorEnd RootNode : ", rootNode);
        if(spService == null) return;
        if(rootNode.branchNodes != null && rootNode.branchNodes.size() > 0) {
            for (BranchNode branchNode : rootNode.branchNodes.values()) {
                if (branchNode.eCombined != null && branchNode.eCombined.size() > 0) {
                    monitorCoreCombined(branchNode.eCombined.values().iterator());
                }

                if (branchNode.eIndependent != null && branchNode.eIndependent.size() > 0) {
                    monitorCoreIndependent(branchNode.eIndependent.values().iterator());
                }

                if(branchNode.leafNodes != null && branchNode.leafNodes.size() > 0){
                    for(LeafNode leafNode : branchNode.leafNodes.values()){
                        if (leafNode.eCombined != null && leafNode.eCombined.size() > 0) {
                            monitorCoreCombined(leafNode.eCombined.values().iterator());
                        }
                        if (leafNode.eIndependent != null && leafNode.eIndependent.size() > 0) {
                            monitorCoreIndependent(leafNode.eIndependent.values().iterator());
                        }
                    }
                }
            }
        }
    }

    /**
     * Only core-level elements that are not ignored are checked, and a 2001 report is made only
     * when the element's combined type code is below End's code.
     */
    private void monitorCoreCombined(Iterator<CombinedElement> iterator) {
        while (iterator.hasNext()){
            CombinedElement combinedElement = iterator.next();
            if(combinedElement.ignore) continue;
            if(combinedElement.monitorLevel == MonitorLevelType.MONITOR_LEVEL_CORE){
                SelriTiaElementMonitorInfo monitorInfo = null;
                if(combinedElement.combinedType.code < ElementCombinedType.End.code){
                    //监控错误码2001   无结束时间
                    monitorInfo = StableProbeMonitorErrorFactory.createMonitorInfo(2001,combinedElement);
                }

                if(monitorInfo != null){
                    spService.onTriggerReport(monitorInfo);
                    StableProbeLog.link("TreeLogRecordService monitorCoreCombined onTriggerReport : ", monitorInfo);
                }
            }
        }
    }

    /**
     * Every remaining independent element that is core level and not ignored gets a 3001 report;
     * no other condition is checked.
     */
    private void monitorCoreIndependent(Iterator<IndependentElement> iterator) {
        while (iterator.hasNext()){
            IndependentElement independentElement = iterator.next();
            if(independentElement.ignore) continue;
            if(independentElement.monitorLevel == MonitorLevelType.MONITOR_LEVEL_CORE){
                SelriTiaElementMonitorInfo monitorInfo = null;
                if(independentElement != null){
                    //监控错误码3001
                    monitorInfo = StableProbeMonitorErrorFactory.createMonitorInfo(3001,independentElement);
                }

                if(monitorInfo != null){
                    spService.onTriggerReport(monitorInfo);
                    StableProbeLog.link("TreeLogRecordService monitorCoreIndependent onTriggerReport : ", monitorInfo);
                }
            }
        }
    }
}
