package com.taobao.message.chat.component.gallery.sectionadapter.bean

/**
 * 内部封装用的model
 */
data class SectionItem<T>(var section: Section, var content: T? = null, var isHead: Boolean = false)
