/*
 * Filters incoming tree-log node and element records through configuration switches and an
 * optional root filter, queues them, and drains each queue one item per timer tick on the RxJava
 * computation scheduler into TreeLogNodeService and TreeLogRecordService. Elements wait in their
 * queue until a root node whose root and sub-root key matches has been created, and creating a
 * root node starts the element drain. The two queues, their drain subscriptions and the list of
 * created root keys are shared between callers and timer callbacks and are guarded by the instance
 * monitor. It also routes monitoring to observers found in StableProbeContainer, forwards reports,
 * and builds a time-ordered array of phase hashes from a root node for DAI computation.
 */
package com.taobao.stable.probe.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.stable.probe.core.TBMsgSelriTiaConfig;
import com.taobao.stable.probe.dai.SelriTiaDAIComputer;
import com.taobao.stable.probe.dai.SelriTiaDAIInput;
import com.taobao.stable.probe.init.TBMsgInitializer;
import com.taobao.stable.probe.sdk.core.StableProbeContainer;
import com.taobao.stable.probe.sdk.log.StableProbeLog;
import com.taobao.stable.probe.sdk.monitor.enums.MonitorLevelType;
import com.taobao.stable.probe.sdk.monitor.info.SelriTiaElementMonitorInfo;
import com.taobao.stable.probe.sdk.monitor.info.SelriTiaMonitorInfo;
import com.taobao.stable.probe.sdk.monitor.observer.StableProbeDAIObsever;
import com.taobao.stable.probe.sdk.monitor.observer.StableProbeMonitorObsever;
import com.taobao.stable.probe.sdk.service.StableProbeMonitorService;
import com.taobao.stable.probe.sdk.service.StableProbeReportService;
import com.taobao.stable.probe.sdk.service.StableProbeService;
import com.taobao.stable.probe.sdk.treelog.element.CombinedElement;
import com.taobao.stable.probe.sdk.treelog.element.IndependentElement;
import com.taobao.stable.probe.sdk.treelog.element.node.NodeElement;
import com.taobao.stable.probe.sdk.treelog.element.record.BaseElement;
import com.taobao.stable.probe.sdk.treelog.element.record.DefaultElement;
import com.taobao.stable.probe.sdk.treelog.enums.NodeType;
import com.taobao.stable.probe.sdk.treelog.node.BranchNode;
import com.taobao.stable.probe.sdk.treelog.node.LeafNode;
import com.taobao.stable.probe.sdk.treelog.node.RootNode;
import com.taobao.stable.probe.sdk.treelog.service.impl.TreeLogRecordService;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.treelog.ElementFactory;
import treelog.TreeLogNodeService;

/**
 * Overrides the StableProbeService hooks for node creation, element recording, monitoring,
 * reporting, root removal and DAI computation.
 */
public class TBMsgService extends StableProbeService {
    private static final String TAG = "TBMsgService";

    /**
     * Created lazily by the first getInstance call; the constructor is public, so callers can also
     * build separate instances that share none of this state.
     */
    private static TBMsgService instance;

    public static TBMsgService getInstance() {
        if (instance == null) {
            instance = new TBMsgService();
        }
        return instance;
    }

    /**
     * Reads configuration once, so later changes to the switch or the period times do not reach an
     * existing instance. A device whose UTDID is in the full list is enabled whatever
     * isOpenSelriTia returns. createdRootNodes is built here because both record paths read it,
     * while the queues are created on first use.
     */
    public TBMsgService() {
        if (TBMsgSelriTiaConfig.getUtdidFull().contains(TBMsgInitializer.getUtdid())) {
            openSelriTia = true;
        } else {
            openSelriTia = TBMsgSelriTiaConfig.isOpenSelriTia();
        }
        nodePeriodTime = TBMsgSelriTiaConfig.getCreateNodePeriodTime();
        elementPeriodTime = TBMsgSelriTiaConfig.getRecordElementPeriodTime();
        createdRootNodes = new LinkedList<String>();
    }

    /**
     * Master gate, checked first by both isCreateNode and isRecordElement.
     */
    private boolean openSelriTia;
    /**
     * Milliseconds between two dequeues of the node drain loop; it is also the delay before the
     * first dequeue.
     */
    private int nodePeriodTime;
    private int elementPeriodTime;

    /**
     * Created on first enqueue; both queues are read and changed only under the instance lock,
     * either in synchronized methods or in the synchronized blocks of the timer callbacks.
     */
    private LinkedList<NodeElement> nodeQueue;
    private LinkedList<BaseElement> elementQueue;

    /**
     * Null or disposed means no drain loop is running, so the next enqueue starts one; this keeps
     * at most one loop per queue while starts happen under the lock.
     */
    private Disposable nodeDisposable;
    private Disposable elementDisposable;

    /**
     * Keys made of root point plus sub-root point for the two most recently created root nodes;
     * elements are released to the record service only after one of these keys exists.
     */
    private List<String> createdRootNodes;

    /**
     * 只执行此Root交易
     */
    public String onlyRootPoint;
    

    /**
     * Builds the node through ElementFactory, applies isCreateNode, appends the node to the queue
     * and starts the drain loop if none is running. Any exception, including one from the factory,
     * is only logged, so that record is dropped and the caller never sees the error.
     */
    @Override
    public synchronized void createNode(NodeType nodeType, Map<String, Object> record) {
        try {
            NodeElement element = ElementFactory.createElement(nodeType, record);
            if (isCreateNode(nodeType, element)){
                if (nodeQueue == null) {
                    nodeQueue = new LinkedList<NodeElement>();
                }
                nodeQueue.add(element);
                if (nodeDisposable == null || (nodeDisposable != null && nodeDisposable.isDisposed())) {
                    // The interval emits its first tick after nodePeriodTime. With 100 ms and
                    // three queued nodes, they are delivered at about 100, 200 and 300 ms, and the
                    // loop stops after the third because the queue is then empty.
                    nodeDisposable = Observable.interval(nodePeriodTime, TimeUnit.MILLISECONDS)
                            .concatMap(new Function<Long, ObservableSource<NodeElement>>() {
                                @Override
                                public ObservableSource<NodeElement> apply(Long aLong) throws Exception {
                                    // Stays null when the queue is empty; it is then replaced by
                                    // NodeElement(true), because Observable.just does not accept
                                    // null.
                                    NodeElement nodeElement = null;
                                    // Locks the same monitor as the synchronized methods, so a
                                    // producer adding and this tick removing never touch the
                                    // LinkedList at the same time.
                                    synchronized (TBMsgService.this) {
                                    if (nodeQueue.size() > 0) {
                                        try {
                                            nodeElement = nodeQueue.removeFirst();
                                        } catch (Exception e) {
                                            nodeElement = new NodeElement(true);
                                        }
                                    }
                                    }
                                    return Observable.just(nodeElement == null ? new NodeElement(true) : nodeElement);
                                }
                            })
                            .subscribeOn(Schedulers.computation())
                            .subscribe(new Consumer<NodeElement>() {
                                @Override
                                public void accept(NodeElement nodeElement) throws Exception {
                                    if (nodeElement != null) {
                                        synchronized (TBMsgService.this) {
                                        // Stops the loop once the item just taken was invalid or
                                        // was the last one. The item is still handled below, and a
                                        // later createNode sees the disposed loop and starts a new
                                        // one.
                                        if (nodeElement.invalid || nodeQueue.size() <= 0) {
                                            if (nodeDisposable != null) {
                                                nodeDisposable.dispose();
                                            }
                                        }
                                        }
                                        // Only elements without invalid set are passed to the tree
                                        // service and followed by compensation.
                                        if (!nodeElement.invalid) {
                                            TreeLogNodeService.getInstance().createNode(nodeElement);
                                            // Runs after the node is in the tree, so a root key is
                                            // registered only for a node that was passed to
                                            // TreeLogNodeService.
                                            compensationElements(nodeElement);
                                        }
                                    } else {
                                        if (nodeDisposable != null) {
                                            nodeDisposable.dispose();
                                        }
                                    }
                                }
                            });
                }
            }
        } catch (Exception e) {
            // Only the message is logged; the queue and any running loop keep their state.
            StableProbeLog.link(TAG + " createNode : " + e.getMessage());
        }
    }

    /**
     * Acts only for Root nodes and keeps the two newest root keys. After roots A, B and C are
     * created, the list holds B and C, and the removal of A is logged. The same key arriving twice
     * fills both slots. It then starts the element drain so that elements queued before their root
     * existed are forwarded.
     */
    private synchronized void compensationElements(NodeElement element){
        // 补偿
        if (element.getNodeType() == NodeType.Root){
            createdRootNodes.add(element.getRootPoint() + element.getSubRootPoint());
            StableProbeLog.link(TAG + " compensationElements : " + createdRootNodes.size());
            // 最多存2个
            if (createdRootNodes.size() > 2){
                StableProbeLog.link(TAG + " compensationElements remove : " + createdRootNodes.remove(0));
            }
            // The drain started here forwards every queued element in order, including elements of
            // other roots, until the queue is empty.
            recordElement();
        }
    }

    @Override
    public synchronized void recordElement(BaseElement elementData) {
        try {
            if (isRecordElement(elementData)){
                if (elementQueue == null) {
                    elementQueue = new LinkedList<BaseElement>();
                }
                elementQueue.add(elementData);
                // Builds the key by joining rPoint and rSubPoint in the same way
                // compensationElements joins root point and sub-root point, so the two can be
                // compared as strings.
                if (createdRootNodes.contains(elementData.rPoint + elementData.rSubPoint)){
                    recordElement();
                }
            }
        } catch (Exception e) {
            StableProbeLog.link(TAG + " recordElement : " + e.getMessage());
        }
    }

    /**
     * Creates the queue first so the timer callbacks never read a null queue, even when this
     * method is reached through compensation before any element was recorded.
     */
    private synchronized void recordElement(){
        if (elementQueue == null) {
            elementQueue = new LinkedList<BaseElement>();
        }
        StableProbeLog.link(TAG + " recordElement createdRootNodes : ", createdRootNodes);
        // Does nothing until at least one root key exists, so queued elements stay put.
        if (createdRootNodes != null && createdRootNodes.size() > 0){
            if (elementDisposable == null || (elementDisposable != null && elementDisposable.isDisposed())) {
                // Same one-item-per-tick pattern as the node loop, using elementPeriodTime.
                elementDisposable = Observable.interval(elementPeriodTime, TimeUnit.MILLISECONDS)
                        .concatMap(new Function<Long, ObservableSource<BaseElement>>() {
                            @Override
                            public ObservableSource<BaseElement> apply(Long aLong) throws Exception {
                                // Stays null when the queue is empty; it is then replaced by
                                // DefaultElement(true), because Observable.just does not accept
                                // null.
                                BaseElement nodeElement = null;
                                synchronized (TBMsgService.this) {
                                if (elementQueue.size() > 0) {
                                    try {
                                        nodeElement = elementQueue.removeFirst();
                                    } catch (Exception e) {
                                        nodeElement = new DefaultElement(true);
                                    }
                                }
                                }
                                return Observable.just(nodeElement == null ? new DefaultElement(true) : nodeElement);
                            }
                        })
                        .subscribeOn(Schedulers.computation())
                        .compose(new ObservableTransformer<BaseElement, BaseElement>() {
                            @Override
                            public ObservableSource<BaseElement> apply(Observable<BaseElement> upstream) {
                                return upstream;
                            }
                        })
                        .subscribe(new Consumer<BaseElement>() {
                            @Override
                            public void accept(BaseElement checkElement) throws Exception {
                                if (checkElement != null) {
                                    synchronized (TBMsgService.this) {
                                    // Stops the loop after the last queued item or after an
                                    // invalid item; a later enqueue or root creation can start it
                                    // again.
                                    if (checkElement.invalid || elementQueue.size() <= 0) {
                                        if (elementDisposable != null) {
                                            elementDisposable.dispose();
                                        }
                                    }
                                    }
                                    if (!checkElement.invalid) {
                                        // Only elements not marked invalid reach the record
                                        // service.
                                        TreeLogRecordService.getInstance().recordElement(checkElement);
                                    }
                                } else {
                                    if (elementDisposable != null) {
                                        elementDisposable.dispose();
                                    }
                                }
                            }
                        });
            }
        }
    }

    @Override
    public SelriTiaElementMonitorInfo monitorIndependent(IndependentElement independent) throws Exception {
        StableProbeMonitorService monitorService = StableProbeContainer.getInstance().get(StableProbeMonitorService.class);
        if (monitorService != null){
            StableProbeMonitorObsever monitorObsever = monitorService.getMoniterObsever(independent.eID);
            if (monitorObsever != null){
                return monitorObsever.monitorIndependent(independent);
            } else {
                throw StableProbeLog.exception(TAG + " Monitor Independent Moniter Obsever is NULL!!!");
            }
        } else {
            throw StableProbeLog.exception(TAG + " Monitor Independent Monitor Service is NULL!!!");
        }
    }

    @Override
    public SelriTiaElementMonitorInfo monitorCombined(CombinedElement combined) throws Exception {
        StableProbeMonitorService monitorService = StableProbeContainer.getInstance().get(StableProbeMonitorService.class);
        if (monitorService != null){
            StableProbeMonitorObsever monitorObsever = monitorService.getMoniterObsever(combined.eID);
            if (monitorObsever != null){
                return monitorObsever.monitorCombined(combined);
            } else {
                throw StableProbeLog.exception(TAG + " Monitor Combined Moniter Obsever is NULL!!!");
            }
        } else {
            throw StableProbeLog.exception(TAG + " Monitor Combined Monitor Service is NULL!!!");
        }
    }

    @Override
    public void onTriggerReport(SelriTiaMonitorInfo monitorInfo) {
        StableProbeReportService reportService = StableProbeContainer.getInstance().get(StableProbeReportService.class);
        if (reportService != null){
            reportService.onTriggerReport(monitorInfo);
        }
    }

    @Override
    public void removeRootNode(String rootPoint) {
        try {
            TreeLogNodeService.getInstance().removeRootNode(rootPoint);
        } catch (Exception e) {
            StableProbeLog.link(TAG + " removeRootNode : " + e.getMessage());
        }
    }

    @Override
    public void daiComputer(RootNode rootNode, StableProbeDAIObsever daiObsever) {
        int needSize = TBMsgSelriTiaConfig.getDAILinkSize(rootNode.rPoint);
        if (needSize > 0){
            // Used only for the duration written to the log.
            long startTime = System.currentTimeMillis();
            int[] dai = new int[needSize];
            int i = 0;
            LinkedList<Integer> alllist = ergodicPhase(rootNode);
            for (Integer phase : alllist){
                // Stops copying once the fixed-size array is full; extra phases are ignored.
                if (i >= dai.length){
                    break;
                }
                dai[i] = phase;
                i++;
            }
            SelriTiaDAIInput daiInput = new SelriTiaDAIInput();
            daiInput.traceid = rootNode.rPoint;
            daiInput.type = rootNode.rPoint;
            daiInput.patch = JSONObject.toJSONString(dai);
            SelriTiaDAIComputer.input(daiInput, daiObsever);
            StableProbeLog.link(TAG + " daiComputer time " + (System.currentTimeMillis() - startTime) + ",input : ", daiInput);
        } else {
            daiObsever.onComplete();
        }
    }

    /**
     * Checks in this order: master flag, global node switch, per-type switch (types other than
     * Root, Branch and Leaf pass this step), then the root filter.
     */
    private boolean isCreateNode(NodeType nodeType, NodeElement element){
        if (!openSelriTia){
            return false;
        }
        if (!TBMsgSelriTiaConfig.createNodeSwitch){
            return false;
        }
        boolean switcher = false;
        switch (nodeType){
            case Root: {
                switcher = TBMsgSelriTiaConfig.createRootNodeSwitch;
                break;
            }
            case Branch: {
                switcher = TBMsgSelriTiaConfig.createBranchNodeSwitch;
                break;
            }
            case Leaf: {
                switcher = TBMsgSelriTiaConfig.createLeafNodeSwitch;
                break;
            }
            default: {
                switcher = true;
                break;
            }
        }
        if (!switcher){
            return false;
        }
        // The root filter applies only when onlyRootPoint is set, and only to an element that has
        // a root point; that root point must match, ignoring case. A null element or an empty root
        // point passes.
        if (!TextUtils.isEmpty(onlyRootPoint)){
            if (element != null){
                if (!TextUtils.isEmpty(element.getRootPoint())){
                    if (onlyRootPoint.equalsIgnoreCase(element.getRootPoint())){
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return true;
                }
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Same gates as isCreateNode without the per-type step; the root filter compares the element's
     * rPoint.
     */
    private boolean isRecordElement(BaseElement element){
        if (!openSelriTia){
            return false;
        }
        if (!TBMsgSelriTiaConfig.recordElementSwitch){
            return false;
        }
        if (!TextUtils.isEmpty(onlyRootPoint)){
            if (element != null){
                if (!TextUtils.isEmpty(element.rPoint)){
                    if (onlyRootPoint.equalsIgnoreCase(element.rPoint)){
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return true;
                }
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Flattens a root node into one list of phase hashes. Within each branch, the combined groups
     * come first, ordered by their earliest element time, then the independent elements ordered by
     * time. Combined groups always precede independent elements, whatever their times. A root
     * without branches gives an empty list, which makes the DAI array all zeros.
     */
    private LinkedList<Integer> ergodicPhase(RootNode rootNode){
        StableProbeLog.link(TAG + " ergodicPhase : ", rootNode);
        LinkedList<Integer> phaselist = new LinkedList<Integer>();
        if (rootNode.branchNodes != null && rootNode.branchNodes.size() > 0){
            Iterator<BranchNode> bIterator = rootNode.branchNodes.values().iterator();
            Map<Long, LinkedList<Integer>> bnodemaps = new HashMap<Long, LinkedList<Integer>>();
            while (bIterator.hasNext()){
                BranchNode branchNode = bIterator.next();

                Map<Long, LinkedList<Integer>> mapCombined = new HashMap<Long, LinkedList<Integer>>();
                Map<Long, Integer> mapIndie = new HashMap<Long, Integer>();
                LinkedList<Integer> listbr = new LinkedList<Integer>();

                if (branchNode.sCombined != null && branchNode.sCombined.size() > 0){
                    // End maps are added after start maps with putAll, so an end entry with the
                    // same time key replaces the start entry.
                    mapCombined.putAll(ergodicCombined(branchNode.sCombined.values().iterator()));
                }
                if (branchNode.sIndependent != null && branchNode.sIndependent.size() > 0){
                    mapIndie.putAll(ergodicIndependent(branchNode.sIndependent.values().iterator()));
                }
                if (branchNode.eCombined != null && branchNode.eCombined.size() > 0){
                    mapCombined.putAll(ergodicCombined(branchNode.eCombined.values().iterator()));
                }
                if (branchNode.eIndependent != null && branchNode.eIndependent.size() > 0){
                    mapIndie.putAll(ergodicIndependent(branchNode.eIndependent.values().iterator()));
                }
                if (mapCombined.size() > 0){
                    Object[] keysCombined = mapCombined.keySet().toArray();
                    // The keys are Long objects, so sorting uses their natural numeric order.
                    Arrays.sort(keysCombined);
                    for (Object key : keysCombined){
                        listbr.addAll(mapCombined.get(key));
                    }
                }
                if (mapIndie.size() > 0){
                    Object[] keysIndie = mapIndie.keySet().toArray();
                    Arrays.sort(keysIndie);
                    for (Object key : keysIndie){
                        listbr.add(mapIndie.get(key));
                    }
                }
                // The branch's own phases are keyed by the branch nTime. A branch with nTime 100,
                // a combined group [a, b] at time 5 and an independent hash c at time 3 yields [a,
                // b, c] under key 100.
                bnodemaps.put(branchNode.nTime, listbr);

                if (branchNode.leafNodes != null && branchNode.leafNodes.size() > 0){
                    Iterator<LeafNode> lIterator = branchNode.leafNodes.values().iterator();
                    Map<Long, LinkedList<Integer>> lnodemaps = new HashMap<Long, LinkedList<Integer>>();
                    LinkedList<Integer> listln = new LinkedList<Integer>();
                    while (lIterator.hasNext()){
                        LeafNode leafNode = lIterator.next();

                        Map<Long, LinkedList<Integer>> mapCombined1 = new HashMap<Long, LinkedList<Integer>>();
                        Map<Long, Integer> mapIndie1 = new HashMap<Long, Integer>();
                        LinkedList<Integer> listln1 = new LinkedList<Integer>();

                        // Leaf phases are gathered with the same start-then-end and
                        // combined-then-independent rules as the branch's phases.
                        if (leafNode.sCombined != null && leafNode.sCombined.size() > 0){
                            mapCombined1.putAll(ergodicCombined(leafNode.sCombined.values().iterator()));
                        }
                        if (leafNode.sIndependent != null && leafNode.sIndependent.size() > 0){
                            mapIndie1.putAll(ergodicIndependent(leafNode.sIndependent.values().iterator()));
                        }
                        if (leafNode.eCombined != null && leafNode.eCombined.size() > 0){
                            mapCombined1.putAll(ergodicCombined(leafNode.eCombined.values().iterator()));
                        }
                        if (leafNode.eIndependent != null && leafNode.eIndependent.size() > 0){
                            mapIndie1.putAll(ergodicIndependent(leafNode.eIndependent.values().iterator()));
                        }
                        if (mapCombined1.size() > 0){
                            Object[] keysCombined1 = mapCombined1.keySet().toArray();
                            Arrays.sort(keysCombined1);
                            for (Object k : keysCombined1){
                                listln1.addAll(mapCombined1.get(k));
                            }
                        }
                        if (mapIndie1.size() > 0){
                            Object[] keysIndie1 = mapIndie1.keySet().toArray();
                            Arrays.sort(keysIndie1);
                            for (Object k : keysIndie1){
                                listln1.add(mapIndie1.get(k));
                            }
                        }
                        // Leaves of one branch are ordered by their own nTime; two leaves with the
                        // same nTime keep only the later one.
                        lnodemaps.put(leafNode.nTime, listln1);
                    }
                    if (lnodemaps.size() > 0){
                        Object[] nodekeys = lnodemaps.keySet().toArray();
                        Arrays.sort(nodekeys);
                        for (Object k : nodekeys){
                            listln.addAll(lnodemaps.get(k));
                        }
                    }
                    // Placing all leaf phases under nTime + 1 sorts them right after their
                    // branch's own phases. A branch whose nTime equals another branch's nTime + 1
                    // shares that key, and the later put wins.
                    bnodemaps.put(branchNode.nTime + 1L, listln);
                }
            }
            // Sorting branch keys puts an earlier branch first, so a branch at 50 comes before one
            // at 100 whatever the map's iteration order.
            if (bnodemaps.size() > 0){
                Object[] nodekeys = bnodemaps.keySet().toArray();
                Arrays.sort(nodekeys);
                for (Object k : nodekeys){
                    phaselist.addAll(bnodemaps.get(k));
                }
            }
        }
        return phaselist;
    }

    /**
     * Keeps only groups that are not ignored and are at core monitor level, and whose configured
     * size for rPoint + "." + eID is positive. Each record must hold a "phase" entry, since
     * hashCode is called on it.
     */
    private Map<Long, LinkedList<Integer>> ergodicCombined(Iterator<CombinedElement> iterator){
        Map<Long, LinkedList<Integer>> map = new HashMap<Long, LinkedList<Integer>>();
        while (iterator.hasNext()){
            CombinedElement combined = iterator.next();
            if (!combined.ignore && combined.monitorLevel == MonitorLevelType.MONITOR_LEVEL_CORE){
                int save = TBMsgSelriTiaConfig.getDAILinkSize(combined.rPoint + "." + combined.eID);
                if (save > 0){
                    int realSave = combined.elements.size();
                    LinkedList<Integer> list = new LinkedList<Integer>();
                    long startTime = 0;
                    // Takes the first save elements and pads with zeros: save 3 with two elements
                    // gives [h1, h2, 0].
                    for (int i = 0; i < save; i++){
                        if (i < realSave){
                            BaseElement element = combined.elements.get(i);
                            list.add(element.record.get("phase").hashCode());
                            // Zero marks "not set yet", so the key ends up as the smallest eTime
                            // among the elements taken, or 0 if none were taken.
                            if ((startTime == 0 || element.eTime < startTime)){
                                startTime = element.eTime;
                            }
                        } else {
                            list.add(0);
                        }
                    }
                    // Groups with the same start time overwrite one another, and only the last one
                    // put stays.
                    map.put(startTime, list);
                }
            }
        }
        return map;
    }

    /**
     * Same filter as ergodicCombined. Each element is keyed by its eTime, so two elements with the
     * same eTime keep only the later one's phase hash.
     */
    private Map<Long, Integer> ergodicIndependent(Iterator<IndependentElement> iterator){
        Map<Long, Integer> map = new HashMap<Long, Integer>();
        while (iterator.hasNext()){
            IndependentElement indie = iterator.next();
            if (!indie.ignore && indie.monitorLevel == MonitorLevelType.MONITOR_LEVEL_CORE){
                BaseElement element = indie.element;
                map.put(element.eTime, element.record.get("phase").hashCode());
            }
        }
        return map;
    }
}
