/*
 * Describes a form component's basic info: content type, title, subtitle, and a nullable list of
 * BasicItem rows.
 */
package com.alibaba.wireless.aisearch.model.bean

import mtopsdk.mtop.domain.IMTOPDataObject

class BasicInfo : IMTOPDataObject{

    /**
     * 组件内容类型
     */
    var type = ""

    /**
     * 表单标题
     */
    var title = ""

    /**
     * 表单描述副标题
     */
    var desc = ""

    /**
     * 表单的具体表结构配置， 表示组件内容数据
     */
    var dataList : List<BasicItem>? = null
}
