/*
 * Same type token, used when showAd() reloads stored ad JSON.
 */
package com.alibaba.wireless.v5.ad;

import com.alibaba.fastjson.TypeReference;
import com.alibaba.wireless.v5.ad.mtop.GetAdvResponseData;

public final class ResponseDataType extends TypeReference<GetAdvResponseData> {
}
