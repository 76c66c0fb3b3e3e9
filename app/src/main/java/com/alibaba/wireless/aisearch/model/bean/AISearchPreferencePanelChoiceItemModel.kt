/*
 * One choice in the preference panel, with a nullable weight, text fields that default to empty,
 * and selected held as a string.
 */
package com.alibaba.wireless.aisearch.model.bean

import mtopsdk.mtop.domain.IMTOPDataObject

class AISearchPreferencePanelChoiceItemModel : IMTOPDataObject {
    var weight: Double? = null
    var scorerText: String = ""
    var title: String = ""
    var selected: String = ""
}
