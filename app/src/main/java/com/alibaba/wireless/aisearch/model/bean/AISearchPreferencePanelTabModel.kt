/*
 * Holds one preference panel tab: a name, a description and a nullable list of entries.
 */
package com.alibaba.wireless.aisearch.model.bean

import mtopsdk.mtop.domain.IMTOPDataObject

class AISearchPreferencePanelTabModel : IMTOPDataObject {
    var tabName = ""
    var description = ""
    var dataList: List<AISearchPreferencePanelTabItemModel>? = null
}
