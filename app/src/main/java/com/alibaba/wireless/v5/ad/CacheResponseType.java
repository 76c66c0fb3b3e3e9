/*
 * Type token letting fastjson parse cached ad JSON into GetAdvResponseData.
 */
package com.alibaba.wireless.v5.ad;

import com.alibaba.fastjson.TypeReference;
import com.alibaba.wireless.v5.ad.mtop.GetAdvResponseData;

public final class CacheResponseType extends TypeReference<GetAdvResponseData> {
}
