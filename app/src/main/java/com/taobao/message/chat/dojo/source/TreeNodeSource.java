/*
 * Feeds one tree node's query results to the framework: subscribe() attaches to the facade's
 * modelPipe and dispatches each TreeQueryResult as "updateOriginal", while use() asks the same
 * facade to query the node named by "nodeId". Results from use() reach the dispatcher only through
 * that pipe subscription, not from use itself. Errors are logged, and dispose() ends the
 * subscription.
 */
package com.taobao.message.chat.dojo.source;

import com.taobao.message.chat.compat.tree.TreeQueuyFacade;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.inner2.Command;
import com.taobao.message.lab.comfrm.inner2.Source;
import com.taobao.message.lab.comfrm.support.UserIdentifier;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

/**
 * 单个树节点的数据源
 */
public class TreeNodeSource implements Source<TreeQueuyFacade.TreeQueryResult>, UserIdentifier {
    /**
     * Each source instance has its own facade; use and subscribe both go through it.
     */
    private final TreeQueuyFacade treeQueuyFacade = new TreeQueuyFacade();
    /**
     * Holds the modelPipe subscription so dispose can end it.
     */
    private Disposable disposable = null;
    private String identifier;
    @Override
    public void dispose() {
        // Checks isDisposed and clears the field, so repeated dispose calls do nothing.
        if(disposable != null && !disposable.isDisposed()){
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    public void use(Command command, Map<String, Object> map, ActionDispatcher actionDispatcher) {
        //初始化加载
        String rootId = ValueUtil.getString(map , "nodeId","list");
        //单个节点的处理
        treeQueuyFacade.singleNode(identifier,rootId);
    }

    @Override
    public void identifier(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public void subscribe(final ActionDispatcher actionDispatcher) {
        disposable = treeQueuyFacade.modelPipe()
                .subscribe(new Consumer<TreeQueuyFacade.TreeQueryResult>() {
                    @Override
                    public void accept(TreeQueuyFacade.TreeQueryResult data) throws Exception {
                        // The action is built before logging, and the same data object is passed
                        // on unchanged.
                        Action action = new Action.Build("action.frm.std.updateOriginal").data(data)
                                .build();
                        List list = data.list;
                        // Logs under the tag "TreeSource"; a null list is reported as size 0.
                        MessageLog.e("TreeSource","list|" + (list == null ? 0 : list.size()));
                        actionDispatcher.dispatch(action);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // After an error the Rx subscription has ended, and no further results are
                        // dispatched from it.
                        MessageLog.e("TreeSource","error|" + String.valueOf(throwable));
                    }
                });
    }

    @Override
    public TreeQueuyFacade.TreeQueryResult updateOriginalData(Action action, TreeQueuyFacade.TreeQueryResult originValue) {
        // Returns the previous value unchanged; each result is dispatched whole by the pipe
        // consumer.
        return originValue;
    }
}
