/*
 * Routes tree events from post to filtered streams. Every posted object goes into one serialized
 * publish subject. Each call to toObservable builds its own chain: it keeps events of one tree,
 * narrows their node lists by a node id and a mode, drops empty results and passes the rest
 * through EventViewMapBuildTransformer. A subscriber sees only events posted after it subscribes,
 * because a publish subject keeps no history. The check method decides for each node whether it
 * matches the subscriber's node id and mode.
 */
package com.taobao.message.tree.event;

import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.task.transformer.EventViewMapBuildTransformer;
import com.taobao.message.tree.util.BaseMutilUserObject;
import com.taobao.message.tree.util.ValueUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TreeEventManagerImpl extends BaseMutilUserObject implements TreeEventManager {

    /**
     * Serialized so that post can be called from several threads without overlapping onNext calls.
     * It is typed as Object, which is why toObservable narrows it with ofType.
     */
    private Subject<Object> mPublish = PublishSubject.create().toSerialized();

    public TreeEventManagerImpl(String identifier) {
        super(identifier);
    }

    /**
     * Mode 1 matches a node only when its id equals nodeId. Other modes first reject a node whose
     * computed "virtual" value is 1, read with fallback 1. Mode 0 then accepts any node, mode 2
     * needs the path, and any other mode matches nothing. treeId is not used.
     */
    private boolean check(String treeId, final String nodeId, final int mode, List<ContentNode> path, ContentNode node) {
        if (node == null) {
            throw new IllegalArgumentException("node is null");
        }
        if (1 == mode) {
            if (nodeId != null && nodeId.equals(node.getNodeId())) {
                return true;
            }
        } else {
            if (1 == ValueUtil.getInteger(node.getComputedData(), "virtual", 1)) {
                return false;
            }
            if (mode == 0) {
                return true;
            } else if (2 == mode) {
                if (path == null) {
                    return false;
                }
                // Mode 2 looks for node in the path, then scans the entries after it: the nodeId
                // entry matches, a virtual entry (fallback 0 here) is skipped, and any other entry
                // ends the scan. Example: path [A, B, C] with B virtual, node A and nodeId C gives
                // true; with B not virtual it gives false.
                boolean findNode = false;
                for (ContentNode contentNode : path) {
                    if (node.getNodeId().equals(contentNode.getNodeId())) {
                        findNode = true;
                        continue;
                    }
                    if (findNode) {
                        if (nodeId.equals(contentNode.getNodeId())) {
                            return true;
                        } else {
                            if (1 == ValueUtil.getInteger(contentNode.getComputedData(), "virtual", 0)) {
                                continue;
                            } else {
                                //找到了非虚拟节点，提前结束
                                return false;
                            }
                        }

                    }
                }
            }
        }
        return false;
    }

    /**
     * Emits only events for treeId, with the node list cut down for nodeId and mode. Events left
     * with no nodes are dropped unless forced.
     */
    @Override
    public Observable<TreeEvent> toObservable(String treeId, String nodeId, int mode) {
        if (treeId == null) {
            throw new IllegalArgumentException("treeId is null");
        }
        return mPublish.ofType(TreeEvent.class)
            .filter(new Predicate<TreeEvent>() {
                @Override
                public boolean test(TreeEvent treeEvent) throws Exception {
                    return treeId.equals(treeEvent.getTreeId());
                }
            }).map(new Function<TreeEvent, TreeEvent>() {
                @Override
                public TreeEvent apply(TreeEvent treeEvent) throws Exception {
                    // STRUCT_CHANGED in a mode other than 1 is all or nothing. The event keeps its
                    // full list, virtual nodes included, when it is forced or when any node passes
                    // check; otherwise it becomes an empty list that the filter below drops.
                    // Example in mode 0: list [v, n] with only v virtual keeps both v and n.
                    if (treeEvent.getType().equals(TreeEventEnum.STRUCT_CHANGED) &&
                        1 != mode) {
                        List<ContentNode> nodeList = treeEvent.getNodeList();
                        boolean add = false;
                        if (treeEvent.isForce()) {
                            add = true;
                        } else if (nodeList != null) {
                            for (ContentNode node : nodeList) {
                                // check throws on a null entry, and inside map that ends this
                                // subscriber's stream with an error.
                                if (check(treeId, nodeId, mode, treeEvent.getPath(), node)) {
                                    add = true;
                                }
                            }
                        }
                        if (add) {
                            return treeEvent;
                        } else {
                            return new TreeEvent(treeEvent.getTreeId(), treeEvent.getType(), Collections.<ContentNode>emptyList(), treeEvent.getPath());
                        }
                    } else {
                        // Every other case, STRUCT_CHANGED in mode 1 included, keeps only the
                        // nodes that pass check. The new event is built with force left false.
                        ArrayList<ContentNode> list = new ArrayList<>();
                        List<ContentNode> nodeList = treeEvent.getNodeList();
                        if (nodeList != null) {
                            for (ContentNode node : nodeList) {
                                if (check(treeId, nodeId, mode, treeEvent.getPath(), node)) {
                                    list.add(node);
                                }
                            }
                        }
                        return new TreeEvent(treeEvent.getTreeId(), treeEvent.getType(), list, treeEvent.getPath());
                    }
                }
            }).filter(new Predicate<TreeEvent>() {
                @Override
                public boolean test(TreeEvent treeEvent) throws Exception {
                    // A forced event passes as it is, even with a null or empty list. Other events
                    // always carry a non-null list here, because map builds a new one for them.
                    return treeEvent.isForce()
                        || (treeEvent.getNodeList() != null && !treeEvent.getNodeList().isEmpty());
                }
            }).compose(new EventViewMapBuildTransformer(getIdentifier()));
    }

    @Override
    public void post(TreeEvent treeEvent) {
        // Reaches only the current subscribers of toObservable; with none, the event is lost.
        mPublish.onNext(treeEvent);
    }
}
