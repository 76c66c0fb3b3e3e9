/*
 * Feeds the tree-shaped conversation list to the framework: subscribe() attaches to the facade's
 * modelPipe and dispatches every TreeQueryResult as "updateOriginal", while use() asks the facade
 * to refresh the tree from the root given by "nodeId". Refreshed data reaches the dispatcher only
 * through the pipe subscription. On a pipe error the source disposes the old subscription and
 * subscribes again, so updates keep flowing; dispose() ends the current subscription.
 */
package com.taobao.message.chat.dojo.source;

import android.annotation.SuppressLint;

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
 * 树形会话列表的数据源
 */
public class TreeSource implements Source<TreeQueuyFacade.TreeQueryResult>, UserIdentifier {
    /**
     * One facade per source instance; refresh and modelPipe both go through it.
     */
    private final TreeQueuyFacade treeQueuyFacade = new TreeQueuyFacade();
    /**
     * Replaced on every resubscription, so dispose always targets the latest subscription.
     */
    private Disposable disposable = null;
    private String identifier;
    @Override
    public void dispose() {
        if(disposable != null && !disposable.isDisposed()){
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void use(Command command, Map<String, Object> map, final ActionDispatcher actionDispatcher) {
        //初始化加载
        String rootId = ValueUtil.getString(map , "nodeId","list");
        // Nothing is dispatched here; the refreshed result arrives through the modelPipe
        // subscription.
        treeQueuyFacade.refresh(identifier,rootId);
    }

    @Override
    public void identifier(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public void subscribe(final ActionDispatcher actionDispatcher) {
        // The consumer is built once per subscribe call, and a resubscription builds a new one
        // around the same dispatcher.
        final Consumer<TreeQueuyFacade.TreeQueryResult> updateAction = new Consumer<TreeQueuyFacade.TreeQueryResult>() {
            @Override
            public void accept(TreeQueuyFacade.TreeQueryResult data) throws Exception {
                Action action = new Action.Build("action.frm.std.updateOriginal").data(data)
                        .build();
                List list = data.list;
                // Logs the result size; a null list is reported as 0.
                MessageLog.e("TreeSource","list|" + (list == null ? 0 : list.size()));
                actionDispatcher.dispatch(action);
            }

        };
        disposable = treeQueuyFacade.modelPipe()
                .subscribe(updateAction, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // 出错后重新订阅
                        if(disposable != null){
                            // After onError the old subscription has already terminated; disposing
                            // it first lets subscribe replace the field with a new modelPipe
                            // subscription.
                            disposable.dispose();
                        }
                        subscribe(actionDispatcher);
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
