/*
 * Turns a list request into the visible nodes under one target node, wrapped in a new DataPackage
 * that keeps the request's namespace, task and context id. The tree comes from the TreeManager
 * registered for this object's identifier, and a missing tree raises NotFindTreeException so the
 * stream ends with an error. Trees that implement SQLSupport are answered by one recursive SQL
 * query; other trees are walked in memory by process. On both paths, children flagged virtual are
 * not returned themselves but are looked through, so their own children take their place.
 */
package com.taobao.message.tree.task.transformer;

import com.taobao.message.tree.ModuleManager;
import com.taobao.message.tree.core.Tree;
import com.taobao.message.tree.core.TreeManager;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.core.sqltree.SQLSupport;
import com.taobao.message.tree.task.DataPackage;
import com.taobao.message.tree.task.ListData;
import com.taobao.message.tree.task.exception.NotFindTreeException;
import com.taobao.message.tree.util.BaseMutilUserObject;
import com.taobao.message.tree.util.ValueUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : <p>
 *     get result of this tree
 * </p>
 */
public class ListTransformer extends BaseMutilUserObject implements ObservableTransformer<DataPackage<ListData>, DataPackage<List<ContentNode>>> {

    public ListTransformer(String id) {
        super(id);
    }

    @Override
    public ObservableSource<DataPackage<List<ContentNode>>> apply(final Observable<DataPackage<ListData>> upstream) {
        // Runs once for each emitted package; any exception thrown inside ends the stream with
        // that error.
        return upstream.map(new Function<DataPackage<ListData>, DataPackage<List<ContentNode>>>() {
            @Override
            public DataPackage<List<ContentNode>> apply(DataPackage<ListData> listDataDataPackage) throws Exception {
                String treeId = listDataDataPackage.getData().getTreeId();
                // Lookup is keyed by getIdentifier, so each identifier sees only its own
                // TreeManager and trees.
                Tree tree = ModuleManager.getInstance().get(TreeManager.class, getIdentifier()).getTree(treeId);
                //if tree is not exist throw a exception to call error event
                if(tree == null){
                    throw new NotFindTreeException("not find tree: "+treeId);
                }
                List<ContentNode> nodeList = new ArrayList<>();
                if(tree instanceof SQLSupport){
                    // escape single quotes so the node id stays inside the SQL literal
                    String targetNodeId = String.valueOf(listDataDataPackage.getData().getTargetNodeId()).replace("'", "''");
                    // The recursive part starts at the target's direct children and descends only
                    // through rows whose computed 'virtual' is 1. The final select keeps rows
                    // whose 'virtual' is 0, treating a missing flag as 1, so such rows are
                    // dropped. Rows are sorted by 'sort.key' in dataPtr, descending, with a
                    // missing key counted as 0.
                    String querySql = "with recursive nodes as(" +
                            "   select * from nodeList where parentId = '" + targetNodeId +"'" +
                            "   union all" +
                            "    select nodelist.*" +
                            "        from nodeList" +
                            "        join nodes on nodeList.parentId = nodes.nodeId" +
                            "        where getInteger(nodes.computedDataPtr, 'virtual', 0) == 1)" +
                            " select * from nodes where getInteger(nodes.computedDataPtr, 'virtual', 1) == 0 " +
                            "order by getInteger(dataPtr, 'sort.key', 0) DESC";
                    nodeList.addAll(((SQLSupport) tree).queryBySQL(querySql, null));
                }else {
                    String targetId = listDataDataPackage.getData().getTargetNodeId();
                    // No sorting on this path; order follows getChildNodeList and the depth-first
                    // walk.
                    process(tree, targetId, nodeList);
                }
                return new DataPackage<List<ContentNode>>(listDataDataPackage.getNamespace(), listDataDataPackage.getTask(), listDataDataPackage.getContextId(), nodeList);
            }
        }) ;
    }

    /**
     * Depth-first walk that appends non-virtual children and recurses into virtual ones, which are
     * never added themselves. Example: target T has children B (virtual 1) and C (virtual 0), and
     * B has child D (virtual 0); the result is D then C. A child with null computed data is
     * skipped along with its subtree, a missing 'virtual' counts as 0, and a null child list ends
     * that branch.
     */
    private void process(Tree tree, String nodeId, List<ContentNode> nodeList){
        List<ContentNode> childNodeList = tree.getChildNodeList(nodeId);
        if(childNodeList != null){
            for(ContentNode nodeItem : childNodeList) {
                if(nodeItem.getComputedData() != null){
                    if (ValueUtil.getInteger(nodeItem.getComputedData(), "virtual", 0) > 0) {
                        process(tree, nodeItem.getNodeId(), nodeList);
                    } else {
                        nodeList.add(nodeItem);
                    }
                }
            }
        }
    }

}
