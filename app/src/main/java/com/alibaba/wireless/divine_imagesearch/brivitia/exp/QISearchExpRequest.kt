/*
 * Request data object for the experiment query: fields give the API name, version 2.0, flags and
 * the ExpParams to send.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.exp

import mtopsdk.mtop.domain.IMTOPDataObject

//对接AB实验key
class QISearchExpRequest : IMTOPDataObject {

    var NEED_ECODE:Boolean = false

    var NEED_SESSION:Boolean = false

    var API_NAME = "mtop.relationrecommend.wirelessrecommend.recommend"

    var VERSION = "2.0"

    //发送给mtop的参数
    var params: ExpParams = ExpParams()

    var appId: String ="YOUR_APP_ID"


}
