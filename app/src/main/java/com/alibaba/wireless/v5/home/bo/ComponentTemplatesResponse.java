/*
 * Map-based response whose setData stores the parsed map in the inherited data field;
 * CrossUIBO.getComponentTemplates reads the list back through getResult.
 */
package com.alibaba.wireless.v5.home.bo;

import com.alibaba.wireless.library.widget.crossui.component.model.ComponentTemplateDO;
import com.alibaba.wireless.net.support.BaseMapResponse;

import java.util.List;
import java.util.Map;

public class ComponentTemplatesResponse extends BaseMapResponse<List<ComponentTemplateDO>> {

	public void setData(Map<String, List<ComponentTemplateDO>> data) {
		super.data = data;
	}

}
