/*
 * Holds one histogram bar's count, label, link and fill weight.
 */
package com.alibaba.wireless.workbench.widget.mroseller.model

class MroCustomerTrackItem {
    var number: Int = 0
    var name: String = ""
    var url: String = ""
    var weight: Float = 0f
}
