/*
 * Carries one string field, key, as ComponentData; its FieldCheck annotation sets isNotNull to
 * false.
 */
package com.alibaba.wireless.search.dynamic.component.adv;

import com.alibaba.wireless.data.FieldCheck;
import com.alibaba.wireless.roc.data.ComponentData;

public class SearchAdvPOJO implements ComponentData {
	@FieldCheck( isNotNull = false)
	public String key;
}
