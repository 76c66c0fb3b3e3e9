/*
 * Attaches a MonitorNode to a DynamicContainer only when Env.isDebug() is true. The node's pause
 * and resume are driven by a custom presenter added to the container, and the node is then
 * registered as an extension node. Any error during this setup is logged and not rethrown.
 */
package com.taobao.message.container.dynamic.ext;

import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.custom.appfrm.JAVA8;
import com.taobao.message.container.dynamic.container.CustomPresenterAdapter;
import com.taobao.message.container.dynamic.container.DynamicContainer;
import com.taobao.message.container.tool.node.MonitorNode;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import java.util.ArrayList;
import java.util.List;

public class MonitorNodeHelper {
    public static void attach(final DynamicContainer dynamicContainer) {
        if (dynamicContainer == null) {
            return;
        }
        // 非调试模式下，不挂载内存相关node
        if (!Env.isDebug()) {
            return;
        }
        // Catching Throwable keeps a setup failure from reaching the caller. If addExtensionNode
        // throws, the container keeps the presenter but never gets the node.
        try {
            final MonitorNode node = new MonitorNode(dynamicContainer.getContext(), dynamicContainer.getView(), 2000l, new NodeRootsListener());

            // 关联container的生命周期
            dynamicContainer.addCustomPresenter(new CustomPresenterAdapter(){
                @Override
                public void onPause() {
                    node.onPause();
                }

                @Override
                public void onResume() {
                    node.onResume();
                }
            });

            // 注册扩展
            dynamicContainer.addExtensionNode(node, 10);
        } catch (Throwable e) {
            MessageLog.e(e.toString());
        }


    }


    // 收集所有的组件
    private static List collectComponents(DynamicContainer dynamicContainer) {
        List<AbsComponent> components = new ArrayList<>();
        JAVA8.forEach(dynamicContainer.getComponents(), component -> collectAbsComponent(components, component));

        return components;
    }

    /**
     * Adds the component only when it is an AbsComponent; other IComponentized values are skipped.
     */
    public static void collectAbsComponent(List components, IComponentized component) {
        if (component instanceof AbsComponent) {
            components.add((AbsComponent)component);
        }
    }
}
