/*
 * Order tab status payload whose string fields default to empty.
 */
package com.alibaba.wireless.im.ui.home.msgTab

import mtopsdk.mtop.domain.IMTOPDataObject

class OrderTabStatusResponseData : IMTOPDataObject {
    var success = ""
    var showRedDot = ""
}
