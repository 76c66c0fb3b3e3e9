/*
 * Describes the management entrance: the invoice-entry replacement flag, title, title icon and
 * items. The default title does not apply when ManageEntranceModelParser builds the model.
 */
package com.alibaba.wireless.buyerorder.management

import com.alibaba.fastjson.annotation.JSONField

data class ManageEntranceModel(
    @JSONField(name = "replaceInvoiceEntry") val replaceInvoiceEntry: Boolean = false,
    @JSONField(name = "title") val title: String = "管理",
    @JSONField(name = "titleIcon") val titleIcon: String = "",
    @JSONField(name = "items") val items: List<ManageEntranceItem> = emptyList()
)
