/*
 * Extends the app model with the request outcome. success starts false, and the error, guide and
 * button fields describe a failure; the request engine reads success and errorCode and builds
 * failed instances itself.
 */
package com.alibaba.triver.center.channel;

import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

public class TriverAppModel extends AppModel {

    // 是否成功
    public boolean success = false;
    public String errorCode;
    public String errorMsg;
    public String errorInfo;
    public String errorSubInfo;
    public String errorLogo;
    public String downgradeUrl;
    public String buttonText;
    public String buttonType;
    public String buttonUrl;
    public String guideTip;
    public String guideTipUrl;
    public JSONObject extInfo;

    static {
        Dog.watch(4, "com.taobao.android:triver");
    }
}
