/*
 * Registers a single component-service route for this module, binding the path
 * /Distribution/component_service/ to ConsignServiceImp.
 */
package com.alibaba.wireless.vrouter.gen.router;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.componentservice.NodeType;
import com.alibaba.wireless.componentservice.core.INodeProvider;
import com.alibaba.wireless.componentservice.node.NodeFactory;
import com.alibaba.wireless.detail.service.ConsignServiceImp;

import java.util.ArrayList;
import java.util.List;

public class Distribution_v1v_DivineDistribution_v1v_NodeProvider implements INodeProvider{
  @Override
  public List getRouterNodes() {
    // Delegate to an installed patch, if any
    if (InstrumentAPI.support($surgeonFlag, "1")) {
      return (List)$surgeonFlag.surgeon$dispatch("1", new Object[]{this});
    }
    // A new list is built on every call, so a caller may modify the result without affecting later
    // calls.
    List list = new ArrayList();
    list.add(NodeFactory.genNode(NodeType.COMPONENT_SERVICE,  "/Distribution/component_service/", ConsignServiceImp.class));
    return list;
  }

  /**
   * Static hook checked at the top of getRouterNodes; when it reports support for key "1", its
   * result replaces the built list.
   */
  private static transient ISurgeon $surgeonFlag;
  public Distribution_v1v_DivineDistribution_v1v_NodeProvider() {
  }
}
