/*
 * Adds to Service one method that receives an action as a JSONObject.
 */
package com.alibaba.wireless.rhbservice;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.Service;

public interface RehoboamService extends Service {
    void rehoboamAction(JSONObject object);
}
