/*
 * Tab list model typed to SearchTabDO entries, with no added members.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.tab;

import com.alibaba.wireless.cybertron.model.CTTabListBaseDO;

public class SearchTabListDO extends CTTabListBaseDO<SearchTabDO> {

}
