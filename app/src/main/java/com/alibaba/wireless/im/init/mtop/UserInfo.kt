/*
 * MTOP data object holding a login ID, company name and icon URL.
 */
package com.alibaba.wireless.im.init.mtop

import mtopsdk.mtop.domain.IMTOPDataObject

class UserInfo(
    var loginId: String? = "",
    var companyName : String? = "",
    var iconUrl: String? = ""
) : IMTOPDataObject
