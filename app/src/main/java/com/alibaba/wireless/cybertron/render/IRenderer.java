/*
 * Describes what each renderer made by RendererFactory must support: producing its view
 * synchronously or asynchronously, refreshing one component or the whole list, removing components
 * from the container or the bottom fixed area, re-rendering from a new layout protocol, and
 * teardown.
 */
package com.alibaba.wireless.cybertron.render;

import android.view.View;

import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;

public interface IRenderer {

  /**
   * 集中渲染流程
   */
  View syncRender();

  /**
   * 异步渲染流程
   */
  void asyncRender();

  /**
   * 刷新某个组件的内容
   *
   * @param component 组件
   */
  void refreshComponent(RocComponent component);

  /**
   * 全量刷新组件列表
   */
  void refreshComponents();

  /**
   * 从容器中删除一个组件
   *
   * @param component 需要删除的目标组件
   */
  boolean removeComponent(RocUIComponent component);

  /**
   * 从底部固定区域中删除一个组件
   */
  boolean removeBottomFixedComponent(RocUIComponent component);

  void destroy();

  boolean reRender(LayoutProtocolDO layoutProtocolDO);
}
