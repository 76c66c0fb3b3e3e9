/*
 * Drives the component framework. initComponent builds the context tree, the transform and effect
 * chains and the initial shared MutilState, then dispatches a first action. Each action runs on
 * the logic scheduler: transformers produce the next state, and the view tree is rebuilt and sent
 * to the Render on the UI scheduler when the state object changed or nothing has been rendered
 * yet. Effects then see the new state and may dispatch further actions back into this runtime.
 */
package com.taobao.message.lab.comfrm.inner;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.core.Component;
import com.taobao.message.lab.comfrm.core.Connector;
import com.taobao.message.lab.comfrm.core.State;
import com.taobao.message.lab.comfrm.core.ViewObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HRuntime implements ActionDispatcher {
    private TransformDispatcher transformDispatcher;
    private EffectDispatcher effectDispatcher;
    private ComponentContextTree componentContextTree;
    private Render render;
    private MutilState state;
    //标识首次渲染
    private boolean isFirstRender = true;

    static {
        Dog.watch(32, "com.taobao.android:message_comfrm");
    }

    public HRuntime(Render r) {
        render = r;
        state = new MutilState();
    }

    /**
     * 入口函数
     * 构建组件树、transform和effect分发器以及共享state，然后发出首个action
     */
    public void initComponent(Component rootComp) {
        ComponentContext root = new ComponentContext(null);
        root.initComponent(rootComp);
        componentContextTree = new ComponentContextTree(root);
        transformDispatcher = TransformDispatcher.buildDispatcher(componentContextTree);
        effectDispatcher = EffectDispatcher.buildDispatcher(componentContextTree);
        // The shared state must be filled before the first action so that transformers read the
        // initial slices.
        buildShareState();
        dispatch(new Action.Build("action.frm.std.first").build());
    }


    void buildShareState() {
        Map<String, State> initMap = new HashMap<>();
        // Post-order lets a connector's publishState see initMap entries already written by the
        // component's children. A context whose connector's publishState returns null adds
        // nothing, and adapter pool contexts are not visited, so they get no initial entry.
        List<ComponentContext> list = componentContextTree.postOrderTraversal();
        if (list != null) {
            for (ComponentContext context : list) {
                State initState = context.getInitState();
                if (context.getParentDependency() != null && context.getParentDependency().getConnector() != null) {
                    Connector connector = context.getParentDependency().getConnector();
                    Map<String, State> temp = connector.publishState(initMap, initState);
                    if (temp != null)
                        initMap.putAll(temp);
                } else {
                    initMap.put(String.valueOf(context.getComponentId()), initState);
                }
            }
        }
        state = MutilState.merge(state, initMap);
    }




    /**
     * 核心运行单元，在logic线程中处理action、渲染并分发effect
     */
    @Override
    public void dispatch(Action action) {
        Schedules.logic(new Runnable() {
            @Override
            public void run() {
                // handleAction always runs first; isFirstRender forces a view for the first action
                // even when no transformer changed the state.
                if (handleAction(action) || isFirstRender) {
                    //TODO diff，render上层的时候用diff更新
                    ViewObject view = componentContextTree.getRoot().buildViewStep(state, -1);
                    if (view != null) {
                        renderStep(view);
                    }
                }
                // Effects run after rendering is scheduled and receive the state produced by this
                // action.
                effectDispatcher.dispatch(action, state, HRuntime.this);
            }
        });


    }


    /**
     * 处理action，更新state
     * @param action  触发事件
     * @return 如果本次触发有效，返回true
     */
    public boolean handleAction(Action action) {
        MutilState oldState = state;
        state = (MutilState) transformDispatcher.dispatch(action, state);
        // Change is judged by object identity: each merge in writeState returns a new clone, while
        // an action that no transformer writes for returns the same object.
        return oldState != state;
    }

    /**
     * 响应view渲染请求
     */
    private void renderStep(final ViewObject viewObject) {
        if (this.render != null) {
            Schedules.ui(new Runnable() {
                @Override
                public void run() {
                    render.render(viewObject, HRuntime.this);
                }
            });

        }
        // Cleared after the first view even when render is null.
        if (isFirstRender) {
            isFirstRender = false;
        }

    }

    public void end(){
        dispatch(new Action.Build("action.frm.std.end").build());
    }


}
