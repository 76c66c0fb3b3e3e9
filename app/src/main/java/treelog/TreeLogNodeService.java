/*
 * Keeps tree-log probe nodes as root nodes in a map keyed by root point plus sub-root point, with
 * branches stored under a root and leaves under a branch. createNode routes an element by its node
 * type, so a root must be created before its branches, and a branch before its leaves. Each lookup
 * or creation that cannot proceed, such as a repeated root or a missing key, throws a probe
 * exception.
 */
package treelog;

import com.taobao.stable.probe.sdk.treelog.element.node.NodeElement;
import com.taobao.stable.probe.sdk.treelog.node.BranchNode;
import com.taobao.stable.probe.sdk.treelog.node.LeafNode;
import com.taobao.stable.probe.sdk.treelog.node.RootNode;
import com.taobao.stable.probe.sdk.treelog.service.ITreeLogNodeService;

import app.probe.ProbeErrors;

import java.util.HashMap;
import java.util.Objects;

public final class TreeLogNodeService implements ITreeLogNodeService {
    /**
     * Created lazily on the first getInstance call and reused afterwards.
     */
    public static TreeLogNodeService instance;
    /**
     * Points at the most recently created root, or one chosen by setCurrentRootNode; removing a
     * root from the map does not clear it.
     */
    public RootNode currentRootNode;
    public final HashMap<String, RootNode> rootNodes = new HashMap<>();

    public static TreeLogNodeService getInstance() {
        if (instance == null) {
            instance = new TreeLogNodeService();
        }
        return instance;
    }

    @Override // com.taobao.stable.probe.sdk.treelog.service.ITreeLogNodeService
    public final void createBranchNode(NodeElement nodeElement) throws Exception {
        // The key is the root point followed directly by the sub-root point, e.g. "home" and
        // "/list" give "home/list"; getRootNode throws if no root exists under it, so a branch
        // created before its root fails.
        RootNode rootNode = getRootNode(nodeElement.getRootPoint() + nodeElement.getSubRootPoint());
        rootNode.setBranchNode(new BranchNode(nodeElement));
    }

    @Override // com.taobao.stable.probe.sdk.treelog.service.ITreeLogNodeService
    public final void createLeafNode(NodeElement nodeElement) throws Exception {
        BranchNode branchNode = getRootNode(nodeElement.getRootPoint() + nodeElement.getSubRootPoint()).getBranchNode(nodeElement.getBranchPoint());
        // Both the root for the key and the branch at the element's branch point must already
        // exist; either one missing causes an exception.
        if (branchNode != null) {
            branchNode.setLeafNode(new LeafNode(nodeElement));
            return;
        }
        throw ProbeErrors.newProbeException("TreeLogNodeService Create LeafNode The BranchNode NULL!");
    }

    @Override // com.taobao.stable.probe.sdk.treelog.service.ITreeLogNodeService
    public final void createNode(NodeElement nodeElement) {
        Objects.toString(nodeElement);
        try {
            // Only Root, Branch and Leaf types do anything; exceptions from those creators end in
            // the catch below, so createNode never passes a failure to its caller.
            switch (nodeElement.getNodeType()) {
                case Root:
                    createRootNode(nodeElement);
                    break;
                case Branch:
                    createBranchNode(nodeElement);
                    break;
                case Leaf:
                    createLeafNode(nodeElement);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override // com.taobao.stable.probe.sdk.treelog.service.ITreeLogNodeService
    public final void createRootNode(NodeElement nodeElement) throws Exception {
        String key = nodeElement.getRootPoint() + nodeElement.getSubRootPoint();
        HashMap<String, RootNode> hashMap = this.rootNodes;
        if (!hashMap.containsKey(key)) {
            RootNode rootNode = this.currentRootNode;
            // The new root's element gets the rPoint of the previous current root as its prev
            // point, or an empty string for the first root, before the new root replaces it as
            // current.
            nodeElement.setPrevPoint(rootNode != null ? rootNode.rPoint : "");
            hashMap.put(key, new RootNode(nodeElement));
            setCurrentRootNode(key);
            return;
        }
        throw ProbeErrors.newProbeException("TreeLogNodeService Create RootNode Repeat!");
    }

    @Override // com.taobao.stable.probe.sdk.treelog.service.ITreeLogNodeService
    public final RootNode getCurrentRootNode() throws Exception {
        RootNode rootNode = this.currentRootNode;
        if (rootNode != null) {
            return rootNode;
        }
        throw ProbeErrors.newProbeException("TreeLogNodeService Get Current RootNode Null!");
    }

    @Override // com.taobao.stable.probe.sdk.treelog.service.ITreeLogNodeService
    public final RootNode getRootNode(String key) throws Exception {
        RootNode rootNode = this.rootNodes.get(key);
        if (rootNode != null) {
            return rootNode;
        }
        throw ProbeErrors.newProbeException("TreeLogNodeService Get RootNode Null!");
    }

    @Override // com.taobao.stable.probe.sdk.treelog.service.ITreeLogNodeService
    public final boolean removeRootNode(String key) throws Exception {
        HashMap<String, RootNode> hashMap = this.rootNodes;
        // An absent key and a key mapped to null both throw the same exception; a successful
        // removal always returns true.
        if (hashMap.containsKey(key)) {
            if (hashMap.remove(key) != null) {
                return true;
            }
            throw ProbeErrors.newProbeException("TreeLogNodeService Remove RootNode Fail!");
        }
        throw ProbeErrors.newProbeException("TreeLogNodeService Remove RootNode Fail!");
    }

    @Override // com.taobao.stable.probe.sdk.treelog.service.ITreeLogNodeService
    public final void setCurrentRootNode(String key) throws Exception {
        RootNode rootNode = this.rootNodes.get(key);
        if (rootNode != null) {
            this.currentRootNode = rootNode;
            return;
        }
        throw ProbeErrors.newProbeException("TreeLogNodeService Set Current RootNode Null!");
    }
}
