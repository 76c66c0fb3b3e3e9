package com.alibaba.wireless.aisearch.model.bean

import mtopsdk.mtop.domain.IMTOPDataObject

/**
 * One row of a basic-info section: its title, its value (text or number, see ValueModel) and a
 * level; text values above level 10 are shown highlighted.
 */
class BasicItem : IMTOPDataObject {
    var title: String = ""
    var value: ValueModel? = null
    var level: Int = 0
    /** Note shown under the value; highlighted like the value when level is above 10. */
    var desc: String? = null
    /** Icon url shown beside the note. */
    var descIcon: String? = null
}
