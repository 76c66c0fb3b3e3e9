/*
 * Holds the reply's shareParams JSON object as a public field, read and written directly.
 */
package com.alibaba.wireless.share.mtop;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OrderMainShareResponseData implements IMTOPDataObject {
    public JSONObject shareParams;
}
