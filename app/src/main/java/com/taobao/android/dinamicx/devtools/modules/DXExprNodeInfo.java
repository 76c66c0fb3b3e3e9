/*
 * Builds a serializable mirror of an expression AST for the recorder. Each supported node becomes
 * an info object that carries its hash-code key, a path id, its kind, and slots for arguments,
 * result and evaluation order. The root also holds a map from data-parser class names to their
 * ids, read from the engine; method nodes anywhere in the tree reach it through queryRootNodeInfo
 * to label themselves. Parents hold their children strongly, while children reach their parents
 * only through weak references, and toJSON turns the finished tree back into nested maps.
 */
package com.taobao.android.dinamicx.devtools.modules;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.pelrito.PelriToEngine;
import com.taobao.android.dinamicx.expression.DXBranchBlockNode;
import com.taobao.android.dinamicx.expression.DXConstNode;
import com.taobao.android.dinamicx.expression.DXEventNode;
import com.taobao.android.dinamicx.expression.DXExprNode;
import com.taobao.android.dinamicx.expression.DXMethodNode;
import com.taobao.android.dinamicx.expression.DXVarNode;
import com.taobao.android.dinamicx.model.DXLongSparseArray;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

class DXExprNodeInfo {
    WeakReference<DXRuntimeContext> context;
    String astNodeUniqueId;
    DTASTNodeType type;
    ArrayList<DXExprNodeInfo> children;
    ArrayList args;
    Object result;
    String methodId;
    WeakReference<DXExprNodeInfo> parent;
    /**
     * Used only on the root, this counter hands out execSeq values to method nodes as they are
     * evaluated.
     */
    int treeNodeExecIdx = 0;
    int execSeq = 0;
    String id;
    /**
     * Set only on the root; it maps a parser's full class name to that parser's id.
     */
    HashMap<String, Long> treeDataParserMap;

    /**
     * Returns null for a null node or an unsupported node type, and that drops the node's whole
     * subtree from the mirror.
     */
    static DXExprNodeInfo nodeInfoWithASTNodeWithCtxAndIsRootNodeAndParentNodeInfoAndId(DXExprNode node, DXRuntimeContext ctx, boolean isRoot, DXExprNodeInfo parentNode, String idString) {
        if (node == null) {
            return null;
        }

        DXExprNodeInfo exprNodeInfo = new DXExprNodeInfo();
        exprNodeInfo.astNodeUniqueId = String.format("%d", node.hashCode());
        // The root's reference points to null, and that empty reference is what ends the upward
        // walk in queryRootNodeInfo.
        exprNodeInfo.parent = new WeakReference(parentNode);
        exprNodeInfo.id = idString;
        exprNodeInfo.context = new WeakReference<>(ctx);
        if (isRoot) {
            HashMap<String, Long> map = new HashMap();
            // Any exception while reading the registry is swallowed, leaving the map empty or
            // partly filled; method nodes then fall back to the NotFound label.
            try {
                PelriToEngine engine = ctx.getEngineContext().getEngine();
                // the engine keeps its parser registry private, so read it reflectively
                Field field = PelriToEngine.class.getDeclaredField("parserMap");

                field.setAccessible(true);
                DXLongSparseArray<Object> parserMap = (DXLongSparseArray<Object>) field.get(engine);
                for (int i = 0; i != parserMap.size(); ++i) {
                    Long parserId = parserMap.keyAt(i);
                    Object parser = parserMap.valueAt(i);
                    // Because entries are keyed by class name, two ids whose parsers share a class
                    // keep only the id read last.
                    map.put(parser.getClass().getName(), parserId);
                }
            } catch (Exception e) {
            }
            exprNodeInfo.treeDataParserMap = map;
        }

        if (node instanceof DXMethodNode) {
            DXExprNodeInfo rootNode = exprNodeInfo.queryRootNodeInfo();
            String methodName = "NotFound";
            // With exprId 7 and no matching parser the label reads "NotFound(7)"; a match on class
            // "x.y.FooParser" turns it into "FooParser(7)".
            String methodId = String.format("%s(%d)", methodName, node.exprId);
            Set<String> set = rootNode.treeDataParserMap.keySet();
            for (String parserName : set) {
                Long value = rootNode.treeDataParserMap.get(parserName);
                if (value.longValue() == node.exprId) {
                    methodName = parserName.substring(parserName.lastIndexOf('.') + 1);
                    methodId = String.format("%s(%d)", methodName, node.exprId);
                    break;
                }
            }
            exprNodeInfo.methodId = methodId;
            exprNodeInfo.type = DTASTNodeType.DTASTNodeTypeMethod;
        } else if (node instanceof DXConstNode) {
            exprNodeInfo.type = DTASTNodeType.DTASTNodeTypeConst;
            // Const and var nodes show their name as the result from the start.
            exprNodeInfo.result = ((DXConstNode) node).name;
        } else if (node instanceof DXVarNode) {
            exprNodeInfo.type = DTASTNodeType.DTASTNodeTypeVar;
            exprNodeInfo.result = ((DXVarNode) node).name;
        } else if (node instanceof DXEventNode) {
            exprNodeInfo.type = DTASTNodeType.DTASTNodeTypeEvent;
            exprNodeInfo.methodId = "ASTEvent";
        } else if (node instanceof DXBranchBlockNode) {
            exprNodeInfo.type = DTASTNodeType.DTASTNodeTypeBranchBlock;
            exprNodeInfo.methodId = "BranchBlock";
        } else {
            return null;
        }

        ArrayList<DXExprNodeInfo> children = new ArrayList<>();
        List<DXExprNode> childrenNode = node.children;
        if (childrenNode != null) {
            int cnt = childrenNode.size();
            for (int i = 0; i != cnt; ++i) {
                DXExprNode child = childrenNode.get(i);
                // The index counts every AST child, including ones that return null, so ids can
                // skip: if child 0 is unsupported, the first kept child of "0" is still "0-1".
                String childId = String.format("%s-%d", idString, i);
                DXExprNodeInfo childInfo = nodeInfoWithASTNodeWithCtxAndIsRootNodeAndParentNodeInfoAndId(child, ctx, false, exprNodeInfo, childId);
                if (childInfo != null) {
                    children.add(childInfo);
                }
            }
            // When the AST node has no child list, children stays null, and toJSON treats that
            // like an empty list.
            exprNodeInfo.children = children;
        }
        return exprNodeInfo;
    }

    DXExprNodeInfo queryRootNodeInfo() {
        DXExprNodeInfo curInfo = this;
        while (curInfo.parent.get() != null) {
            curInfo = curInfo.parent.get();
        }
        return curInfo;
    }

    HashMap toJSON() {
        HashMap execRecordInfoDict = new HashMap();
        execRecordInfoDict.put("methodId", this.methodId != null ? this.methodId : "");
        // The kind is sent as the enum's ordinal, so reordering DTASTNodeType changes the numbers
        // the client receives.
        execRecordInfoDict.put("type", this.type.ordinal());
        execRecordInfoDict.put("args", this.args != null ? this.args : new ArrayList());
        // Null fields become empty strings or an empty list, so every key is always present.
        execRecordInfoDict.put("result", this.result != null ? this.result : "");
        execRecordInfoDict.put("seq", execSeq);
        execRecordInfoDict.put("id", this.id != null ? id : "");

        ArrayList children = new ArrayList();
        if (this.children != null) {
            for (DXExprNodeInfo child : this.children) {
                HashMap childJSON = child.toJSON();
                children.add(childJSON);
            }
            // Leaf nodes leave out the children key entirely.
            if (children.size() > 0) {
                execRecordInfoDict.put("children", children);
            }
        }
        return execRecordInfoDict;
    }
}
