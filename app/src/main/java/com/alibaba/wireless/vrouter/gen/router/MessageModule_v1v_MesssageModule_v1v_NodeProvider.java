/*
 * Supplies the message module's component-service routes as three nodes, each binding one route
 * path to one messaging service implementation. getRouterNodes returns either the static hook's
 * result or a freshly built list. The entries in that list keep the order of the add calls. The
 * class holds no instance state, so every call yields an equivalent list.
 */
package com.alibaba.wireless.vrouter.gen.router;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.componentservice.NodeType;
import com.alibaba.wireless.componentservice.core.INodeProvider;
import com.alibaba.wireless.componentservice.node.NodeFactory;
import com.alibaba.wireless.im.openapi.AccsServiceImpl;
import com.alibaba.wireless.im.openapi.ContactServiceImpl;
import com.alibaba.wireless.im.openapi.MessageSGUServiceImpl;

import java.util.ArrayList;
import java.util.List;

public class MessageModule_v1v_MesssageModule_v1v_NodeProvider implements INodeProvider{
  @Override
  public List getRouterNodes() {
    // Delegate to an installed patch, if any
    if (InstrumentAPI.support($surgeonFlag, "1")) {
      return (List)$surgeonFlag.surgeon$dispatch("1", new Object[]{this});
    }
    // A fresh list on each call, so changes a caller makes to one result never reach another.
    List list = new ArrayList();
    // Each route path is bound to exactly one implementation class. All paths keep the same
    // module prefix and trailing slash.
    list.add(NodeFactory.genNode(NodeType.COMPONENT_SERVICE,  "/MessageModule/accs_service/", AccsServiceImpl.class));
    list.add(NodeFactory.genNode(NodeType.COMPONENT_SERVICE,  "/MessageModule/contact_service/", ContactServiceImpl.class));
    list.add(NodeFactory.genNode(NodeType.COMPONENT_SERVICE,  "/MessageModule/messagesgu_service/", MessageSGUServiceImpl.class));
    return list;
  }

  /**
   * Static hook consulted before the list is built; when it supports key "1", its returned value
   * is cast to List and used as is.
   */
  private static transient ISurgeon $surgeonFlag;
  public MessageModule_v1v_MesssageModule_v1v_NodeProvider() {
  }
}
