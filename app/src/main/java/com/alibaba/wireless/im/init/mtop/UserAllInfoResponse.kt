/*
 * Response wrapper whose data defaults to an empty, valid-shaped UserAllInfo.
 */
package com.alibaba.wireless.im.init.mtop

import mtopsdk.mtop.domain.BaseOutDo

class UserAllInfoResponse(var data: UserAllInfo? = UserAllInfo()) : BaseOutDo()
