/*
 * Builds a probe tree-log node element from a loosely typed parameter map. The node type decides
 * which point keys are required, and then the optional sub-root point, description and extension
 * map are applied. Each missing or malformed input is raised as a probe exception whose message
 * holds the node type and the params serialized as JSON.
 */
package app.treelog;

import com.alibaba.fastjson.JSON;
import com.taobao.stable.probe.sdk.treelog.element.node.NodeElement;
import com.taobao.stable.probe.sdk.treelog.enums.NodeType;

import java.util.Map;

import app.probe.ProbeErrors;

/**
 * 节点元素工厂
 */

public final class ElementFactory {

	/**
	 * 创建节点元素
	 */
	public static NodeElement createElement(NodeType nodeType,Map params) throws Exception{
		//Root:rPoint
		//Branch:rPoint,bPoint
		//Leaf:rPoint,bPoint,lPoint
		Object rPoint = params.get("rPoint");
		// Root needs rPoint, Branch adds bPoint and Leaf adds lPoint; point keys beyond the type's
		// need are ignored, and present values go through String.valueOf, so a number 5 becomes
		// "5".
		Object rSubPoint = params.get("rSubPoint");
		Object bPoint = params.get("bPoint");
		Object lPoint = params.get("lPoint");

		Object describe = params.get("describe");
		Object ext = params.get("ext");

		NodeElement element = null;

		switch (nodeType) {
			case Root:
                if(rPoint == null){
                    throw ProbeErrors.newProbeException("ElementFactory Create Node Element Error NodeType:"+nodeType+",Params:"+JSON.toJSONString(params));
                }
				element = new NodeElement(String.valueOf(rPoint));

				break;
			case Branch:
                if(rPoint == null || bPoint == null){
                    throw ProbeErrors.newProbeException("ElementFactory Create Node Element Error NodeType:"+nodeType+",Params:"+JSON.toJSONString(params));
                }
				element = new NodeElement(String.valueOf(rPoint),String.valueOf(bPoint));

				break;
			case Leaf:
                if(rPoint == null || bPoint == null || lPoint == null){
                    throw ProbeErrors.newProbeException("ElementFactory Create Node Element Error NodeType:"+nodeType+",Params:"+JSON.toJSONString(params));
                }
                element = new NodeElement(String.valueOf(rPoint),String.valueOf(bPoint),String.valueOf(lPoint));

				break;
		}

		// This is reached only when the type matched no case, since each case either builds an
		// element or throws.
		if(element == null){
			throw ProbeErrors.newProbeException("ElementFactory Create Node Element Type Error NodeType:"+nodeType+",Params:"+JSON.toJSONString(params));
		}

		if(rSubPoint != null){
            element.setSubRootPoint(String.valueOf(rSubPoint));
		}

		if(describe != null){
			element.setDescribe(String.valueOf(describe));
		}

		if(ext != null){
			// ext must itself be a Map; any other non-null value, such as a string, aborts the
			// whole creation.
			if(!(ext instanceof Map)){
				throw ProbeErrors.newProbeException("ElementFactory Create Node Element Ext Error NodeType:"+nodeType+",Params:"+JSON.toJSONString(params));
			}else{
				element.setExt((Map)ext);
			}
		}
		return element;
	}
}
