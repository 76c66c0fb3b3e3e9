/*
 * Mtop response model whose nullable, mutable data field carries the RootData payload.
 */
package com.alibaba.wireless.shop

import com.alibaba.wireless.shop.entity.RootData
import mtopsdk.mtop.domain.BaseOutDo

data class AsyncRawResponseData(var data: RootData?) : BaseOutDo()
