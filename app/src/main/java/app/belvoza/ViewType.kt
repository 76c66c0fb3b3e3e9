package app.belvoza

import com.alibaba.wireless.cyber.v2.model.Template

/**
 * ViewType信息
 */
internal data class ViewType(
    /**
     * 版本号
     */
    var version: Int = 0b1111110,
    var template: Template?
    )
