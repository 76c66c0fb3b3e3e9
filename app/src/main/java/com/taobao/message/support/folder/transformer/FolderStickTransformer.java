/*
 * Applies a stick or unstick to a tree node as the package passes through. A Folder node records
 * the stick flag and the current time in its data map. When the computed var.stickedTransitive
 * flag is set, every direct child of the task's target node gets its own stick task with the same
 * flag. Task data is cast to StickData for both steps, lookups and submissions use the identifier
 * from the constructor, and the package is returned as is.
 */
package com.taobao.message.support.folder.transformer;

import com.taobao.message.kit.util.TimeStamp;
import com.taobao.message.support.conversation.task.StickData;
import com.taobao.message.tree.ModuleManager;
import com.taobao.message.tree.core.Tree;
import com.taobao.message.tree.core.TreeManager;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.facade.TreeOpFacade;
import com.taobao.message.tree.folder.Folder;
import com.taobao.message.tree.task.DataPackage;
import com.taobao.message.tree.task.Task;
import com.taobao.message.tree.task.exception.NotFindTreeException;
import com.taobao.message.tree.util.BaseMutilUserObject;
import com.taobao.message.tree.util.ValueUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;

public class FolderStickTransformer extends BaseMutilUserObject implements ObservableTransformer<DataPackage<ContentNode>, DataPackage<ContentNode>> {
    public FolderStickTransformer(String identify){
        super(identify);
    }
    @Override
    public ObservableSource<DataPackage<ContentNode>> apply(Observable<DataPackage<ContentNode>> upstream) {
        return upstream.map(new Function<DataPackage<ContentNode>, DataPackage<ContentNode>>() {
            @Override
            public DataPackage<ContentNode> apply(DataPackage<ContentNode> data) throws Exception {
                // The task is read before the null check, but its data is only used when the
                // package holds a content node.
                Task task = data.getTask();
                if (data.getData() != null) {
                    ContentNode contentNode = data.getData();
                    // Unlike the read and remove transformers, the stamp here needs no computed
                    // last time; any Folder object is updated.
                    if (contentNode.getObject() instanceof Folder) {
                        Folder folder = (Folder) contentNode.getObject();
                        if (folder.getData() == null) {
                            folder.setData(new HashMap<String, String>());
                        }
                        // The flag is stored as "1" for stick and "0" for unstick, and stickTime
                        // takes the clock at processing time, not a value from computed data.
                        folder.getData().put("sticked", ((StickData) task.getData()).isStick()?"1":"0");
                        folder.getData().put("stickTime", String.valueOf(TimeStamp.getCurrentTimeStamp()));
                    }


                    if (ValueUtil.getInteger(contentNode.getComputedData(), "var.stickedTransitive", 0) > 0) {

                        String targetNodeId = ((StickData) task.getData()).getTargetNodeId();
                        String treeId = ((StickData) task.getData()).getTreeId();


                        Tree tree = ModuleManager.getInstance().get(TreeManager.class, getIdentifier()).getTree(treeId);
                        // An unknown tree ends the stream with a NotFindTreeException.
                        if (tree == null) {
                            throw new NotFindTreeException("not find tree: " + treeId);
                        }

                        List<ContentNode> childNodes = tree.getChildNodeList(targetNodeId);

                        if (childNodes != null) {
                            for (ContentNode child : childNodes) {
                                // Each child inherits the parent's stick flag in a type 10004
                                // task; a null or empty list queues nothing.
                                StickData stickData = new StickData(treeId, child.getNodeId(), ((StickData) task.getData()).isStick());
                                Task<StickData> stickDataTask = new Task<>(10004, stickData);
                                TreeOpFacade.identifier(getIdentifier()).customUpdateTask(stickDataTask);
                            }

                        }
                    }
                }

                return data;
            }
        });
    }
}
