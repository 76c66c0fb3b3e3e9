/*
 * Declares a service contract that adds one call, keyed by a voucher, to Service.
 */
package com.alibaba.wireless.rehoboam;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.Service;

public interface RehobaomService extends Service {

    void setRehoboamData(String voucher, JSONObject data);
}
