/*
 * The payload is a fastjson JSONObject, so live states are read by key.
 */
package com.alibaba.wireless.divine_purchase.mtop.live;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveStateModel extends JSONObject implements IMTOPDataObject {
}
